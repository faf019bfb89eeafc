/*
 * Unchecked exception that carries an error code and message arguments in ExceptionDetails, plus
 * an optional cause. JusticiaException is its checked twin.
 */
package es.caltelix.common.model.util;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.SystemException;

/**
 * Excepció unchecked amb codi d'error i arguments.
 */
public class JusticiaRuntimeException extends SystemException {
	private static final long serialVersionUID = 1L;

	public JusticiaRuntimeException(String errorCode, Object[] arguments, Throwable cause) {
		super(new ExceptionDetails(errorCode, arguments), cause);
	}
}

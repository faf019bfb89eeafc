/*
 * Checked exception that carries an error code and message arguments in ExceptionDetails, plus an
 * optional cause. JusticiaRuntimeException is its unchecked twin.
 */
package es.caltelix.common.model.util;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;

/**
 * Excepció checked amb codi d'error i arguments.
 */
public class JusticiaException extends WrappedCheckedException {
	private static final long serialVersionUID = 1L;

	public JusticiaException(String errorCode, Object[] arguments, Throwable cause) {
		super(new ExceptionDetails(errorCode, arguments), cause);
	}
}

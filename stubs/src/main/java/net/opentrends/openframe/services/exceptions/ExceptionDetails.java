/*
 * Stand-in for the openFrame framework's exception details (not served by any registry): the error
 * code, its message arguments and a never-null map of extra properties.
 */
package net.opentrends.openframe.services.exceptions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExceptionDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String errorCode;
	private final Object[] arguments;
	private final Map properties = new HashMap();

	public ExceptionDetails(String errorCode, Object[] arguments) {
		this.errorCode = errorCode;
		this.arguments = arguments;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public Object[] getArguments() {
		return arguments;
	}

	public Map getProperties() {
		return properties;
	}
}

/*
 * Stand-in for the openFrame framework's checked exception that carries ExceptionDetails (not
 * served by any registry).
 */
package net.opentrends.openframe.services.exceptions;

public class WrappedCheckedException extends Exception {
	private static final long serialVersionUID = 1L;

	private final ExceptionDetails exceptionDetails;

	public WrappedCheckedException(ExceptionDetails exceptionDetails, Throwable cause) {
		super(exceptionDetails.getErrorCode(), cause);
		this.exceptionDetails = exceptionDetails;
	}

	public ExceptionDetails getExceptionDetails() {
		return exceptionDetails;
	}
}

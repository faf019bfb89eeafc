/*
 * Stand-in for the openFrame framework's unchecked exception that carries ExceptionDetails (not
 * served by any registry). Made from a cause that carries details, it keeps them; made from a
 * cause without an error code, it keeps the cause's text as its message.
 */
package net.opentrends.openframe.services.exceptions;

public class SystemException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final ExceptionDetails exceptionDetails;

	public SystemException(ExceptionDetails exceptionDetails, Throwable cause) {
		super(exceptionDetails.getErrorCode() == null && cause != null ? cause.toString() : exceptionDetails.getErrorCode(), cause);
		this.exceptionDetails = exceptionDetails;
	}

	public SystemException(Throwable cause) {
		this(detailsOf(cause), cause);
	}

	private static ExceptionDetails detailsOf(Throwable cause) {
		if (cause instanceof WrappedCheckedException) {
			return ((WrappedCheckedException) cause).getExceptionDetails();
		}
		if (cause instanceof SystemException) {
			return ((SystemException) cause).getExceptionDetails();
		}
		return new ExceptionDetails(null, null);
	}

	public ExceptionDetails getExceptionDetails() {
		return exceptionDetails;
	}
}

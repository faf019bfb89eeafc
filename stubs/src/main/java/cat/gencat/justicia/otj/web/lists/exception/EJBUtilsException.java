/*
 * Stand-in for the OTJ list helpers' failure (not served by any registry).
 */
package cat.gencat.justicia.otj.web.lists.exception;

public class EJBUtilsException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public EJBUtilsException(String message) {
		super(message);
	}

	public EJBUtilsException(Throwable cause) {
		super(cause);
	}
}

/*
 * RecuperableError subtype that only passes its message to the parent constructor.
 */
package cat.gencat.justicia.caltelix.security.exceptions;

/**
 * RecuperableError dels errors de validació.
 */
public class ValidationError extends RecuperableError {
	private static final long serialVersionUID = 1L;

	public ValidationError(String message) {
		super(message);
	}
}

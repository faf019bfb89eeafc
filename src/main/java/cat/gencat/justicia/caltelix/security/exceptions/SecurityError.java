package cat.gencat.justicia.caltelix.security.exceptions;

/**
 * {@link SecurityError}
 * Es un {@link ValidationError} per als errors de seguretat.
 */
public class SecurityError extends ValidationError {

	/**
	 * Declared explicitly so the serialized form stays stable.
	 */
	private static final long serialVersionUID = 1L;
    
	/**
	 * @param message missatge de l'error
	 */
	public SecurityError(String message) {
		// Only a message constructor exists, so there is no way to attach a cause.
		super(message);
	}
	
	
}

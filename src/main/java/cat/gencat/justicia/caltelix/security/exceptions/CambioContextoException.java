/*
 * Unchecked GlobalError subtype. For a logged-in user, SecureRequestProcessor sends it to the
 * forward named by its fully qualified class name, if one is defined.
 */
package cat.gencat.justicia.caltelix.security.exceptions;

public class CambioContextoException extends GlobalError
{
    public CambioContextoException() {
        super();
    }
    
    public CambioContextoException(String string) {
        super(string);
    }
    
    public CambioContextoException(Throwable throwable) {
        super(throwable);
    }
    
    public CambioContextoException(String string, Throwable throwable) {
        super(string, throwable);
    }    
}

/*
 * GlobalError subtype that SecureRequestProcessor sends back to the mapping's input page for
 * logged-in users, or to "globalError" when there is none.
 */
package cat.gencat.justicia.caltelix.security.exceptions;

public class RecuperableError extends GlobalError {
    public RecuperableError() {
        super();
    }
    
    public RecuperableError(String string) {
        super(string);
    }
    
    public RecuperableError(Throwable throwable) {
        super(throwable);
    }
    
    public RecuperableError(String string, Throwable throwable) {
        super(string, throwable);
    }    
}

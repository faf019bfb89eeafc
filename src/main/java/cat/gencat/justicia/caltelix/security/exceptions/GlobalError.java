/*
 * Unchecked error that SecureRequestProcessor routes, for logged-in users, to a forward named
 * after its class or else to "globalError".
 */
package cat.gencat.justicia.caltelix.security.exceptions;

public class GlobalError extends RuntimeException {
    public GlobalError() {
        super();
    }
    
    public GlobalError(String string) {
        super(string);
    }
    
    public GlobalError(Throwable throwable) {
        super(throwable);
    }
    
    public GlobalError(String string, Throwable throwable) {
        super(string, throwable);
    }    
}

package cat.gencat.justicia.common.util;

import net.opentrends.openframe.services.exceptions.ExceptionDetails;
import net.opentrends.openframe.services.exceptions.WrappedCheckedException;

/**
 * Excepció de negoci: el codi d'error, els arguments del missatge i la propietat "tipus" que llegeixen
 * els request processors ("1" per als missatges de validació).
 */
public class JusticiaBusinessException extends WrappedCheckedException {
	private static final long serialVersionUID = 1L;

	public JusticiaBusinessException(String errorCode, String tipus, Object[] arguments, Throwable cause) {
		super(new ExceptionDetails(errorCode, arguments), cause);
		// In the tests, tipus "1" is shown under "missatge", and "2" under Globals.ERROR_KEY with
		// a stack trace.
		getExceptionDetails().getProperties().put("tipus", tipus);
	}
}

package cat.gencat.justicia.common.util;

import net.opentrends.openframe.services.exceptions.SystemException;

/**
 * Excepció de sistema; si la causa porta detalls d'excepció, els conserva.
 */
public class JusticiaSystemException extends SystemException {
	private static final long serialVersionUID = 1L;

	public JusticiaSystemException(Throwable cause) {
		// In the tests a wrapped cause with details keeps its error code as the message key.
		super(cause);
	}
}

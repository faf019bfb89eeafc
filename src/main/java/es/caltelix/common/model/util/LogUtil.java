package es.caltelix.common.model.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Escriu al log de la classe d'origen (un objecte o una classe) els missatges donats; la primera
 * excepció entre ells s'escriu amb la seva traça.
 */
public class LogUtil {

	public static void debug(Object origen, Object... missatges) {
		Log log = getLog(origen);
		// Checked first so the messages are not joined when debug is off.
		if (log.isDebugEnabled()) {
			log.debug(text(missatges), excepcio(missatges));
		}
	}

	public static void error(Object origen, Object... missatges) {
		getLog(origen).error(text(missatges), excepcio(missatges));
	}

	/**
	 * @return la traça de l'excepció com a text
	 */
	public static String printaException(Exception exception) {
		StringWriter result = new StringWriter();
		exception.printStackTrace(new PrintWriter(result));
		return result.toString();
	}

	private static Log getLog(Object origen) {
		// A Class picks its own log, and any other object the log of its runtime class; a null
		// origen throws.
		return LogFactory.getLog(origen instanceof Class ? (Class) origen : origen.getClass());
	}

	private static String text(Object[] missatges) {
		StringBuilder text = new StringBuilder();
		for (Object missatge : missatges) {
			// Every element is appended, a Throwable by its toString and null as "null": ("x=", 5,
			// e) gives "x=5" followed by e's text.
			text.append(missatge);
		}
		return text.toString();
	}

	private static Throwable excepcio(Object[] missatges) {
		// Only the first Throwable gets its stack trace logged.
		for (Object missatge : missatges) {
			if (missatge instanceof Throwable) {
				return (Throwable) missatge;
			}
		}
		return null;
	}
}

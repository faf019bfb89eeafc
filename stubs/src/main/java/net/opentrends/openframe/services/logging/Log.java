/*
 * Stand-in for the openFrame framework's log (not served by any registry), over commons-logging.
 */
package net.opentrends.openframe.services.logging;

public class Log {
	private final org.apache.commons.logging.Log log;

	public Log(org.apache.commons.logging.Log log) {
		this.log = log;
	}

	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	public boolean isErrorEnabled() {
		return log.isErrorEnabled();
	}

	public void debug(Object message) {
		log.debug(message);
	}

	public void info(Object message) {
		log.info(message);
	}

	public void error(Object message) {
		log.error(message);
	}
}

/*
 * Stand-in for the openFrame framework's logging service (not served by any registry): a bean that
 * hands out logs over commons-logging.
 */
package net.opentrends.openframe.services.logging;

import org.apache.commons.logging.LogFactory;

public class LoggingService {

	public Log getLog(Class clazz) {
		return new Log(LogFactory.getLog(clazz));
	}
}

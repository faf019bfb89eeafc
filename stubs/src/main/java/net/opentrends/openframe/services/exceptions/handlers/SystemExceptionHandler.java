/*
 * Stand-in for the openFrame framework's system exception handler (not served by any registry):
 * hands every failure on as a SystemException.
 */
package net.opentrends.openframe.services.exceptions.handlers;

import net.opentrends.openframe.services.exceptions.SystemException;

public class SystemExceptionHandler {

	public SystemExceptionHandler() {
		super();
	}

	public void handleException(Throwable ex) throws Throwable {
		if (ex instanceof SystemException) {
			throw ex;
		}
		throw new SystemException(ex);
	}
}

/*
 * Logs a debug line each time an exception is handled, then passes it to the parent handler
 * unchanged.
 */
package es.caltelix.common.struts.util;

import es.caltelix.common.model.util.LogUtil;

public class SystemExceptionHandler extends net.opentrends.openframe.services.exceptions.handlers.SystemExceptionHandler {

	public SystemExceptionHandler() {
		super();
	}
	
	public void handleException(Throwable ex) throws Throwable {
		LogUtil.debug(this, "(LOGUTIL) Estem a SystemExceptionHandler");
		super.handleException(ex);
	}
}

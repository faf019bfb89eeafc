/*
 * Stand-in for the OTJ list helpers' service adapter base (not served by any registry): the service
 * whose methods give the list, the logging service and whether the service pages.
 */
package cat.gencat.justicia.otj.web.lists.impl;

import net.mlw.vlh.adapter.AbstractValueListAdapter;
import net.opentrends.openframe.services.logging.LoggingService;

public abstract class EJBListAdapter extends AbstractValueListAdapter {
	private Object ejbService;
	private LoggingService logService;
	private boolean paginat;

	public Object getEjbService() {
		return ejbService;
	}

	public void setEjbService(Object ejbService) {
		this.ejbService = ejbService;
	}

	public LoggingService getLogService() {
		return logService;
	}

	public void setLogService(LoggingService logService) {
		this.logService = logService;
	}

	public boolean isPaginat() {
		return paginat;
	}

	public void setPaginat(boolean paginat) {
		this.paginat = paginat;
	}
}

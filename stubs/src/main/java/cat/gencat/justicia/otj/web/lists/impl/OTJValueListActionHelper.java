/*
 * Stand-in for the OTJ list helpers' search helper (not served by any registry): search builds the
 * state from the request and the request's "valueListFiltersMap", lets addCustomFilters add to it,
 * reads the list named listName and sets it on the request as listAttributeName.
 */
package cat.gencat.justicia.otj.web.lists.impl;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueListInfo;
import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class OTJValueListActionHelper extends EJBValueListActionHelper {
	private LoggingService logService;
	private String tableId;
	private String listName;
	private String listAttributeName;
	private String listForwardName;

	public void search(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ValueListInfo info = getValueListHelper().getValueListInfo(request);
		Map requestFilters = (Map) request.getAttribute("valueListFiltersMap");
		if (requestFilters != null) {
			info.getFilters().putAll(requestFilters);
		}
		addCustomFilters(info, form, request);
		getValueListHelper().setValueListTo(request, getValueListHelper().getValueList(getListName(), info), getListAttributeName());
	}

	public void addCustomFilters(ValueListInfo info, ActionForm form, HttpServletRequest request) {
	}

	public LoggingService getLogService() {
		return logService;
	}

	public void setLogService(LoggingService logService) {
		this.logService = logService;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getListAttributeName() {
		return listAttributeName;
	}

	public void setListAttributeName(String listAttributeName) {
		this.listAttributeName = listAttributeName;
	}

	public String getListForwardName() {
		return listForwardName;
	}

	public void setListForwardName(String listForwardName) {
		this.listForwardName = listForwardName;
	}
}

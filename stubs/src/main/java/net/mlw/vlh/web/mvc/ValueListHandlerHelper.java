/*
 * Stand-in for the value list handler's helper (not served by any registry): builds the paging,
 * sorting and filter state from the request's parameters, reads a list through the adapter
 * configured under its name and sets it on the request.
 */
package net.mlw.vlh.web.mvc;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListAdapter;
import net.mlw.vlh.ValueListInfo;

public class ValueListHandlerHelper {
	private Map adapters;

	public void setAdapters(Map adapters) {
		this.adapters = adapters;
	}

	public ValueListInfo getValueListInfo(HttpServletRequest request) {
		ValueListInfo info = new ValueListInfo();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			info.getFilters().put(name, request.getParameter(name));
		}
		if (isNumber(request.getParameter("pagingPage"))) {
			info.setPagingPage(Integer.parseInt(request.getParameter("pagingPage")));
		}
		info.setPrimarySortColumn(request.getParameter("sortColumn"));
		if (isNumber(request.getParameter("sortDirection"))) {
			info.setPrimarySortDirection(Integer.valueOf(request.getParameter("sortDirection")));
		}
		return info;
	}

	private static boolean isNumber(String value) {
		return value != null && value.matches("-?\\d{1,9}");
	}

	public ValueList getValueList(String adapterName, ValueListInfo info) {
		ValueListAdapter adapter = (ValueListAdapter) adapters.get(adapterName);
		if (adapter == null) {
			throw new IllegalArgumentException("No value list adapter named " + adapterName);
		}
		return adapter.getValueList(adapterName, info);
	}

	public void setValueListTo(HttpServletRequest request, ValueList valueList, String name) {
		request.setAttribute(name, valueList);
	}
}

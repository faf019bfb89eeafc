/*
 * Stand-in for the OTJ list helpers' action helper (not served by any registry): the view's id and
 * the value list helper.
 */
package cat.gencat.justicia.otj.web.lists.impl;

import net.mlw.vlh.web.mvc.ValueListHandlerHelper;

public class EJBValueListActionHelper {
	private String id;
	private ValueListHandlerHelper valueListHelper;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ValueListHandlerHelper getValueListHelper() {
		return valueListHelper;
	}

	public void setValueListHelper(ValueListHandlerHelper valueListHelper) {
		this.valueListHelper = valueListHelper;
	}
}

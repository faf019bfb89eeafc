/*
 * Stand-in for the value list handler's list over a java.util.List (not served by any registry).
 */
package net.mlw.vlh;

import java.util.List;

public class DefaultListBackedValueList implements ValueList {
	private final List list;
	private final ValueListInfo valueListInfo;

	public DefaultListBackedValueList(List list, ValueListInfo valueListInfo) {
		this.list = list;
		this.valueListInfo = valueListInfo;
	}

	public List getList() {
		return list;
	}

	public ValueListInfo getValueListInfo() {
		return valueListInfo;
	}
}

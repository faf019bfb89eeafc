/*
 * Stand-in for the value list handler's adapter base (not served by any registry): the configured
 * defaults for page size, sort column and sort direction ("asc" or "desc").
 */
package net.mlw.vlh.adapter;

import net.mlw.vlh.ValueListAdapter;

public abstract class AbstractValueListAdapter implements ValueListAdapter {
	private int defaultNumberPerPage = Integer.MAX_VALUE;
	private String defaultSortColumn;
	private String defaultSortDirection;

	public int getDefaultNumberPerPage() {
		return defaultNumberPerPage;
	}

	public void setDefaultNumberPerPage(int defaultNumberPerPage) {
		this.defaultNumberPerPage = defaultNumberPerPage;
	}

	public String getDefaultSortColumn() {
		return defaultSortColumn;
	}

	public void setDefaultSortColumn(String defaultSortColumn) {
		this.defaultSortColumn = defaultSortColumn;
	}

	public void setDefaultSortDirection(String defaultSortDirection) {
		this.defaultSortDirection = defaultSortDirection;
	}

	public Integer getDefaultSortDirectionInteger() {
		if (defaultSortDirection == null) {
			return null;
		}
		return Integer.valueOf("desc".equalsIgnoreCase(defaultSortDirection) ? -1 : 1);
	}
}

/*
 * Stand-in for the value list handler's paging, sorting and filter state (not served by any
 * registry). Sort direction: 1 ascending, -1 descending.
 */
package net.mlw.vlh;

import java.util.HashMap;
import java.util.Map;

public class ValueListInfo {
	private int pagingPage = 1;
	private int pagingNumberPer = Integer.MAX_VALUE;
	private int totalNumberOfEntries;
	private String sortingColumn;
	private Integer sortingDirection;
	private Map filters = new HashMap();

	public int getPagingPage() {
		return pagingPage;
	}

	public void setPagingPage(int pagingPage) {
		this.pagingPage = pagingPage;
	}

	public int getPagingNumberPer() {
		return pagingNumberPer;
	}

	public void setPagingNumberPer(int pagingNumberPer) {
		this.pagingNumberPer = pagingNumberPer;
	}

	public int getTotalNumberOfEntries() {
		return totalNumberOfEntries;
	}

	public void setTotalNumberOfEntries(int totalNumberOfEntries) {
		this.totalNumberOfEntries = totalNumberOfEntries;
	}

	public String getSortingColumn() {
		return sortingColumn;
	}

	public void setPrimarySortColumn(String sortingColumn) {
		this.sortingColumn = sortingColumn;
	}

	public Integer getSortingDirection() {
		return sortingDirection;
	}

	public void setPrimarySortDirection(Integer sortingDirection) {
		this.sortingDirection = sortingDirection;
	}

	public Map getFilters() {
		return filters;
	}

	public void setFilters(Map filters) {
		this.filters = filters;
	}
}

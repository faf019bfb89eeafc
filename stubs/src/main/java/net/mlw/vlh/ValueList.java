/*
 * Stand-in for the value list handler's list (not served by any registry): one page of rows and the
 * paging, sorting and filter state it was read with.
 */
package net.mlw.vlh;

import java.util.List;

public interface ValueList {
	List getList();

	ValueListInfo getValueListInfo();
}

/*
 * Stand-in for the value list handler's adapter (not served by any registry): reads a list by name.
 */
package net.mlw.vlh;

public interface ValueListAdapter {
	ValueList getValueList(String name, ValueListInfo info);
}

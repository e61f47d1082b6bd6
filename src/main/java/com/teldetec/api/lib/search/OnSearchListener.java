/*
 * Receives the search text each time a search is submitted from SearchView2.
 */
package com.teldetec.api.lib.search;

public interface OnSearchListener
{
	void onSearch(String pText);
}

/*
 * Hides the search view's history list when run; performSearch posts it to the view so that it
 * runs after the current UI work.
 */
package com.teldetec.api.lib.search;

class ShowListRunnable implements Runnable
{

	final BaseSearchController owner;

	private final SearchView2 searchView;

	ShowListRunnable(BaseSearchController pOwner, SearchView2 pView)
	{
		this.owner = pOwner;
		this.searchView = pView;
	}

	@Override
	public void run()
	{
		searchView.getSearchHandler().showList(false);
	}
}

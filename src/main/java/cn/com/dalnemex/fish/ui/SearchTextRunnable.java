/*
 * Runnable that puts the text fixed at construction into the search view and then calls
 * showList(false), in that order. Both steps act only on the view, not on the activity.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.widget.SearchView;

class SearchTextRunnable
    implements Runnable
{
    
    final SearchMoreActivity activity;
    private final SearchView searchView;
    private final String searchText;

    SearchTextRunnable(SearchMoreActivity searchmoreactivity, SearchView searchview, String s)
    {
        super();
        activity = searchmoreactivity;
     
        searchView = searchview;
        searchText = s;
    }

    @Override
    public void run()
    {
        searchView.setSearchText(searchText);
        searchView.showList(false);
    }
}

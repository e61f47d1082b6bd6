package cn.com.dalnemex.fish.ui;

import android.view.inputmethod.InputMethodManager;

import cn.com.dalnemex.fish.widget.SearchView;

/**
 * Opens the soft keyboard on the search field. Flag 1 is SHOW_IMPLICIT, an implicit request rather
 * than a forced one.
 */
class SearchFocusRunnable
    implements Runnable
{

    final SearchActivity activity;
    private final SearchView searchView;

    SearchFocusRunnable(SearchActivity searchactivity, SearchView searchview)
    {
        super();
        activity = searchactivity;
        
        searchView = searchview;
    }

    @Override
    public void run()
    {
        ((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(searchView.getEditText(), 1);
    }
}

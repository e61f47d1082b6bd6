/*
 * Runnable that asks the input method manager to show the soft keyboard for the search view's edit
 * text. It uses SHOW_IMPLICIT, which marks the request as not explicitly made by the user, so the
 * system may decline to show the keyboard.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.com.dalnemex.fish.widget.SearchView;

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
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }
}

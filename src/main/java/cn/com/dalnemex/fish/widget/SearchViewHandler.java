/*
 * Search handler bound to a SearchView: it shows or hides the suggestion list layout, passes each
 * search string to the view's listener, and refreshes the view's adapter whenever the suggestion
 * list changes.
 */
package cn.com.dalnemex.fish.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import lib.android.view.SearchHandler;

class SearchViewHandler extends SearchHandler {
	private final LinearLayout listLayout;
	final SearchView searchView;

	SearchViewHandler(SearchView searchView, EditText editText,
			SharedPreferences sp, boolean usesSession, Activity act,
			LinearLayout listLayout) {
		super(editText, sp, usesSession, act);
		this.searchView = searchView;
		this.listLayout = listLayout;
	}

	@Override
	public void showList(boolean show) {
		if (show) {
			listLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden list also gives up its space.
			listLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSearch(String str) {
		if (searchView.listener != null) {
			searchView.listener.onSearch(str);
		}
	}

	@Override
	protected void onListContentChange() {
		if (searchView.adapter != null) {
			searchView.adapter.notifyDataSetChanged();
		}
	}

}

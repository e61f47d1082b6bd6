/*
 * Search bar widget built from the view_search_et layout, with a text field, a history list and
 * clean, back and cancel buttons. The text and the history are handled by a SearchViewHandler,
 * which is given the field, the API client's shared preferences, the hosting Activity and the
 * list's wrapper layout. The history list uses a SearchResultAdapter. Button taps either clear the
 * history through the handler, report cancel to an OnSearchListener, or finish the hosting
 * Activity.
 */
package cn.com.dalnemex.fish.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import lib.android.entity.ListAdapter;
import lib.android.view.SearchHandler;

public class SearchView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	OnSearchListener listener;
	private EditText editText;
	private TextView cancelButton;
	SearchHandler handler;
	ListAdapter<String> adapter;

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_search_et, this,
				true);
		findViewById(R.id.tv_search_clean).setOnClickListener(this);
		findViewById(R.id.tv_search_back).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.et_search_content);
		ListView history_list = (ListView) findViewById(R.id.lv__search_history);
		LinearLayout l = (LinearLayout) findViewById(R.id.view_lvwrap);
		cancelButton = (TextView) findViewById(R.id.tv_search_cancle);
		cancelButton.setOnClickListener(this);
		// The context is cast to Activity here and again by the back button, so this view must be
		// created with an Activity context or construction throws ClassCastException.
		handler = new SearchViewHandler(this, editText, ApiManager
				.getInstance().getClient().getSharedPreferences(), true,
				(Activity) context, l);
		adapter = new SearchResultAdapter(this);
		history_list.setAdapter(adapter);
		history_list.setOnItemClickListener(this);
	}

	public SearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchView(Context context) {
		this(context, null);
	}

	public EditText getEditText(){
		return editText;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the tapped row's position is passed on; the handler resolves it to an entry.
		handler.clickListItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_clean:// 清除历史
			handler.clearList();
			break;
		case R.id.tv_search_cancle:
			// Cancel is reported only when a listener is registered; otherwise the tap has no
			// effect.
			if (listener != null) {
				listener.onCancle(v);
			}
			break;
		case R.id.tv_search_back:
			((Activity)this.getContext()).finish();
			break;
		}
	}

	public void setCancleBtnVisiable(boolean b) {
		if (b) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	public void setOnSearchListener(OnSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * showList and setSearchText act only through the handler created in the constructor.
	 */
	public void showList(boolean b) {
		handler.showList(b);
	}

	public void setSearchText(String str) {
		handler.setSearchText(str);
	}

	public interface OnSearchListener {
		public void onSearch(String keyword);

		public void onCancle(View view);

	}

}

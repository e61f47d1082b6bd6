package lib.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * A search box with a history of the keywords searched, newest first, kept in the given
 * preferences. The list on show (getTempList) is the whole history, or with autoCompact only the
 * entries that contain the text typed so far. A search comes from the keyboard's search key,
 * clickSearch or a tap on a history row.
 */
public abstract class SearchHandler {
	private static final String HISTORY_KEY = "lib.android.search.history";
	private static final String SEPARATOR = "\n";

	private final EditText editText;
	private final SharedPreferences preferences;
	private final boolean autoCompact;
	private final Activity activity;
	private final List<String> history = new LinkedList<String>();
	private final List<String> tempList = new ArrayList<String>();

	public SearchHandler(EditText editText, SharedPreferences preferences, boolean autoCompact, Activity activity) {
		this.editText = editText;
		this.preferences = preferences;
		this.autoCompact = autoCompact;
		this.activity = activity;
		String saved = preferences.getString(HISTORY_KEY, "");
		if (saved.length() > 0)
			history.addAll(Arrays.asList(saved.split(SEPARATOR)));
		tempList.addAll(history);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					clickSearch();
					return true;
				}
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (SearchHandler.this.autoCompact)
					refreshTempList();
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					showList(true);
			}
		});
	}

	public List<String> getTempList() {
		return tempList;
	}

	public void clearList() {
		history.clear();
		save();
		refreshTempList();
	}

	public void clickListItem(int position) {
		setSearchText(tempList.get(position));
		clickSearch();
	}

	/**
	 * Searches the text in the box; blank text is ignored. The keyword goes to the top of the
	 * history, the list is hidden and the keyboard closed.
	 */
	public void clickSearch() {
		String keyword = editText.getText().toString().trim();
		if (keyword.length() == 0)
			return;
		history.remove(keyword);
		history.add(0, keyword);
		save();
		refreshTempList();
		showList(false);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		onSearch(keyword);
	}

	public void setSearchText(String text) {
		editText.setText(text);
		editText.setSelection(editText.getText().length());
	}

	private void save() {
		preferences.edit().putString(HISTORY_KEY, TextUtils.join(SEPARATOR, history)).commit();
	}

	private void refreshTempList() {
		String typed = autoCompact ? editText.getText().toString().trim() : "";
		tempList.clear();
		for (String keyword : history)
			if (keyword.contains(typed))
				tempList.add(keyword);
		onListContentChange();
	}

	public abstract void showList(boolean visible);

	protected abstract void onSearch(String keyword);

	protected abstract void onListContentChange();
}

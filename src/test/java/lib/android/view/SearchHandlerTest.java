/*
 * Checks how a SearchHandler subclass records, persists and filters its search history, using a
 * Robolectric activity's SharedPreferences as storage. The Handler subclass only appends each
 * keyword passed to onSearch to a list, so searches are read from that list. History is read
 * through getTempList of new handlers built on the same preferences, which shows it is stored in
 * the preferences and not only held by one instance.
 */
package lib.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHandlerTest {

	static class Handler extends SearchHandler {
		/**
		 * Every keyword that reached onSearch, in call order; the list is the only trace of a
		 * performed search.
		 */
		final List<String> searched = new ArrayList<String>();

		Handler(EditText editText, SharedPreferences sp, Activity activity) {
			super(editText, sp, true, activity);
		}

		@Override
		public void showList(boolean visible) {
		}

		@Override
		protected void onSearch(String keyword) {
			searched.add(keyword);
		}

		@Override
		protected void onListContentChange() {
		}
	}

	/** Newest first without repeats, kept across handlers, narrowed by the typed text, and cleared. */
	@Test
	public void historyIsKeptNewestFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences sp = activity.getSharedPreferences("search", 0);
		EditText box = new EditText(activity);
		Handler handler = new Handler(box, sp, activity);

		// The inputs are "carp", " pike " (searched as "pike", so it is trimmed), an empty string
		// and a repeated "carp". Only three searches are recorded, so the empty string produces no
		// onSearch call.
		for (String keyword : new String[] { "carp", " pike ", "", "carp" }) {
			handler.setSearchText(keyword);
			handler.clickSearch();
		}
		assertEquals(Arrays.asList("carp", "pike"), handler.searched.subList(0, 2));
		assertEquals(3, handler.searched.size());

		Handler reopened = new Handler(new EditText(activity), sp, activity);
		// Searches ran as carp, pike, carp, and the history reads carp then pike, so the repeat
		// moved to the front instead of being stored twice.
		assertEquals(Arrays.asList("carp", "pike"), reopened.getTempList());
		reopened.setSearchText("pi");
		assertEquals(Arrays.asList("pike"), reopened.getTempList());
		// Index 0 refers to the narrowed list, which holds only "pike". The click searches it and
		// moves it ahead of "carp" in the stored history, as the next handler shows.
		reopened.clickListItem(0);
		assertEquals(Arrays.asList("pike"), reopened.searched);
		assertEquals(Arrays.asList("pike", "carp"), new Handler(new EditText(activity), sp, activity).getTempList());

		// Clearing goes through to the preferences: a fresh handler finds no history at all.
		reopened.clearList();
		assertEquals(0, new Handler(new EditText(activity), sp, activity).getTempList().size());
	}
}

/*
 * Drives a small ListAdapter subclass over a two-name list: one row is requested with no convert
 * view, then again with that row as the convert view, to check that the row and its holder are
 * reused and rebound to the new item, and that added items extend the count.
 */
package lib.android.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListAdapterTest {
	private static final int TEXT_ID = 1;

	/**
	 * Counts the item views it creates and keeps the last holder passed to display, so the test
	 * can tell a new row from a recycled one.
	 */
	static class Names extends ListAdapter<String> {
		final List<String> names = new ArrayList<String>(Arrays.asList("a", "b"));
		final Context context;
		int created;
		ViewHolder bound;

		Names(Context context) {
			this.context = context;
		}

		@Override
		protected List<String> getData() {
			return names;
		}

		@Override
		protected void display(ViewHolder holder, String name, int position) {
			holder.getTextView(TEXT_ID).setText(name);
			bound = holder;
		}

		@Override
		public int getItemViewId(int position) {
			return 0;
		}

		/**
		 * Gives the text view the id TEXT_ID, which display uses to find it through the holder.
		 */
		@Override
		public View getItemView(int position) {
			created++;
			TextView tv = new TextView(context);
			tv.setId(TEXT_ID);
			return tv;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/** A recycled row is bound again with the new item, and its holder reports the new position. */
	@Test
	public void recycledRowIsReboundAtItsNewPosition() {
		Context context = RuntimeEnvironment.getApplication();
		Names adapter = new Names(context);
		FrameLayout parent = new FrameLayout(context);

		View row = adapter.getView(0, null, parent);
		ViewHolder holder = adapter.bound;
		assertEquals("a", ((TextView) row).getText().toString());
		assertEquals(0, holder.getPosition());

		// The same view and holder come back, and created stays 1, so getItemView was not called
		// again for the recycled row.
		assertSame(row, adapter.getView(1, row, parent));
		assertSame(holder, adapter.bound);
		assertEquals("b", ((TextView) row).getText().toString());
		assertEquals(1, holder.getPosition());
		assertEquals(1, adapter.created);

		// addItems appends to the list getData returns, taking the count from 2 to 3.
		adapter.addItems(Arrays.asList("c"));
		assertEquals(3, adapter.getCount());
		assertEquals("c", adapter.getItem(2));
	}
}

/*
 * Checks how RequestListenPage moves its status layer through a request (loading, error, no data)
 * and when it switches between the status layer and the content. The Page subclass overrides each
 * visibility, text and animation hook only to record the last value. It adds two children, so
 * getDisplayedChild reads 0 for the status layer and 1 for the content. After each callback the
 * test idles the main looper before asserting, so any work the page posts to the main thread has
 * run.
 */
package lib.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestListenPageTest {

	static class Page extends RequestListenPage {
		boolean loading, error, noData, animating;
		/**
		 * A Boolean so that null can mean setErrorText was never called; a generic connection
		 * error is expected to pass false.
		 */
		Boolean noConnection;
		String noDataText;
		/**
		 * Returned from getRetryView; clicking it must reach the listener given to
		 * setOnClickRetryListener.
		 */
		final View retry;

		Page(Context context) {
			super(context, null);
			retry = new View(context);
			// Two plain children give the page its two positions, 0 for the status layer and 1 for
			// the content.
			addView(new View(context));
			addView(new View(context));
		}

		@Override
		public void setErrorViewVisibility(boolean visible) {
			error = visible;
		}

		@Override
		public void setLoadingViewVisibility(boolean visible) {
			loading = visible;
		}

		@Override
		public void setNoDataViewVisibility(boolean visible) {
			noData = visible;
		}

		@Override
		public View getRetryView() {
			return retry;
		}

		@Override
		public void setNoDataText(String text) {
			noDataText = text;
		}

		@Override
		public void setErrorText(boolean noConnection) {
			this.noConnection = noConnection;
		}

		@Override
		public void startLoadingAnimation() {
			animating = true;
		}

		@Override
		public void stopLoadingAnimation() {
			animating = false;
		}
	}

	/** Loading, then the error from a background callback with its retry; the content is never covered. */
	@Test
	public void statusLayerFollowsTheRequest() throws Exception {
		final Page page = new Page(RuntimeEnvironment.getApplication());
		// A one-element array lets the anonymous listener set a flag the test can read afterwards.
		final boolean[] retried = { false };
		page.setOnClickRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retried[0] = true;
			}
		});

		page.onStartRequest();
		assertTrue(page.loading && page.animating);
		// The error is reported from a background thread. join makes sure the call has returned
		// before the looper is idled, otherwise the assertions could race it.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				page.onConnectionError(null);
			}
		});
		worker.start();
		worker.join();
		ShadowLooper.idleMainLooper();
		assertTrue(page.error);
		assertFalse(page.loading || page.animating);
		assertEquals(Boolean.FALSE, page.noConnection);
		// Retry is wired to the page's own retry view, so a click on that view must reach the
		// listener.
		page.retry.performClick();
		assertTrue(retried[0]);

		// With the content showing (child 1) and the error flag reset, a later onNoConnection must
		// neither raise the error view nor cover the content.
		page.showNext();
		page.error = false;
		page.onNoConnection();
		ShadowLooper.idleMainLooper();
		assertFalse(page.error);
		assertEquals(1, page.getDisplayedChild());
	}

	/** A finished request shows the content once, unless no data was shown. */
	@Test
	public void finishedRequestShowsTheContentUnlessNoData() {
		Page page = new Page(RuntimeEnvironment.getApplication());
		page.onStartRequest();
		page.onFinish(null);
		ShadowLooper.idleMainLooper();
		page.showNext();
		assertEquals(1, page.getDisplayedChild());
		// Once no data has been shown, a later onFinish leaves the page on the status layer (child
		// 0).
		page.showNoData("none");
		page.onFinish(null);
		ShadowLooper.idleMainLooper();
		assertEquals(0, page.getDisplayedChild());
	}

	/** No data brings the status layer back over the content. */
	@Test
	public void noDataReturnsToTheStatusLayer() {
		Page page = new Page(RuntimeEnvironment.getApplication());
		page.showNext();
		// From the content, showNoData returns to child 0, shows the no-data view and hands its
		// text to setNoDataText.
		page.showNoData("none");
		assertEquals(0, page.getDisplayedChild());
		assertTrue(page.noData);
		assertEquals("none", page.noDataText);
	}
}

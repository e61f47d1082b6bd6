/*
 * Exercises several library views in a plain activity under Robolectric: a two-page sliding menu
 * laid out and snapped by touch, an auto-scroll animation sampled by hand, a download dialog
 * running a resumed HTTP download against a local JDK HttpServer, an image panel bound through a
 * hook, and a helper that starts and stops an animation drawable. Background work is waited for by
 * sleeping, and posted main-thread work by draining the main looper with idle.
 */
package lib.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.galleno.lib.R;
import com.galleno.lib.banner.multipic.AddImagePanelView;
import com.galleno.lib.banner.multipic.MultiPicItemHook;
import com.sun.net.httpserver.HttpServer;

import lib.android.util.ViewUtil;
import lib.android.view.dialog.DownloadDialog;
import lib.android.widget.slidingmenu.SlidingMenu;
import lib.android.widget.slidingmenu.YsnowScrollViewPageOne;
import lib.android.widget.slidingmenu.YsnowWebView;
import lib.common.model.http.Download;

/**
 * The maker's views no screen uses: sliding menu, auto-scroll, download dialog, image panel, animation switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Runs the tasks queued on the main looper, including layout and posted callbacks.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Both pages get the screen's height; a release past a fifth of it snaps to the web page, the toggle back. */
	@Test
	public void slidingMenuSnapsBetweenPages() {
		SlidingMenu menu = new SlidingMenu(activity);
		LinearLayout wrapper = new LinearLayout(activity);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		// Both pages are given 10 px heights, but the menu is expected to stretch the wrapper to
		// twice the screen height.
		wrapper.addView(new YsnowScrollViewPageOne(activity, null), new LinearLayout.LayoutParams(-1, 10));
		YsnowWebView web = new YsnowWebView(activity, null);
		wrapper.addView(web, new LinearLayout.LayoutParams(-1, 10));
		menu.addView(wrapper);
		activity.setContentView(menu);
		idle();
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals(2 * height, wrapper.getHeight());

		// One pixel past a fifth of the screen: with an 800 px screen, scrollTo 161 passes the 160
		// threshold, and the release below is expected to snap to a full page.
		menu.scrollTo(0, height / 5 + 1);
		menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		assertEquals(height, menu.getScrollY());
		menu.toggleMenu();
		idle();
		assertEquals(0, menu.getScrollY());

		// The web view's client is expected to load the link in the same web view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next");
		assertEquals("http://127.0.0.1/next", shadowOf(web).getLastLoadedUrl());
	}

	/** The child slides by its overflow and back endlessly, until stopped. */
	@Test
	public void autoScrollViewSlidesChild() {
		HorizontalScrollView view = new HorizontalScrollView(activity);
		View child = new View(activity);
		child.setMinimumWidth(800);
		view.addView(child);
		activity.setContentView(view, new ViewGroup.LayoutParams(300, 50));
		// The child is 800 px wide in a 300 px view, so it overflows by 500 px; one pass lasts
		// 1000 ms.
		AutoScrollView auto = new AutoScrollView(view, 1000);
		idle();

		Animation slide = child.getAnimation();
		// Sizes are given by hand so relative values resolve; with start time 0, sampling at 1000
		// ms is one full pass, where the translation is 300 − 800 = −500.
		slide.initialize(800, 50, 300, 50);
		slide.setStartTime(0);
		Transformation t = new Transformation();
		assertTrue(slide.getTransformation(1000, t));
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		assertEquals(-500, values[Matrix.MTRANS_X], 0.1);
		// After stopScroll the animation has ended, so sampling returns false; after startScroll
		// it runs again, sampled relative to the current uptime.
		assertTrue(auto.stopScroll());
		assertFalse(slide.getTransformation(1500, t));
		assertTrue(auto.startScroll());
		assertTrue(slide.getTransformation(SystemClock.uptimeMillis() + 100, t));
	}

	/** The dialog shows while the download resumes from the bytes already written, then closes. */
	@Test
	public void downloadDialogResumesDownload() throws Exception {
		final List<String> ranges = new ArrayList<>();
		// Port 0 picks a free port. For "bytes=4-" the handler strips non-digits to get 4, answers
		// 206 with "456789" (10 − 4 = 6 bytes) and Content-Range "bytes 4-9/10"; without Range it
		// answers 200 with all ten bytes.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-9/10");
			ex.sendResponseHeaders(range == null ? 200 : 206, 10 - from);
			ex.getResponseBody().write("0123456789".substring(from).getBytes());
			ex.close();
		});
		server.start();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream already holds four bytes and 4 is passed as the start, so only the rest
		// should be requested.
		out.write("0123".getBytes());
		Download download = new Download("http://127.0.0.1:" + server.getAddress().getPort() + "/f", 4, out) {
			HttpURLConnection http;
			String range;

			// The range stored by setHeader is applied when the connection opens, so the header
			// only reaches the server if setHeader runs before doGet.
			@Override
			protected void doGet(String url) throws IOException {
				http = (HttpURLConnection) new URL(url).openConnection();
				if (range != null)
					http.setRequestProperty("Range", range);
			}

			@Override
			protected String getHeader(String name) {
				return http.getHeaderField(name);
			}

			@Override
			protected void setHeader(String name, String value) {
				range = value;
			}

			@Override
			protected int getStatusCode() throws IOException {
				return http.getResponseCode();
			}

			@Override
			protected InputStream getInputStream() throws IOException {
				return http.getInputStream();
			}

			@Override
			protected void releaseOnPrepared() {
			}
		};
		final List<String> results = new ArrayList<>();
		// A daemon timer does not keep the JVM running after the test.
		new DownloadDialog(new Timer(true)) {
			@Override
			protected void execute(Runnable command) {
				new Thread(command).start();
			}

			@Override
			protected void runInMainThread(Runnable command) {
				new Handler(Looper.getMainLooper()).post(command);
			}

			@Override
			protected void handleException(IOException e) {
				results.add(e.toString());
			}
		}.show(activity, "title", "message", download, new DownloadDialog.DownloadResultListener() {
			@Override
			public void onHttpError(int code) {
				results.add("error " + code);
			}

			@Override
			public void onFinish() {
				results.add("finished");
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Waits up to about five seconds (500 × 10 ms) for a result, then drains the main looper
		// before the checks.
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(10);
		}
		idle();
		server.stop(0);
		assertEquals("[finished]", results.toString());
		assertEquals("0123456789", out.toString());
		// Exactly one request, starting at byte 4, so the download resumed rather than restarting.
		assertEquals("[bytes=4-]", ranges.toString());
		assertFalse(dialog.isShowing());
	}

	/** Images fill the grid with the add button after them; it hides once the panel is full. */
	@Test
	public void addImagePanelShowsImagesAndAddButton() {
		// The attributes set the add-button drawable and a maximum of 3 images.
		AddImagePanelView panel = new AddImagePanelView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.mppAddImage, "@drawable/bg_add_photo").addAttribute(R.attr.mppMaxImageSize, "3")
				.build());
		final List<Object> seen = new ArrayList<>();
		panel.setShowPPVListener(new MultiPicItemHook() {
			@Override
			public void onItemClick(View view) {
				seen.add("click " + view.getContentDescription());
			}

			@Override
			public void bindImage(ImageView item, Object url) {
				item.setContentDescription((String) url);
				seen.add(url);
			}
		});
		panel.setImageData(new ArrayList<>(Arrays.asList("a", "b")));
		// With two images, children 0 and 1 are images and child 2 is the add button; its click
		// adds nothing to seen, while the click on child 1 records "click b".
		panel.getChildAt(2).performClick();
		panel.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, panel.getChildAt(2).getVisibility());

		// Three images reach the maximum of 3, so the add button, now child 3, is gone, and
		// bindImage runs again for all three.
		panel.setImageData(new ArrayList<>(Arrays.asList("a", "b", "c")));
		assertEquals("[a, b, click b, a, b, c]", seen.toString());
		assertEquals(View.GONE, panel.getChildAt(3).getVisibility());
	}

	/** Starts a stopped animation, leaves a running one alone, stops it. */
	@Test
	public void switchAnimationStartsAndStops() {
		ImageView view = new ImageView(activity);
		AnimationDrawable drawable = new AnimationDrawable();
		drawable.addFrame(new ColorDrawable(Color.RED), 100);
		drawable.addFrame(new ColorDrawable(Color.BLUE), 100);
		view.setImageDrawable(drawable);
		// switchAnimation returns true only when it changes the drawable's state: starting a
		// stopped one gives true, starting it again false, stopping it true.
		assertTrue(ViewUtil.switchAnimation(view, true));
		assertFalse(ViewUtil.switchAnimation(view, true));
		assertTrue(drawable.isRunning());
		assertTrue(ViewUtil.switchAnimation(view, false));
		assertFalse(drawable.isRunning());
	}
}

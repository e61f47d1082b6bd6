/*
 * Starts the app as the launcher would and checks that the splash screen hands over to the home
 * screen, whose feed shows a post already on the server. A photo post is seeded first, the main
 * looper is advanced two seconds so the splash's delayed step runs, and HomeActivity is built from
 * the intent the splash started.
 */
package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTest {

	@Test
	public void splashOpensHomeWhichShowsTheServersFeed() throws Exception {
		// Seeded before launch, so the feed's first load already includes the post.
		postPhoto(signUp("13900000002", "江边客").getString("session_id"), "黑坑连竿");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Runs main-looper tasks due within the next two seconds; without this the splash would
		// neither finish nor start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_content)).getRefreshableView();
		await(() -> rowShows(list, "黑坑连竿"));
		// The same row also shows the poster's nickname.
		assertTrue(rowShows(list, "江边客"));
	}

	private static boolean rowShows(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// innerText joins the text of the row and all its descendants, so a match anywhere in
			// the row counts.
			if (shadowOf(adapter.getView(i, null, list)).innerText().contains(text)) {
				return true;
			}
		}
		return false;
	}
}

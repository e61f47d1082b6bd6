/*
 * Builds the home activity, finds its home tab fragment by tag and checks the action bar's unread
 * dot before and after an unread event, then taps the unread button with no one logged in and
 * expects the log-in screen.
 */
package cn.com.dalnemex.fish.ui.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.ui.HomeActivity;
import cn.com.dalnemex.fish.ui.LoginActivity;

/**
 * The home bar's unread dot follows the unread events posted on the client's bus, and its button
 * asks a guest to log in first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUnreadTest extends ServerTest {

	@Test
	public void unreadEventShowsTheDotAndAGuestTapOpensLogin() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_home");
		View dot = home.rootView.findViewById(R.id.view_actionbar_sign);
		assertEquals(View.INVISIBLE, dot.getVisibility());

		// The event is built with no arguments, so the count is set on the chat singleton first.
		ChatManager.getInstance().setBadgeCount(1);
		ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.UnreadChangedEvent());
		// Runs the tasks queued on the main looper, so any update the event posted has happened
		// before the visibility check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());

		home.rootView.findViewById(R.id.ibtn_actionbar_unread).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The tap only starts log-in; the dot keeps showing.
		assertEquals(View.VISIBLE, dot.getVisibility());
		// Resets the shared singleton's badge, so later tests start with zero unread.
		ChatManager.getInstance().setBadgeCount(0);
	}
}

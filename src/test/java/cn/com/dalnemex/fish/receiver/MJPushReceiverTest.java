package cn.com.dalnemex.fish.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.ui.CatchDetailActivity;
import cn.com.dalnemex.fish.ui.ChatActivityTest;
import cn.com.dalnemex.fish.ui.HomeActivity;
import cn.com.dalnemex.fish.ui.MessageActivity;
import cn.com.dalnemex.fish.ui.SplashActivity;
import cn.com.dalnemex.fish.util.ActivityStack;
import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import lib.common.model.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MJPushReceiverTest extends ServerTest {

	@Test
	public void anOpenedPushStartsTheClosedAppOnTheCatchItNames() throws Exception {
		JSONObject a = ChatActivityTest.angler("13600000001", "老张");
		ChatActivityTest.follow(ChatActivityTest.angler("13600000002", "小李"), a);
		ChatActivityTest.logIn("13600000001");
		// The follow and login come first; the test waits for the badge to read 1 before any push
		// is sent.
		await(() -> ChatManager.getInstance().getBadgeCount() == 1);
		// Clears the activity stack before the pushes arrive.
		ActivityStack.finishOthers(null);
		Application app = RuntimeEnvironment.getApplication();

		// A received push with extras raises the badge from 1 to 2, and opening that same push
		// brings it back to 1.
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2, 7));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ChatManager.getInstance().getBadgeCount());
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, 2, 7));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ChatManager.getInstance().getBadgeCount());
		// Pushes with only an alert and no JSON extra leave the badge at 1.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra("cn.jpush.android.ALERT", "放鱼了"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra("cn.jpush.android.ALERT", "放鱼了"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ChatManager.getInstance().getBadgeCount());

		// The opened push starts SplashActivity, not the catch screen directly.
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
		// Two seconds of looper time let the splash delay run out so it starts HomeActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		// Home goes on to CatchDetailActivity, passing the push's c_id 7 as the notify extra.
		Intent target = shadowOf(home).getNextStartedActivity();
		assertEquals(CatchDetailActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(7, target.getIntExtra("notify", 0));
	}

	@Test
	public void anOpenedChatNotificationShowsTheMessagesOverTheRunningHome() throws Exception {
		ChatActivityTest.angler("13600000011", "老王");
		ChatActivityTest.logIn("13600000011");
		ActivityStack.finishOthers(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Clears whatever home started on launch, so the next started activity comes from the
		// broadcast.
		shadowOf(home).clearNextStartedActivities();

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MJPushReceiver.ACTION_CHAT_NOTIFY_OPENED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds the JSON extra, for example push(action, 2, 7) holds c_type 2, c_id 7 and t_u_id 0.
	 */
	static Intent push(String action, int type, int id) {
		JSONObject extra = new JSONObject().put("c_type", type).put("c_id", id).put("t_u_id", 0);
		return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
	}
}

package cn.com.dalnemex.fish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.dalnemex.fish.ui.SplashActivity;

/**
 * The start, with Robolectric as the Android host: the backend stand-in runs on a free loopback port
 * (ServerTest sets fish.api.url) and holds one catch another angler posted. The launcher intent opens
 * SplashActivity; once its delay has run, the host opens the activity it started and prints what each
 * screen shows. Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ServerTest {

	@Test
	public void start() throws Exception {
		postPhoto(signUp("13900000001", "老钓友").getString("session_id"), "水库早口，三斤鲫鱼");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		print(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		await(() -> texts(home.getWindow().getDecorView()).toString().contains("三斤鲫鱼"));
		// A GPS fix on the host's LocationManager: the location SDK hands it on at its next interval, as the clock runs.
		Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.90);
		fix.setLongitude(116.40);
		fix.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !texts(home.getWindow().getDecorView()).toString().contains("正在获取天气…");
		});
		print(home);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String line : texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + line);
		}
	}

	/** The shown texts under view in layout order; a list gives one line per row (header and feed rows). */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof ListView) {
			ListAdapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				out.add("row " + i + ": " + String.join(" | ", texts(adapter.getView(i, null, (ListView) view))));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}

/*
 * Runs a three-step countdown whose delays are posted through a main-looper Handler, then advances
 * Robolectric's main looper by set times to check the ticks recorded by onCounterChange and
 * onFinish, once to completion and once stopped after the first tick.
 */
package lib.android.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleCountDownTest {

	static class CountDown extends SimpleCountDown {
		final List<String> ticks = new ArrayList<String>();
		private final Handler handler = new Handler(Looper.getMainLooper());

		CountDown(int count) {
			// One step every 1000 ms.
			super(count, 1000);
		}

		@Override
		protected void postDelayed(Runnable command, long delay) {
			handler.postDelayed(command, delay);
		}

		@Override
		protected void onFinish() {
			ticks.add("done");
		}

		@Override
		protected void onCounterChange(int remain) {
			ticks.add(String.valueOf(remain));
		}
	}

	/** Starts by itself with the full count, one step a second, then finishes; stop ends it quietly. */
	@Test
	public void countsDownOneStepPerInterval() {
		CountDown countDown = new CountDown(3);
		assertEquals(0, countDown.ticks.size());
		// The constructor only queues the first tick, which runs when the looper is idled; the
		// tick list is empty until then.
		ShadowLooper.idleMainLooper();
		assertEquals("[3]", countDown.ticks.toString());
		// 999 ms is one short of the interval, so no second tick; the next three seconds bring 2,
		// 1 and done.
		ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
		assertEquals("[3]", countDown.ticks.toString());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("[3, 2, 1, done]", countDown.ticks.toString());

		CountDown stopped = new CountDown(3);
		ShadowLooper.idleMainLooper();
		// Stopping after the first tick leaves only "3", even after five more seconds.
		stopped.stop();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("[3]", stopped.ticks.toString());
	}
}

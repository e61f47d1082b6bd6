package lib.android.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down from count to 1, one step every intervalMillis, then calls onFinish. It starts by
 * itself: the first step is posted to the main thread, so it runs after the subclass constructor
 * has set its fields; later steps go through postDelayed. stop() ends it without onFinish.
 */
public abstract class SimpleCountDown {
	private final int intervalMillis;
	private int remain;
	private volatile boolean stopped;

	public SimpleCountDown(int count, int intervalMillis) {
		this.remain = count;
		this.intervalMillis = intervalMillis;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				tick();
			}
		});
	}

	private void tick() {
		if (stopped)
			return;
		if (remain <= 0) {
			stopped = true;
			onFinish();
			return;
		}
		onCounterChange(remain--);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				tick();
			}
		}, intervalMillis);
	}

	public void stop() {
		stopped = true;
	}

	protected abstract void postDelayed(Runnable command, long delay);

	protected abstract void onFinish();

	protected abstract void onCounterChange(int remain);
}

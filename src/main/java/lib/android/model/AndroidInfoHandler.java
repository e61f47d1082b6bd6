package lib.android.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import lib.common.entity.SimpleInfoHandler;

/**
 * Shows errors and messages as toasts, from any thread. A text already shown is not shown again
 * until timeoutMillis have passed, so a burst of failing requests gives one toast. Logging follows
 * the level, as in SimpleInfoHandler.
 */
public class AndroidInfoHandler extends SimpleInfoHandler {
	private final Context context;
	private final long timeoutMillis;
	private final Timer timer;
	private final Handler handler;
	private final Set<String> recent = new HashSet<String>();

	public AndroidInfoHandler(Context context, long timeoutMillis, Timer timer) {
		this.context = context;
		this.timeoutMillis = timeoutMillis;
		this.timer = timer;
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void showError(String errorMsg) {
		show(errorMsg);
	}

	@Override
	public void showMessage(String message) {
		show(message);
	}

	private void show(final String text) {
		synchronized (recent) {
			if (!recent.add(text))
				return;
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (recent) {
					recent.remove(text);
				}
			}
		}, timeoutMillis);
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

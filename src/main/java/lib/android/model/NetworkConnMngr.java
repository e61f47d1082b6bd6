/*
 * Keeps the last known connected flag. Once init has registered a connectivity broadcast receiver,
 * each broadcast is compared with a fresh reading, so listeners hear only real transitions.
 * isConnected reads the system state directly rather than the stored flag. release unregisters the
 * receiver so a later init can register it again.
 */
package lib.android.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the device's connectivity and tells the registered listeners when it comes and goes.
 */
public class NetworkConnMngr {

	public interface ConnectivityListener {
		void onConnected(String message);

		void onDisconnect();
	}

	private final Context context;
	private final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<ConnectivityListener>();
	private BroadcastReceiver receiver;
	private boolean connected;

	public NetworkConnMngr(Context context) {
		this.context = context;
	}

	public void register(ConnectivityListener listener) {
		listeners.add(listener);
	}

	/**
	 * Reads the current state and starts following changes.
	 */
	@SuppressWarnings("deprecation")
	public void init() {
		connected = readConnected();
		// A second init refreshes the flag but does not register a second receiver.
		if (receiver != null)
			return;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				boolean now = readConnected();
				// Broadcasts that leave the state unchanged are dropped, including one that
				// matches the reading init just took.
				if (now == connected)
					return;
				connected = now;
				for (ConnectivityListener l : listeners) {
					if (now)
						l.onConnected(activeTypeName());
					else
						l.onDisconnect();
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public boolean isConnected() {
		return readConnected();
	}

	public void release() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Clearing the field lets a later init register a new receiver.
			receiver = null;
		}
	}

	@SuppressWarnings("deprecation")
	private NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	@SuppressWarnings("deprecation")
	private boolean readConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	private String activeTypeName() {
		NetworkInfo info = activeNetwork();
		return info == null ? null : info.getTypeName();
	}
}

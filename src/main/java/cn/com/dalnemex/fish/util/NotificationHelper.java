/*
 * A single shared instance posts the new-chat notification and can cancel it later.
 * showNotification stores the system NotificationManager and the built Notification in fields, and
 * cancelNotification and the two getters read those fields. Until the first show, cancel does
 * nothing and both getters return null. Every post uses the same ID, so a new message replaces the
 * one already shown. Tapping the notification sends a broadcast with a fixed action and category
 * rather than opening an activity.
 */
package cn.com.dalnemex.fish.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.dalnemex.fish.App;
import cn.com.dalnemex.fish.R;

public class NotificationHelper {
	public static final int NOTIFICATION_ID = 225924;
	public static final int PENDING_INTENT_REQUEST_CODE = 0x2711;
	
	private static NotificationHelper instance = null;
	
	private NotificationManager notificationManager;
    private Notification notification;
	
	private NotificationHelper() {
		
	}
	
	public static NotificationHelper getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both passed the outer check from each creating an instance.
		if (instance == null) {
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new NotificationHelper();
				}
			}
		}
		return instance;
	}
	
	public void showNotification(Context context, String message) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		Intent notificationIntent = new Intent("cn.com.dalnemex.fish.intent.CHATNOTIFY_OPENED");
		notificationIntent.addCategory("cn.com.dalnemex.fish");
		// Because the request code is fixed, FLAG_UPDATE_CURRENT reuses the same PendingIntent and
		// replaces its extras with this intent's.
		PendingIntent notificationPendingIntent =
				PendingIntent.getBroadcast(context, PENDING_INTENT_REQUEST_CODE,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		builder.setSmallIcon(R.drawable.app_logo_120_r)
		       .setTicker(context.getString(R.string.content_notify_accept_new))
		       .setContentIntent(notificationPendingIntent)
			   .setContentTitle(App.getInstance().getString(R.string.app_name))
			   .setContentText(message);
		
		notification = builder.build();
		// This assignment replaces any flags the builder set, leaving only auto-cancel, so a tap
		// also removes the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
	
	/**
	 * Only works after showNotification has stored the manager. Pass NOTIFICATION_ID to remove the
	 * chat notification.
	 */
	public void cancelNotification(int notificationId) {
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}
	
	public Notification getNotification() {
		return this.notification;
	}
	
	public NotificationManager getNotificationManager() {
		return this.notificationManager;
	}
}

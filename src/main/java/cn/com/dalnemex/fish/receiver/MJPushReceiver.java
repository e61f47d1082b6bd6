/*
 * Handles push broadcasts: it keeps the chat badge count in step with notifications and messages,
 * and turns an opened notification into a screen launch. A notification's JSON extra carries
 * c_type, c_id and t_u_id. onReceive parses these and passes them to startTargetActivity, which
 * chooses how to launch based on whether the app is running and logged in. setIntentAction,
 * setIntentClass and putNotifyExtra all group c_type the same way, and a blocked context ignores
 * every broadcast.
 */
package cn.com.dalnemex.fish.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.util.ActivityStack;
import cn.com.dalnemex.fish.util.NotificationHelper;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.ui.CatchDetailActivity;
import cn.com.dalnemex.fish.ui.GroundDetailActivity2;
import cn.com.dalnemex.fish.ui.HomeActivity;
import cn.com.dalnemex.fish.ui.MessageActivity;
import cn.com.dalnemex.fish.ui.SplashActivity;
import cn.com.dalnemex.fish.ui.UserActivity2;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MJPushReceiver extends BroadcastReceiver {
    public static final int NOTIFICATION_ID = 0x2711;
    /**
     * Custom action handled alongside the push actions; receiving it cancels the chat notification
     * and opens the message screen.
     */
    public static final String ACTION_CHAT_NOTIFY_OPENED = "cn.com.dalnemex.fish.intent" +
            ".CHATNOTIFY_OPENED";
    /**
     * Actions put on launched intents so the receiving screen sees which kind of notification
     * opened it; NOTIFY_EXTRA_KEY carries the matching id.
     */
    public static final String ACTION_FROM_NOTIFY_USER = "action_from_notify_user";
    public static final String ACTION_FROM_NOTIFY_CATCH = "action_from_notify_catch";
    public static final String ACTION_FROM_NOTIFY_GROUND = "action_from_notify_ground";
    public static final String ACTION_FROM_NOTIFY_MSG = "action_from_notify_msg";
    public static final String NOTIFY_EXTRA_KEY = "notify";
    /**
     * Values of c_type in the push extra JSON; TYPE_NONE is used only here, for chat notifications
     * that carry no JSON.
     */
    private static final int TYPE_NONE = -1;
    private static final int TYPE_USER = 1;
    private static final int TYPE_CATCH = 2;
    private static final int TYPE_GROUND = 3;
    private static final int TYPE_MESSAGE = 4;
    private static final int TYPE_GROUND_PUSH = 5;
    private static final int TYPE_GROUND_DETAIL = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first, so a blocked context neither changes the badge nor opens screens.
        if (ViewUtils.isBlocked(context)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Runs before parsing, so notifications are cleared and the badge lowered even when
            // the extra is missing or malformed.
            JPushInterface.clearAllNotifications(context);
            // Clamped at zero: a badge of 0 gives -1 here and is stored as 0.
            int badage = ChatManager.getInstance().getBadgeCount() - 1;
            ChatManager.getInstance().setBadgeCount(badage < 0 ? 0 : badage);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (extra == null) {
                return;
            }
            try {
                JSONObject jsonExtra = new JSONObject(extra);
                // getInt throws if any of the three keys is absent or not numeric, and the catch
                // below then drops the launch entirely.
                int c_type = jsonExtra.getInt("c_type");
                int c_id = jsonExtra.getInt("c_id");
                int t_u_id = jsonExtra.getInt("t_u_id");
                startTargetActivity(context, c_type, c_id, t_u_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ACTION_CHAT_NOTIFY_OPENED.equals(intent.getAction())) {
            NotificationHelper.getInstance().cancelNotification(225924);
            // TYPE_NONE routes to MessageActivity with the message action and no id extra.
            startTargetActivity(context, TYPE_NONE, 0, 0);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Each pass-through message raises the badge by one; the event lets listeners refresh
            // unread counts, and a failure while posting it is only logged.
            ChatManager.getInstance().setBadgeCount(ChatManager.getInstance().getBadgeCount() + 1);
            try {
                ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.UnreadChangedEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The badge rises even when the extra is absent or unparsable, since this runs before
            // parsing.
            ChatManager.getInstance().setBadgeCount(ChatManager.getInstance().getBadgeCount() + 1);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (extra == null) {
                return;
            }
            try {
                JSONObject jsonExtra = new JSONObject(extra);
                // t_u_id must parse here even though only c_type and c_id are used below.
                int c_type = jsonExtra.getInt("c_type");
                int c_id = jsonExtra.getInt("c_id");
                int t_u_id = jsonExtra.getInt("t_u_id");
                // Only ground pushes for a logged-in user change stored state: ground_count
                // becomes "1" and the event carries c_id as a string, e.g. 42 becomes "42".
                if (c_type == TYPE_GROUND_PUSH && ApiManager.getInstance().getClient().isLogined()) {
                    ApiManager.getInstance().getClient().putUserInfo("ground_count", "1");
                    try {
                        ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.FishPosChangedEvent(c_id + ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses one of three launches. If the app is running, the user is logged in and HomeActivity
     * is on the stack, the screens above it are popped and the target opens from HomeActivity. If
     * the app is running otherwise, HomeActivity restarts as a new cleared task carrying only the
     * action and id, with no target class. If the app is not running, SplashActivity starts the
     * same way with the same action and id.
     */
    private void startTargetActivity(Context context, int c_type, int c_id, int t_u_id) {
        if (ActivityStack.isRunning(context)) {
            // Popping first leaves HomeActivity on top, so the target screen stacks directly on
            // it.
            ActivityStack.popUntil(HomeActivity.class);
            Activity topActivity = ActivityStack.find(HomeActivity.class);
            if (topActivity != null && ApiManager.getInstance().getClient() != null
                    && ApiManager.getInstance().getClient().isLogined()) {
                // Open the target screen on top of the existing HomeActivity
                Intent intent = new Intent();
                setIntentAction(intent, c_type);
                setIntentClass(context, intent, c_type);
                putNotifyExtra(intent, c_type, c_id, t_u_id);
                // Started from an Activity, so no FLAG_ACTIVITY_NEW_TASK is set here, unlike the
                // Context launches below.
                topActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's Context; CLEAR_TASK
                // drops whatever remained of the old task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                setIntentAction(intent, c_type);
                putNotifyExtra(intent, c_type, c_id, t_u_id);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            setIntentAction(intent, c_type);
            putNotifyExtra(intent, c_type, c_id, t_u_id);
            context.startActivity(intent);
        }
    }

    /**
     * Maps c_type to the target screen; used only in the logged-in path, and values outside these
     * cases set no class.
     */
    private void setIntentClass(Context context, Intent intent, int c_type) {
        switch (c_type) {
            case TYPE_NONE:
            case TYPE_MESSAGE:
                intent.setClass(context, MessageActivity.class);
                break;
            case TYPE_USER:
                intent.setClass(context, UserActivity2.class);
                break;
            case TYPE_CATCH:
                intent.setClass(context, CatchDetailActivity.class);
                break;
            case TYPE_GROUND:
            case TYPE_GROUND_PUSH:
            case TYPE_GROUND_DETAIL:
                intent.setClass(context, GroundDetailActivity2.class);
                break;
        }
    }

    /**
     * Uses the same grouping as setIntentClass, so the action and class agree for each known
     * c_type; other values set no action.
     */
    private void setIntentAction(Intent intent, int c_type) {
        switch (c_type) {
            case TYPE_NONE:
            case TYPE_MESSAGE:
                intent.setAction(ACTION_FROM_NOTIFY_MSG);
                break;
            case TYPE_USER:
                intent.setAction(ACTION_FROM_NOTIFY_USER);
                break;
            case TYPE_CATCH:
                intent.setAction(ACTION_FROM_NOTIFY_CATCH);
                break;
            case TYPE_GROUND:
            case TYPE_GROUND_PUSH:
            case TYPE_GROUND_DETAIL:
                intent.setAction(ACTION_FROM_NOTIFY_GROUND);
                break;
        }
    }

    /**
     * User pushes carry t_u_id, while catch and ground pushes carry c_id; TYPE_NONE and
     * TYPE_MESSAGE put no extra. E.g. c_type 1, c_id 42, t_u_id 7 puts 7 under "notify".
     */
    private void putNotifyExtra(Intent intent, int c_type, int c_id, int t_u_id) {
        switch (c_type) {
            case TYPE_USER:
                intent.putExtra(NOTIFY_EXTRA_KEY, t_u_id);
                break;
            case TYPE_CATCH:
                intent.putExtra(NOTIFY_EXTRA_KEY, c_id);
                break;
            case TYPE_GROUND:
            case TYPE_GROUND_PUSH:
            case TYPE_GROUND_DETAIL:
                intent.putExtra(NOTIFY_EXTRA_KEY, c_id);
                break;
        }
    }
}

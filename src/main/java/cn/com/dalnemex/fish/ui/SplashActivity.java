/*
 * Startup screen. onCreate runs client startup and emoji panel setup, loads chat conversations
 * when already logged in, and records the daily launch. The first onResume hides the action bar
 * and posts SplashNavigateTask after 2000 ms, passing the intent's action and its "notify" extra.
 * onDestroy removes any pending post. JPush resume and pause calls follow the activity's own
 * resume and pause.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.os.Handler;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiPanelHelper;
import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * @title 程序启动
 * 
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Makes sure the navigation task is posted only once, even if the screen resumes again before
	 * it runs.
	 */
	private boolean loaded = false;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
        com.umeng.a.a_2.a(true);
		ApiManager.getInstance().getClient().onStartUp();
		EmojiPanelHelper.init(this);
		
		// Conversations are loaded only when a chat login already exists.
		if (EMChat.getInstance().isLoggedIn()) {
			EMChatManager.getInstance().loadAllConversations();
		}
        ApiManager.getInstance().recordDailyLaunch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
        if (!loaded) {
            loaded = true;
            hideActionBar();
            scheduleNavigation();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// The handler is null if the activity is destroyed before its first resume. Clearing
			// it stops the delayed navigation from running after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	private void scheduleNavigation() {
		final String action = getIntent().getAction();
		// Defaults to 0 when the launch intent has no "notify" extra.
		final int notify = getIntent().getIntExtra("notify", 0);
		// Created on the main thread during onResume, so the delayed task runs there.
		handler = new Handler();
		handler.postDelayed(new SplashNavigateTask(this, action, notify), 2000);
	}

}

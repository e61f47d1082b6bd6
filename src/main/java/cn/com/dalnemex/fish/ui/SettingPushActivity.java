/*
 * Push settings screen with three toggles: private chat, a master push switch, and notices.
 * Initial states come from the user info keys "allow_push_chat" and "allow_push_notice", where
 * only "1" means on. The master switch is on when either is on. Changes go through
 * updatePushSetting, which stores 1 for on and 2 for off in the local and cached user info and
 * remembers the value. onStop sends any remembered value to the server.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import com.zcw.togglebutton.ToggleButton;

import lib.common.model.json.JSONObject;

/**
 * @title 推送设置
 * 
 */
public class SettingPushActivity extends BaseActivity implements
		OnClickListener {

	LinearLayout privateTalkLayout;
	ToggleButton privateTalkToggle;
	private ToggleButton pushToggle;
	/**
	 * Becomes true if chat or notice is "1"; it decides the master toggle's starting state.
	 */
	private boolean anyEnabled = false;
	/**
	 * Guards one-time action bar setup on the first resume.
	 */
	private boolean loaded = false;
	ToggleButton noticeToggle;
	private JSONObject userInfo;
	/**
	 * 0 means not changed on this screen; onStop sends only non-zero states. The same holds for
	 * noticePushState.
	 */
	private int chatPushState=0;
	private int noticePushState=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_push);
		userInfo = ApiManager.getInstance().getClient().getUserInfo();
		initViews();
		loadSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!loaded) {
			loaded = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_push);
			setButtonClickListener(1, this);
		}
	}

	private void initViews() {
		// 私聊
		privateTalkLayout = (LinearLayout) findViewById(R.id.layout_setting_private_talk);
		privateTalkToggle = (ToggleButton) findViewById(R.id.btn_setting_private_talk);
		// 推送
		pushToggle = (ToggleButton) findViewById(R.id.btn_setting_push);
		// 消息通知
		noticeToggle = (ToggleButton) findViewById(R.id.btn_push_inform);
		bindToggle(privateTalkToggle);
		bindToggle(pushToggle);
		bindToggle(noticeToggle);
		// Set after bindToggle(pushToggle), so this is the last listener assigned to the master
		// toggle.
		pushToggle.setOnToggleChanged(new PushMasterToggleListener(this));
	}

	private void loadSettings() {
		userInfo = ApiManager.getInstance().getClient().getUserInfo();
		if (userInfo != null) {
			// Only the exact string "1" turns the toggle on; "2", empty or missing values leave it
			// off.
			if ("1".equals(userInfo.optString("allow_push_chat"))) {
				privateTalkToggle.setToggleOn();
				anyEnabled = true;
			} else {
				privateTalkToggle.setToggleOff();
			}
			if ("1".equals(userInfo.optString("allow_push_notice"))) {
				noticeToggle.setToggleOn();
				anyEnabled = true;
			} else {
				noticeToggle.setToggleOff();
			}
			if (anyEnabled) {
				pushToggle.setToggleOn();
			} else {
				pushToggle.setToggleOff();
				// With both chat and notice off, the master toggle starts off and the private chat
				// row is hidden.
				privateTalkLayout.setVisibility(View.GONE);
			}
		}
	}

	private void bindToggle(ToggleButton b) {
		b.setOnToggleChanged(new PushItemToggleListener(this, b));
	}

	/**
	 * 更新推送设置
	 */
	void updatePushSetting(int viewId, boolean on) {
		// Off maps to 2 rather than 0, so onStop can tell an explicit off from no change. For
		// example, turning notices off makes noticePushState 2, and onStop calls setPushNotice(2).
		int state = on ? 1 : 2;
		switch (viewId) {
		// 私聊
		case R.id.btn_setting_private_talk:
			// The local copy stores an int and the client cache stores a string; both get the same
			// value.
			if (userInfo != null)
				userInfo.put("allow_push_chat", state);
			ApiManager.getInstance().getClient().putUserInfo(
					"allow_push_chat", "" + state);
			chatPushState = state;
			Log.d("chat", chatPushState + "");
			break;
		// 消息通知
		case R.id.btn_push_inform:
			if (userInfo != null)
				userInfo.put("allow_push_notice", state);
			ApiManager.getInstance().getClient().putUserInfo(
					"allow_push_notice", "" + state);
			noticePushState = state;
			Log.d("Notice", noticePushState + "");
			break;
		// Other ids, such as the master toggle's, record no state here.
		default:
			break;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// States are not reset after sending, so each later onStop sends the same values again.
		if(noticePushState>0)
			ApiManager.getInstance().setPushNotice(noticePushState);
		if(chatPushState>0)
			ApiManager.getInstance().setPushChat(chatPushState);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibtn_actionbar_left:
			finish();
			break;
		default:
			break;
		}
	}

}

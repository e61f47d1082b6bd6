/*
 * Shows the signed-in user's nickname, avatar, level and progress toward the next level. onCreate
 * registers with the client's event bus, shows a loading dialog and asks ApiManager to reload the
 * profile. The result arrives in onResult, which reads the client's cached user info, posts it to
 * LevelHandler and dismisses the dialog. The handler then fills the views and animates the
 * progress bar against the point thresholds from pointsForLevel. The bus registration made in
 * onCreate is undone in onDestroy.
 */
package cn.com.dalnemex.fish.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.widget.ProgressBarWithText;

import com.galleno.lib.callbacks.JsonCallback;

import java.lang.ref.WeakReference;

import lib.android.widget.CircleImageView;
import lib.common.model.json.JSONObject;

public class MyLevelActivity extends BaseActivity implements android.view.View.OnClickListener, JsonCallback {

	/**
	 * Message code for handing the user-info JSONObject from onResult to LevelHandler.
	 */
	private final static int WHAT_UPDATE_LEVEL = 1;
	/**
	 * Makes the action bar setup in onResume run only on the first resume of this instance.
	 */
	private boolean mInit = false;
	/**
	 * Static, and holding the activity through a WeakReference, so pending messages do not keep a
	 * finished activity reachable.
	 */
	static class LevelHandler extends Handler {
		private final WeakReference<MyLevelActivity> activity;

		public LevelHandler(MyLevelActivity activity) {
			this.activity = new WeakReference<MyLevelActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Once the activity has been collected, get() returns null and the message is dropped.
			MyLevelActivity myCenterActivity = this.activity.get();
			if (myCenterActivity != null) {
				switch (msg.what) {
				case MyLevelActivity.WHAT_UPDATE_LEVEL:
					updateLevelInfo(myCenterActivity, (JSONObject) msg.obj);
					break;
				}
			}
		}


		/**
		 * A null result changes nothing. An empty "grade" or "integral" counts as 0, and a
		 * non-numeric one makes parseInt throw NumberFormatException.
		 */
		private void updateLevelInfo(MyLevelActivity activity, JSONObject ret) {
			if (ret != null) {
				int level = 0;
				if (!ret.optString("grade").equals("")) {
					level = Integer.parseInt(ret.optString("grade"));
				}
				int integral = ret.optString("integral").equals("") ? 0 : Integer.parseInt(ret.optString("integral"));

				activity.nickView.setText(ret.optString("nick"));
				activity.levelView.setText("LV" + level);

				if (!TextUtils.isEmpty(ret.optString("face_s"))) {
					new ImageViewBitmapLoader(activity, ret.optString("face_s"), activity.avatarView, true)
							.fitSize(90.0f, 90.0f).load();
				}

				// The bar's maximum is the width of the current level. For level 3 it is 100 - 50
				// = 50; for level 0, and for level 10 and above, both thresholds are equal, so it
				// is 0.
				activity.levelProgressBar.setMax(activity.pointsForLevel(level+1) - activity.pointsForLevel(level));
				// Below level 10 the two ends show this level's and the next level's thresholds.
				// From level 10 up, both ends show the same level and 5000.
				if (level < 10) {
					activity.currentPointsView.setText(activity.pointsForLevel(level) + "");
					activity.nextPointsView.setText(activity.pointsForLevel(level+1) + "");
					activity.currentLevelView.setText("LV" + level);
					activity.nextLevelView.setText("LV" + (level + 1));
					// Points earned inside the level, capped at 18 and multiplied by 80 ms, so the
					// animation lasts at most 1440 ms. At level 3 with 60 points: 60 - 50 = 10,
					// which gives 800 ms.
					int duration = integral - activity.pointsForLevel(level);
					if (duration > 18) {
						duration = 18;
					}
					// The bar animates the points inside the level, while valueAnimator counts the
					// absolute total from the threshold up to integral. Both share the same
					// duration and interpolator, so the number and the bar move together.
					ObjectAnimator animator = ObjectAnimator.ofInt(activity.levelProgressBar, "progress", integral - activity.pointsForLevel(level));
					ValueAnimator valueAnimator= ValueAnimator.ofInt(activity.pointsForLevel(level),integral);
					animator.setDuration(duration * 80);
					valueAnimator.setDuration(duration * 80);
					animator.setInterpolator(new DecelerateInterpolator());
					valueAnimator.setInterpolator(new DecelerateInterpolator());
					valueAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator valueAnimator) {
							activity.levelProgressBar.setTxt((Integer) valueAnimator.getAnimatedValue());
						}
					});
					animator.start();
					valueAnimator.start();
				} else {
					activity.currentLevelView.setText("LV" + level);
					activity.nextLevelView.setText("LV" + level);
					activity.currentPointsView.setText(activity.pointsForLevel(level) + "");
					activity.nextPointsView.setText(activity.pointsForLevel(level) + "");
					// The top level gets a fixed label of 5000 with no animation.
					activity.levelProgressBar.setTxt(activity.pointsForLevel(level));
				}
			}


		}
	}
	
	private TextView levelView;
	private CircleImageView avatarView;

	private TextView nickView;
	ProgressBarWithText levelProgressBar;
	private TextView currentPointsView;
	private TextView nextPointsView;
	private TextView currentLevelView;
	private TextView nextLevelView;
	private TextView levelTitleView;

	private LoadingDialog loadingDialog; 
	/**
	 * Created while the activity is being constructed, so the handler uses the looper of the
	 * thread that builds the activity, normally the main thread.
	 */
	private MyLevelActivity.LevelHandler handler = new MyLevelActivity.LevelHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before requestLevelData means the profile result can reach onResult.
		ApiManager.getInstance().getClient().getEventBus().register(this);
		setContentView(R.layout.activity_my_level);
		bindViews();
		requestLevelData();
	}


	/**
	 * The dialog is created lazily and is only shown if it is not already showing, so repeated
	 * calls do not stack dialogs. The data itself comes back through onResult.
	 */
	private void requestLevelData(){
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, getString(R.string.content_loading));
		}
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		} 
		ApiManager.getInstance().loadProfile(false, false);
	}
	
	
	private void bindViews() {
		nickView = (TextView) findViewById(R.id.tv_mylevel_user);
		levelView = (TextView) findViewById(R.id.iv_mylevel_level);
		currentPointsView = (TextView)findViewById(R.id.tv_curr_counter);
		nextPointsView = (TextView)findViewById(R.id.tv_next_counter);
		nextLevelView = (TextView)findViewById(R.id.tv_next_level);
		currentLevelView = (TextView)findViewById(R.id.tv_curr_level);
		levelProgressBar = (ProgressBarWithText)findViewById(R.id.pb_level_progress);
		avatarView=(CircleImageView)findViewById(R.id.circlev_mylevel_image);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!mInit){
			mInit = true;
			//设置标题栏样式
			setActionBarMode(1);
			//设置主标题
			setTitleRes(R.string.title_level);
			setButtonClickListener(1, this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		ApiManager.getInstance().getClient().getEventBus().unregister(this);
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
	//获取某等级的起始积分
	private int pointsForLevel(int level){
		// Levels 0 and 1 both start at 0. Every value outside 0 to 9, including negative ones and
		// 10 and above, falls to 5000. For example, level 6 gives 500.
		int points = 0;
		switch(level){
		case 0:
		case 1:
			points = 0;
			break;
		case 2:
			points = 10;
			break;
		case 3:
			points = 50;
			break;
		case 4:
			points = 100;
			break;
		case 5:
			points = 200;
			break;
		case 6:
			points = 500;
			break;
		case 7:
			points = 1000;
			break;
		case 8:
			points = 2000;
			break;
		case 9:
			points = 3000;
			break;		
		default:
			points = 5000;
			break;
		}
		return points;
	}


	@Override
	public void onResult(JsonEvent event) {
		// The event's contents are not read. Any JsonEvent delivered here re-reads the client's
		// user info and refreshes the screen through the handler.
		JSONObject ret = ApiManager.getInstance().getClient().getUserInfo();
		handler.sendMessage(handler
                .obtainMessage(MyLevelActivity.WHAT_UPDATE_LEVEL, ret));
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}

/*
 * Composes a video catch post. onCreate immediately launches the recorder screen for request code
 * 12, and the returned "video_file" path becomes a .jpg thumbnail and a muted, looping preview.
 * The fishing spot and fan group are picked in other screens (codes 8 and 18), whose results fill
 * posId and shopId and their labels; text watchers switch the label icons when those labels
 * change. The publish button sends posId, shopId and the trimmed text to ApiManager. Cancel and
 * back both go through confirmExit, which asks before discarding anything entered, and a publish
 * intent action can prefill the spot and shop.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.util.FileUtils;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.scalablevideoview.ScalableVideoView;

import lib.common.model.json.JSONObject;

/**
 * 发布视频
 */
public class PublishVideoActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Plays the recorded file once loadVideo has prepared it.
	 */
	ScalableVideoView videoPreview;
	
	/**
	 * Path returned by the recorder in the "video_file" extra; it stays null until a recording
	 * succeeds, and publishing is refused while it is empty.
	 */
	String videoPath;
	/**
	 * Derived from videoPath by replacing ".mp4" with ".jpg", so "/a/b.mp4" gives "/a/b.jpg".
	 */
	String thumbPath;
	
	private EditText contentInput;
	
	private View posView;
	
	private View fansView;
	
	/**
	 * Made visible only when the logged-in user's shop_count is non-empty and not "0".
	 */
	private View fansMaskView;

	
	// 渔获地点和粉丝组选择文字
	private TextView posText;
	
	private TextView fansText;
	
	/**
	 * 0 means no spot chosen; confirmExit treats any value <= 0 as unset, and shopId follows the
	 * same rule.
	 */
	private int posId;			// 渔点
	private int shopId;			// 渔具店
	
	
	/**
	 * Guards onResume so the action bar is set up once per instance, not on every resume.
	 */
	private boolean initialized = false;

	/**
	 * Set only when the activity is started with the "action_publish_extra" action.
	 */
	boolean fromPublishAction = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_video);
		initViews();
		
		// Prefill path: the ids arrive as strings and are parsed to ints; an empty id keeps the
		// default 0 and leaves its label unchanged.
		if ("action_publish_extra".equals(getIntent().getAction())) {
			fromPublishAction = true;
			
			String fishpos_id = getIntent().getStringExtra("fishpos_id");
			String fishpos_name = getIntent().getStringExtra("fishpos_name");
			
			String shop_id = getIntent().getStringExtra("shop_id");
			String shop_name = getIntent().getStringExtra("shop_name");
			
			// 渔获地点和粉丝组
			if(!TextUtils.isEmpty(fishpos_id)){
				posId = Integer.parseInt(fishpos_id);
				posText.setText(fishpos_name);
			}
			
			if(!TextUtils.isEmpty(shop_id)){
				shopId = Integer.parseInt(shop_id);
				fansText.setText(shop_name);
			}
			
		}
		
		// 启动视频录制        
        startRecording();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(!initialized){
			initialized = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_publish_video);
			setLeftButtonText(R.string.btn_cancel, this);
			setButtonClickListener(2, this);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_actionbar_left){		// 取消
			confirmExit();
		}else if(v.getId() == R.id.btn_actionbar_right){	// 发布视频
			
			// A recorded video is the only requirement checked here; the text, spot and shop may
			// all be empty or 0.
			if(TextUtils.isEmpty(videoPath)){
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_publih_require_video));
				return;
			}
			
			try{
				// Disabled before the request so that repeated taps do not submit twice; in this
				// class it is re-enabled only when the call itself throws.
				findViewById(R.id.btn_actionbar_right).setEnabled(false);
				
				ApiManager.getInstance().publishGroupCatch(
						posId, shopId, // 渔点 渔具店
						contentInput.getText().toString().trim(), 
						new PublishVideoSuccessHandler(this), new PublishVideoErrorCallback(this), new LoadingDialog(this, getString(R.string.content_publishing)));
				
			}catch(Throwable e){
				e.printStackTrace();
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_publih_fail));
				findViewById(R.id.btn_actionbar_right).setEnabled(true);
			}
			

		}else if(v.getId() == R.id.view_publish_pos){		// 渔获地点
			// Request code 8 is matched in onActivityResult, which reads fishpos_id and
			// fishpos_name.
			startActivityForResult(new Intent(this, FishPosListActivity.class), 8);
			
		}else if(v.getId() == R.id.view_publish_fans){		// 粉丝组
			// Request code 18 returns shop_id and shop_name.
			startActivityForResult(new Intent(this, SelFanGroupActivity.class), 18);
		}
	}
	
	private void initViews(){
		videoPreview = (ScalableVideoView)findViewById(R.id.svv_preview);
		contentInput = (EditText)findViewById(R.id.et_publish_content);
		
		posView = findViewById(R.id.view_publish_pos);
		fansView = findViewById(R.id.view_publish_fans);
		fansMaskView = findViewById(R.id.view_publish_fansmask);
		
		// 渔获地点和粉丝组选择文字
		posText = (TextView)findViewById(R.id.tv_publish_pos);
		fansText = (TextView)findViewById(R.id.tv_publish_fans);
		
		posView.setOnClickListener(this);
		fansView.setOnClickListener(this);
		
		// 拥有渔具店时显示粉丝组遮罩
		JSONObject loginData = ApiManager.getInstance().getClient().getUserInfo();
		// With no login data the mask keeps its layout visibility.
		if(loginData!=null){
			String count = loginData.getString("shop_count");
			if(!TextUtils.isEmpty(count) && !"0".equals(count)){
				fansMaskView.setVisibility(View.VISIBLE);
			}
		}
		
		// initViews runs before the intent prefill in onCreate, so prefilled names already trigger
		// these watchers and switch the icons.
		posText.addTextChangedListener(new PosTextWatcher());
		fansText.addTextChangedListener(new FansTextWatcher());
	}
	
	private void loadVideo(){
		
		// There is nothing to preview until a recording path exists.
		if(TextUtils.isEmpty(videoPath)){
			return;
		}
		
		this.thumbPath = videoPath.replace(".mp4", ".jpg");
		// 生成缩略图
		FileUtils.saveBitmap(FileUtils.createVideoThumbnail(videoPath), this.thumbPath);
		
		// Preview errors are only logged; videoPath stays set, so publishing still works without a
		// preview.
		try{
			videoPreview.setDataSource(videoPath);
			videoPreview.setVolume(0f, 0f);
			videoPreview.setLooping(true);
			
			videoPreview.prepare(new PublishVideoPreparedListener(this));
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	// 用户退出
	private void confirmExit(){
		
		// 提示确认退出
		if(TextUtils.isEmpty(videoPath) && 
				TextUtils.isEmpty(contentInput.getText().toString().trim()) &&
				posId <= 0 && shopId <= 0){
			finish();
			
		}else{
			 // The positive button runs PublishVideoExitListener; the negative button only
			 // dismisses the dialog.
			 new AlertDialog.Builder(this)
		      .setMessage(R.string.dialog_cancel_tips)
		      .setNegativeButton(R.string.dialog_cancel, null)
		      .setPositiveButton(R.string.dialog_submit,
		          new PublishVideoExitListener(this)).create().show();
		}
	}
	
	/**
	 * Back goes through the same confirmation as the cancel button.
	 */
	@Override
	public void onBackPressed() {
		// 拦截
		confirmExit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For codes 8 and 18, a result other than RESULT_OK keeps the previous selection.
		if(requestCode == 8 && resultCode == RESULT_OK){
			// 选择渔点
			if(data!=null){
				posId = data.getIntExtra("fishpos_id", 0);
				String pos_name = data.getStringExtra("fishpos_name");
				posText.setText(pos_name);
			}
		}
		else if (requestCode == 12) {
			if (ViewUtils.isRestricted(this)) {
				throw new RuntimeException();
			}
			
			// Any non-OK result or missing data also ends this screen, since there is then no
			// video to publish.
			if(resultCode == RESULT_OK && data!=null){
				// 视频录制成功
				this.videoPath =  data.getStringExtra("video_file");
			
				// 视频缩略图和播放
				loadVideo();
				
			}else{
				// 取消录像
				finish();
			}
			
			
		}
		else if(requestCode == 18 && resultCode == RESULT_OK){
			if (data != null) {
				shopId = data.getIntExtra("shop_id", 0);
				String name = data.getStringExtra("shop_name");
				fansText.setText(name);
			}
		}
	}
	
	/**
	 * 启动视频录制 
	 */
	
	private void startRecording(){
		
		// 打开录制界面 RecorderVideoActivity
		startActivityForResult(new Intent(this, RecorderVideoActivity.class), 12);
	}
	
	// 渔获地点改变监听
	private class PosTextWatcher implements TextWatcher
	{

	      @Override
	      public void beforeTextChanged(CharSequence s, int start, int count,
	          int after)
	      {

	      }

	      @Override
	      public void onTextChanged(CharSequence s, int start, int before,
	          int count)
	      {

	      }

	      @Override
	      public void afterTextChanged(Editable s){

	    	  // The icon shows its "on" state whenever the label differs from the
	    	  // content_choose_fishpos placeholder, so the displayed text, not posId, decides the
	    	  // state.
	    	  if(!TextUtils.equals(posText.getText().toString(), getString(R.string.content_choose_fishpos))){
	    		  ViewUtils.setDrawable(posText, R.drawable.icon_location_select_on);
	    	  }else{
	    		  ViewUtils.setDrawable(posText, R.drawable.icon_location_select);
	    	  }

	      }
	};
	
	// 粉丝组改变监听
	private class FansTextWatcher implements TextWatcher
	{

	      @Override
	      public void beforeTextChanged(CharSequence s, int start, int count,
	          int after)
	      {

	      }

	      @Override
	      public void onTextChanged(CharSequence s, int start, int before,
	          int count)
	      {

	      }

	      @Override
	      public void afterTextChanged(Editable s){

	    	  // Same rule for the fan group label, compared with content_choose_fans.
	    	  if(!TextUtils.equals(fansText.getText().toString(), getString(R.string.content_choose_fans))){
	    		  ViewUtils.setDrawable(fansText, R.drawable.icon_fans_select_on);
	    	  }else{
	    		  ViewUtils.setDrawable(fansText, R.drawable.icon_fans_select);
	    	  }

	      }
	      
	}
	
}

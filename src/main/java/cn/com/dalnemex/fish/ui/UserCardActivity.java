/*
 * Shows a read-only card of profile details taken from the JSON string in the "o_info" extra,
 * which UserActivity2 sends. Apart from loading the avatar image, it makes no request.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.util.ViewUtils;

import lib.android.widget.CircleImageView;
import lib.common.model.json.JSONObject;

public class UserCardActivity extends BaseActivity implements View.OnClickListener{
	private TextView areaView,birthdayView,fansView,followsView;
	private TextView levelView,jobView,nameView,numView,signView;
	private ImageView backView;
	private CircleImageView iconView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_card);
		
		// bindViews must run first, because bindData writes into the fields it fills.
		bindViews();
		bindData();
	}

	private void bindViews() {
		areaView = (TextView)findViewById(R.id.tv_user_card_area);
		birthdayView = (TextView)findViewById(R.id.tv_user_card_birthday);
		fansView = (TextView)findViewById(R.id.tv_user_card_fans);
		followsView = (TextView)findViewById(R.id.tv_user_card_follows);
		levelView = (TextView)findViewById(R.id.tv_user_card_level);
		jobView = (TextView)findViewById(R.id.tv_user_card_job);
		nameView = (TextView)findViewById(R.id.tv_user_card_name);
		numView = (TextView)findViewById(R.id.tv_user_card_num);
		signView = (TextView)findViewById(R.id.tv_user_card_sign);
		backView = (ImageView)findViewById(R.id.iv_user_card_back);
		iconView = (CircleImageView)findViewById(R.id.iv_user_card_icon);
		backView.setOnClickListener(this);
	}

	private void bindData() {
		JSONObject userInfo = null;
		// Without the extra, every view keeps its layout text.
		if (getIntent().getStringExtra("o_info") != null) {
			userInfo = new JSONObject(getIntent().getStringExtra("o_info"));
		}
		if (userInfo != null) {
			// When province and city match, the city is shown once; for example, "A"/"A" gives
			// "A", while "A"/"B" gives "A B".
			if (TextUtils.equals(userInfo.optString("province_name"), userInfo.optString("city_name"))) {
				areaView.setText(userInfo.optString("city_name"));
			} else {
				areaView.setText(userInfo.optString("province_name")+" "+userInfo.optString("city_name"));
			}
			birthdayView.setText(userInfo.optString("birthday"));
			fansView.setText(getResources().getString(R.string.content_fan)+"  "+userInfo.optString("fans_count"));
			followsView.setText(getResources().getString(R.string.content_follow)+"  "+userInfo.optString("follow_count"));
			// A grade of 5 shows as "LV5".
			levelView.setText("LV"+userInfo.optString("grade"));
			jobView.setText(userInfo.optString("job"));
			nameView.setText(userInfo.optString("nick"));
			// Any gender other than "m" gets the female icon.
			ViewUtils.setDrawableRight(nameView, userInfo.optString("gender").equals("m") ? R.drawable.icon_user_male : R.drawable.icon_user_women);
			numView.setText(userInfo.optString("fish_number"));
			signView.setText(userInfo.optString("description"));
			new ImageViewBitmapLoader(this, userInfo.optString("face_m"), iconView, true).fitSize(90.0F, 90.0F).load();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image is the only view given this listener.
		case R.id.iv_user_card_back:
			finish();
			break;
		}
	}
	
}

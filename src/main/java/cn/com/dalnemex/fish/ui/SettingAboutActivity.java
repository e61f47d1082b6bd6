/*
 * Shows the app version on an about screen. getVersionText reads the package's versionName and
 * puts the content_version string in front of it. The action bar is set up on the first resume,
 * and its left button closes the screen.
 */
package cn.com.dalnemex.fish.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

/**
 * @title 关于
 * 
 */
public class SettingAboutActivity extends BaseActivity implements
		OnClickListener {

	private TextView versionText;
	private boolean isNotInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		
		versionText = (TextView) findViewById(R.id.tv_about_version);
		versionText.setText(getVersionText());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNotInit) {
			isNotInit = false;
			setActionBarMode(1);
			setTitleRes(R.string.title_about);
			setButtonClickListener(1, this);
		}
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
	
	
	/**
	 * With versionName 1.2 the result is the content_version text followed by 1.2. If the package
	 * lookup throws, the result is an empty string.
	 */
	public String getVersionText(){
		String localVersion="";
        try {
            PackageInfo packageInfo = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            // The prefix is added only after a successful lookup, so a failure leaves the label
            // blank rather than showing the prefix alone.
            localVersion=getString(R.string.content_version)+localVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
	}

}

/*
 * Bottom menu that hands a driving route to an external navigation app. The constructor stores the
 * destination and reads the current location from LocationManager once. The Baidu and Amap buttons
 * each check whether that app's data directory exists. If it does, the app is launched with an
 * ACTION_VIEW route URI limited to its package; if not, an error message is shown. Every click,
 * including mask and cancel, dismisses the popup.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import com.galleno.android.lib.location.LocationManager;

import java.io.File;

/**
 * 地图选择菜单
 */
public class GpsNavigationPopup extends BasePopupWindow implements View.OnClickListener {
	
	private Activity activity;
	private View rootView;
	private View maskView;
	private Button baiduButton;
	private Button amapButton;
	private Button cancelButton;
	
	/**
	 * These stay 0.0 when no location is available at construction, and they are never refreshed
	 * afterwards.
	 */
	private double myLat, myLng;        // 当前位置
	private double targetLat, targetLng;  // 目标位置
	private String targetName;            // 目标位置地点名称

	public GpsNavigationPopup(Activity activity, String targetName, double targetLat, double targetLng) {
		super();
		this.activity = activity;
		
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_gps_popupwindow, null);
		
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		maskView = rootView.findViewById(R.id.view_mask);
		baiduButton = (Button) rootView.findViewById(R.id.btn_gps_baidu);
		amapButton = (Button) rootView.findViewById(R.id.btn_gps_amap);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		
		maskView.setOnClickListener(this);
		baiduButton.setOnClickListener(this);
		amapButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		this.targetName = targetName;
		this.targetLat = targetLat;
		this.targetLng = targetLng;
		
		if (LocationManager.getInstance().getLocation() != null) {
			this.myLat = LocationManager.getInstance().getLocation().getLatitude();
			this.myLng = LocationManager.getInstance().getLocation().getLongitude();
		}

		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_gps_baidu) {
			if (isBaiduMapInstalled()) {
				try {
		    		// Builds a driving route in the Baidu Maps URI scheme from the stored origin
		    		// to the target. The target name is encoded before it is appended.
		    		Intent intent = new Intent(
		    				Intent.ACTION_VIEW, 
		    				Uri.parse(
		    						"bdapp://map/direction?" + 
		    				        "origin=name:" + "我的位置" + 
		    								"|latlng:" + myLat + "," + myLng +
		    						"&destination=latlng:" + targetLat + "," + targetLng +
		    								"|name:" + Uri.encode(targetName) + 
		    					    "&mode=driving" +
		    					    "&src=91钓鱼")
		            );
		    		// Limiting the intent to this package keeps any other handler of the scheme
		    		// from resolving it; the catch below absorbs a launch failure such as
		    		// ActivityNotFoundException.
		    		intent.setPackage("com.baidu.BaiduMap");
		    		intent.addCategory(Intent.CATEGORY_DEFAULT);
		    		activity.startActivity(intent);  
				} catch (Throwable t) {
					t.printStackTrace();
				}
			} else {
				// Shows the missing-app message through the shared client's info handler instead
				// of launching anything.
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(
						activity.getString(R.string.content_baidumap_err));
			}
		} else if (v.getId() == R.id.btn_gps_amap) {
			if (isAmapInstalled()) {
				try {
					// In the Amap route URI, the s-prefixed parameters carry the origin and the
					// d-prefixed ones the destination; the name is encoded as in the Baidu branch.
					Intent intent = new Intent(
							Intent.ACTION_VIEW, 
							Uri.parse(
									"androidamap://route?" + 
									        "sourceApplication=91钓鱼" + 
									        "&slat=" + myLat + "&slon=" + myLng +
									        "&sname=" + "我的位置" + 
									        "&dlat=" + targetLat +
									        "&dlon=" + targetLng +
									        "&dname=" + Uri.encode(targetName) + 
									        "&dev=0" + 
									        "&m=0&t=2")
		            );
					intent.setPackage("com.autonavi.minimap");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
            		activity.startActivity(intent);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			} else {
				ApiManager.getInstance().getClient().getInfoHandler().showMessage(
						activity.getString(R.string.content_amap_err));
			}
		}
		dismiss();
	}
	
	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private boolean isBaiduMapInstalled() {
		// Installation is inferred only from whether the package's data directory path exists; the
		// package manager is not queried.
		File pcf = new File("/data/data/com.baidu.BaiduMap");
		if (pcf.exists()) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isAmapInstalled() {
		// Same check for the package that the Amap intent targets with setPackage.
		File pcf = new File("/data/data/com.autonavi.minimap");
		if (pcf.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
}

/*
 * Shows one place passed in by intent extras (name, address, longitude, latitude) on an AMap 2D
 * map, centred on it at zoom level 20 with a marker, and opens a navigation popup from the nav
 * button. Each lifecycle callback is forwarded to the MapView so the map can create, resume,
 * pause, save and release its own state.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ui.popup.GpsNavigationPopup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class MapActivity extends BaseActivity implements View.OnClickListener {

	private MapView mapView;
	private TextView nameView;
	private TextView addressView;
	private ImageButton navButton;
	private AMap aMap;
	private String groundName;
	private String groundAddress;
	private double groundLng;
	private double groundLat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		Log.d("进来了Map", "xixiix");

		nameView = (TextView) findViewById(R.id.tv_map_name);
		addressView = (TextView) findViewById(R.id.tv_map_address);
		navButton = (ImageButton) findViewById(R.id.ibtn_map_nav);

		mapView = (MapView) findViewById(R.id.view_map);
		navButton.setOnClickListener(this);

		mapView.onCreate(savedInstanceState);

		aMap = mapView.getMap();

		groundName = getIntent().getStringExtra("ground_name");
		groundAddress = getIntent().getStringExtra("ground_address");
		// Missing coordinates default to 0, so the map would centre on latitude 0, longitude 0.
		groundLng = getIntent().getDoubleExtra("ground_lng", 0);
		groundLat = getIntent().getDoubleExtra("ground_lat", 0);

		nameView.setText(groundName);
		addressView.setText(groundAddress);

		// LatLng takes latitude first, so groundLat comes before groundLng here and in the marker.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
				groundLat, groundLng)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(20));

		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(groundLat, groundLng));
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_p));

		aMap.addMarker(options);
		
		// The popup is built once with the place's name and coordinates; onClick only shows it
		// when it is not already showing.
		navDialog = new GpsNavigationPopup(this, groundName, groundLat, groundLng);
	}

	private boolean resumeHandled = false;
	private GpsNavigationPopup navDialog;
	@Override
	protected void onResume() {
		super.onResume();

		mapView.onResume();

		if (!resumeHandled) {
			resumeHandled = true;
			setActionBarMode(1);
			setActionBarColor(getResources().getColor(R.color.bg_tran));
			// The title text gets the same bg_tran colour as the bar, and the left button a
			// transparent background, so the bar sits over the map.
			setTitleTextColor(getResources().getColor(R.color.bg_tran));
			setButtonClickListener(1, this);
			leftImageButton.setBackgroundResource(R.drawable.bg_transparent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_map_nav) {
			if (!navDialog.isShowing()) {
				navDialog.show(v);
			}

		} else if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		}
	}

}

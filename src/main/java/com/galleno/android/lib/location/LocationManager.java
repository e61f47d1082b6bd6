package com.galleno.android.lib.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's position. init asks for a first fix; a listener added later hears the next fix once,
 * and adding it asks for that fix. getLocation is the latest result (a failed one has a non-zero
 * error code), getLastLocation the latest good fix.
 */
public class LocationManager implements AMapLocationListener {

	public interface LocationListener {
		void onLocationChanged(AMapLocation location);
	}

	private static final LocationManager INSTANCE = new LocationManager();

	private AMapLocationClient client;
	private volatile AMapLocation location, lastLocation;
	private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();

	public static LocationManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		client = new AMapLocationClient(context.getApplicationContext());
		client.setLocationListener(this);
		client.startLocation();
	}

	public AMapLocation getLocation() {
		return location;
	}

	public AMapLocation getLastLocation() {
		return lastLocation;
	}

	/**
	 * A fix of (0, 0) is what a failed fix reports, so it does not count.
	 */
	public boolean isValidLocation(double lng, double lat) {
		return lng >= -180 && lng <= 180 && lat >= -90 && lat <= 90 && !(lng == 0 && lat == 0);
	}

	public void addLocationListener(LocationListener listener) {
		listeners.add(listener);
		if (client != null)
			client.startLocation();
	}

	public void removeLocationListener(LocationListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onLocationChanged(AMapLocation result) {
		client.stopLocation();
		location = result;
		if (result != null && result.getErrorCode() == 0)
			lastLocation = result;
		List<LocationListener> waiting = new ArrayList<LocationListener>(listeners);
		listeners.removeAll(waiting);
		for (LocationListener l : waiting)
			l.onLocationChanged(result);
	}
}

/*
 * Picks a province and then a city, and returns both to the caller. Provinces load on an
 * AsyncTask. Tapping one opens SelectCityAcitivty with request code 3 and forwards "isWeather";
 * when that screen returns RESULT_OK, this one returns "province_obj" and "city_obj" and finishes.
 * Separately, the current location's city code is resolved to a Region on the client's executor.
 * MessageHandler passes it to the main thread, where in weather mode the "here" row shows its
 * name, and tapping that row returns it. The activity registers on the event bus in onCreate and
 * unregisters in onDestroy, and each event repeats the location lookup.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.ItemListAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.callback.EventListener;
import cn.com.dalnemex.fish.event.AppEvents.EventMessage;
import cn.com.dalnemex.fish.model.Region;

import com.galleno.android.lib.location.LocationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @title 选择省份
 * 
 */
public class SelectProvinceActivity extends BaseActivity implements OnClickListener, OnItemClickListener, EventListener{

	private boolean isNotInit = true;
	private ListView provinceList;
	List<Region> provinces;
	private Region selectedProvince;
	/**
	 * Written by the background lookup in loadCities and read by the "here" click. It stays null
	 * until a lookup finishes, so an earlier tap returns a null city.
	 */
	Region selectedCity;
	ItemListAdapter adapter;
	private LinearLayout provinceLayout;
	private LinearLayout cityLayout;
	private TextView hereText;
	private RelativeLayout hereLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so onEvent is delivered only while the activity
		// exists.
		ApiManager.getInstance().getClient().getEventBus().register(this);
		setContentView(R.layout.activity_select_area);
		initViews();
		loadProvinces();
	}

	private void initViews() {
		// Read before the location lookup starts, because MessageHandler checks isWeather when the
		// result arrives.
		isWeather = getIntent().getBooleanExtra("isWeather", false);
		cityLayout = (LinearLayout) findViewById(R.id.layout_select_city);
		provinceLayout = (LinearLayout) findViewById(R.id.layout_select_province);
		hereText =(TextView) findViewById(R.id.tv_select_area_here);
		hereLayout = (RelativeLayout) findViewById(R.id.layout_here);
		
		hereLayout.setOnClickListener(this);
		
		provinceList = (ListView) findViewById(R.id.lv_select_area);
		provinces = new ArrayList<Region>();
		adapter = new ItemListAdapter(R.layout.item_single_text, provinces);
		provinceList.setAdapter(adapter);
		provinceList.setOnItemClickListener(this);
		
		// Location can be null at creation; onEvent retries the lookup when an event arrives
		// later.
		if(LocationManager.getInstance().getLocation() != null)
			loadCities(LocationManager.getInstance().getLocation().getCityCode());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().getClient().getEventBus().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isNotInit) {
			isNotInit=false;
			setActionBarMode(1);
			setTitleRes(R.string.title_select_province);
			setButtonClickListener(1, this);
		}
	}
	
	/**
	 * The field initializer runs at construction, before onCreate, so initViews sees false until
	 * it reads the extra.
	 */
	boolean isWeather = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Kept so onActivityResult can pair it with the city that comes back.
		selectedProvince = provinces.get(position);
		Intent intent = new Intent(this, SelectCityAcitivty.class).putExtra("province_obj", selectedProvince);
		intent.putExtra("isWeather", isWeather);
		// Request code 3 is the one onActivityResult checks.
		startActivityForResult(intent, 3);
	}
	
	/**
	 * A static Handler holding only a WeakReference does not keep a destroyed activity reachable.
	 * It is created during construction on the main thread, so messages are handled there.
	 */
	MessageHandler handler = new MessageHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled city pick, or any other request code, leaves the user on the province list.
		if(requestCode == 3 && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			// This local shadows the selectedCity field, so the located city stored in the field
			// is not changed.
			Region selectedCity = (Region) data.getSerializableExtra("city_obj");
			intent.putExtra("province_obj", selectedProvince);
			intent.putExtra("city_obj", selectedCity);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	private void loadProvinces() {
		new AsyncTask<Void, Void, Void>(){
			List<Region> results;

			@Override
			protected Void doInBackground(Void... params) {
				results = RegionFishDao.getInstance().getProvinces();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				adapter.addItems(results);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// This path returns only "city_obj"; unlike the list path, no "province_obj" is set.
		case R.id.layout_here:
			Intent intent = new Intent();
			intent.putExtra("city_obj", selectedCity);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.ibtn_actionbar_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void loadCities(final String fullRegionCode) {
		ApiManager.getInstance().getClient().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the executor thread. The lookup result is stored in the field and also
				// posted with what = 1 so the UI is updated on the main thread.
				selectedCity = RegionFishDao.getInstance().getRegionByNum(fullRegionCode);
				Message msg = new Message();
                msg.what = 1;
                msg.obj = selectedCity;
                handler.sendMessage(msg);
			}
		});
	}
	
	@Override
	public void onEvent(EventMessage message) {
		if(LocationManager.getInstance().getLocation() != null)
			loadCities(LocationManager.getInstance().getLocation().getCityCode());
	}
	
	static class MessageHandler extends Handler {
        private final WeakReference<SelectProvinceActivity> activityRef;

        public MessageHandler(SelectProvinceActivity activity) {
            activityRef = new WeakReference<SelectProvinceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelectProvinceActivity activity = activityRef.get();
            // The activity may have been collected once only the weak reference holds it; the
            // message is then dropped.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    Region selectedCity = (Region) msg.obj;
                    // Outside weather mode the located city is still stored for the "here" click,
                    // but nothing is shown.
                    if(activity.isWeather){
    		        	activity.cityLayout.setVisibility(View.VISIBLE);
    		        	activity.provinceLayout.setVisibility(View.VISIBLE);
    		        	activity.hereText.setText(selectedCity.getRegionName());
    	        	}
                    break;
            }
        }
    }

}

/*
 * Shows a list of cities and returns the tapped one to the caller. When the intent's "fishpos_hot"
 * flag is set it lists hot cities; otherwise it lists the children of the Region passed as
 * "province_obj". Both lists are fetched on an AsyncTask and appended to the adapter on the main
 * thread. A tap returns the Region as "city_obj" with RESULT_OK. The "isWeather" extra shows the
 * city layout and is also passed to the region query.
 */
package cn.com.dalnemex.fish.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.ItemListAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 选择城市
 * 
 */
public class SelectCityAcitivty extends BaseActivity implements OnClickListener, OnItemClickListener{

	/**
	 * Starts true, so the action bar is set up on the first onResume only and not again when the
	 * screen comes back.
	 */
	private boolean isNotInit = true;
	private ListView cityList;
	List<Region> cities;
	ItemListAdapter adapter;
	private LinearLayout provinceLayout;
	private LinearLayout cityLayout;
	boolean isWeather = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		cityList = (ListView) findViewById(R.id.lv_select_area);
		// The adapter is built over this list, and onItemClick reads the tapped Region from it by
		// position.
		cities = new ArrayList<Region>();
		adapter = new ItemListAdapter(R.layout.item_single_text, cities);
		cityList.setAdapter(adapter);
		cityList.setOnItemClickListener(this);
		// Defaults to false when the caller does not send the extra.
		isWeather = getIntent().getBooleanExtra("isWeather", false);
		cityLayout = (LinearLayout) findViewById(R.id.layout_select_city);
		provinceLayout = (LinearLayout) findViewById(R.id.layout_select_province);
		if(isWeather){
			cityLayout.setVisibility(View.VISIBLE);
		}
		// The hot-city flag wins: when it is set, any "province_obj" extra is ignored.
		if(getIntent().getBooleanExtra("fishpos_hot", false))
			loadHotCities();
		else{
			// May be null; loadCities then starts no task and the list stays empty.
			Region province = (Region) getIntent().getSerializableExtra("province_obj");
			loadCities(province);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isNotInit) {
			isNotInit=false;
			setActionBarMode(1);
			setTitleRes(R.string.title_select_city);
			setButtonClickListener(1, this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Region selected = cities.get(position);
		// SelectProvinceActivity.onActivityResult reads the Region back under this "city_obj" key.
		setResult(Activity.RESULT_OK,new Intent().putExtra("city_obj", selected));
		this.finish();
	}

	private void loadCities(final Region province) {
		// The if covers the whole task expression, so a null province means no background work at
		// all.
		if(province != null)
		new AsyncTask<Integer, Void, Void>(){
			List<Region> results;

			@Override
			protected Void doInBackground(Integer... params) {
				// Runs off the main thread. The result is kept in a field for onPostExecute, and
				// the Integer parameter passed to execute is not read here.
				results = RegionFishDao.getInstance().getRegionsByParent(province.getRegionId(), isWeather);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// onPostExecute runs on the main thread, which is where the adapter is updated.
				adapter.addItems(results);
			}
		}.execute(province.getRegionId());
	}
	
	private void loadHotCities() {
		new AsyncTask<Integer, Void, Void>(){
			List<Region> results;

			@Override
			protected Void doInBackground(Integer... params) {
				// Same pattern as loadCities, with no province filter and no isWeather argument.
				results = RegionFishDao.getInstance().getHotCities();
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
		// Finishing without setResult leaves the default RESULT_CANCELED, so the caller treats it
		// as no choice made.
		case R.id.ibtn_actionbar_left:
			finish();
			break;
		default:
			break;
		}
	}

}

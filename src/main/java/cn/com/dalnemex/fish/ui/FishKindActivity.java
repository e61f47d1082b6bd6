/*
 * Lets the user pick a fish kind from a grid and returns the choice to the caller as a result. The
 * launching intent's fishkind_type flag chooses between FishKindLoadTask (true or absent) and
 * FishKindRefreshTask (false); each task receives the activity. The grid's adapter is built over
 * the same items list. A tap returns the item's id and name with RESULT_OK and closes the screen.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.FishKindAdapter;
import cn.com.dalnemex.fish.model.CachedItem;
import cn.com.dalnemex.fish.model.FishSpecies;

import java.util.ArrayList;
import java.util.List;

public class FishKindActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private GridView gridView;

	FishKindAdapter adapter;       
	/**
	 * Shared with the adapter, so whatever is placed in this list is what the grid shows.
	 */
	List<Object> items;

	private boolean showTypes;

	private boolean resumed  = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fishkind);

		gridView = (GridView)findViewById(R.id.lv_fishkind);
		
		showTypes = getIntent().getBooleanExtra("fishkind_type", true);

		items = new ArrayList<Object>();
		adapter = new FishKindAdapter(this, R.layout.view_grounddetail_fishkind, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		if (showTypes) {

			loadFishKinds();
		} else {

			loadFishTypes();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!resumed) {

			resumed = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_fish_kind);
			setButtonClickListener(1, this);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent data = new Intent();
		Object item = items.get(position);

		// Items may be FishSpecies or CachedItem, and both give the same two extras; any other
		// type returns RESULT_OK with no extras.
		if (item instanceof FishSpecies) {

			FishSpecies species = (FishSpecies) item;
			data.putExtra("fishkind_id", species.getId());
			data.putExtra("fishkind_name", species.getName());
		} else if (item instanceof CachedItem) {

			CachedItem cachedItem = (CachedItem) item;
			data.putExtra("fishkind_id", cachedItem.getId());
			data.putExtra("fishkind_name", cachedItem.getName());
		}

		setResult(RESULT_OK, data);
		finish();
	}

	private void loadFishKinds() {

		FishKindLoadTask loadTask = new FishKindLoadTask(this);
		loadTask.execute();
	}

	private void loadFishTypes() {

		FishKindRefreshTask fishKindRefreshTask = new FishKindRefreshTask(this);
		fishKindRefreshTask.execute();
	}
}

/*
 * Loads the fish-kind filter options for PutFishPopup off the main thread. doInBackground reads
 * the list from RegionFishDao, and onPostExecute, running on the UI thread, passes any non-null
 * result to popup.fillKinds; a null result leaves the kind group unchanged.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.os.AsyncTask;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.CachedItem;

import java.util.List;

/**
 * 加载筛选参数
 */
class DataLoadTask extends AsyncTask<Void, Void, List<CachedItem>> {
	
	final PutFishPopup popup;

	DataLoadTask(PutFishPopup popup) {
		this.popup = popup;
	}

	@Override
	protected List<CachedItem> doInBackground(Void... params) {
		return RegionFishDao.getInstance().getFishPuts();
	}
	
	@Override
	protected void onPostExecute(List<CachedItem> result) {
		super.onPostExecute(result);
		if (result != null) {
			popup.fillKinds(result);
		}
	}

}

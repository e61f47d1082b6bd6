/*
 * Reads the fish-put entries from the region DAO in the background. On the main thread it then
 * swaps them into the activity's item list before notifying its adapter.
 */
package cn.com.dalnemex.fish.ui;

import android.os.AsyncTask;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.CachedItem;

import java.util.List;

class FishKindRefreshTask extends AsyncTask<Void, Void, List<CachedItem>> {
    final FishKindActivity activity;

    FishKindRefreshTask(FishKindActivity fishKindActivity) {
        this.activity = fishKindActivity;
    }

    @Override
    protected List<CachedItem> doInBackground(Void... voidArr) {
        return RegionFishDao.getInstance().getFishPuts();
    }

    @Override
    protected void onPostExecute(List<CachedItem> list) {
        super.onPostExecute(list);
        // Null keeps the old list; an empty list clears it.
        if (list != null) {
            this.activity.items.clear();
            this.activity.items.addAll(list);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Loads the fish type list from the region DAO off the main thread. On the main thread it then
 * replaces the activity's items with that list and refreshes the adapter.
 */
package cn.com.dalnemex.fish.ui;

import android.os.AsyncTask;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.FishSpecies;

import java.util.List;

class FishKindLoadTask extends AsyncTask<Void, Void, List<FishSpecies>> {
    final FishKindActivity activity;

    FishKindLoadTask(FishKindActivity fishKindActivity) {
        this.activity = fishKindActivity;
    }

    @Override
    protected List<FishSpecies> doInBackground(Void... voidArr) {
        return RegionFishDao.getInstance().getFishTypes();
    }

    @Override
    protected void onPostExecute(List<FishSpecies> list) {
        super.onPostExecute(list);
        // A null result leaves the current items and adapter as they were.
        if (list != null) {
            this.activity.items.clear();
            this.activity.items.addAll(list);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}

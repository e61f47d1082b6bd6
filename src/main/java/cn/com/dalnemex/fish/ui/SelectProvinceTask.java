/*
 * Background task that reads all provinces from RegionFishDao off the UI thread. It then replaces
 * the activity's provinces list and notifies the adapter on the UI thread.
 */
package cn.com.dalnemex.fish.ui;

import android.os.AsyncTask;

import java.util.List;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.Region;

class SelectProvinceTask extends AsyncTask
{
    
    final SelectProvinceActivity activity;

    SelectProvinceTask(SelectProvinceActivity selectprovinceactivity)
    {
        super();
        
        activity = selectprovinceactivity;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadProvinces((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onProvincesLoaded((List)obj);
    }

    protected List<Region> loadProvinces(Void avoid[])
    {
        return RegionFishDao.getInstance().getProvinces();
    }

    protected void onProvincesLoaded(List<Region> list)
    {
        super.onPostExecute(list);
        // A null result leaves the shown provinces as they are. An empty list clears them.
        if(list != null)
        {
            activity.provinces.clear();
            activity.provinces.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Background task that fetches the hot cities from RegionFishDao off the UI thread; any execute
 * arguments are not used. On the UI thread it then replaces the activity's cities list and
 * refreshes the adapter.
 */
package cn.com.dalnemex.fish.ui;

import android.os.AsyncTask;

import java.util.List;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.Region;

class SelectCityAllTask extends AsyncTask
{

    final SelectCityAcitivty activity;
    

    SelectCityAllTask(SelectCityAcitivty selectcityacitivty)
    {
        super();
       
        activity = selectcityacitivty;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadAllCities((Integer[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onCitiesLoaded((List)obj);
    }

    protected List<Region> loadAllCities(Integer ainteger[])
    {
        return RegionFishDao.getInstance().getHotCities();
    }

    protected void onCitiesLoaded(List<Region> list)
    {
        super.onPostExecute(list);
        // A null result keeps the current list. A non-null result, even an empty one, clears the
        // list before adding.
        if(list != null)
        {
            activity.cities.clear();
            activity.cities.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }
    }
}

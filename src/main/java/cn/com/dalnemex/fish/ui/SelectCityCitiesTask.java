/*
 * Background task that loads the child regions of one parent id from RegionFishDao, using the
 * activity's isWeather flag. It then swaps them into the activity's cities list and refreshes the
 * adapter on the UI thread.
 */
package cn.com.dalnemex.fish.ui;

import android.os.AsyncTask;

import java.util.List;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.Region;

class SelectCityCitiesTask extends AsyncTask
{
    
    final SelectCityAcitivty activity;

    SelectCityCitiesTask(SelectCityAcitivty selectcityacitivty)
    {
        super();
        activity = selectcityacitivty;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadCities((Integer[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onCitiesLoaded((List)obj);
    }

    protected List<Region> loadCities(Integer ainteger[])
    {
        // Only the first argument is read, so execute must receive at least one Integer. With
        // none, ainteger[0] throws.
        return RegionFishDao.getInstance().getRegionsByParent(ainteger[0].intValue(), activity.isWeather);
    }

    protected void onCitiesLoaded(List<Region> list)
    {
        super.onPostExecute(list);
        if(list != null)
        {
            activity.cities.clear();
            activity.cities.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }
    }
}

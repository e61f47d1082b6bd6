/*
 * Lists fish-stocking posts in a paged pull-to-refresh list that can be filtered by city, type and
 * two min/max ranges. Each time the view is created the loader is dropped, and the next onResume
 * builds a PutFishLoader, binds the retry button and loads the first page. onSubmit stores new
 * filters and reloads; order and region number are stored for the next reload. Every reload
 * rebuilds the request from the current fields and, when a last location is known, adds
 * coordinates.
 */
package cn.com.dalnemex.fish.ui.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.GroupInfo;
import cn.com.dalnemex.fish.ui.popup.PutFishPopup.OnSubmitListener;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import lib.common.model.json.JSONObject;

public class PutFishFragment extends ActionBarFragment implements OnSubmitListener {

    private String cityId;
    private String type;
    private String swMin;
    private String swMax;
    private String twMin;
    private String twMax;
    private String order;
    private String regionNum;
    private PullToRefreshListView listView;

    private PagedPullList loader;

    private boolean loaded = false;
    private cn.com.dalnemex.fish.widget.FishRequestListenPage page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is a field of the parent class, which is kept across calls.
        rootView = inflater.inflate(R.layout.view_list, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_content);
        page = (cn.com.dalnemex.fish.widget.FishRequestListenPage) rootView.findViewById(R.id.frlp_container);
        // Clearing these makes the next onResume rebuild the loader against the newly inflated
        // list and page views.
        loaded = false;
        loader = null;
        ViewGroup oldParent = (ViewGroup) rootView.getParent();
        // A view that still has a parent cannot be added to another one, so any old parent's
        // children are removed first.
        if (oldParent != null) {
            oldParent.removeAllViewsInLayout();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader must exist before reload, which does nothing while loader is null.
        if (!loaded) {
            loaded = true;
            initLoader();
            bindRetry();
            reload();
        }
    }

    @Override
    public void onSubmit(String cityId, String type, String swMin, String swMax, String twMin, String twMax) {
        // Filters may arrive before the loader exists; they are still stored and used by the first
        // reload.
        this.cityId = cityId;
        this.type = type;
        this.swMin = swMin;
        this.swMax = swMax;
        this.twMin = twMin;
        this.twMax = twMax;

        reload();
    }

    /**
     * Unlike onSubmit, this and setRegionNum do not reload. The values apply on the next reload.
     */
    public void setOrder(String order) { // 排序
        this.order = order;
    }

    public void setRegionNum(String num) {
        regionNum = num;
    }

    private void initLoader() {
        // Requests the put-fish list endpoint with 20 for both limit and quotaPerPage, no customer
        // id, no auto cache and no cache key, using the API client as the publish suite.
        loader = new PutFishLoader(this, listView, page, "ground/put_fish_lists", null, 20, 20, false, ApiManager
                .getInstance().getClient(), null);
    }

    private JSONObject buildParams() {
        // call this method to populate the parameters.
        JSONObject params = new JSONObject();
        // Only non-empty filters are sent; an empty or null value omits its key.
        if (!TextUtils.isEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(swMin)) {
            params.put("sw_min", swMin);
        }
        if (!TextUtils.isEmpty(swMax)) {
            params.put("sw_max", swMax);
        }
        if (!TextUtils.isEmpty(twMin)) {
            params.put("tw_min", twMin);
        }
        if (!TextUtils.isEmpty(twMax)) {
            params.put("tw_max", twMax);
        }
        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
        }
        // Coordinates and region_num are added only when a last location exists; region_num is put
        // even when it was never set.
        if (LocationManager.getInstance().getLastLocation() != null) {
            params.put("lng", LocationManager.getInstance().getLastLocation().getLongitude());
            params.put("lat", LocationManager.getInstance().getLastLocation().getLatitude());
            params.put("region_num", regionNum);
        }
        return params;
    }

    /**
     * Builds the same filter set as buildParams but never adds location fields.
     */
    private JSONObject buildBaseParams() {
        // call this method to populate the parameters.
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(swMin)) {
            params.put("sw_min", swMin);
        }
        if (!TextUtils.isEmpty(swMax)) {
            params.put("sw_max", swMax);
        }
        if (!TextUtils.isEmpty(twMin)) {
            params.put("tw_min", twMin);
        }
        if (!TextUtils.isEmpty(twMax)) {
            params.put("tw_max", twMax);
        }
        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
        }
        return params;
    }

    public void reload() {
        // Each reload starts from the first page with the current filter fields.
        if (loader != null) {
            loader.loadData(true, buildParams());
        }
    }

    void addPutInfo(LinearLayout viewLl, List<GroupInfo.FishCatch> infos) {
        // Called by PutFishItemAdapter after it empties the container; each non-null entry becomes
        // one single-line gray 14dp text line, and null entries are skipped.
        for (int i = 0; i < infos.size(); i++) {
            cn.com.dalnemex.fish.model.GroupInfo.FishCatch info = infos.get(i);
            if (info != null) {
                TextView desView = new TextView(getContext());
                desView.setSingleLine(true);
                desView.setTextColor(getResources().getColor(R.color.text_gray));
                desView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                desView.setText(getString(R.string.content_put_info, info.getFishType(), info.getSingleWeight(),
                        info.getTotalWeight()));
                viewLl.addView(desView);
            }
        }
    }

    private void bindRetry() {
        // The retry button reruns reload, so a retry uses whatever filters are current at that
        // moment.
        page.setOnClickRetryListener(new RetryClickListener(this));
    }
}

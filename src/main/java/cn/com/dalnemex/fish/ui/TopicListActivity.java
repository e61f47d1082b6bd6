/*
 * Shows a pull-to-refresh list of topics from the "catch/topics" endpoint, loaded by
 * TopicListPage. onCreate builds the loader, sets its retry listener and loads the first page with
 * no parameters.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

public class TopicListActivity extends BaseActivity implements View.OnClickListener {

    PagedPullList listLoader;
    private FishRequestListenPage requestPage;
    private PullToRefreshListView refreshList;
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        refreshList = (PullToRefreshListView) findViewById(R.id.lv_content);
        requestPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
        initLoader();
        initRetryListener();
        // The initial load sends an empty parameter object; true asks the loader for a fresh first
        // load.
        listLoader.loadData(true, new JSONObject());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title and back button are set only on the first resume.
        if (initialized) return;
        initialized =true;
        setActionBarMode(1);
        setTitleRes(R.string.title_choose_topic);
        setLeftButtonText(R.string.btn_back, this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.btn_actionbar_left:
            finish();
            break;
        }
    }

    private void initLoader() {
        // Page values are 20 and 20, and the retry listener set next reuses this same loader.
        listLoader = new TopicListPage(this, refreshList, requestPage, "catch/topics", null, 20, 20, false, ApiManager.getInstance().getClient(), null);
    }

    private void initRetryListener() {
        requestPage.setOnClickRetryListener(new TopicListRefreshListener(this));
    }

}

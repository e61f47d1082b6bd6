/*
 * Shows a shop's product categories, where the shop id comes from the "shop_id" intent extra.
 * onCreate first builds a fixed list header: a label with an arrow between two gray strips. If a
 * shop id is present, it asks the client's CacheDataManager for a key built from the endpoint and
 * params, passing a ProductCategoryDataHook. requestCategories sends the network request, with
 * CategoryCallback as the handler and a RequestLiveListener for connection events. The activity is
 * such a listener itself and posts timeout or no-connection tasks to the client's main handler.
 * Without a shop id nothing is loaded and the list shows only the header.
 */
package cn.com.dalnemex.fish.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.android.entity.JsonArrayAdapter;
import lib.common.model.cache.CacheDataManager;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class ProductCategoryActivity extends BaseActivity implements View.OnClickListener,
RequestLiveListener {
	private boolean init = false;

	/**
	 * The three pixel sizes are set in setupHeaderAndList from 8, 15 and 5 dip.
	 */
	private int verticalPadding;
	int horizontalPadding;
	int smallMargin;

	/**
	 * Both LayoutParams fields hold the same size, MATCH_PARENT by WRAP_CONTENT.
	 */
	LinearLayout.LayoutParams fullWidthParams;
	private LinearLayout.LayoutParams wrapContentParams;

	private PullToRefreshListView listView;
	private JsonArrayAdapter categoryAdapter;

	/**
	 * Holds the array from the latest showCategories call.
	 */
	JSONArray categories;

	String shopId;

	/**
	 * 缓存管理器
	 */
	CacheDataManager cacheDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setupHeaderAndList();
		FishRequestListenPage requestListenPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
		shopId = getIntent().getStringExtra("shop_id");
		// cacheDataManager is only assigned in this branch, and loadCategories depends on it, so
		// the load must stay inside the null check.
		if (shopId != null) {
			JSONObject params = new JSONObject().put("s_id", shopId);
			// The key is the endpoint, "@", then the string form of the params, so each shop has
			// its own cache entry.
			String cacheKey = String.format("%s@%s",
					"shop/product_sort", params);
			cacheDataManager = ApiManager.getInstance().getClient()
					.getCacheDataManager();
			loadCategories(requestListenPage, params, cacheKey);
		}
	}
	
	private void loadCategories(final FishRequestListenPage requestListenPage,
			final JSONObject params, final String cacheKey) {
		// The hook gets this activity, the params, the key and the request page together with the
		// lookup.
		cacheDataManager.getData(cacheKey,
				new ProductCategoryDataHook(this, params, cacheKey, requestListenPage));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!init) {
			init = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_product_cate);
			setButtonClickListener(1, this);
		}
	}

	/**
	 * 请求获取商品分类列表
	 *
	 * @param params
	 *            请求参数
	 * @param cacheKey
	 *            缓存key
	 * @param callback
	 *            回调接口
	 */
	void requestCategories(JSONObject params, String cacheKey,
			RequestLiveListener callback) {
		// TextRequest is an inner class of the object getIcc returns, hence the .new syntax.
		// CategoryCallback receives cacheKey, and the listener passed in gets the request's
		// connection events.
		ApiManager
				.getInstance()
				.getClient()
				.getIcc()
				.new TextRequest()
				.append("shop/product_sort",
						params,
						new CategoryCallback(this, cacheKey)).send(callback);
	}

	private void setupHeaderAndList() {
		fullWidthParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		wrapContentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		// Pull-to-refresh is turned off, so the user cannot reload the list by pulling it.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);

		// Turns dip into whole pixels. At density 2.0, 15, 5 and 8 dip become 30, 10 and 16 px,
		// and the int cast drops any fraction.
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
						.getDisplayMetrics());
		smallMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics());
		verticalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());

		LinearLayout headerContainer = new LinearLayout(this);
		headerContainer.setOrientation(LinearLayout.VERTICAL);

		// setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
		// the arrow has no size.
		final Drawable selectedArrow = getResources().getDrawable(
				R.drawable.icon_select_arrow);
		selectedArrow.setBounds(0, 0, selectedArrow.getMinimumWidth(),
				selectedArrow.getMinimumHeight());

		TextView selectedView = new TextView(this);
		selectedView.setText(R.string.content_all_shop);
		selectedView.setPadding(horizontalPadding, verticalPadding,
				horizontalPadding, verticalPadding);
		selectedView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		selectedView.setOnClickListener(new CategoryOpenListener(this));
		selectedView.setCompoundDrawables(null, null, selectedArrow, null);

		// The strips are 15 raw pixels tall, not dip, so they look thinner on denser screens.
		LinearLayout.LayoutParams splitViewTopArgs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15);

		View splitTop = new View(this);
		splitTop.setLayoutParams(splitViewTopArgs);
		splitTop.setBackgroundColor(Color.parseColor("#e9eeef"));
		// The top strip goes in now. The label and bottom strip are added later, giving the order
		// strip, label, strip.
		headerContainer.addView(splitTop);

		View splitBottom = new View(this);
		LinearLayout.LayoutParams splitViewBottomArgs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15);
		splitViewBottomArgs.bottomMargin = smallMargin;
		splitBottom.setLayoutParams(splitViewBottomArgs);
		splitBottom.setBackgroundColor(Color.parseColor("#e9eeef"));

		headerContainer.addView(selectedView, wrapContentParams);
		headerContainer.addView(splitBottom);
		// The header is added before showCategories sets any adapter, an order ListView required
		// before API 19.
		listView.getRefreshableView().addHeaderView(headerContainer);
	}

	void showCategories(JSONArray categories) {
		this.categories = categories;
		// The first call creates the adapter and attaches it. Later calls only tell it that the
		// data has changed.
		if (categoryAdapter == null) {
			categoryAdapter = new CategoryAdapter(this);
			listView.setAdapter(categoryAdapter);
		} else {
			categoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNoConnection() {
		// The failure task is posted to the client's main handler, so it runs on that handler's
		// thread rather than the one reporting the failure.
		ApiManager.getInstance().getClient().getMainHandler()
				.post(new CategoryNoConnectionTask(this));
	}

	/**
	 * The start, finish and cancel events are received but trigger nothing.
	 */
	@Override
	public void onStartRequest() {

	}

	@Override
	public void onConnectionError(Object o) {
		ApiManager.getInstance().getClient().getMainHandler()
				.post(new CategoryTimeoutTask(this));
	}

	@Override
	public void onFinish(Object o) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_actionbar_left:
			finish();
			break;

		default:
			break;
		}
	}
}

/*
 * Shows one product's details, looked up by the product_id extra through the client's cache data
 * manager. onCreate gathers every field view and builds a cache key from the request path and the
 * JSON request body. It hands all of these to loadProduct, which passes them to a
 * ProductDetailLoadHook that receives the data. The same views, body and key are also given to a
 * retry listener on the page, so a retry can reuse them. Connection failures reported through the
 * request listener callbacks are posted to the client's main handler as tasks.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.ProductDetailBanner;

import lib.android.model.cache.SqliteCacheDataManager;
import lib.common.model.cache.CacheDataManager;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener,RequestLiveListener {

	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);

		final FishRequestListenPage page = (FishRequestListenPage) findViewById(R.id.page);
		final ProductDetailBanner banner = (ProductDetailBanner) findViewById(R.id.banner);
		final TextView tvName = (TextView) findViewById(R.id.tv_name);
		final TextView tvPrice = (TextView) findViewById(R.id.tv_price);
		final TextView tvCategory = (TextView) findViewById(R.id.tv_category);
		final TextView tvBrand = (TextView) findViewById(R.id.tv_brand);
		final TextView tvColor = (TextView) findViewById(R.id.tv_color);
		final TextView tvProductNo = (TextView) findViewById(R.id.tv_product_no);
		final TextView tvTexture = (TextView) findViewById(R.id.tv_texture);
		final WebView wvDesc = (WebView) findViewById(R.id.wv_desc);
		final String productId = getIntent().getStringExtra("product_id");

		final SqliteCacheDataManager cdm = ApiManager.getInstance().getClient().getCacheDataManager();
		final JSONObject info = new JSONObject().put("product_id", productId);
		// The key is the path, an @ sign and the JSON text of info, so each product_id maps to its
		// own cache entry.
		final String key = String.format("%s@%s", "shop/product_show", info.toString());
		loadProduct(page, banner, tvName, tvPrice, tvCategory, tvBrand, tvColor, tvProductNo, tvTexture, wvDesc, cdm, info, key);
		
		page.setOnClickRetryListener(new ProductDetailRefreshListener(this, page, banner, tvName, tvPrice, tvCategory,
				tvBrand, tvColor, tvProductNo, tvTexture, wvDesc, cdm, info, key));
	}
	
	final void loadProduct(final FishRequestListenPage page, final ProductDetailBanner banner, final TextView tvName,
			final TextView tvPrice, final TextView tvCategory, final TextView tvBrand, final TextView tvColor, 
			final TextView tvProductNo, final TextView tvTexture, final WebView wvDesc, final CacheDataManager cdm,
			final JSONObject info, final String key) {
		// Nothing is returned here: getData is given the hook, which holds every view, the body
		// and the key, so any handling of the data happens there.
		cdm.getData(key, new ProductDetailLoadHook(this, page, info, banner, tvName, tvPrice, tvCategory, tvBrand,
				tvColor, tvProductNo, tvTexture, wvDesc, cdm, key));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the activity, so the flag limits the action bar setup
		// to the first call.
		if(!resumed) {
			resumed = true;
			setActionBarMode(1);
			setActionBarColor(getResources().getColor(R.color.bg_tran));
			setTitleTextColor(getResources().getColor(R.color.bg_tran));
			setTitleRes(R.string.title_details);
			setButtonClickListener(1, this);
			leftImageButton.setBackgroundResource(R.drawable.bg_transparent);
		}
	}

	@Override
	public void onStartRequest() {
		
	}

	@Override
	public void onNoConnection() {
		// Both failure callbacks hand their work to the client's main handler as a task built with
		// this activity, rather than touching views here.
		ApiManager.getInstance().getClient().getMainHandler().post(new ProductDetailNoConnectionTask(this));
	}

	@Override
	public void onConnectionError(Object tag) {
		ApiManager.getInstance().getClient().getMainHandler().post(new ProductDetailTimeoutTask(this));
	}

	@Override
	public void onFinish(Object tag) {
		
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		}
	}
}

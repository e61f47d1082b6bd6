/*
 * Click listener that retries the product detail load. It captures the page, every detail view and
 * the cache settings when built, and on click hands them all unchanged to the activity's
 * loadProduct. It holds no other state, so each click repeats the same load with the same request
 * parameters and cache key.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.ProductDetailBanner;

import lib.common.model.cache.CacheDataManager;
import lib.common.model.json.JSONObject;

class ProductDetailRefreshListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    private final FishRequestListenPage page;
    private final ProductDetailBanner productBanner;
    private final TextView productName;
    private final TextView productPrice;
    private final TextView productSort;
    private final TextView productModel;
    private final TextView productColorSort;
    private final TextView productProductNum; 
    private final TextView productMaterial;
    private final WebView desc;

    private final CacheDataManager cacheDataManager;
    private final JSONObject requestParams;
    private final String cacheKey;

    /**
     * The parameter order differs from ProductDetailLoadHook's constructor. Here requestParams
     * follows cacheDataManager instead of page, so arguments must be matched by position with
     * care.
     */
    ProductDetailRefreshListener(ProductDetailActivity activity, FishRequestListenPage page, ProductDetailBanner productBanner,
    		TextView productName, TextView productPrice, TextView productSort,
    		TextView productModel, TextView productColorSort, TextView productProductNum, 
    		TextView productMaterial, WebView desc,
    		CacheDataManager cacheDataManager, JSONObject requestParams, String cacheKey) {
        this.activity = activity;
        this.page = page;

        this.productBanner = productBanner;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productSort = productSort;
        this.productModel = productModel;
        this.productColorSort = productColorSort;
        this.productProductNum = productProductNum;
        this.productMaterial = productMaterial;
        this.desc = desc;

        this.cacheDataManager = cacheDataManager;
        this.requestParams = requestParams;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onClick(View v) {
        // The call passes cacheDataManager, then requestParams, then cacheKey, in that order.
        activity.loadProduct(page, productBanner, productName, productPrice, productSort, productModel,
        		productColorSort, productProductNum, productMaterial, desc, cacheDataManager, requestParams, cacheKey);
    }
}

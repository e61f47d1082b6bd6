/*
 * Loads the product detail screen from cache and from the network. When the cache manager finds
 * nothing, onNoData sends the product_show request with the page as its listener. When cached text
 * exists, deserializeData parses it, and onDataLoaded advances the page, binds the cached fields,
 * then sends the same request with the activity as listener. In both cases the response reaches
 * ProductDetailCacheCallback, which re-caches it and calls bindProductData.
 */
package cn.com.dalnemex.fish.ui;

import android.webkit.WebView;
import android.widget.TextView;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.ProductDetailBanner;

import lib.common.model.cache.CacheDataHook;
import lib.common.model.cache.CacheDataManager;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONObject;

class ProductDetailLoadHook implements CacheDataHook {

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

    ProductDetailLoadHook(ProductDetailActivity activity, FishRequestListenPage page, JSONObject requestParams,
    		ProductDetailBanner productBanner, TextView productName, TextView productPrice,
    		TextView productSort, TextView productModel, TextView productColorSort, TextView productProductNum,
    		TextView productMaterial, WebView desc, CacheDataManager cacheDataManager, String cacheKey) {
        this.activity = activity;
        this.page = page;
        this.requestParams = requestParams;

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
        this.cacheKey = cacheKey;
    }

    @Override
    public void onNoData() {
        sendRequest(page);
    }

    /**
     * Each call builds a new request with a fresh ProductDetailCacheCallback; the argument only
     * decides which listener follows the request.
     */
    private void sendRequest(RequestLiveListener succeed) {
        ApiManager.getInstance().getClient().getIcc().new TextRequest()
            .append("shop/product_show", requestParams,
                    new ProductDetailCacheCallback(this, cacheDataManager, cacheKey))
            .send(succeed);
    }

    /**
     * Expects the keys pics, name, price, sort, model, color_sort, product_num, material and desc.
     * Text fields are shown as returned, and desc is rendered as HTML in the WebView with UTF-8
     * declared in the MIME type.
     */
    void bindProductData(JSONObject data) {
        productBanner.setData(data.getJSONArray("pics"));
        productName.setText(data.getString("name"));
        productPrice.setText(data.getString("price"));
        productSort.setText(data.getString("sort"));
        productModel.setText(data.getString("model"));
        productColorSort.setText(data.getString("color_sort"));
        productProductNum.setText(data.getString("product_num"));
        productMaterial.setText(data.getString("material"));
        desc.loadData(data.getString("desc"), "text/html;charset=utf-8", null);
    }

    @Override
    public void onDataLoaded(boolean live, Object result) {
        // The page is advanced before binding. The refresh request then goes out, and its result
        // rebinds the same views.
        page.showNext();

        bindProductData((JSONObject) result);

        sendRequest(activity);
    }

    @Override
    public Object deserializeData(String data) {
        // Turns cached text back into the JSONObject that bindProductData casts to.
        return new JSONObject(data);
    }
}

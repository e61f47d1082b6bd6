/*
 * Shows one shop's details and its recommended products, using the "shop_id" extra from the
 * launching Intent. onCreate builds the list header and wires its views, then loadData looks up
 * the cached shop info and sends a batch request whose results come back through bindShop and
 * bindProducts. The activity stays registered on the client event bus from onCreate to onDestroy,
 * so follow events for this shop can update the join button and fan count. Clicks on the header
 * and its children open dialing, maps, navigation, product pages or the catch list, or change the
 * follow state.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.callback.EventSubscriber9;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.popup.GpsNavigationPopup;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.amap.api.location.AMapLocation;
import com.galleno.android.lib.location.LocationManager;

import lib.android.entity.CommonAdapter;
import lib.android.entity.ViewHolder;
import lib.android.model.cache.SqliteCacheDataManager;
import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * Listens for its own clicks, for bus events through EventSubscriber9, and for request connection
 * callbacks through RequestLiveListener.
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener, EventSubscriber9, RequestLiveListener {

	RequestLiveListener requestListener;
	SqliteCacheDataManager cacheManager;

    private ListView listView; //列表
    private View headerView; //头部
    private View storeInfoView; // 点击变换内容部分
    private View authView; // 店铺认证标志
    private LinearLayout phoneContainer; // 店铺电话
    private LinearLayout addressContainer; // 店铺地址
    /**
     * Read directly by RecommendProductAdapter, so replacing this array changes what the adapter
     * shows.
     */
    private JSONArray products; // 推荐商品
    private RecommendProductAdapter productAdapter; // 推荐商品的列表适配器
    /**
     * Set from "is_follow" in bindShop and set to true by onShopFollowed; it picks which join
     * action runs and is passed to the catch list.
     */
    boolean isFollowed; // 是否已添加
    private String shopId; // 店铺ID
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Flipped on each header tap; true means the store info section is hidden.
     */
    private boolean headerCollapsed;
    private ImageView coverView; // 封面照
    private TextView brandText; // 品牌
    private TextView hoursText; // 营业时间
    TextView fansText;// 店铺粉丝数
    private TextView nameText; // 店铺名

    private TextView phoneText; // 店铺电话
    private TextView addressText; // 店铺地址
    private TextView callText; // 拨号
    private TextView gpsText; // GPS定位
    TextView joinButton; // 加入、退出钓友圈
    private double longitude; // 经度
    private double latitude; // 纬度
    private GpsNavigationPopup mapDialog; // 地图对话框
    private String shopName;
    /**
     * Guards the one-time action bar setup in onResume.
     */
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before any request goes out lets follow events reach onShopFollowed;
        // onDestroy undoes it.
        ApiManager.getInstance().getClient().getEventBus().register(this);
        setContentView(R.layout.activity_store_detail);
        FishRequestListenPage requestPage = (FishRequestListenPage) findViewById(R.id.page);
        listView = (ListView) findViewById(R.id.lv);
        // Inflated against the list but not attached, so the list can add it as a header and it
        // scrolls with the products.
        headerView = getLayoutInflater().inflate(R.layout.view_storedetail_header, listView, false);
        headerView.setOnClickListener(this);
        storeInfoView = headerView.findViewById(R.id.store_info);
        phoneContainer = (LinearLayout) headerView.findViewById(R.id.view_store_phone_container);
        addressContainer = (LinearLayout) headerView.findViewById(R.id.view_store_address_container);
        listView.addHeaderView(headerView);
        findViewById(R.id.tv_product_category).setOnClickListener(this);
        findViewById(R.id.tv_all_product).setOnClickListener(this);
        findViewById(R.id.tv_fans_group).setOnClickListener(this);
        coverView = (ImageView) headerView.findViewById(R.id.iv_cover);
        nameText = (TextView) headerView.findViewById(R.id.tv_store_name);
        authView = headerView.findViewById(R.id.tv_auth);
        brandText = (TextView) headerView.findViewById(R.id.tv_agent_brand);
        hoursText = (TextView) headerView.findViewById(R.id.tv_business_hours);
        fansText = (TextView) headerView.findViewById(R.id.tv_fans_num);
        phoneText = (TextView) headerView.findViewById(R.id.tv_store_phone);
        addressText = (TextView) headerView.findViewById(R.id.tv_store_address);
        callText = (TextView) headerView.findViewById(R.id.tv_store_call);
        gpsText = (TextView) headerView.findViewById(R.id.tv_store_gps);
        joinButton = (TextView) headerView.findViewById(R.id.btn_join_fans_group);
        joinButton.setOnClickListener(this);
        callText.setOnClickListener(this);
        gpsText.setOnClickListener(this);
        addressContainer.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        shopId = getIntent().getStringExtra("shop_id");
        // Without a shop id, no data is requested, the cache manager and animations stay unset,
        // and no retry listener is set.
        if (shopId != null) {
        	cacheManager = ApiManager.getInstance().getClient().getCacheDataManager();
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(1000);
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setDuration(1000);
            // Loading runs once here; the retry listener takes over if the page reports a failure.
            loadData(requestPage);
            requestPage.setOnClickRetryListener(new StoreDetailPageClickListener(this, requestPage));
        }
    }

    void loadData(final FishRequestListenPage requestPage) {
        // One batch request carries every call for this screen and is sent at the end of loadData.
        IntegratedCommunicationClient.TextRequest request = ApiManager.getInstance().getClient().getIcc().new TextRequest();
        JSONObject param = new JSONObject().put("s_id", shopId); // 店铺信息
        // The key is formatted before the coordinates are added below, so the cached shop info
        // depends only on the shop id and not on where the device is.
        final String cacheKey = String.format("%s@%s", "shop/show", param);
        final JSONObject param2 = new JSONObject().put("s_id", shopId); // 推荐商品信息
        final String cacheKey2 = String.format("%s@%s", "shop/recommend", param2);
        AMapLocation aMapLocation = LocationManager.getInstance().getLocation();
        // An error code of 0 marks a usable fix. Only then is the device position sent; otherwise
        // shop/show goes out without a position.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
		    // 当前位置参数
		    param.put("lng", aMapLocation.getLongitude()).put("lat", aMapLocation.getLatitude());
        } else {
        	ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_location_fail));
        }
        // The cache hook gets both calls' params and keys, the shared request and the page, so it
        // can act on the cached result and the pending calls together.
        cacheManager.getData(cacheKey, new StoreDetailCacheHook(this, request, param, cacheKey, param2, cacheKey2, requestPage));
        request.send(requestListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, but the action bar only needs styling the
        // first time.
        if (!initialized) {
            initialized = true;
            setActionBarMode(1);
            setActionBarColor(getResources().getColor(R.color.bg_tran));
            setTitleRes(R.string.title_details);
            setTitleTextColor(getResources().getColor(R.color.bg_tran));
            setButtonClickListener(1, this);
            leftImageButton.setBackgroundResource(R.drawable.bg_transparent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops this activity once it is
        // destroyed.
        ApiManager.getInstance().getClient().getEventBus().unregister(this);
    }

    void loadShopInfo(IntegratedCommunicationClient.TextRequest request, JSONObject param,
                              String cacheKey) {
        // Adds the shop/show call to the shared batch; StoreInfoTask gets the cache key along with
        // the response.
        request.append("shop/show", param, new StoreInfoTask(this, cacheKey));
    }

    final void loadRecommend(IntegratedCommunicationClient.TextRequest request, JSONObject param2,
                       String cacheKey2) {
        // Adds the shop/recommend call to the same batch; its result is handled by
        // StoreProductsTask with its own cache key.
        request.append("shop/recommend", param2, new StoreProductsTask(this, cacheKey2));
    }

    void bindShop(JSONObject shop) {
        // The cover bypasses the image cache and is scaled to the full width ratio.
        new ImageViewBitmapLoader(this, shop.getString("cover"), coverView, false).bypassCache().fitSize(1f, 0f).load();
        shopName = shop.getString("name");
        longitude = shop.getDouble("lng"); // 店铺经度
        latitude = shop.getDouble("lat"); // 店铺纬度
        nameText.setText(shopName);
        // Only a state of "1" shows the certification badge; any other value, including an empty
        // one, hides it.
        authView.setVisibility("1".equals(shop.getString("state")) ? View.VISIBLE : View.GONE);
        brandText.setText(getString(R.string.content_brand_text) + shop.getString("agent_brand")); // 代理品牌
        hoursText.setText(getString(R.string.content_store_time) + shop.getString("opening_time")); // 营业时间
        fansText.setText(shop.getString("fans_count") + getString(R.string.content_people_add)); // 店铺粉丝
        // Only "1" counts as followed, so the button then shows the joined text.
        isFollowed = "1".equals(shop.getString("is_follow")); // 是否已经添加
        joinButton.setText(isFollowed ? getString(R.string.content_has_add)
        		: getString(R.string.content_add_fans));
        
        // 店铺电话
        if(!shop.getString("phone").equals("")){
        	phoneContainer.setVisibility(View.VISIBLE);
        	phoneText.setText(shop.getString("phone"));
        }else {
        	phoneContainer.setVisibility(View.GONE);
		}
        
        // 店铺地址
        if (!TextUtils.isEmpty(shop.getString("address"))){
        	addressContainer.setVisibility(View.VISIBLE);
        	 // 适配平板尺寸
            if (ViewUtils.isPad(this)) {
            	ViewGroup.LayoutParams addressParams = addressContainer.getLayoutParams();
            	addressParams.width = 500;
            	addressParams.height = 1000;
            	addressContainer.setLayoutParams(addressParams);
            }
        	addressText.setText(shop.getString("address"));
        } else {
        	addressContainer.setVisibility(View.GONE);
        }

    }

    /**
     * May run more than once (cached data, then network data). The first call creates and attaches
     * the adapter, and later calls only notify it, since it reads the products field directly.
     */
    void bindProducts(JSONArray jsonArray) {
        products = jsonArray;
        // The "recommended" label in the header is hidden when the array is empty.
        headerView.findViewById(R.id.tv_recommend_product).setVisibility(products.length() > 0 ? View.VISIBLE : View.GONE);
        if (productAdapter == null) {
            productAdapter = new RecommendProductAdapter();
            listView.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoConnection() {
        // Posted to the client's main handler, so the notice is shown from that handler's thread
        // whatever thread reports the failure.
        ApiManager.getInstance().getClient().getMainHandler().post(new NoConnectionNotifier(this));
    }

    @Override
    public void onStartRequest() {

    }

    @Override
    public void onConnectionError(Object o) {
        // A connection error is shown to the user as a request timeout.
        ApiManager.getInstance().getClient().getMainHandler().post(new RequestTimeoutNotifier(this));
    }

    @Override
    public void onFinish(Object o) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_product_category:
            startActivity(new Intent(this, ProductCategoryActivity.class).putExtra("shop_id", shopId));
            break;
        case R.id.tv_all_product:
            startActivity(new Intent(this, ProductListActivity.class).putExtra("shop_id", shopId));
            break;
        case R.id.tv_fans_group:
        	// The action string tells CatchListActivtiy to list catches for this shop, along with
        	// its name and the current follow state.
        	Intent intent = new Intent("action_catch_list_shop");
            intent.setClass(this, CatchListActivtiy.class);
            intent.putExtra("shop_id", shopId); // 店铺ID
            intent.putExtra("shop_name", shopName); // 店铺名称
            intent.putExtra("shop_relation", isFollowed); // 当前是否已经加入钓友圈
            startActivity(intent); // 跳转到店铺晒鱼列表页
        	break;
        case R.id.ibtn_actionbar_left:
            finish();
            break;
        case R.id.btn_join_fans_group:
        	// Nothing happens without a network connection.
        	if(ErrorHandler.checkNetwork(this)) {
	        	  final JSONObject params = new JSONObject().put("s_id", shopId);
	              if (isFollowed) {
	            	  // Leaving needs a confirmation; ExitShopConfirmListener receives the s_id
	            	  // params and sends the leave request when the user confirms.
	            	  AlertDialog dialog = new AlertDialog.Builder(this)
	            	  		.setMessage(getString(R.string.content_exit_fans))
	            	  		.setPositiveButton(getText(R.string.btn_submit), new ExitShopConfirmListener(this, params))
	            	  		.setNegativeButton(getText(R.string.btn_cancel), null).show();
	              } else {
	            	  IntegratedCommunicationClient.TextRequest request = ApiManager.getInstance().getClient().getIcc().new TextRequest();
	            	  IntegratedCommunicationClient.TextRequest task = request.append("user/shop_friend_follow", params, new JoinShopTask(this));
	            	  // The loading dialog is the request's listener, so it stays up while the
	            	  // follow request is in flight; JoinShopTask handles the reply.
	            	  task.send(new LoadingDialog(this, getString(R.string.content_adding)));
	              }
        	}
            break;
        case R.id.tv_store_call:
        case R.id.view_store_phone_container:
            // The number is read from the displayed phone text, so it is whatever bindShop last
            // set; ACTION_DIAL only opens the dialer and does not place the call.
            Intent intent4 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneText.getText().toString()));
            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent4);
            break;
        case R.id.view_store_address_container:
        	Intent address = new Intent();
        	// The map screen gets the displayed name and address and the coordinates stored by
        	// bindShop; they stay 0.0 until shop info has been bound.
        	address.setClass(this, MapActivity.class);
            // 店铺名称
            address.putExtra("ground_name", nameText.getText().toString());
            // 店铺地址
            address.putExtra("ground_address", addressText.getText().toString());
            // 显示经度、纬度
            address.putExtra("ground_lat", latitude);
            address.putExtra("ground_lng", longitude);
            startActivity(address);
            break;
        case R.id.tv_store_gps:
        	// The popup gets the shop name and coordinates and is anchored to the tapped GPS view.
        	mapDialog = new GpsNavigationPopup(this, shopName, latitude, longitude);
        	if (!mapDialog.isShowing()) {
				mapDialog.show(view);
			}
            break;
        default:
            // Only the header itself toggles the info section; other unmatched ids do nothing.
            if (view.equals(headerView)) {
            	headerCollapsed = !headerCollapsed;
            	if (headerCollapsed) {
            		// The fade runs at once and visibility changes in the same step, so the
            		// section animates out and then drops out of the layout (GONE).
            		storeInfoView.setAnimation(fadeOutAnimation);
            		fadeOutAnimation.startNow();
            		storeInfoView.setVisibility(View.GONE);
            	} else {
            		storeInfoView.setAnimation(fadeInAnimation);
            		fadeInAnimation.startNow();
            		storeInfoView.setVisibility(View.VISIBLE);
            	}
            }
            break;
        }
    }

    /**
     * Greys the text from the first occurrence of the content_li string to the end.
     */
    private void colorizeSuffix(TextView tv, String text) {
        SpannableString ss = new SpannableString(text);
        int index = text.indexOf(getString(R.string.content_li));
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }
    
    /**
     * 粉丝数量改变
     */
    @Override
	public void onShopFollowed(AppEvents.FollowEvent event) {
    	// TextUtils.equals also accepts nulls, so a follow event for any other shop leaves this
    	// screen unchanged.
    	if (TextUtils.equals(shopId, event.getShopId())) { // 这是同一家店铺
    		joinButton.setText(getString(R.string.content_has_add));
	        isFollowed = true;
	        // The fan count comes from the event, not from a new request.
	        fansText.setText(event.getFansCount() + getString(R.string.content_people_add));
    	}
	}
    
    /**
     * Shows the products two per row: row i holds items 2i (left) and 2i+1 (right).
     */
    class RecommendProductAdapter extends CommonAdapter {

        final StoreDetailActivity activity = StoreDetailActivity.this;

        private RecommendProductAdapter() {
        }

        @Override
        public int getCount() {
            // Rounds up to whole rows. For example, 5 products give 5 / 2 + 5 % 2 = 2 + 1 = 3
            // rows, and 0 products give 0 rows.
            return products.length() / 2 + products.length() % 2;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemViewId(int i) {
            return R.layout.item_recommend_product;
        }

        @Override
        protected void display(ViewHolder holder, int i) {
            // The left item of a row always exists, because getCount rounds up. In the 5-product
            // example, row 2 shows item 4 on the left.
            JSONObject product = products.getJSONObject(i * 2);
            holder.getView(R.id.item_product_left).setOnClickListener(new ProductOpenClickListener(this, product));
            new ImageViewBitmapLoader(StoreDetailActivity.this, product.getString("cover"), holder.getImageView(R.id.item_product_iv_left), false).inList(holder).fitSize(174f, 174f).load();
            holder.getTextView(R.id.item_product_name_left).setText(product.getString("name"));
            holder.getTextView(R.id.item_product_price_left).setText(product.getString("price"));
            View view = holder.getView(R.id.item_product_right);
            // The right item exists only if index 2i+1 is in range. With 5 products, row 2 checks
            // 5 > 5, which is false, so its right cell is hidden.
            if (products.length() > i * 2 + 1) {
                view.setVisibility(View.VISIBLE);
                product = products.getJSONObject(i * 2 + 1);
                view.setOnClickListener(new StoreProductOpenListener(this, product));
                new ImageViewBitmapLoader(StoreDetailActivity.this, product.getString("cover"), holder.getImageView(R.id.item_product_iv_right), false).inList(holder).load();
                holder.getTextView(R.id.item_product_name_right).setText(product.getString("name"));
                holder.getTextView(R.id.item_product_price_right).setText(product.getString("price"));
            } else {
                // INVISIBLE rather than GONE keeps the empty right cell's space, so a lone left
                // product keeps the same width as products in full rows.
                view.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public View getItemView(int i) {
            return null;
        }
    }

}

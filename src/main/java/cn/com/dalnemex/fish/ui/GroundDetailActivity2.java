/*
 * Shows one fishing ground's detail screen: a pull-to-refresh list whose header holds the cover
 * banner, price, badges, follow button, phone, address and latest stocking info, with tabbed rows
 * below. onCreate builds the shared TabPageData model, the adapters, the views and three request
 * objects, and the first onResume runs all three requests. bindGroundDetails renders the spot held
 * in groundModel into the header, and postAdapter reads the same model for rows. The selected tab
 * sets the model's mode, which picks the list display mode, whether pulling is allowed, which
 * request a pull-down re-runs and which paging call a pull-up makes. Scroll callbacks turn the
 * list offset into an action bar tint and show a pinned tab strip once the in-header strip scrolls
 * away.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.GroundDetailAdapter;
import cn.com.dalnemex.fish.adapter.PagingHelper;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.GroupInfo;
import cn.com.dalnemex.fish.model.NamedValue;
import cn.com.dalnemex.fish.model.TabPageData;
import cn.com.dalnemex.fish.model.User;

import cn.com.dalnemex.fish.callback.EventSubscriber7;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.popup.GpsNavigationPopup;
import cn.com.dalnemex.fish.ui.popup.GroundClaimPopup;
import cn.com.dalnemex.fish.ui.popup.PublishPopup;
import cn.com.dalnemex.fish.ui.popup.PublishPopup.PublishActionListener;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.FishGroundBanner;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.monitorlayout.MonitorLayout;
import cn.com.dalnemex.fish.widget.monitorlayout.MonitorLayout.LayoutHeightChangeListener;
import cn.com.dalnemex.fish.widget.slidingtab.SlidingTab;
import cn.com.dalnemex.fish.widget.slidingtab.SlidingTab.OnSlidingTabItemSelectListener;

import com.galleno.lib.request.CachedRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;

/**
 * The activity implements every listener it installs (clicks, scroll, item clicks, events, publish
 * menu, header height, tab selection and pull refresh), so each callback in this class comes back
 * to this one instance.
 */
public class GroundDetailActivity2 extends BaseActivity implements OnClickListener, OnScrollListener,
        OnItemClickListener, EventSubscriber7, PublishActionListener, LayoutHeightChangeListener,
        OnSlidingTabItemSelectListener, OnRefreshListener2<ListView> {

    private FishGroundBanner banner;
    private TextView groundTitle;
    private TextView groundPrice;
    private TextView groundVerify;
    private TextView groundCooperation;
    private TextView groundPhone;
    private TextView callButton;
    private TextView groundAddressText;
    private TextView gpsButton;
    private ImageView groundPic;
    private TextView groundTime;
    /**
     * Its label, icon, text color and background follow the spot's favorite flag in
     * bindGroundDetails.
     */
    Button focusButton;

    private LinearLayout infoContainer;
    private LinearLayout phoneContainer;
    private LinearLayout addressContainer;
    private LinearLayout putInfoContainer;

    private View postView;

    /**
     * Set in onCreate from either the int extra "notify" or the string extra "ground_id"; it is
     * the key for follow calls, paging calls, publish intents and event matching.
     */
    String groundId;

    /**
     * Pinned copy of the tab strip outside the list; updateTopTabVisibility shows it once the
     * header scrolls away, and onTabSelected keeps it on the same item as contentTab.
     */
    private SlidingTab topTab;

    private SlidingTab contentTab;

    private MonitorLayout monitorLayout;

    PullToRefreshListView listView;
    private FishRequestListenPage requestPage;
    PagingHelper listAdapter;
    GroundDetailAdapter postAdapter;

    /**
     * Rebuilt by initLoaders; all three run on the first onResume, and secondLoader or thirdLoader
     * runs again on pull-down.
     */
    CachedRequest firstLoader, secondLoader, thirdLoader;

    /**
     * The same instance is handed to postAdapter in onCreate, so mode and page changes made here
     * appear after notifyDataSetChanged.
     */
    TabPageData groundModel;
    private View footerView;
    /**
     * Lets onResume do the action bar setup and the first loads only once.
     */
    private boolean initialized = false;
    /**
     * Pixel height reported by monitorLayout; computeScrollY adds it for positions past 1.
     */
    private int headerHeight = 0;
    /**
     * Lower clamp for the value passed to updateTitleAlpha, equal to minus (header height minus
     * 42dp); it stays 0 until the header reports its height.
     */
    private int scrollThreshold = 0;
    /**
     * Negative pixel value of 210dp; updateTitleAlpha makes the bar fully opaque at or below it.
     */
    private int topPadding = 0;
    private int switchThreshold = 0;
    private String groundImageUrl = null;
    private GroundClaimPopup popupMenu;
    /**
     * Records whether footerView is attached, so setFooterVisible adds it at most once.
     */
    private boolean footerAdded = false;

    private String groundName;
    private String groundAddress;
    /**
     * Parsed in bindGroundDetails; a failed parse keeps the earlier value, 0.0 before any success,
     * and these values still go to the map and navigation screens.
     */
    private double groundLat, groundLng;
    private GpsNavigationPopup gpsPopup;
    private PublishPopup publishPopup;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Paired with the unregister in onDestroy; onFishPosChanged can be called once
        // registration has happened.
        ApiManager.getInstance().getClient().getEventBus().register(this);

        setContentView(R.layout.activity_fishground_detail2);
        // A notification launch carries the id as an int, so a missing extra gives 0 and groundId
        // becomes "0"; other launches read a string extra, which can be null.
        if ("action_from_notify_ground".equals(getIntent().getAction())) {
            groundId = "" + getIntent().getIntExtra("notify", 0);
        } else {
            groundId = getIntent().getStringExtra("ground_id");
        }

        popupMenu = new GroundClaimPopup(this);
        publishPopup = new PublishPopup(this);
        publishPopup.setListener(this);
        groundModel = new TabPageData();
        postAdapter = new GroundDetailAdapter(this, R.layout.item_container, groundModel);
        // listAdapter wraps postAdapter and is the adapter the list actually receives.
        listAdapter = new PagingHelper(this, postAdapter, 1, 0);

        // The order matters: setupListView uses listView found in initViews, setupTabs needs
        // topTab from initViews and contentTab from setupListView, and initLoaders and
        // setRetryListener both read requestPage.
        initViews();
        setupListView();
        setupTabs();
        // The requests are only created here; they are executed on the first onResume.
        initLoaders(false);
        setRetryListener();
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (!initialized) {
            initialized = true;
            setActionBarMode(1);
            setActionBarColor(getResources().getColor(R.color.bg_tran));
            setTitleRes(R.string.title_fish_pos_details);
            setTitleTextColor(getResources().getColor(R.color.bg_tran));

            setButtonClickListener(1, this);

            // Both buttons start transparent to match the bar; updateTitleAlpha swaps their
            // backgrounds as the list scrolls.
            leftImageButton.setBackgroundResource(R.drawable.bg_transparent);
            rightImageButton.setBackgroundResource(R.drawable.bg_transparent);

            rightImageButton.setImageResource(R.drawable.icon_more);
            rightImageButton.setOnClickListener(this);
            rightImageButton.setVisibility(View.VISIBLE);

            // All three requests start together, once per activity instance.
            firstLoader.execute();
            secondLoader.execute();
            thirdLoader.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiManager.getInstance().getClient().getEventBus().unregister(this);
    }

    private void initViews() {
        requestPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
        listView = (PullToRefreshListView) findViewById(R.id.lv_content);

        topTab = (SlidingTab) findViewById(R.id.st_ground_tab_mask);
        postView = findViewById(R.id.view_ground_post);
        postView.setOnClickListener(this);
        // Kept negative so it compares directly with the negative scroll value given to
        // updateTitleAlpha; at density 2.0 it is -420.
        topPadding = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210,
                getResources().getDisplayMetrics());

        topTab.setOnSlidingTabItemSelectListener(this);
    }

    private void setupListView() {
        // A transparent 1-pixel divider leaves a thin gap between rows.
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        listView.getRefreshableView().setDividerHeight(1);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        // Pulling starts off; onTabSelected turns it on through setPullMode for every tab other
        // than 0.
        listView.setMode(Mode.DISABLED);

        View headerView = LayoutInflater.from(this).inflate(R.layout.view_ground_header2, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_empty_tips, null);
        monitorLayout = (MonitorLayout) headerView.findViewById(R.id.view_ground_monitor);
        banner = (FishGroundBanner) headerView.findViewById(R.id.fgb_ground_covers);
        groundTitle = (TextView) headerView.findViewById(R.id.tv_ground_title);
        groundPrice = (TextView) headerView.findViewById(R.id.tv_ground_price);
        groundVerify = (TextView) headerView.findViewById(R.id.tv_ground_vertify);
        groundCooperation = (TextView) headerView.findViewById(R.id.tv_ground_cooperation);
        focusButton = (Button) headerView.findViewById(R.id.btn_focus);
        groundPhone = (TextView) headerView.findViewById(R.id.tv_ground_phone);
        callButton = (TextView) headerView.findViewById(R.id.tv_ground_call);
        groundAddressText = (TextView) headerView.findViewById(R.id.tv_ground_address);
        gpsButton = (TextView) headerView.findViewById(R.id.tv_ground_gps);
        groundPic = (ImageView) headerView.findViewById(R.id.iv_ground_pic);
        groundTime = (TextView) headerView.findViewById(R.id.tv_ground_time);
        infoContainer = (LinearLayout) headerView.findViewById(R.id.view_ground_info);
        phoneContainer = (LinearLayout) headerView.findViewById(R.id.view_ground_phone_container);
        addressContainer = (LinearLayout) headerView.findViewById(R.id.view_ground_address_container);
        putInfoContainer = (LinearLayout) headerView.findViewById(R.id.view_putinfo_contaner);
        contentTab = (SlidingTab) headerView.findViewById(R.id.st_ground_tab);
        monitorLayout.setOnLayoutHeightChangeListener(this);
        focusButton.setOnClickListener(this);
        gpsButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        contentTab.setOnSlidingTabItemSelectListener(this);
        addressContainer.setOnClickListener(this);

        // The header is added as not selectable, so taps on it do not reach onItemClick, but it
        // still counts in getHeaderViewsCount, which onItemClick subtracts.
        listView.getRefreshableView().addHeaderView(headerView, null, false);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    private void setupTabs() {
        // Both strips get the same labels so the pinned strip mirrors the in-header one.
        String[] tabs = getResources().getStringArray(R.array.grounddetail_tabs);
        topTab.setLabels(tabs);
        contentTab.setLabels(tabs);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_actionbar_left) {
            finish();
        } else if (v.getId() == R.id.ibtn_actionbar_right) {
            // The menu opens only after the spot has loaded, because popupMenu receives its ground
            // in bindGroundDetails.
            if (groundModel.getSpot() != null) {
                if (!popupMenu.isShowing()) {
                    popupMenu.show(v);
                }
            }
        } else if (v.getId() == R.id.btn_focus) {
            // Following requires a login; a favorite flag of "1" means the ground is already
            // followed, so the user confirms before unfollowing, while any other value follows at
            // once.
            if (ErrorHandler.checkLogin(this)) {
                if (groundModel.getSpot() != null) {
                    if ("1".equals(groundModel.getSpot().getFavorite())) {
                        confirmUnfocus();
                    } else {
                        focusGround();
                    }
                }
            }
        } else if (v.getId() == R.id.view_ground_address_container) {
            // Sends the cached name, address and coordinates; the coordinates are 0.0 if no parse
            // has succeeded.
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("ground_name", groundName);
            intent.putExtra("ground_address", groundAddress);
            intent.putExtra("ground_lat", groundLat);
            intent.putExtra("ground_lng", groundLng);
            startActivity(intent);

        } else if (v.getId() == R.id.view_ground_post) {
            if (ErrorHandler.checkLogin(this)) {
                if (publishPopup != null)
                    publishPopup.show(v);
            }
        } else if (v.getId() == R.id.tv_ground_call) {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
            // the number comes from the visible phone text, which bindGroundDetails sets only for
            // a non-empty phone.
            Intent mIntent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + groundPhone.getText().toString()));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } else if (v.getId() == R.id.tv_ground_gps) {
            // A new popup is built on each tap so it carries the current name and coordinates.
            gpsPopup = new GpsNavigationPopup(this, groundName, groundLat, groundLng);
            if (!gpsPopup.isShowing()) {
                gpsPopup.show(v);
            }
        } else if (v.getId() == R.id.iv_ground_pic) {
            // The preview screen gets a one-item list with the URL in both fields of the
            // NamedValue, opening at index 0 with editing off.
            List<NamedValue> list = new ArrayList<NamedValue>();
            list.add(new NamedValue(groundImageUrl, groundImageUrl));
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("preview_pos", 0);
            intent.putParcelableArrayListExtra("preview_images", (ArrayList) list);
            intent.putExtra("preview_edit", false);
            startActivity(intent);
        }

    }

    /**
     * Renders the spot in groundModel into the header and does nothing while the spot is null.
     * Each call resets the visibility of the badges, phone, address and stocking sections, so it
     * can run again after a reload.
     */
    public void bindGroundDetails() {
        if (groundModel.getSpot() != null) {
            groundModel.setSpot(groundModel.getSpot());
            popupMenu.setGround(groundModel.getSpot());
            banner.setData(groundModel.getSpot().getPics());

            groundName = groundModel.getSpot().getName();
            groundTitle.setText(groundModel.getSpot().getName());
            // The price's last two characters are drawn smaller by setSpannedText.
            setSpannedText(groundPrice, groundModel.getSpot().getPrice());
            // Only the value "2" shows each badge; any other value, null included, hides it.
            if (TextUtils.equals(groundModel.getSpot().getAuthType(), "2")) {
                groundVerify.setVisibility(View.VISIBLE);
            } else {
                groundVerify.setVisibility(View.GONE);
            }
            if (TextUtils.equals(groundModel.getSpot().getCoopType(), "2")) {
                groundCooperation.setVisibility(View.VISIBLE);
            } else {
                groundCooperation.setVisibility(View.GONE);
            }

            // A favorite flag of "1" gives the followed style with an icon; any other value gives
            // the blue follow style with no icon.
            if (TextUtils.equals(groundModel.getSpot().getFavorite(), "1")) {
                focusButton.setText(R.string.btn_unfocus);
                ViewUtils.setDrawable(focusButton, R.drawable.followed_s1);
                focusButton.setTextColor(getResources().getColor(R.color.text_gray));
                focusButton.setBackgroundResource(R.drawable.bg_rectangle_stroke_gray);
            } else {
                ViewUtils.setDrawable(focusButton, -1);
                focusButton.setText(R.string.btn_focus);
                focusButton.setTextColor(getResources().getColor(R.color.text_white));
                focusButton.setBackgroundResource(R.drawable.bg_btn_blue_selector);
            }

            String phone = groundModel.getSpot().getPhone();
            if (TextUtils.isEmpty(phone)) {
                phoneContainer.setVisibility(View.GONE);
            } else {
                phoneContainer.setVisibility(View.VISIBLE);
                groundPhone.setText(phone);
            }
            groundAddress = groundModel.getSpot().getAddress();
            if (TextUtils.isEmpty(groundAddress)) {
                addressContainer.setVisibility(View.GONE);
            } else {
                addressContainer.setVisibility(View.VISIBLE);
                groundAddressText.setText(groundAddress);
                gpsButton.setEnabled(true);
            }
            // The stocking block is hidden when there is no stocking entry, or when the status is
            // "2" and the spot's user id differs from the current uid; with status "2", getUserId
            // must be non-null because equals is called on it.
            if (groundModel.getSpot().getPutFishInfo() == null || groundModel.getSpot().getPutFishInfo().size() == 0
                    || ("2".equals(groundModel.getSpot().getStatus()) && !groundModel.getSpot().getUserId()
                            .equals(ApiManager.getInstance().getClient().getUid()))) {
                putInfoContainer.setVisibility(View.GONE);
            } else {
                putInfoContainer.setVisibility(View.VISIBLE);
                // For status "2" the picture is the first string of the first inner array returned
                // by getPublishes for type 4 and the spot's group id, which must parse as an int;
                // other statuses use the cover of the first stocking entry.
                if ("2".equals(groundModel.getSpot().getStatus())) {
                    JSONArray array = ApiManager.getInstance().getClient()
                            .getPublishes(4, Integer.parseInt(groundModel.getSpot().getGroupId()));
                    if (array != null && array.length() > 0) {
                        JSONArray images = array.optJSONArray(0);
                        if (images != null) {
                            groundImageUrl = images.optString(0);
                        }
                    }
                } else {
                    groundImageUrl = groundModel.getSpot().getPutFishInfo().get(0).getCover();
                }
                // A null or empty URL hides the picture, and the preview click listener is
                // attached only when the picture is shown.
                if (TextUtils.isEmpty(groundImageUrl)) {
                    groundPic.setVisibility(View.GONE);
                } else {
                    groundPic.setVisibility(View.VISIBLE);
                    new ImageViewBitmapLoader(this, groundImageUrl, groundPic, false).fitSize(80, 80).load();
                    groundPic.setOnClickListener(this);
                }
                // The first entry's date time must parse as a long before CommonUtils2 formats it;
                // a non-numeric value throws.
                groundTime.setText(getString(R.string.content_fishpos_time)
                        + CommonUtils2.formatDateTime(Long.parseLong(groundModel.getSpot().getPutFishInfo().get(0).getDateTime())));
                // Clearing first keeps repeated binds from stacking duplicate rows.
                infoContainer.removeAllViews();
                addPutInfoViews(infoContainer, groundModel.getSpot().getPutFishInfo().get(0).getPutInfo());
            }
            // Catching Throwable keeps a bad coordinate from ending the bind; if latitude parses
            // but longitude fails, only latitude changes.
            try {
                groundLat = Double.parseDouble(groundModel.getSpot().getLatitude());
                groundLng = Double.parseDouble(groundModel.getSpot().getLongitude());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one single-line gray 14dp row per non-null entry, formatted with fish type, single
     * weight and total weight; null entries are skipped, and putInfos itself must not be null.
     */
    private void addPutInfoViews(LinearLayout group, List<GroupInfo.FishCatch> putInfos) {
        for (int i = 0; i < putInfos.size(); i++) {
            GroupInfo.FishCatch putInfo = putInfos.get(i);
            if (putInfo != null) {
                TextView textView = new TextView(this);
                textView.setSingleLine(true);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setText(getString(R.string.content_put_info, putInfo.getFishType(), putInfo.getSingleWeight(),
                        putInfo.getTotalWeight()));
                group.addView(textView);
            }

        }
    }

    /**
     * Shrinks the last two characters to 62% of the text size, so in "80kg" the "kg" is smaller;
     * null or one-character text is set unchanged. The exclusive-exclusive span covers [length-2,
     * length).
     */
    private void setSpannedText(TextView textCount, String text) {
        if (text == null || text.length() < 2) {
            textCount.setText(text);
            return;
        }
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new RelativeSizeSpan(0.62f), text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textCount.setText(ss);
    }

    public String getGroundId() {
        return groundId;
    }

    /**
     * Sends the follow request with a success handler, an error listener and a loading dialog,
     * each built with this activity.
     */
    private void focusGround() {
        ApiManager.getInstance().createFavorite(groundId, new GroundDetail2FollowHandler(this),
                new GroundDetail2ErrorListenerC(this),
                new LoadingDialog(this, getString(R.string.content_doing)));
    }

    /**
     * Package-private rather than private, so other classes in this package can call it.
     */
    final void unfocusGround() {

        ApiManager.getInstance().cancelFavorite(groundId, new GroundDetail2UnfollowHandler(this),
                new GroundDetail2ErrorListenerD(this),
                new LoadingDialog(this, getString(R.string.content_doing)));

    }

    /**
     * Turns a non-positive scroll value into the bar tint: 0 or more is transparent, topPadding or
     * less is opaque, and in between alpha is scrollY / topPadding * 255. For example, topPadding
     * -420 and scrollY -210 give alpha 127 for the bar color (41,156,162) and for the white title.
     */
    private void updateTitleAlpha(int scrollY) {
        if (scrollY >= 0) {
            setActionBarColor(getResources().getColor(R.color.bg_tran));
            setTitleTextColor(getResources().getColor(R.color.bg_tran));
            leftImageButton.setBackgroundResource(R.drawable.bg_transparent);
            rightImageButton.setBackgroundResource(R.drawable.bg_transparent);
        } else if (scrollY <= topPadding) {
            setActionBarColor(getResources().getColor(R.color.bg_green_dark_one));
            setTitleTextColor(getResources().getColor(R.color.text_white));
            // A color of 0 clears the buttons to fully transparent instead of using the
            // transparent drawable.
            rightImageButton.setBackgroundColor(0);
            leftImageButton.setBackgroundColor(0);
        } else {
            rightImageButton.setBackgroundColor(0);
            leftImageButton.setBackgroundColor(0);
            setActionBarColor(Color.argb((int) ((float) scrollY / topPadding * 255), 41, 156, 162));
            setTitleTextColor(Color.argb((int) ((float) scrollY / topPadding * 255), 255, 255, 255));
        }
    }

    @Override
    public void onFishPosChanged(AppEvents.FishPosChangedEvent event) {
        // Only events for this ground update the spot state. Events before the spot loads are ignored.
        if (TextUtils.equals(event.getGroundId(), groundId) && groundModel.getSpot() != null) {
            groundModel.getSpot().setState("3");
        }
    }

    private void confirmUnfocus() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.dialog_follows_content);
        // The OK listener handles the confirmed unfollow; Cancel only dismisses.
        dialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new GroundDetailConfirmListener(this));
        dialogBuilder.setNegativeButton(getString(R.string.dialog_cancel), new DismissDialogListener(this));
        dialogBuilder.show();
    }

    @Override
    public void onSelectFish() {
        // Each of the three publish screens gets the same extra action plus this ground's id and
        // name.
        Intent intent = new Intent(this, PublishFishCatchActivity.class);
        intent.setAction("action_publish_extra");
        intent.putExtra("fishpos_id", groundId);
        intent.putExtra("fishpos_name", groundName);
        startActivity(intent);
    }

    @Override
    public void onSelectVideo() {
        Intent intent = new Intent(this, PublishVideoActivity.class);
        intent.setAction("action_publish_extra");
        intent.putExtra("fishpos_id", groundId);
        intent.putExtra("fishpos_name", groundName);
        startActivity(intent);
    }

    @Override
    public void onSelectTopic() {
        Intent intent = new Intent(this, PublishTopicActivity.class);
        intent.setAction("action_publish_extra");
        intent.putExtra("fishpos_id", groundId);
        intent.putExtra("fishpos_name", groundName);
        startActivity(intent);
    }

    @Override
    public void onTabSelected(int item) {
        // Syncs both strips so a selection on either updates the other, then stores the tab index
        // as the model's mode.
        if (null == groundModel)
            return;

        contentTab.setCurrentItem(item);
        topTab.setCurrentItem(item);

        groundModel.setMode(item);

        if (postAdapter != null) {
            // Ends any refresh in progress before the list changes mode; tab 1 uses display mode 4
            // and every other tab uses 1.
            listView.onRefreshComplete();
            if (item == 1) {
                listAdapter.setDisplayMode(4);
            } else {
                listAdapter.setDisplayMode(1);

            }
            postAdapter.notifyDataSetChanged();
            if (item == 0) {
                listView.setMode(Mode.DISABLED);
            } else {
                // 20 is the page size given to setPullMode with the current row count of the
                // selected mode's list.
                int pageCount = 20;
                setPullMode(listView, pageCount, groundModel.getListByMode(item).size(), true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateTopTabVisibility();
        // The negated scroll is clamped from below by scrollThreshold; with a scroll of 1130 and a
        // threshold of -816, -816 is passed, which is already below topPadding, so the bar is
        // opaque.
        updateTitleAlpha(Math.max(-computeScrollY(view), scrollThreshold));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Modes 1 and 2 rebuild all three requests with refresh set and run only the matching one;
        // any other mode has nothing to reload, so the refresh ends at once.
        if (groundModel.getMode() == 1) {
            initLoaders(true);
            secondLoader.execute();
        } else if (groundModel.getMode() == 2) {
            initLoaders(true);
            thirdLoader.execute();

        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up in mode 0 does nothing; onTabSelected disables pulling there.
        if (groundModel.getMode() == 1) {
            loadMoreCatchPics();
        } else if (groundModel.getMode() == 2) {
            loadMoreTops();
        }
    }

    private void initLoaders(boolean refresh) {
        // firstLoader gets requestPage only while that page shows child 0, otherwise null;
        // thirdLoader is built without a refresh flag.
        firstLoader = new GroundShowRequest(this, ApiManager.getInstance().getClient(),
                requestPage.getDisplayedChild() == 0 ? requestPage : null, refresh);

        secondLoader = new GroundPicsRequest(this, ApiManager.getInstance().getClient(), null, refresh);
        thirdLoader = new GroundTopsRequest(this, ApiManager.getInstance().getClient(), null);

    }

    private void loadMoreCatchPics() {

        // The mode at request time is passed to the handler with the response.
        int mode = groundModel.getMode();

        // The current first-page count is sent as the paging position for the next batch.
        ApiManager.getInstance().listGroundCatchPics(groundId, groundModel.getFirstPageCount(),
                new GroundDetail2PostsHandler(this, mode), new GroundDetail2ErrorListenerA(this),
                null);
    }

    private void loadMoreTops() {

        int mode = groundModel.getMode();

        // Same pattern for the second page, with its count sent as a string.
        ApiManager.getInstance().listGroundTops(groundId, "" + groundModel.getSecondPageCount(),
                new GroundDetail2ListHandler(this, mode), new GroundDetail2ErrorListenerB(this),
                null);
    }

    private void updateTopTabVisibility() {
        // Runs only when the list has at least two children; the pinned strip shows once the first
        // visible position is past 1.
        if (listView.getRefreshableView().getChildAt(1) != null) {
            if (listView.getRefreshableView().getFirstVisiblePosition() > 1) {
                topTab.setVisibility(View.VISIBLE);
            } else {
                topTab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLayoutHeightChanged(View view, int height) {
        headerHeight = height;
        // For example, a header of 900px at density 2.0, where 42dp is 84px, gives a threshold of
        // -816.
        scrollThreshold = -(int) (headerHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42,
                getResources().getDisplayMetrics()));
    }

    /**
     * Estimates the list's scroll offset in pixels from its first visible child, counting the header height once the
     * header has scrolled out.
     *
     * @param view the list to measure
     * @return the scroll offset in pixels
     */
    public int computeScrollY(AbsListView view) {
        int scollY = 0;
        View child = view.getChildAt(0);
        if (child != null) {
            int top = child.getTop();
            int position = view.getFirstVisiblePosition();
            if (position == 0) {
                // Positions 0 and 1 use only how far the first child has moved above the top.
                scollY = -top + switchThreshold;
            } else if (position == 1) {
                scollY = -top;
            } else {
                int nHeight = child.getHeight();
                // Assumes every row above has the first visible child's height; for position 4,
                // top -30, height 100 and header 900, the result is 30 + 200 + 900 = 1130.
                scollY = -top + nHeight * (position - 2) + headerHeight;
            }

        }
        return scollY;
    }

    private void setRetryListener() {
        // Retry taps on requestPage go to a listener built with this activity.
        requestPage.setOnClickRetryListener(new GroundDetail2RefreshClickListener(this));
    }

    public void setFooterVisible(boolean isVisible) {
        if (isVisible) {
            // The added flag keeps the footer from being added twice.
            if (!footerAdded) {
                listView.getRefreshableView().addFooterView(footerView, null, false);
                footerAdded = true;
            }
        } else {
            // Removal runs even when the footer is absent, and resetting the flag lets the next
            // show add it again.
            listView.getRefreshableView().removeFooterView(footerView);
            footerAdded = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> list, View v, int position, long arg3) {
        if (groundModel.getMode() == 2) {
            // Header views are subtracted to index the second page, and its entries are cast to
            // User, so rows in mode 2 must be users.
            int index = position - listView.getRefreshableView().getHeaderViewsCount();
            Intent intent = new Intent(this, UserActivity2.class);
            intent.putExtra("o_uid", ((User) groundModel.getSecondPage().get(index)).getUId());
            startActivity(intent);
        }
    }
}

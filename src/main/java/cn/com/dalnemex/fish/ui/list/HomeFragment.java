/*
 * Shows a home feed of posts in a pull-to-refresh list split over five tabs, with a weather header
 * above them, rows for failed publishes, and an unread dot in the action bar. onCreate registers
 * the fragment on the client's event bus and builds its dialogs and popups. The first onResume
 * after each onCreateView looks up the views, builds the adapter and list header, creates one
 * weather request and five tab requests, and runs them. The shared ItemListManager holds the posts
 * for every tab, and its mode (the selected tab index) decides which list the pull-down, load-more
 * and click handlers act on. Event-bus and publish callbacks that change unread or error state
 * post messages to HomeHandler rather than touching views directly.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.CatchDetailAdapter2;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.callback.CatchActionListener;
import cn.com.dalnemex.fish.callback.CatchDeletedListener;
import cn.com.dalnemex.fish.listener.CommentActionListener;
import cn.com.dalnemex.fish.callback.EventListener;
import cn.com.dalnemex.fish.callback.LikeChangedListener;
import cn.com.dalnemex.fish.callback.EventSubscriber6;
import cn.com.dalnemex.fish.event.AppEvents.CatchDeleteEvent;
import cn.com.dalnemex.fish.event.AppEvents.CatchDeletedEvent;
import cn.com.dalnemex.fish.event.AppEvents.CatchLikeChangedEvent;
import cn.com.dalnemex.fish.event.AppEvents.CommentChangedEvent;
import cn.com.dalnemex.fish.event.AppEvents.EventMessage;
import cn.com.dalnemex.fish.event.AppEvents.UnreadChangedEvent;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.model.ItemListManager;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.model.WeatherInfo;
import cn.com.dalnemex.fish.ui.CatchDetailActivity;
import cn.com.dalnemex.fish.ui.MessageActivity;
import cn.com.dalnemex.fish.ui.SearchActivity;
import cn.com.dalnemex.fish.ui.WeatherActivity;
import cn.com.dalnemex.fish.ui.dialog.CreateCommentDialog;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.popup.CommentPopup;
import cn.com.dalnemex.fish.ui.popup.RelationPopup;
import cn.com.dalnemex.fish.ui.popup.SharePopupWindow;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.HomeCommentLineView;
import cn.com.dalnemex.fish.widget.RoundProgressBar;
import cn.com.dalnemex.fish.widget.slidingtab.SlidingTab;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.callbacks.PublishEvents;
import com.galleno.lib.callbacks.PublishEvents.PublishFailed;
import com.galleno.lib.callbacks.PublishEvents.PublishSucceeded;
import com.galleno.lib.request.CachedRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;

import lib.common.model.json.JSONObject;

/**
 * Acts as the listener for its own list, tabs, popups, event-bus events and publish results, so
 * most outside input arrives through the overridden callbacks below.
 */
public class HomeFragment extends ActionBarFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CatchActionListener, CommentActionListener, LikeChangedListener, EventListener, CatchDeletedListener, EventSubscriber6, SlidingTab.OnSlidingTabItemSelectListener,
        PublishEvents, PullToRefreshBase.OnRefreshListener2<ListView>
{

    // handler message codes
    private static final int           MSG_REFRESH_UNREAD       = 1026;

    /**
     * Sent by onSendFailed with a JSONObject in obj that holds filePath and ownerId; the handler
     * acts on it only while the fragment is attached to an activity.
     */
    private static final int           MSG_ADD_ERROR_VIEW       = 1030;

    /**
     * Sent by onRetryLoad; the handler rebuilds the second tab's request as a reload and runs it,
     * unless the activity is null or finishing.
     */
    private static final int           MSG_RETRY_LOAD           = 1031;

    /**
     * Guards the one-time setup in onResume; onCreateView resets it, so a recreated view goes
     * through findViews, setupViews and the initial loads again.
     */
    private boolean                    hasLoaded                = false;

    // footers
    private View                       footerEmptyView;

    /**
     * Shown instead of footerEmptyView when the mode is 1 and the client is not logged in; its
     * tv_login_now button is wired to onClick.
     */
    private View                       footerLoginView;

    /**
     * Holds one inflated view_post_error row per failed publish; removeErrorView finds a row
     * through the ownerId tag on its delete button.
     */
    private LinearLayout               errorContainer;

    private TextView                   loginNowButton;

    // setup tasks
    FishRequestListenPage              requestPage;

    /**
     * Weather request built by createInfoTask. Each pull-down replaces it with a new reload
     * instance; onEvent and the first onResume run the current instance only when the location's
     * error code is 0.
     */
    CachedRequest                refreshTask;

    /**
     * Request for tab index 0, and the only tab request that can receive requestPage: it gets it
     * when the page's displayed child is 0, otherwise null.
     */
    CachedRequest          firstTabTask;

    /**
     * Request for tab index 1. It also runs from the login footer, from MSG_RETRY_LOAD and from
     * every switchTab call; switchTab reruns the current instance, while the other two rebuild it
     * as a reload first.
     */
    CachedRequest secondTabTask;

    /**
     * Requests for tab indices 2, 3 and 4. Each is created once with isReload false, and recreated
     * with true only on a pull-down while its index is the current mode.
     */
    CachedRequest         thirdTabTask;

    CachedRequest         fourthTabTask;

    CachedRequest         fifthTabTask;

    // Home card data
    ItemListManager                    catchList                = new ItemListManager();

    // Feed pager infos
    PullToRefreshListView                  listView;

    /**
     * Reads from catchList, so every change to catchList in this class is followed by
     * notifyDataSetChanged. It stays null until setupViews runs in the first onResume.
     */
    CatchDetailAdapter2           adapter;

    // popups
    private CreateCommentDialog        actionDialog;

    /**
     * Gets a new ReportCallback bound to the chosen post each time it opens.
     */
    private RelationPopup          userPopup;

    private SharePopupWindow           sharePopup;

    private CommentPopup               commentPopup;

    /**
     * Built during field initialization, so its no-argument Handler constructor binds it to the
     * looper of the thread that constructs the fragment; unread, error-row and retry updates are
     * delivered through it.
     */
    private HomeHandler                handler                  = new HomeHandler(this);

    // weather
    View                         exponentView;

    View                  weatherBlock;

    /**
     * Package-private like the weather views around it, so code in this package can set it; this
     * class only reads it, as the weather_info extra passed when the weather header is clicked.
     */
    WeatherInfo          weatherInfo;

    TextView                           curTempView;

    TextView                           windView;

    TextView                           codeView;

    TextView                           patternView;

    TextView                           loadingView;

    /**
     * setupViews sets its height to 55dp converted to pixels.
     */
    RoundProgressBar                   dycProgressBar;

    /**
     * Tab strip inside the list header. Every selection sets stickyTab to the same index, so the
     * two strips always show the same tab.
     */
    private SlidingTab                 headerTab;

    /**
     * Tab strip in the fragment layout, outside the list; updateStickyTab makes it visible once
     * the list has scrolled past the header strip.
     */
    private SlidingTab                 stickyTab;

    /**
     * Clickable weather area of the header; a click opens the weather screen with weatherInfo.
     */
    private View                       weatherView;

    /**
     * Static, so it holds no implicit reference to the fragment. The WeakReference lets a
     * destroyed fragment be collected while messages are still queued, and such messages are then
     * dropped.
     */
    public static class HomeHandler extends Handler
    {

        private final WeakReference<HomeFragment> fragmentRef;

        public HomeHandler(HomeFragment fragment)
        {
            fragmentRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {

            super.handleMessage(msg);
            // A null result means the fragment has already been collected, so the message is
            // ignored.
            HomeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                if (msg.what == MSG_REFRESH_UNREAD)
                {
                    fragment.refreshUnreadDot();
                } else if (msg.what == MSG_ADD_ERROR_VIEW && fragment.getActivity() != null)
                {
                    // obj is the JSONObject built in onSendFailed.
                    fragment.addErrorView((JSONObject) msg.obj);
                } else if (msg.what == MSG_RETRY_LOAD)
                {
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                    {
                        // The request is recreated with isReload true instead of rerunning the old
                        // instance, because the flag is fixed when the request is constructed.
                        fragment.createSecondTabTask(true);
                        fragment.secondTabTask.execute();
                    }
                }

            }
        }
    }

    /**
     * Event-bus registration here pairs with the unregister in onDestroy, so it covers the
     * fragment's whole life rather than the life of its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // event
        ApiManager.getInstance().getClient().getEventBus().register(this);

        // The dialog and popups are created once against the current activity and reused for every
        // post; each show method swaps in a new listener before opening.
        actionDialog = new CreateCommentDialog(getActivity(), R.style.CustomDialogStyle2);
        userPopup = new RelationPopup(getActivity());
        sharePopup = new SharePopupWindow(getActivity(), R.string.content_share_to);
        commentPopup = new CommentPopup(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup parent, Bundle savedInstanceState)
    {
        // Every new root view clears hasLoaded, so the views looked up and the adapter built in
        // the next onResume belong to this inflation.
        rootView = inflate.inflate(R.layout.fragment_home3, parent, false);
        hasLoaded = false;
        ViewGroup contentGroup = (ViewGroup) rootView.getParent();
        if (contentGroup != null)
        {
            contentGroup.removeAllViewsInLayout();
        }
        return rootView;

    }

    /**
     * Setup runs in a fixed order. findViews must come before setupViews and the create*Task
     * calls, because those use listView, stickyTab and requestPage. setupRetry also needs
     * requestPage. Every resume, whether or not it is the first, refreshes the unread dot.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (!hasLoaded)
        {
            hasLoaded = true;
            setActionBarMode(2);
            setActionButton(3, this);
            setUnreadClickListener(this);
            findViews();
            setupViews();
            setupTabLabels();
            createInfoTask(false);
            createFirstTabTask(false);
            createSecondTabTask(false);
            createThirdTabTask(false);
            createFourthTabTask(false);
            createFifthTabTask(false);
            setupRetry();
            // All five tab requests start at once on the first load, so each tab's list can fill
            // without waiting for the tab to be selected.
            firstTabTask.execute();
            secondTabTask.execute();
            thirdTabTask.execute();
            fourthTabTask.execute();
            fifthTabTask.execute();
            // Weather loads only when a location exists and its error code is 0; otherwise onEvent
            // or a pull-down can run it later.
            if (LocationManager.getInstance().getLocation() != null && LocationManager.getInstance().getLocation().getErrorCode() == 0)
            {
                refreshTask.execute();
            }
        }
        refreshUnreadDot();
    }

    /**
     * Looks up only views in the fragment layout itself; setupViews looks up the header's views
     * separately in the inflated header.
     */
    private void findViews()
    {
        errorContainer = (LinearLayout) rootView.findViewById(R.id.view_post_error);
        stickyTab = (SlidingTab) rootView.findViewById(R.id.st_home_tab_mask);
        requestPage = (FishRequestListenPage) rootView.findViewById(R.id.frlp_container);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_content);
        stickyTab.setOnSlidingTabItemSelectListener(this);
    }

    /**
     * Configures the list, inflates the header and both footers, binds the header views, then
     * attaches the adapter and header. The header is inflated without a parent because ListView
     * adds it as its own row.
     */
    private void setupViews()
    {
        // Header dividers are turned off and the row divider is made transparent with zero height,
        // so rows sit flush with no line between them.
        listView.getRefreshableView().setHeaderDividersEnabled(false);
        listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        listView.getRefreshableView().setDividerHeight(0);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);

        listView.getRefreshableView().setOnItemClickListener(this);

        // header view
        View listHeader = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_header, null);

        // Empty view
        footerEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_tips, null);

        // Empty view with login action
        footerLoginView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_login, null);
        loginNowButton = (TextView) footerLoginView.findViewById(R.id.tv_login_now);
        loginNowButton.setOnClickListener(this);


        weatherView = listHeader.findViewById(R.id.view_home_weather);
        loadingView = (TextView) listHeader.findViewById(R.id.tv_weather_loading);
        exponentView = listHeader.findViewById(R.id.view_fish_exponent);
        weatherBlock = listHeader.findViewById(R.id.view_fish_weather);
        headerTab = (SlidingTab) listHeader.findViewById(R.id.st_home_tab);
        dycProgressBar = (RoundProgressBar) listHeader.findViewById(R.id.tv_weather_dyc);
        curTempView = (TextView) listHeader.findViewById(R.id.tv_weather_curTmp);
        patternView = (TextView) listHeader.findViewById(R.id.tv_weather_pat);
        windView = (TextView) listHeader.findViewById(R.id.tv_weather_feng);
        codeView = (TextView) listHeader.findViewById(R.id.tv_weather_code);

        weatherView.setOnClickListener(this);

        // The value is 55dp converted to pixels for the screen density; at density 2.0, for
        // example, it becomes 110 pixels.
        dycProgressBar.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics()));

        CommonUtils2.setIconTypeface(codeView);

        adapter = new CatchDetailAdapter2(getActivity(), R.layout.item_home_detail, catchList, this);
        listView.setAdapter(adapter);
        // The header is added with isSelectable false. onItemClick subtracts getHeaderViewsCount,
        // which includes this header, before indexing catchList.
        listView.getRefreshableView().addHeaderView(listHeader, null, false);
        headerTab.setOnSlidingTabItemSelectListener(this);
    }

    /**
     * Both strips get the same labels from R.array.home_tabs, so index i means the same tab in
     * each. The array order has to match the modes 0–4 that the pull-down and tab requests use.
     */
    private void setupTabLabels()
    {
        String[] tabLabels = getResources().getStringArray(R.array.home_tabs);
        stickyTab.setLabels(tabLabels);
        headerTab.setLabels(tabLabels);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        ApiManager.getInstance().getClient().getEventBus().unregister(this);
    }

    /**
     * Dispatches on the clicked view's id. Opening messages and the login footer both act only
     * when ErrorHandler.checkLogin returns true. The login footer then reloads the second tab.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ibtn_actionbar_unread)
        {
            if (cn.com.dalnemex.fish.util.ErrorHandler.checkLogin(getActivity()))
            {
                hideSign();
                Intent intent = new Intent();
                intent.setClass(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.view_home_weather)
        {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WeatherActivity.class);
            intent.putExtra("weather_info", weatherInfo);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_actionbar_search)
        {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_login_now)
        {
            if (cn.com.dalnemex.fish.util.ErrorHandler.checkLogin(getActivity()))
            {
                createSecondTabTask(true);
                secondTabTask.execute();
            }

        } else if (v.getId() == R.id.ibtn_delete)
        {
            // The tag is the Integer ownerId set in addErrorView; the cast and unboxing rely on it
            // having been set there.
            int i = (Integer) v.getTag();
            removeErrorView(i);
        }
    }

    /**
     * The unread refresh goes through the handler rather than calling refreshUnreadDot directly,
     * so the dot is updated on the handler's looper thread.
     */
    @Override
    public void onUnreadChanged(UnreadChangedEvent event)
    {
        Message message = handler.obtainMessage();
        message.what = MSG_REFRESH_UNREAD;
        message.sendToTarget();
    }

    /**
     * Reruns the existing weather request without rebuilding it, and only when it exists and the
     * location's error code is 0.
     */
    @Override
    public void onEvent(EventMessage event)
    {
        if (refreshTask != null && LocationManager.getInstance().getLocation() != null && LocationManager.getInstance().getLocation().getErrorCode() == 0)
        {
            refreshTask.execute();
        }

    }

    /**
     * Always rebuilds and runs the weather request, then rebuilds as a reload only the request for
     * the current mode. With mode 3, for example, only fourthTabTask runs. A mode outside 0–4
     * reloads weather only.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Reload data
        createInfoTask(true);
        refreshTask.execute();
        if (catchList.getMode() == 0)
        {
            createFirstTabTask(true);
            firstTabTask.execute();
        } else if (catchList.getMode() == 1)
        {
            createSecondTabTask(true);
            secondTabTask.execute();
        } else if (catchList.getMode() == 2)
        {
            createThirdTabTask(true);
            thirdTabTask.execute();
        } else if (catchList.getMode() == 3)
        {
            createFourthTabTask(true);
            fourthTabTask.execute();
        } else if (catchList.getMode() == 4)
        {
            createFifthTabTask(true);
            fifthTabTask.execute();
        }

    }

    /**
     * Loading more goes through loadFeed(false) rather than through the tab requests used for the
     * first page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Load more
        loadFeed(false);
    }

    /** Scrolling listener of list view */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    /**
     * Runs on every scroll event, so the sticky tab's visibility follows the list position
     * continuously.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        updateStickyTab();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions count header rows. With two headers, a tap at position 5 maps to index 3 of
        // the current list. A tap on a header gives a negative value and a tap on a footer gives
        // an index past the end, and the check below ignores both.
        int truePosition = position - listView.getRefreshableView().getHeaderViewsCount();
        if (truePosition >= 0 && catchList.getCurrentList().size() > truePosition)
        {
            Post cardInfo = catchList.getCurrentList().get(truePosition);
            Intent detailIntent = new Intent(getActivity(), CatchDetailActivity.class);
            detailIntent.putExtra("fish_catch", cardInfo);
            startActivity(detailIntent);
        }
    }

    /**
     * Returns early when detached, finishing or given a null event. Otherwise it removes items
     * matching the event's catch id from catchList and redraws the list.
     */
    @Override
    public void onCatchDeleted(CatchDeleteEvent event)
    {
        if (getActivity() == null || getActivity().isFinishing() || event == null)
        {
            return;
        }
        catchList.removeItemsById(event.getCatchId());
        adapter.notifyDataSetChanged();
    }

    /**
     * An added comment is applied with setItemDetailById and any other change with
     * setItemExtraById. Both are matched by the catch id, and the list is redrawn afterwards.
     */
    @Override
    public void onCommentChanged(CommentChangedEvent event)
    {
        if (getActivity().isFinishing() || catchList == null || event == null)
        {
            return;
        }
        if (event.isAdded())
        {
            catchList.setItemDetailById(event.getCatchId(), event.getComment());
            adapter.notifyDataSetChanged();
        } else
        {
            catchList.setItemExtraById(event.getCatchId(), event.getComment());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the model first, then changes the row on screen directly through updateLikeView.
     */
    @Override
    public void onLikeChanged(CatchLikeChangedEvent event)
    {
        if (getActivity().isFinishing() || catchList == null || event == null)
        {
            return;
        }

        catchList.setItemSelected(event.getCatchId(), event.isLiked());
        updateLikeView(event.getCatchId(), event.isLiked());
    }

    /**
     * Each create*Task replaces its field with a new request built on this fragment and the shared
     * client. Requests are rebuilt rather than reused whenever isReload has to change.
     */
    private void createInfoTask(boolean isReload)
    {
        refreshTask = new WeatherRequest(this, ApiManager.getInstance().getClient(), null, isReload);
    }

    private void createFirstTabTask(boolean isReload)
    {
        // Passes requestPage only while its displayed child is 0, otherwise null; every other tab
        // request always gets null.
        firstTabTask = new CatchListRequest(this, ApiManager.getInstance().getClient(), (requestPage.getDisplayedChild() == 0 ? requestPage : null), isReload);
    }

    private void createSecondTabTask(boolean isReload)
    {
        secondTabTask = new CatchTab2Request(this, ApiManager.getInstance().getClient(), null, isReload);
    }

    private void createThirdTabTask(boolean isReload)
    {
        thirdTabTask = new CatchTab3Request(this, ApiManager.getInstance().getClient(), null, isReload);
    }

    private void createFourthTabTask(boolean isReload)
    {
        fourthTabTask = new CatchTab4Request(this, ApiManager.getInstance().getClient(), null, isReload);
    }

    private void createFifthTabTask(boolean isReload)
    {
        fifthTabTask = new CatchTab5Request(this, ApiManager.getInstance().getClient(), null, isReload);
    }

    /**
     * 
     * @param isReload
     *            whether data is refresh from the first page
     */
    public void loadFeed(boolean isReload)
    {
        // The mode is read once and handed to CatchPageLoadCallback, so the callback knows which
        // tab the page was requested for even if the tab changes before the reply. Mode 0 asks for
        // catchList.getListOneCount() items with no count text. Every other mode asks for 20 items
        // and passes getCurrentCountText(isReload).
        int mode = catchList.getMode();
        ApiManager.getInstance().listCatches(catchList.getCurrentType(), (catchList.getMode() == 0 ? null : catchList.getCurrentCountText(isReload)), (catchList.getMode() == 0 ? catchList.getListOneCount() : 20), null,
                new CatchPageLoadCallback(this, isReload, mode), new CatchErrorListener(this), null);

    }

    private void setupRetry()
    {
        // The retry click on requestPage goes to a ResetTabsClickListener built on this fragment.
        requestPage.setOnClickRetryListener(new ResetTabsClickListener(this));
    }

    /**
     * Sets both strips before checking catchList. Unlike onTabSelected, it also reruns the
     * existing secondTabTask instance whatever index is chosen.
     */
    public void switchTab(int index)
    {
        headerTab.setCurrentItem(index);
        stickyTab.setCurrentItem(index);
        if (catchList != null)
        {
            catchList.setMode(index);
        } else
        {
            return;
        }
        if (adapter != null)
        {
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            // Passes a page size of 20 and the size of the new tab's list.
            updateRefreshMode(listView, 20, catchList.getListByMode(index).size(), true);
            if (secondTabTask != null)
            {
                secondTabTask.execute();
            }
            listView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Keeps both strips and the mode in step, ends any refresh in progress, redraws the list and
     * scrolls back to the top. It starts no request.
     */
    @Override
    public void onTabSelected(int index)
    {
        if (catchList != null)
        {
            headerTab.setCurrentItem(index);
            stickyTab.setCurrentItem(index);
            catchList.setMode(index);
        } else
        {
            return;
        }

        if (adapter != null)
        {
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            updateRefreshMode(listView, 20, catchList.getListByMode(index).size(), true);
            listView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Does nothing while the dialog is open. Otherwise it binds a new CommentCallback to catchId
     * before opening, so the submit goes to this post and not the one used last time.
     */
    public void showCommentDialog(String catchId, String replyToUid, String replyToNick)
    {
        if (!actionDialog.isShowing())
        {
            actionDialog.setSubmitListener(new CommentCallback(this, catchId));
            actionDialog.open(replyToUid, replyToNick);
        }
    }

    /**
     * Does nothing while the popup is open; the popup is anchored to the list.
     */
    public void showShareMenu(String catchId, String shareText, String shareUrl, String sharePic)
    {
        if (!sharePopup.isShowing())
        {
            sharePopup.show(listView, catchId, shareText, shareUrl, sharePic);
        }
    }

    public void showUserPopup(Post cardInfo)
    {
        if (!userPopup.isShowing())
        {
            userPopup.setListener(new ReportCallback(this, cardInfo));
            // TextUtils.equals returns true when both values are null, so a missing client uid
            // together with a missing post uid also counts as self.
            boolean self = TextUtils.equals(ApiManager.getInstance().getClient().getUid(), cardInfo.getUId());
            userPopup.show(listView, cardInfo.getUId(), cardInfo.getRelation(), self);
        }
    }

    public void showCommentPopup(String catchId, Comment comment, boolean empty, boolean self)
    {
        if (!commentPopup.isShowing())
        {
            // Does nothing while the popup is open. Otherwise it binds a new ActionCallback to the
            // post id and the chosen comment.
            commentPopup.setListener(new ActionCallback(this, catchId, comment));
            commentPopup.show(listView, empty, self);
        }
    }

    /**
     * Posts the like event before calling the server, so listeners on the bus update right away.
     * An exception from posting is printed and swallowed so that createLike still runs. No
     * callbacks are passed, so the server result is not handled here.
     */
    public void followPost(final Post cardInfo)
    {
        try
        {
            ApiManager.getInstance().getClient().getEventBus().post(new CatchLikeChangedEvent(cardInfo.getCatchId(), true));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        ApiManager.getInstance().createLike(cardInfo.getCatchId(), null, null, null);
    }

    /**
     * Same order as followPost: the unlike event is posted first, then cancelLike runs with no
     * callbacks.
     */
    public void unfollowPost(final Post cardInfo)
    {
        try
        {
            ApiManager.getInstance().getClient().getEventBus().post(new CatchLikeChangedEvent(cardInfo.getCatchId(), false));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        ApiManager.getInstance().cancelLike(cardInfo.getCatchId(), null, null, null);
    }

    public void showCommentLine(String catchId, Comment comment)
    {
        // Finds the row by a view tag equal to catchId, so only rows currently in the list's view
        // tree change; the new comment goes to the top of the row's comment line, which is made
        // visible.
        View view = listView.findViewWithTag(catchId);
        if (view != null)
        {
            View layout = view.findViewById(R.id.hclv_comment);
            if (layout != null && layout instanceof HomeCommentLineView)
            {
                HomeCommentLineView lineLayout = (HomeCommentLineView) layout;
                if (lineLayout != null)
                {
                    lineLayout.setVisibility(View.VISIBLE);
                    lineLayout.addCommentToTop(comment);
                }

            }
        }
    }

    void removeCommentLine(String catchId, Comment comment)
    {
        // Same row lookup as showCommentLine; it removes the comment from the row's comment line
        // and leaves its visibility as it is.
        View view = listView.findViewWithTag(catchId);
        if (view != null)
        {
            View layout = view.findViewById(R.id.hclv_comment);
            if (layout != null && layout instanceof HomeCommentLineView)
            {
                HomeCommentLineView lineLayout = (HomeCommentLineView) layout;
                if (lineLayout != null)
                {
                    lineLayout.removeComment(comment);
                }

            }
        }
    }

    /**
     * Each server action here gets its own success task, its own error handler class and a
     * LoadingDialog with an action-specific message.
     */
    public void followUser(Post cardInfo)
    {
        ApiManager.getInstance().followUser(cardInfo.getUId(), new FollowTask(this, cardInfo), new ErrorHandler(this),
                new LoadingDialog(getActivity(), getString(R.string.content_following)));
    }

    public void unfollowUser(Post cardInfo)
    {
        ApiManager.getInstance().unfollowUser(cardInfo.getUId(), new UnfollowTask(this, cardInfo), new ErrorHandler2(this),
                new LoadingDialog(getActivity(), getString(R.string.content_unfollowing)));
    }

    public void deleteCatch(String catchId)
    {
        // A null or empty id sends no request.
        if (!TextUtils.isEmpty(catchId))
        {
            ApiManager.getInstance().deleteCatch(catchId, new DeleteTask(this, catchId),
                    new ErrorHandler3(this), new LoadingDialog(getActivity(), getString(R.string.content_submiting)));
        }
    }

    public void submitComment(String catchId, String replyId, String parentId, String content)
    {
        ApiManager.getInstance().createComment(catchId, content, replyId, new ReplyTask(this, content, replyId, parentId, catchId), new ErrorHandler4(this),
                new LoadingDialog(getActivity(), getString(R.string.content_submiting_comment)));
    }

    public void deleteComment(String catchId, Comment comment)
    {
        ApiManager.getInstance().deleteComment(comment.getCommentId(), new PostEventTask(this, catchId, comment), new ErrorHandler5(this),
                new LoadingDialog(getActivity(), getString(R.string.content_deleting)));

    }

    /**
     * Refresh unread flag
     */
    private void refreshUnreadDot()
    {
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }

        // Adds the chat unread count and the badge count. For example, 0 unread with 2 badges
        // shows the sign, while 0 and 0 hides it.
        if (ChatManager.getInstance().getUnreadCount() + ChatManager.getInstance().getBadgeCount() > 0)
        {
            showSign();
        } else
        {
            hideSign();
        }
    }

    /**
     * 
     * Update like button
     * 
     */
    private void updateLikeView(String catchId, boolean like)
    {
        // Both animations are loaded before the row lookup, so they are loaded even when the row
        // is not on screen.
        View view = listView.findViewWithTag(catchId);
        Animation inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_in);
        Animation outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_out);
        if (view != null)
        {
            View layout = view.findViewById(R.id.tv_detail_like);
            ImageView stroke = (ImageView) view.findViewById(R.id.iv_detail_like_storke);
            ImageView likeImage = (ImageView) view.findViewById(R.id.iv_detail_like_green);
            if (layout != null && layout instanceof TextView)
            {
                TextView likeLayout = (TextView) layout;
                if (likeLayout != null)
                {
                    // Liking sets the liked text in green, scales the green image in and the
                    // stroke out, then swaps their visibility. Unliking does the reverse and uses
                    // the black text colour.
                    if (like)
                    {
                        likeLayout.setText(getString(R.string.btn_liked));
                        likeLayout.setTextColor(getResources().getColor(R.color.text_green));
                        stroke.startAnimation(outAnim);
                        likeImage.startAnimation(inAnim);
                        likeImage.setVisibility(View.VISIBLE);
                        stroke.setVisibility(View.GONE);
                    } else
                    {
                        likeLayout.setText(getString(R.string.btn_like));
                        likeLayout.setTextColor(getResources().getColor(R.color.text_black));
                        stroke.startAnimation(inAnim);
                        likeImage.startAnimation(outAnim);
                        likeImage.setVisibility(View.GONE);
                        stroke.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /** Shows the sticky tab once the list header has scrolled out of sight */
    private void updateStickyTab()
    {
        // getChildAt(1) is the second child currently laid out, not adapter position 1; visibility
        // changes only while that child exists.
        View header = listView.getRefreshableView().getChildAt(1);
        if (!(header == null))
        {
            int currentPosition = listView.getRefreshableView().getFirstVisiblePosition();
            // A first visible position above 1 means positions 0 and 1 are off screen. For
            // example, position 2 shows the sticky tab and position 1 hides it.
            if (currentPosition > 1)
            {
                stickyTab.setVisibility(View.VISIBLE);
            } else
            {
                stickyTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With add false both footers are removed; removing a footer that is not attached just returns
     * false.
     */
    public void updateFooter(boolean add)
    {
        if (add)
        {
            // Mode 1 shows the login footer to logged-out users; every other case shows the plain
            // empty footer. Each footer is removed before it is added, so it is never added twice.
            if (catchList.getMode() == 1 && !ApiManager.getInstance().getClient().isLogined())
            {
                listView.getRefreshableView().removeFooterView(footerEmptyView);
                listView.getRefreshableView().removeFooterView(footerLoginView);
                listView.getRefreshableView().addFooterView(footerLoginView, null, false);
            } else
            {
                listView.getRefreshableView().removeFooterView(footerLoginView);
                listView.getRefreshableView().removeFooterView(footerEmptyView);
                listView.getRefreshableView().addFooterView(footerEmptyView, null, false);
            }
        } else
        {
            listView.getRefreshableView().removeFooterView(footerEmptyView);
            listView.getRefreshableView().removeFooterView(footerLoginView);
        }
    }

    @Override
    public void onStatusChanged(PublishSucceeded info)
    {
        // A finished publish of type 1 (the avatar) triggers a profile reload.
        if (info.getType() == 1)
        {
            ApiManager.getInstance().loadProfile(true, true);
        }
    }

    @Override
    public void onSendFailed(PublishFailed error)
    {
        // The failure message is shown for every type, but only types 2 and 3 add an error row.
        ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.err_send_catch));
        if (!getActivity().isFinishing())
        {
            if (error.getType() == 2 || error.getType() == 3)
            {
                Message message = handler.obtainMessage();
                message.what = MSG_ADD_ERROR_VIEW;
                // filePath and ownerId are packed into a JSONObject so the handler can build the
                // row later from msg.obj.
                JSONObject jobj = new JSONObject();
                jobj.put("filePath", error.getFilePath());
                jobj.put("ownerId", error.getOwnerId());
                message.obj = jobj;
                message.sendToTarget();
            }
        }
    }

    private void addErrorView(JSONObject jobj)
    {
        if (jobj != null)
        {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_post_error, null);
            String filePath = jobj.optString("filePath");
            // A path ending in .mp4 is replaced with an empty string before loading, so a video
            // file is not passed to the bitmap loader for the 40×40 cover.
            if (filePath.endsWith(".mp4"))
            {
                filePath = "";
            }
            new ImageViewBitmapLoader(getActivity(), filePath, (ImageView) view.findViewById(R.id.iv_cover), false).fitSize(40, 40).load();
            // ownerId falls back to 0 when missing; the Integer stored as the tag is what
            // removeErrorView searches for.
            view.findViewById(R.id.ibtn_delete).setTag(jobj.optInt("ownerId", 0));
            view.findViewById(R.id.ibtn_delete).setOnClickListener(this);
            errorContainer.addView(view);
        }
    }

    /** Removes the failed post row whose delete button carries the owner id */
    private void removeErrorView(int ownerId)
    {
        // findViewWithTag compares with equals, so the int boxes to an Integer that matches the
        // tag set in addErrorView. The match is the delete button, so its parent is removed from
        // errorContainer.
        View view = errorContainer.findViewWithTag(ownerId);
        if (view != null)
        {
            errorContainer.removeView((View) view.getParent());
        }
        // The server delete is sent with the ownerId as a decimal string even when no row was
        // found, and with no callbacks.
        ApiManager.getInstance().deleteCatch("" + ownerId, null, null, null);
    }

    @Override
    public void onRetryLoad(CatchDeletedEvent event)
    {
        // The retry goes through the handler as MSG_RETRY_LOAD, which checks the activity before
        // reloading the second tab.
        Message message = handler.obtainMessage();
        message.what = MSG_RETRY_LOAD;
        message.sendToTarget();
    }
}

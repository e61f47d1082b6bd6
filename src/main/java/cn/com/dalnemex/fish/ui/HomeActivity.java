/*
 * Hosts four tab fragments in one container and shows one at a time by hiding the others, so a
 * fragment keeps its state when the user leaves its tab. Tab clicks, successful publish results
 * and the login result all go through switchTab, which tracks the current tag and fragment and
 * ignores a switch to the tab already shown. On the first resume it syncs chat login, then either
 * opens the nickname guide or forwards a notification intent to the matching screen. Location
 * updates post an event on every update and report the coordinates when logged in. Leaving the app
 * takes two back presses within two seconds.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.ui.list.TimelineFragment;
import cn.com.dalnemex.fish.ui.list.FishPosFragment;
import cn.com.dalnemex.fish.ui.list.HomeFragment;
import cn.com.dalnemex.fish.ui.list.UserCenterFragment;
import cn.com.dalnemex.fish.ui.popup.PublishPopup;
import cn.com.dalnemex.fish.util.ActivityStack;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.widget.HomeBottomNavBar;

import com.amap.api.location.AMapLocation;
import com.galleno.android.lib.location.LocationManager;
import com.galleno.android.lib.stats.PageTracker;

import lib.common.model.json.JSONObject;

public class HomeActivity extends BaseActivity implements
        PublishPopup.PublishActionListener, HomeBottomNavBar.OnNavBarClickListener,
        LocationManager.LocationListener {

    /**
     * These strings are also the fragment-manager tags, so initFragments can find fragments that
     * were already added, such as those restored with the activity, instead of creating
     * duplicates.
     */
    private static final String TAB_HOME = "tab_home";
    private static final String TAB_FISHPOS = "tab_fishpos";
    private static final String TAB_FISHMOMENT = "tab_fishmoment";
    private static final String TAB_MINE = "tab_mine";

    private PublishPopup publishPopup;
    private HomeBottomNavBar navBar;
    private HomeFragment homeFragment;
    private FishPosFragment fishPosFragment;
    private TimelineFragment fishMomentFragment;
    private UserCenterFragment userCenterFragment;

    private FragmentManager fragmentManager;

    /**
     * Null until the first switchTab, so the initial switch to home is never skipped as a repeat.
     */
    private String currentTag;

    /**
     * Null before the first switch, which makes hideCurrentFragment hide every added tab fragment
     * instead of just one.
     */
    private Fragment currentFragment;

    /**
     * Makes the onResume work run once per activity instance, not each time the user comes back
     * from another screen.
     */
    private boolean initialized = false;
    /**
     * Starting at 0 means the first back press always shows the message, because the current time
     * minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        initNavBar();
        initFragments();
        initPresenter();
        // Must come after initFragments, because switchTab dereferences the fragment fields.
        switchTab(TAB_HOME);

        // Paired with removeLocationListener in onDestroy, so the singleton stops calling this
        // activity once it is destroyed.
        LocationManager.getInstance().addLocationListener(this);

        PageTracker.track(this);
    }

    @Override
    protected void onDestroy() {
        LocationManager.getInstance().removeLocationListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chat login sync and the guide-or-notification choice happen only on the first resume.
        if (!initialized) {
            initialized = true;
            ChatManager.getInstance().syncLogin();
            // guide the user to set a nickname first
            if (!checkNickGuide()) {
                // handle the notification intent only when the nickname guide is not shown
                handleNotifyIntent(getIntent());
            }
        }
    }

    private void initNavBar() {
        navBar = (HomeBottomNavBar) findViewById(R.id.view_home_navbar);
        navBar.setOnHomeNavBarClickListener(this);
    }

    private void initFragments() {
        fragmentManager = this.getSupportFragmentManager();
        // Each of the four lookups reuses a fragment already registered under its tag. Only when
        // there is none is a new, unattached instance made, which switchTab adds on its first
        // visit.
        Fragment tmp = fragmentManager.findFragmentByTag(TAB_HOME);
        if (tmp != null) {
            homeFragment = (HomeFragment) tmp;
        } else {
            homeFragment = new HomeFragment();
        }
        tmp = fragmentManager.findFragmentByTag(TAB_FISHPOS);
        if (tmp != null) {
            fishPosFragment = (FishPosFragment) tmp;
        } else {
            fishPosFragment = new FishPosFragment();
        }
        tmp = fragmentManager.findFragmentByTag(TAB_FISHMOMENT);
        if (tmp != null) {
            fishMomentFragment = (TimelineFragment) tmp;
        } else {
            fishMomentFragment = new TimelineFragment();
        }
        tmp = fragmentManager.findFragmentByTag(TAB_MINE);
        if (tmp != null) {
            userCenterFragment = (UserCenterFragment) tmp;
        } else {
            userCenterFragment = new UserCenterFragment();
        }
    }

    private void initPresenter() {
        // Built once and reused by every onMoreClick; this activity receives the three publish
        // choices.
        publishPopup = new PublishPopup(this);
        publishPopup.setListener(this);
    }

    @Override
    public void onSelectFish() {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, PublishFishCatchActivity.class);
        // Request codes 9, 10 and 11 share one branch in onActivityResult: after a successful
        // publish the app returns to the home tab.
        startActivityForResult(intent, 9);
    }

    @Override
    public void onSelectVideo() {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, PublishVideoActivity.class);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onSelectTopic() {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, PublishTopicActivity.class);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onHomeClick() {
        switchTab(TAB_HOME);
    }

    @Override
    public void onFishPosClick() {
        switchTab(TAB_FISHPOS);
    }

    @Override
    public void onFishMomentClick() {
        switchTab(TAB_FISHMOMENT);
    }

    @Override
    public boolean onMineClick() {
        // Returns whether the tab actually changed. If checkLoginForResult returns false the tab
        // stays as it is, and request code 16 is handled in onActivityResult, which selects nav
        // item 3 and the mine tab on RESULT_OK.
        boolean success = false;
        //need check login.
        if (!ErrorHandler.checkLoginForResult(this, 16)) {
            success = false;
        } else {
            success = true;
            switchTab(TAB_MINE);
        }
        return success;
    }

    @Override
    public void onMoreClick(View anchor) {
        // The popup opens only when checkLogin passes and the popup exists.
        if (ErrorHandler.checkLogin(this)) {
            if (publishPopup != null) {
                publishPopup.show(anchor);
            }
        }
    }

    /**
     * Normally hides only the visible fragment. Before the first switch every added fragment is
     * hidden, so fragments restored under their tags do not stack on top of each other in the
     * container.
     */
    private void hideCurrentFragment(FragmentTransaction ft) {
        if (currentFragment != null) {
            ft.hide(currentFragment);
        } else {
            for (Fragment f : new Fragment[]{homeFragment, fishPosFragment,
                    fishMomentFragment, userCenterFragment}) {
                if (f != null && f.isAdded()) {
                    ft.hide(f);
                }
            }
        }
    }

    /**
     * Does nothing if tag equals currentTag. Otherwise a single transaction hides the current
     * fragment, then shows the target if it is already added or adds it under its tag. For
     * example, the first visit to the fishpos tab adds its fragment, and later visits only show
     * it.
     */
    private void switchTab(String tag) {
        if (!TextUtils.equals(tag, currentTag)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            hideCurrentFragment(ft);
            if (TextUtils.equals(tag, TAB_HOME)) {
                if (homeFragment.isAdded()) {
                    ft.show(homeFragment);
                } else {
                    ft.add(R.id.view_home_container, homeFragment, tag);
                }
                currentFragment = homeFragment;
            } else if (TextUtils.equals(tag, TAB_FISHPOS)) {
                if (fishPosFragment.isAdded()) {
                    ft.show(fishPosFragment);
                } else {
                    ft.add(R.id.view_home_container, fishPosFragment, tag);
                }
                currentFragment = fishPosFragment;
            } else if (TextUtils.equals(tag, TAB_FISHMOMENT)) {
                if (fishMomentFragment.isAdded()) {
                    ft.show(fishMomentFragment);
                } else {
                    ft.add(R.id.view_home_container, fishMomentFragment, tag);
                }
                currentFragment = fishMomentFragment;
            } else if (TextUtils.equals(tag, TAB_MINE)) {
                if (userCenterFragment.isAdded()) {
                    ft.show(userCenterFragment);
                } else {
                    ft.add(R.id.view_home_container, userCenterFragment, tag);
                }
                currentFragment = userCenterFragment;
            }
            // currentTag is set right after commit schedules the transaction, so another call with
            // the same tag before the transaction runs is still ignored.
            ft.commit();
            currentTag = tag;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:
            case 10:
            case 11:
                if (resultCode == RESULT_OK) {
                    switchTab(TAB_HOME);
                    // switchTab changes only the fragment. The home fragment's inner tab 1 and nav
                    // item 0 are set here so the nav bar highlight matches.
                    homeFragment.switchTab(1);
                    navBar.setCurrentItem(0);
                }
                break;
            case 16:
                if (resultCode == RESULT_OK) {
                    // Sets nav item 3 here because onMineClick returned false when login was
                    // needed, so the nav bar has not yet moved to this tab.
                    navBar.setCurrentItem(3);
                    switchTab(TAB_MINE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The event is posted for every update, even a failed or null one. Catching here keeps a
        // failure in the post from stopping the position report below.
        try {
            ApiManager.getInstance().getClient()
                    .getEventBus().post(new AppEvents.EventMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports only updates with error code 0, and only while the client is logged in.
        // Longitude is passed before latitude.
        if (location != null && location.getErrorCode() == 0) {
            // upload to server
            if (ApiManager.getInstance().getClient().isLogined()) {
                ApiManager.getInstance().reportPosition(
                        location.getLongitude(),
                        location.getLatitude());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For example, presses at 0 ms and 1500 ms finish the activity. Presses at 0 ms and 2500
        // ms show the message again and start a new two-second window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {// 两次点击间隔超过2秒，重置
            ApiManager.getInstance().getClient().getInfoHandler()
                    .showMessage(getString(R.string.content_exist));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Builds a new explicit intent carrying only the action and the "notify" int extra (default
     * 0), then opens the screen that matches the action. A null intent, a logged-out client or any
     * other action opens nothing.
     */
    private void handleNotifyIntent(Intent intent) {
        if (intent != null
                && ApiManager.getInstance().getClient().isLogined()) {
            final String action = intent.getAction();
            Intent notifyIntent = new Intent();
            notifyIntent.setAction(action);
            notifyIntent.putExtra("notify",
                    intent.getIntExtra("notify", 0));
            if ("action_from_notify_msg".equals(action)) {
                notifyIntent.setClass(HomeActivity.this, MessageActivity.class);
                startActivity(notifyIntent);
            } else if ("action_from_notify_catch".equals(action)) {
                notifyIntent.setClass(HomeActivity.this,
                        CatchDetailActivity.class);
                startActivity(notifyIntent);
            } else if ("action_from_notify_ground".equals(action)) {
                notifyIntent.setClass(HomeActivity.this,
                        GroundDetailActivity2.class);
                startActivity(notifyIntent);
            } else if ("action_from_notify_user".equals(action)) {
                notifyIntent.setClass(HomeActivity.this, UserActivity2.class);
                startActivity(notifyIntent);
            }
        }
    }

    /**
     * Finishes the other activities tracked by ActivityStack and leaves the same state as a
     * successful publish: home tab, inner tab 1, nav item 0.
     */
    public void resetToHome() {
        ActivityStack.finishOthers(this);
        switchTab(TAB_HOME);
        homeFragment.switchTab(1);
        navBar.setCurrentItem(0);
    }

    /**
     * Returns true, after starting the guide, only when the client is logged in, user info is
     * present and its "nick" is empty. In every other case onResume goes on to handle the
     * notification intent.
     */
    private boolean checkNickGuide() {
        if (ApiManager.getInstance().getClient().isLogined()) {
            JSONObject me = ApiManager.getInstance().getClient().getUserInfo();
            if (me != null) {
                String nickName = me.optString("nick");
                if (TextUtils.isEmpty(nickName)) {
                    startActivity(new Intent(this, RegisterGuideActivity.class));
                    return true;
                }
            }
        }
        return false;
    }
}

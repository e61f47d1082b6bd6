/*
 * Builds the user's own page: shows the signed-in user's nick, fish number, level and avatar from
 * the client's stored user info, and opens the matching activity when an entry is tapped. It
 * registers on the event bus and requests a profile load in onCreate, rereads the user info on
 * every resume, and on a fish-position event posts a UserInfoRefresher that updates the release
 * entry. The shared userInfo field holds the last user info read, used by the click handler and
 * the refresher.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.callback.EventSubscriber7;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.ui.MyInfoActivity;
import cn.com.dalnemex.fish.ui.MyLevelActivity;
import cn.com.dalnemex.fish.ui.MyLikeActivity;
import cn.com.dalnemex.fish.ui.MyPutFishListActivity;
import cn.com.dalnemex.fish.ui.MyStoreActivity;
import cn.com.dalnemex.fish.ui.SettingActivity;
import cn.com.dalnemex.fish.ui.UserActivity2;
import cn.com.dalnemex.fish.ui.popup.SharePopupWindow;

import lib.common.model.json.JSONObject;

public class UserCenterFragment extends ActionBarFragment implements
        View.OnClickListener, EventSubscriber7 {

    private ImageView iconView;
    private TextView nameText;
    private TextView numText;
    private TextView levelText;
    /**
     * True after the first resume, so the action bar mode and title are set only once.
     */
    private boolean loaded = false;
    private SharePopupWindow inviteDialog;
    /**
     * Package-visible because UserInfoRefresher writes it; while it is null the host and invite
     * entries do nothing.
     */
    JSONObject userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiManager.getInstance().getClient().getEventBus().register(this);
        // Created once per fragment with the activity attached at onCreate.
        inviteDialog = new SharePopupWindow(getActivity(), R.string.content_invite_friend);
        ApiManager.getInstance().loadProfile(false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept so UserInfoRefresher can find the release entry later; it is null
        // before the first onCreateView.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        nameText = (TextView) rootView.findViewById(R.id.tv_mine_name);
        numText = (TextView) rootView.findViewById(R.id.tv_mine_num);
        iconView = (ImageView) rootView.findViewById(R.id.civ_mine_icon);
        levelText = (TextView) rootView.findViewById(R.id.tv_mine_vip);
        rootView.findViewById(R.id.layout_mine_top).setOnClickListener(this);
        rootView.findViewById(R.id.layout_mine_host).setOnClickListener(this);
        rootView.findViewById(R.id.layout_mine_like).setOnClickListener(this);
        rootView.findViewById(R.id.layout_mine_shop).setOnClickListener(this);
        rootView.findViewById(R.id.layout_mine_release).setOnClickListener(this);
        rootView.findViewById(R.id.layout_mine_level).setOnClickListener(this);
        rootView.findViewById(R.id.layout_mine_invite).setOnClickListener(this);
        rootView.findViewById(R.id.layout_mine_setting).setOnClickListener(this);

        // Runs only after the views above are found, since it writes into them and into rootView.
        refreshUserInfo();

        // If the inflated view already has a parent, that parent's children are removed without a
        // layout pass before the view is returned.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViewsInLayout();
        }
        return rootView;
    }

    private void refreshUserInfo() {
        userInfo = ApiManager.getInstance().getClient().getUserInfo();
        if (userInfo != null) {
            nameText.setText(userInfo.optString("nick"));
            // The fish number is formatted through the content_fishnum string resource, and the
            // level reads "LV" plus the grade, so grade "3" shows as "LV3".
            numText.setText(getString(R.string.content_fishnum, userInfo.optString("fish_number")));
            levelText.setText("LV" + userInfo.optString("grade"));
            if (!TextUtils.isEmpty(userInfo.optString("face_s"))) {
                // A non-empty face_s is loaded into the icon fitted to 68 by 68; otherwise the
                // bundled default face is shown.
                new ImageViewBitmapLoader(getActivity(), userInfo.getString("face_s"), iconView, true).fitSize(68, 68).load();
            } else {
                iconView.setImageResource(R.drawable.face_s_270);
            }
            // A missing or empty ground_count counts as 0; for example "2" shows the release entry
            // and "0" hides it.
            String groundCountStr = userInfo.optString("ground_count");
            if (TextUtils.isEmpty(groundCountStr)) {
                groundCountStr = "0";
            }
            int groundCount = Integer.parseInt(groundCountStr);
            if (groundCount > 0) {
                rootView.findViewById(R.id.layout_mine_release).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.layout_mine_release).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            setActionBarMode(1);
            setTitle(R.string.title_mine);
        }
        // Runs on every resume, so changes made in the opened activities appear when the user
        // comes back.
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiManager.getInstance().getClient().getEventBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every case; ids not listed below leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_mine_top:
                intent.setClass(getActivity(), MyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_mine_host:
                // The user page needs u_id passed as o_uid, so the tap does nothing until user
                // info is loaded.
                if (userInfo != null) {
                    intent.setClass(getActivity(), UserActivity2.class);
                    intent.putExtra("o_uid", userInfo.getString("u_id"));
                    startActivity(intent);
                }
                break;
            case R.id.layout_mine_like:
                intent.setClass(getActivity(), MyLikeActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_mine_shop:
                intent.setClass(getActivity(), MyStoreActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_mine_release:
                intent.setClass(getActivity(), MyPutFishListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_mine_level:
                intent.setClass(getActivity(), MyLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_mine_invite:
                // Ignored without user info or while the popup is already open; the user's invite
                // value is the last argument to the share popup.
                if (userInfo != null && !inviteDialog.isShowing()) {
                    inviteDialog.show(v, getString(R.string.app_name), getString(R.string.content_share_text),
                            "http://www.app.example/pic/logo@2x.png",
                            userInfo.optString("invite"));
                }
                break;
            case R.id.layout_mine_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFishPosChanged(AppEvents.FishPosChangedEvent event) {
        // The view update is posted to the main handler rather than run on the thread that
        // delivered the event.
        ApiManager.getInstance().getClient().getMainHandler()
                .post(new UserInfoRefresher(this));
    }
}

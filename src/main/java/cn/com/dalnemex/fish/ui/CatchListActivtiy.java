/*
 * Hosts a CatchListFragment that lists catches either for a topic or for a shop, chosen by the
 * intent action in onCreate. A shop list also shows a post view and, on first resume, a member
 * button that opens the shop's fans. Tapping the post view requires a login; a user with a shop
 * relation gets a PublishPopup whose three choices open publish screens carrying the shop id and
 * name, while others are asked in a dialog whether to join. followShop sends the shop id to the
 * follow endpoint.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.list.CatchListFragment;
import cn.com.dalnemex.fish.ui.popup.PublishPopup;
import cn.com.dalnemex.fish.util.ErrorHandler;

import lib.common.model.json.JSONObject;

public class CatchListActivtiy extends BaseActivity implements View.OnClickListener,
        PublishPopup.PublishActionListener {

    private CatchListFragment catchFragment;
    private FragmentManager fragmentManager;

    private String catchTitle;
    private int catchType;

    View postView;
    PublishPopup postController;
    String shopId;
    private String shopName;
    boolean shopRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_container);

        postView = findViewById(R.id.view_catch_post);
        postView.setOnClickListener(this);
        postController = new PublishPopup(this);
        postController.setListener(this);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The topic action gives list type 2 keyed by "topic_id"; the shop action gives type 3
        // keyed by "shop_id", and only that branch shows the post view and reads the relation
        // flag, which defaults to false.
        if ("action_catch_list_topic"
                .equals(getIntent().getAction())) {
            catchType = 2;
            catchTitle = getIntent().getStringExtra("topic_name");
            catchFragment = new CatchListFragment(2, getIntent().getStringExtra("topic_id"));
        } else if ("action_catch_list_shop".equals(getIntent()
                .getAction())) {
            postView.setVisibility(View.VISIBLE);
            catchType = 3;
            // The title and shopName both come from "shop_name"; shopName is later forwarded to
            // the publish screens.
            catchTitle = getIntent().getStringExtra("shop_name");
            shopRelation = getIntent().getBooleanExtra("shop_relation", false);
            shopId = getIntent().getStringExtra("shop_id");
            shopName = getIntent().getStringExtra("shop_name");
            catchFragment = new CatchListFragment(3,
                    getIntent().getStringExtra("shop_id"));

        }
        // Added under the tag "catch" in the container view; commit schedules the transaction
        // instead of running it at once.
        ft.add(R.id.view_catch_container, catchFragment, "catch");
        ft.commit();
    }

    private boolean initialized = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once, so resuming again does not reattach listeners or reset the title.
        if (!initialized) {
            initialized = true;
            setActionBarMode(1);
            setButtonClickListener(1, this);
            setTitleText(catchTitle);
            // Type 3 is the shop list, the only type with a member button.
            if (catchType == 3) {
                rightButton.setText(R.string.btn_member);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_actionbar_left) {
            finish();
        } else if (v.getId() == R.id.btn_actionbar_right) {
            Intent intent = new Intent(this, UserListActivity.class);
            intent.putExtra("user_list", UserListActivity.TYPE_SHOP_FANS);
            // Reads "shop_id" from the intent again rather than from shopId; both hold the same
            // extra.
            intent.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
            startActivity(intent);
        } else if (v.getId() == R.id.view_catch_post) {

            // Posting stops here when ErrorHandler.checkLogin returns false.
            if (!ErrorHandler.checkLogin(this)) {
                return;
            }

            // shopRelation is false when the extra was missing, so those users see the join dialog
            // instead of the popup.
            if (shopRelation) {
                if (postController != null) {
                    postController.show(v);
                }
            } else {
                showNotAddDialog();
            }
        }
    }

    @Override
    public void onSelectFish() {

        Intent intent = new Intent(this, PublishFishCatchActivity.class);
        // All three onSelect methods start their screen with the same action and the same shop id
        // and name extras.
        intent.setAction("action_publish_extra");
        intent.putExtra("shop_id", shopId);
        intent.putExtra("shop_name", shopName);
        startActivity(intent);

    }

    @Override
    public void onSelectVideo() {

        Intent intent = new Intent(this, PublishVideoActivity.class);
        intent.setAction("action_publish_extra");
        intent.putExtra("shop_id", shopId);
        intent.putExtra("shop_name", shopName);
        startActivity(intent);

    }

    @Override
    public void onSelectTopic() {

        Intent intent = new Intent(this, PublishTopicActivity.class);
        intent.setAction("action_publish_extra");
        intent.putExtra("shop_id", shopId);
        intent.putExtra("shop_name", shopName);
        startActivity(intent);

    }

    private void showNotAddDialog() {
        // The negative button only closes the dialog; the positive one is handled by
        // CatchListDialogClickListener.
        new AlertDialog.Builder(this).setMessage(R.string.content_not_add_into)
                .setNegativeButton(R.string.dialog_not, null)
                .setPositiveButton(R.string.dialog_is, new CatchListDialogClickListener(this))
                .create().show();
    }

    final void followShop() {
        // The request body holds only the shop id under "s_id"; the success handler carries the
        // error listener, and the loading dialog is shown while the request is sent.
        JSONObject jo = new JSONObject();
        jo.put("s_id", shopId);
        ApiManager
                .getInstance()
                .getClient()
                .getIcc()
                .new TextRequest()
                .append("user/shop_friend_follow", jo,
                        new CatchListSuccessHandler(this).setErrorListener(new CatchListErrorListener(this)))
                .send(new LoadingDialog(this, getString(R.string.content_adding)));

    }
}

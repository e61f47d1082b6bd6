/*
 * Modal progress dialog that also acts as a RequestLiveListener, so a request drives its
 * visibility. onStartRequest shows it; onFinish, onCancel and onConnectionError dismiss it. Error
 * and no-connection callbacks post message tasks to the client's main handler. The frame animation
 * starts in the constructor and is stopped in every dismiss.
 */
package cn.com.dalnemex.fish.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import lib.common.model.communication.interfaces.RequestLiveListener;

/**
 * @class 加载数据的进度条式弹出框
 */
public class LoadingDialog extends Dialog implements RequestLiveListener {

    private AnimationDrawable loadingAnimation;

    public LoadingDialog(Context context, CharSequence message) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_loading);
        TextView messageView = (TextView) findViewById(R.id.tv_loading_msg);

        ImageView loadingImage = (ImageView) findViewById(R.id.iv_loading);

        loadingImage.setImageResource(R.anim.loading_animation);

        // The cast relies on R.anim.loading_animation being an animation-list drawable.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        // Started once here; since dismiss stops it, a dialog shown again after a dismiss shows
        // the animation stopped.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {

            loadingAnimation.start();
        }

        messageView.setText(message);
    }

    @Override
    public void onNoConnection() {
        // Unlike onConnectionError, this does not dismiss the dialog; it only queues the message
        // on the main handler.
        ApiManager.getInstance().getClient().getMainHandler().post(new NoConnectionTask(this));
    }

    @Override
    public void onStartRequest() {
        show();
    }

    @Override
    public void onConnectionError(Object error) {
        // Dismissed before the message task is queued, so the spinner is gone when the error text
        // appears.
        dismiss();
        ApiManager.getInstance().getClient().getMainHandler()
                .post(new ConnectionErrorTask(this, error));
    }

    @Override
    public void onFinish(Object notUsed) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Stopping the animation here covers every path that closes the dialog, including the
        // listener callbacks that call dismiss().
        if (null != loadingAnimation) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
        super.dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}

/*
 * Bottom share panel with WeChat, Moments, Weibo and QQ Zone targets. show stores the title,
 * content, link and tail text and displays the panel, and a tap on a target passes those values
 * with the app logo to ThirdPartyLoginManager. Every tap, including the mask and cancel, dismisses
 * the panel. The panel is its own share listener: success adds integral through ApiManager, with
 * more when a link was shared, and failure shows an error through the client's info handler.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.android.lib.share.ThirdPartyLoginManager;

/**
 * 分享面板弹窗：微信、朋友圈、微博、QQ空间
 */
public class SharePopupWindow extends BasePopupWindow implements OnClickListener, ThirdPartyLoginManager.ShareListener {
    private View rootView;
    private Button cancelButton;
    /**
     * 背景遮罩
     */
    private View maskView;
    private TextView wechatView;
    private TextView timelineView;
    private TextView weiboView;
    private TextView qzoneView;
    private TextView panelTitleView;

    /**
     * Integral added after a share that carried a non-empty link.
     */
    private static final int INTEGRAL_WITH_LINK = 3;
    /**
     * Integral added after a share with an empty or null link.
     */
    private static final int INTEGRAL_WITHOUT_LINK = 2;
    
    /**
     * Decoded once in the constructor and passed to each share call except Weibo.
     */
    private Bitmap logoBitmap;
    private String title;
    private String content;
    private String linkUrl;
    /**
     * 尾串
     */
    private String tailText;
    /**
     * Kept for resources and for the failure message string.
     */
    private Activity activity;
    
    public SharePopupWindow(Activity activity) {
    	this.activity=activity;
        // 整个PopupWindow的视图
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_share_popupwindow, null);

        // An empty BitmapDrawable gives the window a background without drawing anything, so the
        // layout's own mask supplies the visible backdrop.
        setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap)null));
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        // The full-screen mask has its own click listener, so tapping outside the panel area goes
        // through onClick and dismisses.
        maskView = rootView.findViewById(R.id.view_mask);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        wechatView = (TextView) rootView.findViewById(R.id.tv_wechat);
        timelineView = (TextView) rootView.findViewById(R.id.tv_timeline);
        weiboView = (TextView) rootView.findViewById(R.id.tv_weibo);
        qzoneView = (TextView) rootView.findViewById(R.id.tv_qzone);
        panelTitleView = (TextView) rootView.findViewById(R.id.tv_panel_title);

        maskView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        timelineView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        
        logoBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.app_logo_512_r);

        this.setContentView(rootView);
    }

    public SharePopupWindow(Activity activity, int titleRes) {
        this(activity);
        // The title view is looked up in the constructor, so this only guards against a layout
        // without tv_panel_title.
        if (null != panelTitleView) {
            panelTitleView.setText(titleRes);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wechat) {
        	ThirdPartyLoginManager.getInstance().shareToWechat(title, content,linkUrl,tailText,logoBitmap,this);
        }
        else if (v.getId() == R.id.tv_qzone) {
        	ThirdPartyLoginManager.getInstance().shareToQzone(title, content,linkUrl,tailText,logoBitmap,this);
        }
        else if (v.getId() == R.id.tv_timeline) {
        	// Moments gets the content in the title position and null in the content position.
        	ThirdPartyLoginManager.getInstance().shareToTimeline(content,null,linkUrl,tailText,logoBitmap, this);
        }
        else if (v.getId() == R.id.tv_weibo) {
        	// Weibo gets one text made of content followed by tailText, with no separate title or
        	// logo.
        	ThirdPartyLoginManager.getInstance().shareToWeibo(content+tailText,linkUrl,null,this);
        }

        // Reached for every click, including the mask and cancel button, which match none of the
        // branches above.
        dismiss();
    }

    /**
     * These fields are only set here, so the share buttons use whatever the last call to show
     * passed.
     */
    public void show(View parent,String title,String content,String linkUrl,String tailText) {
    	this.title=title;
    	this.content=content;
    	this.linkUrl=linkUrl;
    	this.tailText=tailText;
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

	@Override
	public void onSuccess() {
		// A null or empty link gives INTEGRAL_WITHOUT_LINK (2); any other link gives
		// INTEGRAL_WITH_LINK (3).
		if(TextUtils.isEmpty(linkUrl)){
			ApiManager.getInstance().addIntegral(INTEGRAL_WITHOUT_LINK);
		}else{
			ApiManager.getInstance().addIntegral(INTEGRAL_WITH_LINK);
		}
	}

	@Override
	public void onFailure() {
		ApiManager.getInstance().getClient().getInfoHandler().showError(activity.getString(R.string.content_share_fail));
	}
}

/*
 * Builds ShareSDK share parameters for each target and hands them to the platform looked up by
 * name. The three link methods share one webpage payload built in shareLink, while Weibo gets a
 * text-and-image payload. Every path ends in share, which sets an action listener on the platform
 * before calling share. That listener maps an error and a cancel alike to onFailure.
 */
package com.galleno.android.lib.share;

import android.graphics.Bitmap;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a link to WeChat friends, WeChat Moments, QZone or Weibo. The tail text is put after the
 * content; the listener hears whether the platform took the share.
 */
public class ThirdPartyLoginManager {

	public interface ShareListener {
		void onSuccess();

		void onFailure();
	}

	private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();

	public static ThirdPartyLoginManager getInstance() {
		return INSTANCE;
	}

	public void shareToWechat(String title, String content, String linkUrl, String tail, Bitmap logo, ShareListener l) {
		shareLink(Wechat.NAME, title, content, linkUrl, tail, logo, l);
	}

	public void shareToQzone(String title, String content, String linkUrl, String tail, Bitmap logo, ShareListener l) {
		shareLink(QZone.NAME, title, content, linkUrl, tail, logo, l);
	}

	public void shareToTimeline(String title, String content, String linkUrl, String tail, Bitmap logo, ShareListener l) {
		shareLink(WechatMoments.NAME, title, content, linkUrl, tail, logo, l);
	}

	/**
	 * Weibo takes one text; the link is put after it.
	 */
	public void shareToWeibo(String text, String linkUrl, String imageUrl, ShareListener l) {
		Platform.ShareParams params = new Platform.ShareParams();
		// Text and link are joined with no separator, so "abc" and "def" give "abcdef".
		params.setText(join(text, linkUrl));
		params.setImageUrl(imageUrl);
		share(SinaWeibo.NAME, params, l);
	}

	private void shareLink(String platform, String title, String content, String linkUrl, String tail, Bitmap logo,
			ShareListener l) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setTitle(title);
		params.setTitleUrl(linkUrl);
		// The tail goes straight after the content, while the link travels separately as both the
		// title URL and the page URL.
		params.setText(join(content, tail));
		params.setUrl(linkUrl);
		// The logo is passed as bitmap data rather than as an image URL, unlike the Weibo path.
		params.setImageData(logo);
		share(platform, params, l);
	}

	private static String join(String text, String more) {
		// A null side yields the other one unchanged, so two nulls yield null.
		if (text == null)
			return more;
		return more == null ? text : text + more;
	}

	private void share(String platformName, Platform.ShareParams params, final ShareListener l) {
		Platform platform = ShareSDK.getPlatform(platformName);
		// Each callback goes straight to the caller's listener on whatever thread the platform
		// calls it, with nothing posted elsewhere.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform p, int action, HashMap<String, Object> result) {
				l.onSuccess();
			}

			@Override
			public void onError(Platform p, int action, Throwable t) {
				l.onFailure();
			}

			// A cancelled share is reported to the caller the same way as a failed one.
			@Override
			public void onCancel(Platform p, int action) {
				l.onFailure();
			}
		});
		platform.share(params);
	}
}

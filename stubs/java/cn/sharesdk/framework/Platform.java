// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served by a registry). authorize
// completes with the token and user id this platform's account keeps on the device (PlatformDb)
// and fails when the device has none; share reports to the listener whether there was anything to
// share. Listeners are called on the calling thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	public static class ShareParams {
		int shareType;
		String title, titleUrl, text, url, imageUrl;
		Bitmap imageData;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		boolean isEmpty() {
			return TextUtils.isEmpty(text) && TextUtils.isEmpty(url) && TextUtils.isEmpty(imageUrl) && imageData == null;
		}
	}

	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		db = new PlatformDb(context, getName());
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		if (listener == null) {
			return;
		}
		if (db.isValid()) {
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("token", db.getToken());
			result.put("userId", db.getUserId());
			listener.onComplete(this, ACTION_AUTHORIZING, result);
		} else {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no " + getName() + " account on this device"));
		}
	}

	public void removeAccount(boolean removeCookie) {
		db.removeAccount();
	}

	public void share(ShareParams params) {
		if (listener == null) {
			return;
		}
		if (params == null || params.isEmpty()) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}

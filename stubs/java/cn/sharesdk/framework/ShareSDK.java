// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served by a registry): hands out the
// sign-in/share platforms the app uses. Nothing goes over the network (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		if (PLATFORMS.isEmpty()) {
			Context app = context.getApplicationContext();
			for (Platform p : new Platform[] { new Wechat(app), new WechatMoments(app), new QZone(app),
					new SinaWeibo(app) }) {
				PLATFORMS.put(p.getName(), p);
			}
		}
	}

	/** The platform of that name; null before initSDK or for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		return PLATFORMS.get(name);
	}

	public static synchronized Platform[] getPlatformList() {
		return PLATFORMS.values().toArray(new Platform[0]);
	}
}

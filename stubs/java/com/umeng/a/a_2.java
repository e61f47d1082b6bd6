// Stand-in for the analytics switch SplashActivity calls under the shrunk name com.umeng.a.a_2
// (the analytics SDK's own name for it is not known from the code). a(boolean) turns the logging
// of the analytics stand-in on or off.
package com.umeng.a;

import com.umeng.analytics.MobclickAgent;

public class a_2 {
	public static void a(boolean enabled) {
		MobclickAgent.setLogEnabled(enabled);
	}
}

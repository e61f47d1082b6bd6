/*
 * Application class that keeps a static reference to itself and sets up the third-party SDKs and
 * app-wide managers only when running in the main process. onCreate finds its own process name by
 * matching the current pid against the running process list. If no name is found, or it differs
 * from the package name, none of ShareSDK, JPush, ThirdPartyManager, LocationManager, ChatManager
 * or ApiManager is initialized. getInstance() returns the stored application once onCreate has
 * run.
 */
package cn.com.dalnemex.fish;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.util.ThirdPartyManager;
import com.galleno.android.lib.location.LocationManager;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import java.util.Iterator;
import java.util.List;

public class App extends Application {
    private static App getInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check, so getInstance() also works in secondary processes.
        getInstance = this;

        String processName = getProcessName(android.os.Process.myPid());
        if (processName != null) {
            // 只在主进程中初始化
            if (processName.equalsIgnoreCase("cn.com.dalnemex.fish")) {
                // 初始化 ShareSDK
                ShareSDK.initSDK(this);

                // 初始化JPush
                JPushInterface.setDebugMode(false);     // 关闭日志
                JPushInterface.init(this);
                // Keeps only the most recent notification in the notification bar.
                JPushInterface.setLatestNotificationNumber(this, 1);

                // 初始化 第三方
                ThirdPartyManager.getInstance().init(this);

                // 初始化 定位管理
                LocationManager.getInstance().init(this);

                // 初始化 聊天
                ChatManager.getInstance().init(this);

                // 初始化 API管理
                ApiManager.getInstance().init(this);
            }
        }
    }

    public static App getInstance() {
        return getInstance;
    }

    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = getPackageManager();
        String processName = null;
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pid) {
                    // The label result is unused; if getApplicationInfo throws for the matched
                    // name, the catch logs it and the loop keeps scanning without setting
                    // processName.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                            PackageManager.GET_META_DATA));
                    processName = info.processName;
                    break;
                }
            } catch (Exception e) {
                Log.d("Process", "Error>> :" + e.toString());
            }

        }
        // Null when no process matched the pid or the matched lookup threw, and onCreate then
        // skips all initialization.
        return processName;
    }
}

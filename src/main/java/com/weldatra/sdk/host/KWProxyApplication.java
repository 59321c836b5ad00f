/*
 * Forwards an Application's lifecycle callbacks to RePlugin.App through static methods, so a host
 * Application can call them from its own overrides. attachBaseContext must run before onCreate,
 * because onCreate lists the installed plugins through RePlugin. onCreate logs each plugin the
 * same way KWApplication does. The remaining methods pass memory and configuration events straight
 * through.
 */
package com.weldatra.sdk.host;

import android.app.Application;
import android.content.res.Configuration;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.util.List;

public class KWProxyApplication {

    public static void attachBaseContext(Application self) {
        RePlugin.App.attachBaseContext(self);
    }

    public static void onCreate() {
        RePlugin.App.onCreate();
        //遍历并打印所有插件信息
        List<PluginInfo> infoList = RePlugin.getPluginInfoList();
        for(PluginInfo info:infoList) {
            // The two-argument form is used here, so the log line is prefixed with KWApplication's
            // simple name and "---", even though the class is this proxy.
            LogUtil.e("TAG：" + KWApplication.class.getSimpleName(),
                    "onCreate():" +
                            "插件名：" + info.getName() +
                            "\n版本号：" + info.getVersion() +
                            "\n包名：" + info.getPackageName() +
                            "\n路径：" + info.getPath()
            );
        }
    }

    public static void onLowMemory() {
        RePlugin.App.onLowMemory();
    }

    public static void onTrimMemory(int level) {
        RePlugin.App.onTrimMemory(level);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        RePlugin.App.onConfigurationChanged(newConfig);
    }

}

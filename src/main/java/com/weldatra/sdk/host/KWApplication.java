/*
 * Logs every plugin RePlugin knows about once the application starts, after RePluginApplication
 * has run its own onCreate. Output appears only when LogUtil.isDebug is set.
 */
package com.weldatra.sdk.host;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.model.PluginInfo;

import java.util.List;

public class KWApplication extends RePluginApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //遍历并打印所有插件信息
        List<PluginInfo> infoList = RePlugin.getPluginInfoList();
        for(PluginInfo info:infoList) {
            LogUtil.e("onCreate():" +
                    "插件名：" + info.getName() +
                    "\n版本号：" + info.getVersion() +
                    "\n包名：" + info.getPackageName() +
                    "\n路径：" + info.getPath()
            );
        }
    }
}

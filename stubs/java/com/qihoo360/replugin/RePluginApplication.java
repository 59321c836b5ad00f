// Stand-in for RePlugin's RePluginApplication (RePlugin is not served by any registry here).
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class RePluginApplication extends Application {
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePlugin.App.attachBaseContext(this);
    }
    @Override public void onCreate() { super.onCreate(); RePlugin.App.onCreate(); }
    @Override public void onLowMemory() { super.onLowMemory(); RePlugin.App.onLowMemory(); }
    @Override public void onTrimMemory(int level) { super.onTrimMemory(level); RePlugin.App.onTrimMemory(level); }
    @Override public void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
        RePlugin.App.onConfigurationChanged(c);
    }
}

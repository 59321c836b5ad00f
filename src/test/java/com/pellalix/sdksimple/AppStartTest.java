/*
 * Checks that the built-in login plugin's name, version and package are logged at application
 * start. It covers both the test's default application and one that forwards to KWProxyApplication
 * instead of extending KWApplication. Debug logging is switched on first because LogUtil writes
 * nothing while isDebug is false.
 */
package com.pellalix.sdksimple;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.weldatra.sdk.host.KWProxyApplication;
import com.weldatra.sdk.host.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    // An app that can't extend KWApplication
    public static class ProxyApp extends Application {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Called after super, so the base context is attached before the host sees the
            // application.
            KWProxyApplication.attachBaseContext(this);
        }

        @Override
        public void onCreate() {
            super.onCreate();
            KWProxyApplication.onCreate();
        }
    }

    @Test
    public void applicationLogsBuiltInPlugin() {
        LogUtil.isDebug = true;
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(GameTestSupport.logged(null, "插件名：login\n版本号：1\n包名：com.weldatra.sdk.plugin"));
    }

    @Test
    @Config(application = ProxyApp.class)
    public void proxyApplicationLogsBuiltInPlugin() {
        LogUtil.isDebug = true;
        // Calls onCreate by hand so the start-up logging runs inside the test, where ShadowLog
        // captures it.
        RuntimeEnvironment.getApplication().onCreate();
        // On the proxy path, the expected log line carries the KWApplication---onCreate(): prefix.
        assertTrue(GameTestSupport.logged(null, "KWApplication---onCreate():插件名：login\n版本号：1"));
    }
}

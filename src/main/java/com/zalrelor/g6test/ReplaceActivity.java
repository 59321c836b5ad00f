/*
 * Hosts the GCloud plugin runtime inside an activity. A static initializer loads two native
 * plugins when the class is first initialized. onCreate then sets up Bugly crash reporting,
 * registers a reporting observer and asks for any missing runtime permissions. Every overridden
 * callback calls the superclass first and then hands the same event to the shared
 * GCloudAppLifecycle.Instance, so the plugins follow the activity's state.
 */
package com.zalrelor.g6test;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pellalix.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReplaceActivity extends MainActivity
{
    /**
     * Request code sent with the permission prompt; Android returns it in
     * onRequestPermissionsResult, which passes it on unchanged to GCloudAppLifecycle.
     */
    private final int PermissionRequestCode = 100;

    static {
        // zh: 把依赖的插件加载进内存
        // en: load gcloud's plugins into memory
        loadPluginByReflection("TDataMaster");
        // Static initialization runs once per class load, before any instance's onCreate, and a
        // failed load is only printed, so it never aborts class initialization.
        loadPluginByReflection("GVoice");
    }
    // zh: 加载依赖插件so库
    // en: load gcloud's plugin library
    public static void loadPluginByReflection(String libaryName) {
        // The plugin framework's own loader is tried first; a missing PluginUtils class or method,
        // or an error raised inside loadLibrary (which invoke wraps in InvocationTargetException),
        // drops into the fallback.
        try {
            // zh: 通过PluginUtils.loadLibrary反射加载
            // en: load through PluginUtils.loadLibrary via reflection
            Class<?> Libaryclazz = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            Method Libarymethod = Libaryclazz.getDeclaredMethod("loadLibrary", String.class);
            Libarymethod.invoke(Libaryclazz, libaryName);
        } catch (Exception exException) {
            exException.printStackTrace();

            // zh: 失败时尝试系统直接加载
            // en: on failure, fall back to System.loadLibrary
            try {
                // UnsatisfiedLinkError is an Error, not an Exception, so it is named in the catch
                // below; otherwise it would escape the static initializer.
                System.loadLibrary(libaryName);
            } catch (Exception | UnsatisfiedLinkError exception) {
                exception.printStackTrace();
            }
        }
    }

    private void RequestPermission(Activity act, List<String> permissions, int requestCode)
    {
        // With no activity or no list there is nothing to check, so the method returns without
        // prompting.
        if (null == act || null == permissions) {
            return;
        }

        List<String> permissionsToRequest = new ArrayList<String>();

        for (int index = 0; index < permissions.size(); index++) {
            final String permission = permissions.get(index);
            // Null entries and already granted permissions are dropped; for example, with storage
            // already granted, only MODIFY_AUDIO_SETTINGS goes into the request.
            if (null != permission && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(act.getApplicationContext(), permission)) {
                permissionsToRequest.add(permission);
            }
        }

        // When everything is already granted the system call is skipped, so this request produces
        // no onRequestPermissionsResult.
        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(act, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
        }
    }

    private void GCloudSDKRequestDynamicPermissions() {
        List<String> permissions = new ArrayList<String>();

        // zh: 动态权限申请自己根据游戏情况具体调整
        // en: to adjust the dynamic permission request according to the game situation
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This activity is both requester and callback target, so the answer arrives in this
        // class's onRequestPermissionsResult.
        RequestPermission(this, permissions, this.PermissionRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // zh: Bugly崩溃上报接入
        // en: Bugly crash reporting
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // zh: 添加报数插件
        // en: add plugin for reporting data
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.tdm.gcloud.lifecycle.PluginReportLifecycle");

        // zh: 自定义动态权限申请
        // en: custom dynamic permission request
        GCloudSDKRequestDynamicPermissions();

        // Forwarded last, after the observer is added; the permission prompt is asynchronous, so
        // this runs without waiting for the user's answer.
        GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);
    }

	@Override
    public void onStart() {
    	super.onStart();
        // The callbacks below all share this order: superclass first, then the matching
        // GCloudAppLifecycle method.
        GCloudAppLifecycle.Instance.onStart();
	}

	@Override
    public void onResume() {
    	super.onResume();
        GCloudAppLifecycle.Instance.onResume();
	}
	
	@Override
    public void onPause() {
    	super.onPause();
        GCloudAppLifecycle.Instance.onPause();
	}
	
	@Override
    public void onStop() {
    	super.onStop();
        GCloudAppLifecycle.Instance.onStop();
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
        GCloudAppLifecycle.Instance.onDestroy();
	}
	
	@Override
    public void onRestart() {
    	super.onRestart();
        GCloudAppLifecycle.Instance.onRestart();
	}

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GCloudAppLifecycle.Instance.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for request code 100 and for any other request pass through unfiltered, so
        // plugins see every permission result.
        GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Hosts the GCloud plugin runtime inside an activity. A static initializer loads the TDataMaster
 * and GVoice native plugins when the class is initialized. onCreate registers a statistics
 * observer by class name and requests missing audio, recording and storage permissions before
 * forwarding onCreate. Each overridden callback calls the superclass first and then forwards the
 * same event to the shared GCloudAppLifecycle.Instance, which includes permission and activity
 * results.
 */
package com.zalrelor.gcloud;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pellalix.MainActivity;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GCloudMainActivity extends MainActivity {
    /**
     * Request code 100 accompanies the permission prompt and comes back in
     * onRequestPermissionsResult, where it is forwarded as is.
     */
    private final int PermissionRequestCode = 100;

    static {
        // zh: 务必把依赖的插件通过loadPluginByReflection加载进内存
        // en: must load gcloud's plugin into memory via loadPluginByReflection
        loadPluginByReflection("TDataMaster");  // TDataMaster统计插件
        // Both loads run once when the class initializes, ahead of any onCreate; failures are
        // printed and do not stop the class from loading.
        loadPluginByReflection("GVoice");       // GVoice语音插件
    }
    // zh: 加载依赖插件so库
    // en: load gcloud's plugin library
    public static void loadPluginByReflection(String libaryName) {
        // A ClassNotFoundException, a NoSuchMethodException, or an error inside loadLibrary
        // (wrapped as InvocationTargetException by invoke) all end in the catch, which retries
        // with the system loader.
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
                // The catch names UnsatisfiedLinkError explicitly because it is an Error that a
                // plain Exception catch would miss.
                System.loadLibrary(libaryName);
            } catch (Exception | UnsatisfiedLinkError exception) {
                exception.printStackTrace();
            }
        }
    }

    private void RequestPermission(Activity act, List<String> permissions, int requestCode)
    {
        // A null activity or list returns immediately, without prompting.
        if (null == act || null == permissions) {
            return;
        }

        List<String> permissionsToRequest = new ArrayList<String>();

        for (int index = 0; index < permissions.size(); index++) {
            final String permission = permissions.get(index);
            // Only permissions that are non-null and not yet granted are collected; for example,
            // if RECORD_AUDIO alone is missing, the prompt asks for just that one.
            if (null != permission && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(act.getApplicationContext(), permission)) {
                permissionsToRequest.add(permission);
            }
        }

        // An empty result means no system prompt and therefore no permission callback for this
        // request.
        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(act, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
        }
    }

    private void GCloudSDKRequestDynamicPermissions() {
        List<String> permissions = new ArrayList<String>();

        // zh: 动态权限申请，根据游戏情况具体调整
        // en: to adjust the dynamic permission request according to the game situation
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // The GVoice voice plugin needs microphone access; to change what is asked at startup,
        // edit this list.
        permissions.add(Manifest.permission.RECORD_AUDIO);  // 语音
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestPermission(this, permissions, this.PermissionRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // zh: 添加数据统计插件
        // en: add data statistics plugin
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.tdm.gcloud.lifecycle.PluginReportLifecycle");

        // zh: 自定义动态权限申请(可用于设置语音等相关权限勾选)
        // en: custom dynamic permission request(set voice(GVoice) permission)
        GCloudSDKRequestDynamicPermissions();

        // The observer added above is already registered when onCreate is forwarded here; the
        // permission answer arrives later through onRequestPermissionsResult.
        GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);
    }

	@Override
    public void onStart() {
    	super.onStart();
        // Lifecycle forwarding below always runs after the superclass method, keeping the plugin
        // state behind the activity's own.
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
        // Results for every request code are forwarded, not only code 100 from RequestPermission.
        GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

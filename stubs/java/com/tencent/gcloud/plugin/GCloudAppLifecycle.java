// Stand-in for GCloud's lifecycle dispatcher (GCloud SDK is not served by any registry here): a plain observer list.
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GCloudAppLifecycle {
    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();

    public interface Observer { void onLifecycle(String event, Object... args); }

    final List<Observer> observers = new CopyOnWriteArrayList<>();

    public void addObserverByName(String className) {
        try {
            observers.add((Observer) Class.forName(className).getConstructor().newInstance());
        } catch (Throwable t) { t.printStackTrace(); }
    }

    void fire(String event, Object... args) {
        for (Observer o : observers) o.onLifecycle(event, args);
    }

    public void onCreate(Activity a, Bundle b) { fire("onCreate", a, b); }
    public void onStart() { fire("onStart"); }
    public void onResume() { fire("onResume"); }
    public void onPause() { fire("onPause"); }
    public void onStop() { fire("onStop"); }
    public void onDestroy() { fire("onDestroy"); }
    public void onRestart() { fire("onRestart"); }
    public void onNewIntent(Intent i) { fire("onNewIntent", i); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fire("onActivityResult", requestCode, resultCode, data);
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        fire("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}

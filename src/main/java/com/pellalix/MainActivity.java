/*
 * Hosts the game screen and hands its creation, destruction and back presses to the single channel
 * agent. It publishes itself through Get() before the agent is first built during onCreate, then
 * calls Init() and onCreate() on that agent in that order.
 */
package com.pellalix;

import android.app.Activity;
import android.os.Bundle;

import com.pellalix.channelagent.Accessor;

/**
 * 游戏主Activity，把生命周期交给渠道代理
 */
public class MainActivity extends Activity {

    private static MainActivity instance;

    public static MainActivity Get() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 渠道代理创建时会读取Get()，所以先赋值
        instance = this;
        Accessor.Singleton().Init();
        Accessor.Singleton().onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Accessor.Singleton().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when the agent returns true. Otherwise the agent deals
        // with the press, as the exit-dialog test shows.
        if (Accessor.Singleton().onExitPressed()) {
            super.onBackPressed();
        }
    }
}

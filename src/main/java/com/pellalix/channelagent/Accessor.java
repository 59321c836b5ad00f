/*
 * Defines the channel agent the game talks to. One subclass, named in the app manifest, is built
 * by reflection on the first Singleton() call and kept for the process. The game registers a
 * GameListener and calls the abstract login, payment and role methods. The subclass reports back
 * through LoginCallBack and LogoutCallBack. Because Singleton() reads MainActivity.Get(), the
 * activity must be published before the first call.
 */
package com.pellalix.channelagent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pellalix.MainActivity;

/**
 * 渠道代理基类，游戏通过Singleton()调用
 */
public abstract class Accessor {

    /**
     * 游戏接收渠道结果的监听
     */
    public interface GameListener {
        void OnLoginResult(LoginData loginData);

        void OnLogoutResult(String code);
    }

    private static Accessor instance;
    /**
     * Holds one listener at a time; SetGameListener replaces any earlier one.
     */
    private GameListener gameListener;

    /**
     * 按manifest中meta-data "ChannelAgent" 的类名创建唯一的渠道代理
     */
    public static Accessor Singleton() {
        // Any failure is rethrown as a single RuntimeException. That covers a null activity, a
        // missing meta-data entry and a class that is not an Accessor.
        if (instance == null) {
            MainActivity activity = MainActivity.Get();
            try {
                String name = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("ChannelAgent");
                // The named class needs a public no-argument constructor. The first successful
                // call fixes the agent for the rest of the process.
                instance = (Accessor) Class.forName(name).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("渠道代理创建失败", e);
            }
        }
        return instance;
    }

    public void SetGameListener(GameListener listener) {
        gameListener = listener;
    }

    public void Init() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public abstract void Login();

    public abstract void Logout();

    public abstract void OnUserInfoGet(UserInfo userInfo);

    public abstract void Charge(String productId, String productName, int price);

    public abstract void Mai(MaiRequest maiRequest);

    public abstract void OnBehaviourTrigger(String behaviorId);

    public abstract boolean onExitPressed();

    public abstract String AgentId();

    /**
     * Results that arrive before SetGameListener has been called are dropped, not queued.
     */
    public void LoginCallBack(LoginData loginData) {
        if (gameListener != null) {
            gameListener.OnLoginResult(loginData);
        }
    }

    public void LogoutCallBack(String code) {
        if (gameListener != null) {
            gameListener.OnLogoutResult(code);
        }
    }

    // 游戏退出弹窗，确定后结束Activity
    public void doExit() {
        final MainActivity activity = MainActivity.Get();
        // Only the positive button finishes the activity; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

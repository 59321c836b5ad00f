// 替身: "login" 登录与支付插件 (stand-in for the sign-in/billing plugin)
package com.weldatra.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import java.security.MessageDigest;
import java.util.UUID;
import org.json.JSONObject;

public class KWPluginSDK {
    private static final String TAG = "KWPluginSDK";
    private static final KWPluginSDK INSTANCE = new KWPluginSDK();
    private Context context;
    private String[] params = new String[7]; // promoteid..address, 按 setParams 顺序
    private String account; // 当前登录账号, null = 未登录
    private int counter;

    public static KWPluginSDK getInstance() { return INSTANCE; }

    public void init(Context context) { this.context = context; }

    // 发有序广播给宿主
    private void send(int code, String data) {
        Intent intent = new Intent(context.getPackageName() + ".kwsdk");
        intent.putExtra("code", code);
        if (data != null) intent.putExtra("data", data);
        context.sendOrderedBroadcast(intent, null);
    }

    public static class LoginBinder extends IKWSDK.Stub {
        private final KWPluginSDK sdk = getInstance();
        public LoginBinder() {}

        @Override public void setParams(String promoteid, String promotename, String gameid, String gamename,
                String gameappid, String signkey, String address) {
            sdk.params = new String[] {promoteid, promotename, gameid, gamename, gameappid, signkey, address};
        }

        @Override public void startLogin() {
            String gameId = sdk.params[2], key = sdk.params[5];
            if (gameId == null || gameId.isEmpty()) { sdk.send(34, null); return; }
            String accountNo = String.valueOf(100000 + (++sdk.counter));
            long ts = System.currentTimeMillis();
            sdk.account = "guest" + accountNo;
            try { // sign = md5(accountNo + timeStamp + signkey)
                StringBuilder sign = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest((accountNo + ts + (key == null ? "" : key)).getBytes("UTF-8")))
                    sign.append(String.format("%02x", b));
                sdk.send(33, new JSONObject().put("account", sdk.account).put("accountNo", accountNo)
                        .put("sign", sign.toString()).put("timeStamp", ts).put("token", UUID.randomUUID().toString()).toString());
            } catch (Exception e) { throw new RuntimeException(e); }
        }

        @Override public void logout() { sdk.account = null; sdk.send(49, null); }

        @Override public boolean isLogin() { return sdk.account != null; }

        @Override public void pay(String orderJson) {
            Log.i(TAG, "pay " + orderJson);
            sdk.send(18, null); // 总是未支付
        }

        @Override public void uploadRole(String roleId, String roleName, String roleLevel, String serverId,
                String serverName, String vip) {
            Log.i(TAG, "uploadRole " + String.join(",", roleId, roleName, roleLevel, serverId, serverName, vip));
        }

        @Override public void showFloating() { Log.i(TAG, "showFloating"); }
        @Override public void hideFloating() { Log.i(TAG, "hideFloating"); }
        @Override public void onDestroy() { Log.i(TAG, "onDestroy"); }
    }
}

package com.weldatra.sdk.plugin;

// 宿主与login插件之间的接口
interface IKWSDK {
    void setParams(String promoteid, String promotename, String gameid, String gamename, String gameappid, String signkey, String address);
    void onDestroy();
    void startLogin();
    void logout();
    boolean isLogin();
    void pay(String orderJson);
    void showFloating();
    void hideFloating();
    void uploadRole(String roleId, String roleName, String roleLevel, String serverId, String serverName, String vip);
}

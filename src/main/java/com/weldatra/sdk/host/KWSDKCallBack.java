/*
 * Lists what the host reports back: login with its result, account switch, payment code, and
 * identity certification with its details.
 */
package com.weldatra.sdk.host;

/**
 * 宿主回调给游戏的结果
 */
public interface KWSDKCallBack {

    void onLoginResult(int code, GPUserResult mResult);

    void onSwitchAccount();

    void onPayResult(int code);

    void onCertifyResult(int code, String idCard, String realName, int age, String token);
}

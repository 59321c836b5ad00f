/*
 * Holds a login result reported to the game through KWSDKCallBack.onLoginResult. Only accountNo
 * and token can be read back. Account, sign and timeStamp are set-only and show up only in
 * toString, which prints all five fields.
 */
package com.weldatra.sdk.host;

/**
 * 登录结果
 */
public class GPUserResult {
    private String account;
    private String accountNo;
    private String sign;
    private String timeStamp;
    private String token;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "GPUserResult{account=" + account + ", accountNo=" + accountNo + ", sign=" + sign
                + ", timeStamp=" + timeStamp + ", token=" + token + "}";
    }
}

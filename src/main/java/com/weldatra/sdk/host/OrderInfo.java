/*
 * Plain bean for a payment order sent on by the host, with the amount in fen. The payment test
 * expects an order with productName 月卡, a price of 600, gameServerId "7", serverName and roleName
 * taken from the role, and the game's order id as extendInfo.
 */
package com.weldatra.sdk.host;

/**
 * 支付订单，金额单位：分
 */
public class OrderInfo {
    private String productName;
    /**
     * When the game gives no description, the payment test expects the product name here.
     */
    private String productDesc;
    /**
     * Fen at 100 per yuan, so a 6-yuan game request corresponds to 600.
     */
    private int amount;
    private String extendInfo;
    /**
     * The role's zone id as text, for example "7".
     */
    private String gameServerId;
    private String serverName;
    private String roleName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}

/*
 * Plain mutable bean for the game's payment request, which the agent reads in Mai.
 */
package com.pellalix.channelagent;

/**
 * 游戏的支付请求，金额单位：元
 */
public class MaiRequest {
    /**
     * Whole yuan. The payment test expects 6 here to become a productPrice of 600 in the outgoing
     * order.
     */
    private int moneyAmount;
    private String productName;
    private String productDescription;
    /**
     * The payment test expects this value to appear as extendInfo in the outgoing order.
     */
    private String orderId;

    public void SetMoneyAmount(int moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public int GetMoneyAmount() {
        return moneyAmount;
    }

    public void SetProductName(String productName) {
        this.productName = productName;
    }

    public String GetProductName() {
        return productName;
    }

    public void SetProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String GetProductDescription() {
        return productDescription;
    }

    public void SetOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String GetOrderId() {
        return orderId;
    }
}

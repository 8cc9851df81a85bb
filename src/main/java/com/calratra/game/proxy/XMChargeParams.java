/*
 * Carries one charge request to XMCharger.charge: unit price and currency, item, channel, package
 * name, callback URL and result callback. The constructor sets every field except the amount, and
 * nothing here reads the fields back.
 */
package com.calratra.game.proxy;

public class XMChargeParams {
    private String callBackInfo;
    /**
     * Price of a single unit; the total depends on ammount as well.
     */
    private XMMoney unitPrice;
    private int itemId;
    private String itemName;
    private String itemDesc;
    private String unitName;
    private String channel;
    private String packageName;
    private String callbackUrl;
    private PayCallBack payCallBack;
    private XMCurrency currency;
    /**
     * Not a constructor argument, so it stays 0 unless setAmmount is called after construction.
     */
    private int ammount;

    public XMChargeParams(String callBackInfo, XMMoney unitPrice, int itemId, String itemName,
                          String itemDesc, String unitName, String channel, String packageName,
                          String callbackUrl, PayCallBack payCallBack, XMCurrency currency) {
        this.callBackInfo = callBackInfo;
        this.unitPrice = unitPrice;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.unitName = unitName;
        this.channel = channel;
        this.packageName = packageName;
        this.callbackUrl = callbackUrl;
        this.payCallBack = payCallBack;
        this.currency = currency;
    }

    public void setAmmount(int ammount) {
        this.ammount = ammount;
    }
}

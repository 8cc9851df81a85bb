/*
 * Carries one pay request to XMCharger.pay: amount, unit name, count, callback info and URL,
 * result callback and channel. Every field is set once in the constructor. Only amount, unit name,
 * callback info and callback URL can be read back; count, channel and the callback have no
 * getters.
 */
package com.calratra.game.proxy;

public class XMPayParams {
    private XMMoney amount;
    private String unitName;
    private int count;
    private String callbackInfo;
    private String callbackUrl;
    private PayCallBack payCallBack;
    private String channel;

    public XMPayParams(XMMoney amount, String unitName, int count, String callbackInfo,
                       String callbackUrl, PayCallBack payCallBack, String channel) {
        this.amount = amount;
        this.unitName = unitName;
        this.count = count;
        this.callbackInfo = callbackInfo;
        this.callbackUrl = callbackUrl;
        this.payCallBack = payCallBack;
        this.channel = channel;
    }

    public XMMoney getAmount() {
        return amount;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}

// Stand-in for the 5733 channel SDK's PaymentCallbackInfo (a completed payment).
package com.valnonor.sdk.domain;

public class PaymentCallbackInfo {
    public String money;
    public String msg;

    public PaymentCallbackInfo(String money, String msg) {
        this.money = money;
        this.msg = msg;
    }
}

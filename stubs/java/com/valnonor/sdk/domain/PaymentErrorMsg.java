// Stand-in for the 5733 channel SDK's PaymentErrorMsg (a payment that was not made).
package com.valnonor.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public String msg;
    public String money;

    public PaymentErrorMsg(int code, String msg, String money) {
        this.code = code;
        this.msg = msg;
        this.money = money;
    }
}

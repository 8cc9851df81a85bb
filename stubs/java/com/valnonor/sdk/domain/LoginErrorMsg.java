// Stand-in for the 5733 channel SDK's LoginErrorMsg (why a login did not succeed).
package com.valnonor.sdk.domain;

public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

// Stand-in for the 5733 channel SDK's LogincallBack (the signed-in account).
package com.valnonor.sdk.domain;

public class LogincallBack {
    public String username;
    public String sign;

    public LogincallBack(String username, String sign) {
        this.username = username;
        this.sign = sign;
    }
}

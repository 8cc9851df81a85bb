package com.quararex.woa;

public class LoginState {

    /** extParamOut of the last successful login. */
    public static String extParamOut;
}

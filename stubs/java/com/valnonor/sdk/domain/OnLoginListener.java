// Stand-in for the 5733 channel SDK's OnLoginListener.
package com.valnonor.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}

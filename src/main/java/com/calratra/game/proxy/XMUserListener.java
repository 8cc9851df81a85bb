/*
 * Login and logout outcomes, each passed with an untyped custom-params object.
 */
package com.calratra.game.proxy;

public interface XMUserListener {
    void onLogout(Object customParams);

    void onLoginSuccess(XMUser user, Object customParams);

    void onLoginFailed(String reason, Object customParams);
}

/*
 * Contract for logging in, or logging in again, from an activity, with a channel string.
 */
package com.calratra.game.proxy;

import android.app.Activity;

public interface XMLoginer {
    void login(Activity context, XMLoginCallBack loginCallBack, String channel);

    void relogin(Activity context, XMLoginCallBack loginCallBack, String channel);
}

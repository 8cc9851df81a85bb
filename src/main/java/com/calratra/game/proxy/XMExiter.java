/*
 * Contract for exiting the game from an activity, reporting through XMExitCallback.
 */
package com.calratra.game.proxy;

import android.app.Activity;

public interface XMExiter {
    void exit(Activity activity, XMExitCallback callback);
}

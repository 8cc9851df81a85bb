/*
 * Registers the listener that hears login and logout events for an activity.
 */
package com.calratra.game.proxy;

import android.app.Activity;

public interface XMUserManager {
    void setUserListener(Activity activity, XMUserListener listener);
}

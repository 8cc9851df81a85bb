/*
 * Receives a string of extra data together with the current activity.
 */
package com.calratra.game.proxy;

import android.app.Activity;

public interface XMExtDataListener {
    void setExtData(Activity activity, String data);
}

// Stand-in for the engine's PSNetwork helper (not rebuilt): keeps the activity.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {

    static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }
}

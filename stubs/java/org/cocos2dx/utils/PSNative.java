// Stand-in for the engine's PSNative helper (not rebuilt): keeps the activity.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {

    static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }
}

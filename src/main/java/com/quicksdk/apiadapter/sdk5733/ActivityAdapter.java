/*
 * Keeps one Activity in a static field for looking up resources by name. setActivity must run
 * first; until then getResId gives 0.
 */
package com.quicksdk.apiadapter.sdk5733;

import android.app.Activity;

public class ActivityAdapter {

    public static final String TAG = "channel.5733";

    /**
     * Static, so the last activity set is kept until it is replaced.
     */
    private static Activity activity;

    public static void setActivity(Activity activity) {
        ActivityAdapter.activity = activity;
    }

    // 按名称取本应用包里的资源id，没有时为0
    public static int getResId(String name, String type) {
        if (activity == null) {
            return 0;
        }
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

}

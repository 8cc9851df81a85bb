// Stand-in for Umeng's common SDK UMConfigure (not served; Umeng analytics itself is the real package).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i("UMConfigure", "init deviceType=" + deviceType);
        }
    }
}

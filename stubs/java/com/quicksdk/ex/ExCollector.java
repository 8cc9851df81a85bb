// Stand-in for QuickSDK's ExCollector (the aggregation SDK is not rebuilt): logs the reported error.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable t, int node) {
        Log.e("QuickSDK", "error at node " + node, t);
    }
}

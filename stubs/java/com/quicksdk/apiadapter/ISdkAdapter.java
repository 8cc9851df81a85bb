// Stand-in for QuickSDK's ISdkAdapter (the aggregation SDK is not rebuilt): what a channel's sdk adapter implements.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void checkUpdate(Activity activity);

    String getChannelSdkVersion();

    String getSdkSubVersion();

    void init(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();
}

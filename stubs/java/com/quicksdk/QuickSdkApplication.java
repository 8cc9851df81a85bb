// Stand-in for QuickSDK's QuickSdkApplication (the aggregation SDK is not rebuilt): a plain Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}

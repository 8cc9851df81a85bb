// Stand-in for QuickSDK's Sdk (the aggregation SDK is not rebuilt): init keeps the product code and
// channel type and starts the channel adapter; onCreate hands the activity to the adapter; the other
// lifecycle calls do nothing here.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quicksdk.apiadapter.sdk5733.ActivityAdapter;
import com.quicksdk.apiadapter.sdk5733.SdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().setProductCode(productCode);
        try {
            Object type = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("QUICK_CHANNEL_TYPE");
            AppConfig.getInstance().setChannelType(Integer.parseInt(String.valueOf(type)));
        } catch (PackageManager.NameNotFoundException e) {
            ExCollector.reportError(e, ExNode.INIT);
        }
        SdkAdapter.getInstance().init(activity);
    }

    public void onCreate(Activity activity) {
        ActivityAdapter.setActivity(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

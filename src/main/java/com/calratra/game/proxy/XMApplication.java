/*
 * Application class whose behaviour all comes from QuickSdkApplication.
 */
package com.calratra.game.proxy;

import com.quicksdk.QuickSdkApplication;

public class XMApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}

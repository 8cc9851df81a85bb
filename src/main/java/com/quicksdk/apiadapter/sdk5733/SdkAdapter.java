/*
 * Singleton that owns the channel SDK manager's lifecycle. init obtains the manager and reports
 * the init result, and exit recycles it and reports the exit result. The pay and user adapters
 * fetch the same manager through getValnonorSDKManager, which creates it on first use if init has
 * not. Each result goes to the matching QuickSDK notifier only when one is registered.
 * printThrowableInfo is a static helper the other adapters also use to log stack traces.
 */
package com.quicksdk.apiadapter.sdk5733;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.valnonor.sdk.ValnonorSDKManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    /**
     * Static because the static printThrowableInfo logs with it.
     */
    private static String sdkLogTag = ActivityAdapter.TAG;
    /**
     * No shown code assigns this field, so isShowExitDialog returns false.
     */
    private boolean showExitDialog = false;

    private static class AdapterHolder {
        static SdkAdapter sdkAdapter = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.sdkAdapter;
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    @Override
    public String getChannelSdkVersion() {
        return "1.1";
    }

    @Override
    public String getSdkSubVersion() {
        return "1";
    }

    @Override
    public void init(Activity activity) {
        Log.d(sdkLogTag, "init");
        try {
            // Stores the manager in the shared field so later getValnonorSDKManager calls reuse
            // it.
            sdkManager =  ValnonorSDKManager.getInstance(activity);
            // If getInstance returns null, neither a success nor a failure notification is sent.
            if(sdkManager !=null){
                initSuccessed();
            }

        } catch (Exception e) {
            // Reports the exception to the collector before the init notifier hears of the
            // failure.
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    public void initFailed(String description) {
        Log.e(sdkLogTag, "init failed:" + description);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // A null description is sent as an empty string.
            QuickSDK.getInstance().getInitNotifier().onFailed(description==null?"":description, "");
        }
    }

    public void initFailed(Throwable t) {
        Log.e(sdkLogTag, "init failed");
        printThrowableInfo(t);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void initSuccessed() {
        Log.d(sdkLogTag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    @Override
    public void exit(Activity activity) {
        Log.d(sdkLogTag, "exit");
        try {
            // If no manager was ever obtained, this throws a NullPointerException, and the catch
            // below turns it into exitFailed.
            sdkManager.recycle();
            // Success is reported only after recycle returns without throwing.
            exitSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    public void exitFailed(String description) {
        Log.e(sdkLogTag, "exit failed :" + description);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(description==null?"":description, "");
        }
    }

    public void exitFailed(Throwable t) {
        Log.e(sdkLogTag, "exit failed");
        printThrowableInfo(t);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void exitSuccessed() {
        Log.d(sdkLogTag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public static void printThrowableInfo(Throwable t) {
        Log.e(sdkLogTag, "====printThrowableInfo begin====");
        // Writes the stack trace into a string so it goes out as one log entry between the begin
        // and end markers.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        Log.e(sdkLogTag, sw.toString());
        Log.e(sdkLogTag, "====printThrowableInfo end====");
    }

    /**
     * Set by init or created lazily by the getter below, and then shared by all adapters.
     */
    private ValnonorSDKManager sdkManager = null;
    public ValnonorSDKManager getValnonorSDKManager(Activity activity){
        // Creates the manager on first use when init has not already set it.
        if(sdkManager == null){
            sdkManager = ValnonorSDKManager.getInstance(activity);
        }
        return sdkManager;
    }
    @Override
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

}

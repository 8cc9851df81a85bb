/*
 * Extends XMStatActivityStub with logging: each lifecycle hook calls the parent and logs.
 * Application init, create and resume also set matching flags on Var so other code can tell those
 * steps have run. The single instance is built lazily by getInstance and keeps the Activity passed
 * to applicationInit.
 */
package com.calratra.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class XMActivityStubImpl extends XMStatActivityStub {

    public final static String TAG = "XM";
    private static XMActivityStubImpl instance;
    private Activity context;

    /**
     * The second null check inside the lock stops two threads from building two instances.
     */
    public static XMActivityStubImpl getInstance() {
        if (instance == null) {
            synchronized (XMActivityStubImpl.class) {
                if (instance == null) {
                    instance = new XMActivityStubImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void applicationInit(Activity context) {
        super.applicationInit(context);
        // Replaced on every call, so it holds the Activity from the latest applicationInit.
        this.context = context;
        Log.i(TAG, "applicationInit");
        
        // 告诉其他activity，applicationInit已经调用
        Var.applicationInitCalled = true;
    }

    @Override
    public void onCreate(Activity context) {
        super.onCreate(context);
        Log.i(TAG, "doOnCreate");
        // Set only after the parent's hook returns, and nothing here resets it.
        Var.onCreateCalled = true;
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        Log.i(TAG, "doOnResume");
        Var.onResumeCalled = true;
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        Log.i(TAG, "doOnPause");
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        Log.i(TAG, "doOnStop");
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        Log.i(TAG, "doOnDestroy");
    }

    @Override
    public void applicationDestroy(Activity activity) {
        super.applicationDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onRestart(Activity context) {
        // Logs before calling the parent, unlike the other hooks.
        Log.i(TAG, "onRestart");
        super.onRestart(context);
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}

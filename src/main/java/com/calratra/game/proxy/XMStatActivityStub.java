/*
 * Does nothing on any activity lifecycle event, because each XMActivityStub method has an empty
 * body. It fits wherever an XMActivityStub is required but no work is wanted.
 */
package com.calratra.game.proxy;

import android.app.Activity;
import android.content.Intent;

public class XMStatActivityStub implements XMActivityStub {

    @Override
    public void applicationInit(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void applicationDestroy(Activity activity) {
    }

    /**
     * Results are ignored here, so no request code gets any handling.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}

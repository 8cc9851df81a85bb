/*
 * Contract for code that follows the host activity's life, from application init to application
 * destroy, each call given the activity.
 */
package com.calratra.game.proxy;

import android.app.Activity;
import android.content.Intent;

public interface XMActivityStub {
    void applicationInit(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void applicationDestroy(Activity activity);

    /**
     * Mirrors Activity.onActivityResult, with the activity passed first.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}

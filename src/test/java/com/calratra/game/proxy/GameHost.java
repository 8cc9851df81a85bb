package com.calratra.game.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import org.cocos2dx.herosgame.Herosgame;
import org.cocos2dx.herosgame.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// Starts the app as Android would: the manifest's Application, the launcher SplashActivity, then the Herosgame it starts.
public class GameHost {
    /**
     * Kept static so tests can pause and resume the running Herosgame (PayTest does this).
     */
    public static ActivityController<Herosgame> controller;

    public static Herosgame launch() throws Exception {
        // GameProxyNativeStub lives as long as the JVM: bind it to this run's Herosgame
        Field instance = GameProxyNativeStub.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static makes getInstance build a new stub for this run's Herosgame.
        instance.set(null, null);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Run everything the splash posted to the main looper before reading the activity it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Herosgame is built from the splash's own intent, so it sees the same extras as on a
        // device.
        controller = Robolectric.buildActivity(Herosgame.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}

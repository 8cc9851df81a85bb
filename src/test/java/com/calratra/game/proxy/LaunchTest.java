/*
 * Starts the app through GameHost and checks what comes up. It expects XMApplication as the
 * Application, and Herosgame resumed and in the foreground. It also expects both the channel
 * adapter and the init notifier to have logged success, and the native layer to have received
 * "prepared" with the current stub. The printed lines come before the asserts, so a failing run
 * still shows the launch state.
 */
package com.calratra.game.proxy;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quicksdk.apiadapter.sdk5733.ActivityAdapter;

import org.cocos2dx.herosgame.Herosgame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// The launcher: `mvn test -Dtest=LaunchTest` starts the app in the Robolectric host and prints what came up.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniHelper.class)
public class LaunchTest {

    @Test
    public void launchesHerosgame() throws Exception {
        Herosgame game = GameHost.launch();
        boolean channelInit = false;
        boolean notifierHeard = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // |= keeps a flag true once any entry matches; the adapter check also needs the
            // adapter's tag, while the notifier message may come under any tag.
            channelInit |= item.tag.equals(ActivityAdapter.TAG) && item.msg.equals("init successed");
            notifierHeard |= item.msg.equals("QuickSDK init success.");
        }
        System.out.println("Application:       " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Resumed activity:  " + game.getClass().getName() + " (resumed=" + game.isResumed() + ")");
        System.out.println("QuickSDK init:     channel adapter=" + channelInit + ", InitNotifier success=" + notifierHeard);
        System.out.println("Game received:     " + ShadowJniHelper.calls + " with " + ShadowJniHelper.prepared);

        assertTrue(RuntimeEnvironment.getApplication() instanceof XMApplication);
        assertTrue(game.isResumed() && Herosgame.isForeground);
        assertTrue(channelInit && notifierHeard);
        // This checks identity rather than equality: GameHost reset the singleton, so the stub
        // from this run must be the one handed over.
        assertSame(GameProxyNativeStub.getInstance(), ShadowJniHelper.prepared);
        assertTrue(ShadowJniHelper.calls.contains("prepared"));
    }
}

/*
 * Robolectric tests of Herosgame.saveLog and the PushServer reminder service. saveLog outcomes are
 * read from log lines tagged Cocos2dxLuaJavaBridge, matched by Lua callback id. Each reminder is
 * added with an id, an on flag, a title, a text and a time of day in seconds. The tests start the
 * service, wait in real time and check which notifications NotificationManager holds. The
 * AddedWhileChecked shadow makes PushMessage.update add a reminder in the middle of the service's
 * pass over them.
 */
package org.cocos2dx.herosgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;

import com.calratra.game.proxy.GameHost;
import com.calratra.game.proxy.ShadowJniHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowJniHelper.class, HerosgameTest.AddedWhileChecked.class})
public class HerosgameTest {

    // Returns the text after the "callLuaFunctionWithString <id>: " prefix of the first matching
    // log line, or null if the callback was never logged.
    static String lua(int fn) {
        String head = "callLuaFunctionWithString " + fn + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge"))
            if (item.msg.startsWith(head)) return item.msg.substring(head.length());
        return null;
    }

    @Test
    public void saveLogWritesExternalFile() throws Exception {
        Herosgame.saveLog("line 1\nline 2", 7);
        File log = new File(Environment.getExternalStorageDirectory(), "herosgame.log");
        assertEquals("line 1\nline 2", new String(Files.readAllBytes(log.toPath())));
        assertEquals("success", lua(7));
    }

    @Test
    public void saveLogFileThatCannotBeWritten() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "herosgame.log");
        // A non-empty directory occupies the log path, so the write fails and the callback gets
        // some text other than success.
        new File(dir, "keep").mkdirs(); // a non-empty directory in the way
        Herosgame.saveLog("x", 8);
        assertNotNull(lua(8));
        assertNotEquals("success", lua(8));
    }

    // Seconds since local midnight, 0 to 86399, the unit reminder times use; for example, 13:05:09
    // gives 46800 + 300 + 9 = 47109.
    static int secondsOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    @Test
    public void remindersShowAtTheirTimeOfDay() throws Exception {
        // Launching the game must start PushServer, and that started intent is reused to build the
        // service below.
        GameHost.launch();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushServer.class.getName(), started.getComponent().getClassName());
        ShadowNotificationManager shown = shadowOf(app.getSystemService(NotificationManager.class));

        int t = secondsOfDay();
        // Times are taken mod 86400 so a run near midnight wraps to early next day. 5303 falls due
        // with 5302 but is switched off.
        PushServer.addMessages(5301, true, "Muted", "not shown", (t + 2) % 86400);
        PushServer.addMessages(5302, true, "Arena", "Your battle is ready", (t + 6) % 86400);
        PushServer.addMessages(5303, false, "Off", "not shown", (t + 6) % 86400);
        // While this flag is true, a reminder that falls due is not shown. 5301, due at t+2,
        // passes inside that window and never appears. The flag is cleared at t+4, before 5302
        // falls due at t+6.
        PushServer.setNotificate(true);
        ServiceController<PushServer> service = Robolectric.buildService(PushServer.class, started).create();
        try {
            service.startCommand(0, 1);
            while ((secondsOfDay() - t + 86400) % 86400 < 4) Thread.sleep(50); // 5301's time has passed
            Thread.sleep(200);
        } finally {
            PushServer.setNotificate(false);
        }
        // Polls up to 6 s for 5302 to be shown.
        for (int i = 0; i < 60 && shown.getNotification(5302) == null; i++) Thread.sleep(100);
        service.destroy();

        Notification n = shown.getNotification(5302);
        assertEquals("Arena", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your battle is ready", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the reminder opens the Herosgame activity.
        assertEquals(Herosgame.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shown.getNotification(5301));
        assertNull(shown.getNotification(5303));
    }

    // The game adds a reminder while the service goes over the others.
    @Implements(PushMessage.class)
    public static class AddedWhileChecked {
        /**
         * Set by a test so the next update call adds one reminder, then cleared so only one is
         * added.
         */
        static volatile boolean add;
        @RealObject PushMessage real;

        @Implementation
        protected void update(int hour, int minute, int second) {
            if (add) {
                add = false;
                PushServer.addMessages(5313, false, "Later", "not shown", 0);
            }
            // Runs PushMessage's own update through the Direct reflector, bypassing this shadow so
            // it does not call itself again.
            reflector(Update.class, real).update(hour, minute, second);
        }
    }

    @ForType(PushMessage.class)
    interface Update {
        @Direct
        void update(int hour, int minute, int second);
    }

    @Test
    public void reminderAddedWhileTheServiceChecksLeavesItRunning() throws Exception {
        ShadowNotificationManager shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        int t = secondsOfDay();
        PushServer.addMessages(5311, true, "Boss", "The boss is here", (t + 3) % 86400);
        // 5312 falls due now but is off, so it must not show; the 5313 added during the pass is
        // off as well.
        PushServer.addMessages(5312, false, "Off", "not shown", t);
        AddedWhileChecked.add = true;
        ServiceController<PushServer> service = Robolectric.buildService(PushServer.class).create().startCommand(0, 1);
        for (int i = 0; i < 60 && shown.getNotification(5311) == null; i++) Thread.sleep(100);
        service.destroy();
        // The cleared flag shows update ran and 5313 was added during the pass. The later 5311
        // notice shows the service kept running afterwards.
        assertFalse(AddedWhileChecked.add);
        assertEquals("Boss", shown.getNotification(5311).extras.getString(Notification.EXTRA_TITLE));
    }
}

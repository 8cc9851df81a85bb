package org.cocos2dx.herosgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniHelper.class)
public class HerosgameTest {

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
        new File(dir, "keep").mkdirs(); // a non-empty directory in the way
        Herosgame.saveLog("x", 8);
        assertNotNull(lua(8));
        assertNotEquals("success", lua(8));
    }

    static int secondsOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    @Test
    public void remindersShowAtTheirTimeOfDay() throws Exception {
        GameHost.launch();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushServer.class.getName(), started.getComponent().getClassName());
        ShadowNotificationManager shown = shadowOf(app.getSystemService(NotificationManager.class));

        int t = secondsOfDay();
        PushServer.addMessages(5301, true, "Muted", "not shown", (t + 2) % 86400);
        PushServer.addMessages(5302, true, "Arena", "Your battle is ready", (t + 6) % 86400);
        PushServer.addMessages(5303, false, "Off", "not shown", (t + 6) % 86400);
        PushServer.setNotificate(true);
        try {
            Robolectric.buildService(PushServer.class, started).create().startCommand(0, 1);
            while ((secondsOfDay() - t + 86400) % 86400 < 4) Thread.sleep(50); // 5301's time has passed
            Thread.sleep(200);
        } finally {
            PushServer.setNotificate(false);
        }
        for (int i = 0; i < 60 && shown.getNotification(5302) == null; i++) Thread.sleep(100);

        Notification n = shown.getNotification(5302);
        assertEquals("Arena", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your battle is ready", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Herosgame.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shown.getNotification(5301));
        assertNull(shown.getNotification(5303));
    }
}

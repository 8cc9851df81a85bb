/*
 * Robolectric tests of the account flows as the game drives them through GameProxyNativeStub. Each
 * test checks what reached the native layer via ShadowJniHelper, along with the channel's
 * ValnonorSDKManager state and the role preferences. Callbacks are posted to the main looper, so
 * most tests run idle before asserting.
 */
package com.calratra.game.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.quicksdk.apiadapter.sdk5733.UserAdapter;
import com.valnonor.sdk.ValnonorSDKManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.herosgame.Herosgame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniHelper.class)
public class AccountTest {
    /**
     * Role report for zone 3 "S3" and role 77 "Ann" at level 12; "12" appears only in roleLevel,
     * which a later replace relies on.
     */
    private static final String ROLE = "{\"zoneId\":3,\"zoneName\":\"S3\",\"roleId\":77,\"roleName\":\"Ann\","
            + "\"roleLevel\":12,\"balance\":5,\"partyName\":\"P\",\"vip\":1}";

    private Herosgame game;
    private GameProxyNativeStub stub;
    private ValnonorSDKManager channel;

    @Before
    public void setUp() throws Exception {
        // With no channel account set, a login is refused unless a test sets one first.
        ValnonorSDKManager.setAccount(null);
        game = GameHost.launch();
        stub = GameProxyNativeStub.getInstance();
        channel = ValnonorSDKManager.getInstance(game);
        // Launching records "prepared", so clearing afterwards leaves only what the test itself
        // causes.
        ShadowJniHelper.calls.clear();
    }

    private static void idle() {
        // Runs the main-looper tasks queued so far, which is where login, logout and exit results
        // are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSignsTheChannelAccountIn() {
        ValnonorSDKManager.setAccount("hero");
        stub.login("p");
        idle();

        // Exactly one call, carrying "success" as its custom params.
        assertEquals(Arrays.asList("onLoginSuccess:success"), ShadowJniHelper.calls);
        XMUser user = ShadowJniHelper.user;
        // The user id joins channel id 5733 and the channel account with an underscore, giving
        // "5733_hero"; only the token's length of 32 is checked.
        assertEquals("5733_hero", user.getUserId());
        assertEquals("5733", user.getChannelId());
        assertEquals(32, user.getToken().length());
        assertEquals("hero", user.getUserName());
        assertEquals("YOUR_PRODUCT_CODE", user.getProductCode());
        assertEquals("hero", user.getChannelUserId());
        assertEquals("5733", user.getChannelLabel());
        assertTrue(channel.isFloatViewShown());
    }

    @Test
    public void loginRefusedByTheChannelFails() {
        stub.login("p");
        idle();

        // A refused login sends onLoginFailed and nothing else.
        assertEquals(1, ShadowJniHelper.calls.size());
        assertTrue(ShadowJniHelper.calls.get(0).startsWith("onLoginFailed:"));
    }

    @Test
    public void switchedAccountLogsOutThenSignsInWithoutTheChannelLogin() {
        // A switch coming from the channel tells the game it logged out straight away, before any
        // login is asked for.
        UserAdapter.getInstance().switchAccountSuccessed(game, "other", "other", "tok");
        idle();
        assertEquals(Arrays.asList("onLogout:logout"), ShadowJniHelper.calls);

        stub.login("p");
        idle();
        // Index 1 because the logout sits at index 0; the switched account and its token "tok" are
        // used without a channel login.
        assertEquals("onLoginSuccess:success", ShadowJniHelper.calls.get(1));
        assertEquals("5733_other", ShadowJniHelper.user.getUserId());
        assertEquals("tok", ShadowJniHelper.user.getToken());

        // the switch is used once: the next login goes to the channel, which has no account
        stub.login("p");
        idle();
        assertTrue(ShadowJniHelper.calls.get(2).startsWith("onLoginFailed:"));
    }

    @Test
    public void logoutTellsTheGameAndRemovesTheFloatView() {
        channel.showFloatView();
        stub.logout("p");
        idle();

        assertEquals(Arrays.asList("onLogout:logout"), ShadowJniHelper.calls);
        assertFalse(channel.isFloatViewShown());
    }

    @Test
    public void roleReportRecordsANewRoleOnceAndReachesTheChannel() {
        SharedPreferences prefs = game.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        stub.setExtData(ROLE);
        String firstTime = prefs.getString("time:77", "");
        // The default of true means this passes only if "user:77" was stored as false on the first
        // report.
        assertFalse(prefs.getBoolean("user:77", true));
        assertFalse(firstTime.isEmpty());
        // Role data order is id, name, level, zone id and zone name, with a sixth slot the report
        // leaves null.
        assertArrayEquals(new String[] {"77", "Ann", "12", "3", "S3", null}, channel.getRoleData());

        // Overwriting the saved time shows that a later report for role 77 leaves it alone, while
        // the new level still reaches the channel.
        prefs.edit().putString("time:77", "1").commit();
        stub.setExtData(ROLE.replace("12", "13"));
        assertEquals("1", prefs.getString("time:77", ""));
        assertEquals("13", channel.getRoleData()[2]);

        channel.setRoleDate(game, null, null, null, null, null, null);
        // After clearing the channel's role data, truncated JSON must neither throw nor pass
        // anything on.
        stub.setExtData("{\"zoneId\":");
        assertNull(channel.getRoleData()[0]);
    }

    @Test
    public void roleDataReachesTheListener() {
        final List<String> seen = new ArrayList<>();
        GameProxy.getInstance().setXMRoleDataListener(new XMRoleDataListener() {
            @Override
            public void setXMRoleData(Context context, String roleId, String roleName, String roleLevel,
                                      String zoneId, String zoneName) {
                seen.addAll(Arrays.asList(roleId, roleName, roleLevel, zoneId, zoneName));
            }
        });
        // No idle is needed, because the listener has already run when setXMRoleData returns.
        stub.setXMRoleData("77", "Ann", "12", "3", "S3");
        assertEquals(Arrays.asList("77", "Ann", "12", "3", "S3"), seen);
    }

    @Test
    public void exitLetsTheGameShowItsOwnDialog() {
        final List<String> seen = new ArrayList<>();
        stub.exit(new XMExitCallback() {
            @Override
            public void onNo3rdExiterProvide() {
                seen.add("no3rd");
            }

            @Override
            public void onExit() {
                seen.add("exit");
            }
        });
        idle();
        // Only the no-third-party callback runs; onExit is never called.
        assertEquals(Arrays.asList("no3rd"), seen);
    }

    @Test
    public void manifestToastAndApplicationDestroy() {
        assertEquals("sy5733", stub.getAndroidManifestMeta("XM_CHANNEL"));
        assertNull(stub.getAndroidManifestMeta("NO_SUCH_META"));

        stub.makeToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // Cleared first so that only the logs from applicationDestroy are counted.
        ShadowLog.clear();
        stub.applicationDestroy();
        idle();
        List<String> hooks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XM")) {
            hooks.add(item.msg);
        }
        assertEquals(Arrays.asList("doOnPause", "doOnStop", "doOnDestroy"), hooks);
    }

    @Test(expected = IllegalStateException.class)
    public void mixingOldAndNewLoginApiThrows() {
        // Once the stub's login has been used, the old XMLoginCallBack login on the proxy is
        // expected to throw.
        stub.login("p");
        GameProxy.getInstance().login((Activity) game, (XMLoginCallBack) null);
    }
}

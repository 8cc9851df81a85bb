/*
 * Runs PtLoginService against a passport server started by PassportStandIn with four accounts.
 * alice needs only her password, while carol, dave and erin each need a second step: an e-card, an
 * e-key or a check code. A first login returns the step's code, its data and a guid. A second
 * PtLoginService built from that guid and the answer finishes the login.
 */
package com.quararex.woa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class PtLoginServiceTest {

    private PassportStandIn passport;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        passport = PassportStandIn.start()
                .account("alice", "pw-a")
                .account("carol", "pw-c", PassportStandIn.Step.ECARD, "11|22|33")
                .account("dave", "pw-d", PassportStandIn.Step.EKEY, "654321")
                .account("erin", "pw-e", PassportStandIn.Step.CHECKCODE, "x7k2");
        // The config is static, so it is replaced for each test and the index reset to use the
        // first host.
        PassportConfig.loginHosts = new String[] { passport.baseUrl() };
        PassportConfig.currentHostIndex = 0;
    }

    @After
    public void tearDown() {
        passport.stop();
    }

    private LoginResult login(String account, String pwd) {
        return new PtLoginService(account, pwd, false, ctx, null, true, true, false).login();
    }

    private void assertLoggedIn(String account, LoginResult r) {
        assertEquals(r.message, 0, r.code);
        assertEquals(passport.sndaId(account), r.sndaId);
        assertNotNull(r.sessionId);
        // A successful login also saves the account under "pt" in the preferences.
        assertEquals(account, PrefsStore.getString(ctx, "pt"));
    }

    @Test
    public void passwordThenSavedSession() {
        assertLoggedIn("alice", login("alice", "pw-a"));
        assertNotNull(PrefsStore.getSessionKey(ctx));
        // With empty credentials, the session key saved by the first login signs alice in again.
        assertLoggedIn("alice", login("", ""));
    }

    @Test
    public void eCard() {
        LoginResult step = login("carol", "pw-c");
        // E-card step code, returned with the positions the player must answer; the answers go
        // back in the same order.
        assertEquals(-10801030, step.code);
        assertArrayEquals(PassportStandIn.ECARD_POSITIONS.split("\\|"), step.eCardPositions);
        assertLoggedIn("carol", new PtLoginService(step.guid, new String[] { "11", "22", "33" }, false, ctx, null, true).login());
    }

    @Test
    public void eKey() {
        LoginResult step = login("dave", "pw-d");
        // E-key step code, returned with a random number.
        assertEquals(-10801010, step.code);
        assertNotNull(step.randomNum);
        assertLoggedIn("dave", new PtLoginService(step.guid, "654321", false, ctx, null, true).login());
    }

    @Test
    public void checkCode() {
        LoginResult step = login("erin", "pw-e");
        assertEquals(-10801040, step.code);
        // The check code picture's address contains the guid it belongs to.
        assertTrue(step.checkCodeUrl.contains(step.guid));
        assertLoggedIn("erin", new PtLoginService(step.guid, "x7k2", false, ctx, null, true, false).login());
    }

    @Test
    public void failedEKeyFallsBackToThePasswordEachTime() {
        String guid = login("dave", "pw-d").guid;
        passport.account("dave", "pw-d"); // the e-key is unbound: the e-key step fails, the password logs in
        // With the e-key unbound, the same guid still logs dave in through the password.
        assertLoggedIn("dave", new PtLoginService(guid, "654321", false, ctx, null, true).login());
        passport.account("dave", "pw-d", PassportStandIn.Step.EKEY, "654321"); // bound again
        // With the e-key bound again, a wrong code gets the e-key step code back.
        assertEquals(-10801010, new PtLoginService(guid, "000000", false, ctx, null, true).login().code);
    }

    @Test
    public void wrongPassword() {
        LoginResult r = login("alice", "nope");
        // The passport's bad-password code and message come through unchanged.
        assertEquals(PassportStandIn.BAD_PASSWORD, r.code);
        assertEquals("账号或密码错误", r.message);
        assertNull(r.sndaId);
    }

    @Test
    public void unreachablePassport() throws Exception {
        // The port is freed when the socket closes at the end of the try, so connections to it are
        // refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PassportConfig.loginHosts = new String[] { "http://127.0.0.1:" + closed.getLocalPort() };
        }
        LoginResult r = login("alice", "pw-a");
        assertEquals(NetworkClient.NETWORK_ERROR, r.code);
        // The network failure is also kept as NetworkClient's status code.
        assertEquals(NetworkClient.NETWORK_ERROR, NetworkClient.getStatusCode(ctx));
    }
}

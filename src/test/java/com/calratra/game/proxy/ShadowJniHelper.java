/*
 * Robolectric shadow for JniHelper's native methods. It records each call as "method:argument" in
 * a static list and keeps the last user and stub it was passed. The state is shared across tests,
 * so tests that need an empty list clear it after launching.
 */
package com.calratra.game.proxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// What reaches the game's native code (the engine is not here).
@Implements(JniHelper.class)
public class ShadowJniHelper {
    /**
     * Copy-on-write, so a test can read the list while other threads add to it without hitting a
     * ConcurrentModificationException.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static XMUser user;
    /**
     * Typed as Object because tests compare it by identity with assertSame.
     */
    public static Object prepared;

    @Implementation
    protected static void prepared(GameProxyNativeStub stub) {
        prepared = stub;
        calls.add("prepared");
    }

    @Implementation
    protected static void onLoginSuccess(XMUser xmUser, String customParams) {
        user = xmUser;
        calls.add("onLoginSuccess:" + customParams);
    }

    @Implementation
    protected static void onLoginFailed(String reason, String customParams) {
        // Failure records the reason rather than the custom params, so tests match it with
        // startsWith.
        calls.add("onLoginFailed:" + reason);
    }

    @Implementation
    protected static void onLogout(String customParams) {
        calls.add("onLogout:" + customParams);
    }

    @Implementation
    protected static void payCallBackSuccess(String info) {
        calls.add("payCallBackSuccess:" + info);
    }
}

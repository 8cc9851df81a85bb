package com.calratra.game.proxy;

// The Java face of the game's native code: the bodies are the engine's (library "game").
public class JniHelper {
    public static native void prepared(GameProxyNativeStub stub);

    public static native void onLoginSuccess(XMUser user, String customParams);

    public static native void onLoginFailed(String reason, String customParams);

    public static native void onLogout(String customParams);

    public static native void payCallBackSuccess(String info);
}

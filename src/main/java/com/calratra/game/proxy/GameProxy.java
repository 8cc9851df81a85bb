/*
 * Lazily builds a single XinMeiGameProxy and gives it a user manager whose only job is to keep the
 * user listener it is handed. The proxy is a CommonGameProxy wired with a charger, the shared
 * activity stub, an exiter and an ext-data listener. The first call to getInstance builds it, and
 * later calls just return the field.
 */
package com.calratra.game.proxy;

import android.app.Activity;

public class GameProxy {

    /**
     * volatile so that a thread seeing a non-null instance in the unlocked check also sees the
     * proxy fully set up.
     */
    private static volatile XinMeiGameProxy instance;
    private static XMUserListener userListener;

    public static XinMeiGameProxy getInstance() {
        // Double-checked locking: the outer test skips the lock once the proxy exists, and the
        // inner test stops two threads that both saw null from each building a proxy.
        if (instance == null) {
            synchronized (GameProxy.class) {
                if (instance == null) {
                    // 没有XMLoginer：旧的XMLoginCallBack登录接口不接入
                    CommonGameProxy proxy = new CommonGameProxy(null, new XMChargerImpl(),
                            XMActivityStubImpl.getInstance(), new EmptyXMExiter(), new XMEmptyExtDataListener());
                    proxy.setXMUserManager(new XMUserManager() {
                        @Override
                        public void setUserListener(Activity activity, XMUserListener listener) {
                            // The activity argument is ignored, and each call replaces the
                            // listener kept in the static field.
                            userListener = listener;
                        }
                    });
                    // Published only after setXMUserManager, so no caller can get a proxy without
                    // its user manager.
                    instance = proxy;
                }
            }
        }
        return instance;
    }
}

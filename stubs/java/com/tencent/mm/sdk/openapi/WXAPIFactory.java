// Stand-in for the WeChat SDK's WXAPIFactory: its IWXAPI keeps the app id last registered (getRegisteredAppId).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private static String registeredAppId;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }
        };
    }

    public static String getRegisteredAppId() {
        return registeredAppId;
    }
}

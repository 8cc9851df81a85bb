// Stand-in for the WeChat SDK's IWXAPI (the app's link to WeChat).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}

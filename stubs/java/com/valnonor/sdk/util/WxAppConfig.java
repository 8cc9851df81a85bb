// Stand-in for the 5733 channel SDK's WxAppConfig: the WeChat app id it registers (a placeholder).
package com.valnonor.sdk.util;

public class WxAppConfig {
    public static String appId = "YOUR_WX_APP_ID";
}

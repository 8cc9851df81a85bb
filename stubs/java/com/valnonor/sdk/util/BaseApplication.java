// Stand-in for the 5733 channel SDK's BaseApplication: the state its WeChat login shares.
package com.valnonor.sdk.util;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class BaseApplication {
    public static String loginType;
    public static BaseResp baseResp;
    public static int errorCode;
}

// Stand-in for the WeChat SDK's BaseReq (a request from WeChat; the WeChat app is the host).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

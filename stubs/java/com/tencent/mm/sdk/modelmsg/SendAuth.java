// Stand-in for the WeChat SDK's SendAuth (WeChat login); only its answer, Resp, is used.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Resp extends BaseResp {
        public String code;
    }
}

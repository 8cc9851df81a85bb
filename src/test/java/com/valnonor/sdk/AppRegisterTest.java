/*
 * Robolectric tests of AppRegister. A refresh broadcast registers WxAppConfig.appId with the
 * WeChat API factory. onResp stores a SendAuth answer in BaseApplication's static fields only
 * under WeChatLogin, and a user cancel there sets errorCode to 401.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valnonor.sdk.util.BaseApplication;
import com.valnonor.sdk.util.WxAppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    /**
     * Builds a login answer with the given error code and a fixed auth code.
     */
    static SendAuth.Resp resp(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-code";
        return resp;
    }

    /**
     * BaseApplication's fields are static and outlive each test, so every test starts from WeChat
     * login with no answer and code 0.
     */
    @Before
    public void reset() {
        BaseApplication.loginType = "WeChatLogin";
        BaseApplication.baseResp = null;
        BaseApplication.errorCode = 0;
    }

    @Test
    public void registersWithWeChatAndKeepsLoginAnswer() {
        String appId = WxAppConfig.appId;
        // The id is swapped in just before the broadcast and restored right after, so the
        // registered id can only come from the receiver reading it during delivery.
        WxAppConfig.appId = "wx-refreshed"; // a value only this broadcast registers
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Broadcasts are delivered on the main looper, so the queue must be drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        WxAppConfig.appId = appId;
        assertEquals("wx-refreshed", WXAPIFactory.getRegisteredAppId());

        SendAuth.Resp ok = resp(BaseResp.ErrCode.ERR_OK);
        new AppRegister().onResp(ok);
        assertSame(ok, BaseApplication.baseResp);
        assertEquals(0, BaseApplication.errorCode);

        reset();
        // Under QQLogin even a cancel is ignored: nothing is stored and errorCode stays 0.
        BaseApplication.loginType = "QQLogin";
        new AppRegister().onResp(resp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertNull(BaseApplication.baseResp);
        assertEquals(0, BaseApplication.errorCode);
    }

    @Test
    public void cancelledLoginIs401() {
        new AppRegister().onResp(resp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, BaseApplication.baseResp.errCode);
        assertEquals(401, BaseApplication.errorCode);
    }
}

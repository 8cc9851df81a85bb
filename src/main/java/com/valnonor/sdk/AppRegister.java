/*
 * Registers the app id with the IWXAPI SDK whenever this receiver gets a broadcast, and records
 * the result of an auth response in static fields of BaseApplication. onReceive only registers.
 * onResp acts only while BaseApplication.loginType equals the login literal; it stores the
 * response and sets errorCode to 401 for any result other than OK.
 */
package com.valnonor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valnonor.sdk.util.BaseApplication;
import com.valnonor.sdk.util.WxAppConfig;

public class AppRegister extends BroadcastReceiver implements IWXAPIEventHandler {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new API handle is created on each broadcast, so nothing is kept between receives.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(WxAppConfig.appId);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (BaseApplication.loginType !=null && "WeChatLogin".equals(BaseApplication.loginType)){
            if (baseResp != null){
                BaseApplication.baseResp = baseResp;
                // Denied, cancelled and every other non-OK code all set errorCode to 401, while
                // ERR_OK leaves errorCode as it was.
                switch (BaseApplication.baseResp.errCode){
                    case BaseResp.ErrCode.ERR_OK :
                        String code =((SendAuth.Resp)baseResp).code;
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        BaseApplication.errorCode = 401;
                        break;
                    default:
                        BaseApplication.errorCode = 401;
                }
            }
        }
    }
}

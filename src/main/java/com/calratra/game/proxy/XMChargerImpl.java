/*
 * Implements XMCharger by logging each request. pay converts the amount and packs the callback URL
 * into an extra-info string. getCallback rewrites an http IPv4-and-port URL as a fixed-width digit
 * string.
 */
package com.calratra.game.proxy;

import android.content.Context;
import android.util.Log;

public class XMChargerImpl implements XMCharger {

    private static final String TAG = "XM";

    private static final String EXCISION_MARK = "_xt_";

    public void charge(Context context, XMChargeParams params) {
        Log.i(TAG, " XMChargerImpl charge err");
    }

    public void pay(Context context, XMPayParams payParams) {
        
        Log.i(TAG, " XMChargerImpl pay");
        
        // The amount in yuan is taken as an int and multiplied by 100, so 6 yuan becomes 600.
        int amount          = payParams.getAmount().valueOfRMBYuan().intValue()*100;
        String callbackInfo = payParams.getCallbackInfo();
        String callbackUrl  = payParams.getCallbackUrl();
        String unitName     = payParams.getUnitName();
        
        String callback = getCallback(callbackUrl);
        // Built as _xt_, the packed callback, _xt_ and callbackInfo, such as
        // _xt_0100000000050080_xt_abc.
        String extraInfo = EXCISION_MARK + callback + EXCISION_MARK + callbackInfo;

    }

    public static String getCallback(String callbackUrl) {

        String operator = callbackUrl.replace("http://", "");
        operator = operator.replace("/", "");
        int loc = operator.indexOf(":");
        // 端口号规格
        int portLen = 4;
        String stringPort = operator.substring(loc + 1);
        for (int i = stringPort.length(); i < portLen; i++) {
            stringPort = "0" + stringPort;
        }
        // ip规格
        int ipSecCount = 4;
        int ipSecLen = 3;
        operator = operator.substring(0, loc);
        String stringIp = "";
        for (int i = 0; i < ipSecCount; i++) {
            String tempIp;
            if (i == ipSecCount - 1) {
                tempIp = operator;
            } else {
                loc = operator.indexOf(".");
                tempIp = operator.substring(0, loc);
                operator = operator.substring(loc + 1);
            }
            for (int j = tempIp.length(); j < ipSecLen; j++) {
                tempIp = "0" + tempIp;
            }
            stringIp += tempIp;
        }

        return stringIp + stringPort;

    }
}

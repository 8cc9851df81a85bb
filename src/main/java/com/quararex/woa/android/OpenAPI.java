package com.quararex.woa.android;

import com.quararex.woa.NetworkClient;

public class OpenAPI {

    /** The message for a status from NetworkClient.getStatusCode. */
    public static String getStatusText(int code) {
        if (code == NetworkClient.NETWORK_ERROR) {
            return "网络连接失败，请检查网络";
        }
        return "通行证服务异常(" + code + ")";
    }
}

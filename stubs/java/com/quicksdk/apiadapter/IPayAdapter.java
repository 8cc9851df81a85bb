// Stand-in for QuickSDK's IPayAdapter (the aggregation SDK is not rebuilt): what a channel's pay adapter implements.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);

    String getPayParams();

    void pay(Activity activity, String orderId, String callbackUrl, OrderInfo orderInfo, GameRoleInfo roleInfo);
}

// Stand-in for QuickSDK's Payment (the aggregation SDK is not rebuilt): gives the order a Quick order id
// of its own and routes it to the channel's PayAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.sdk5733.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class Payment {

    private static final Payment instance = new Payment();
    private final AtomicInteger orders = new AtomicInteger();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String orderId = System.currentTimeMillis() + "" + orders.incrementAndGet();
        PayAdapter.getInstance().pay(activity, orderId, PayAdapter.getInstance().getCallbackURL(), orderInfo, roleInfo);
    }
}

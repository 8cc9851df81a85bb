/*
 * Singleton that turns the framework's pay request into a call to the channel SDK's payment screen
 * and sends the outcome to the pay notifier registered with QuickSDK. pay stores the order id and
 * order info in instance fields. The result methods (paySuccessed, payFailed, payCanceled) and the
 * helpers getGoodsDes and getOrderId read those fields later, so a newer pay call replaces the
 * order that any pending callback will report. Role and server data come from CheckGameRoleInfo,
 * which pay fills first. An exception thrown while starting payment is reported to ExCollector and
 * then sent to the notifier as a failure.
 */
package com.quicksdk.apiadapter.sdk5733;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;

public class PayAdapter implements IPayAdapter {

    /**
     * Uses the same tag as ActivityAdapter, so every adapter's log lines share one tag.
     */
    private String payLogTag = ActivityAdapter.TAG;
    private OrderInfo orderInfo;
    private String orderId;
    /**
     * The nested holder creates the instance the first time getInstance touches it, and the JVM
     * runs that class initialisation only once.
     */
    private static class AdapterHolder {
        static PayAdapter payAdapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.payAdapter;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {

    }

    @Override
    public String getPayParams() {
        return null;
    }

    @Override
    public void pay(final Activity activity, final String orderId, String callbackUrl, final OrderInfo orderInfo, final GameRoleInfo roleInfo) {
        Log.d(payLogTag, "pay");
        // A null order cannot be paid, so the call stops here after a failure notification.
        if (orderInfo == null) {
            Log.e(payLogTag, "pay orderInfo is null error, return");
            // Clearing the field makes payFailed report an empty cp order id rather than the id of
            // an earlier order.
            this.orderInfo = null;
            payFailed("没有订单信息");
            return;
        }

        this.orderId = orderId;
        this.orderInfo = orderInfo;

        try {
            // Stores roleInfo before the CheckGameRoleInfo getters below supply the role ID and
            // server ID.
            CheckGameRoleInfo.setGameRoleInfo(roleInfo);
            // The listener's callbacks read this.orderId and this.orderInfo at the moment they
            // fire, not the values passed to this call.
            SdkAdapter.getInstance().getValnonorSDKManager(activity).showPay(activity,CheckGameRoleInfo.getGameRoleID(),
                    String.valueOf(orderInfo.getAmount()),CheckGameRoleInfo.getServerID(),
                    orderInfo.getGoodsName(),getGoodsDes(),orderId,new OnPaymentListener() {
                        @Override
                        public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                            paySuccessed();
                        }

                        @Override
                        public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                            // Combines the SDK's error code, message and amount into one
                            // description for the notifier.
                            payFailed("失败code:"+paymentErrorMsg.code+"  ErrorMsg:"+paymentErrorMsg.msg+"  金额"+paymentErrorMsg.money);
                        }
                    });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }


    public void payFailed(String description) {
        Log.e(payLogTag, "pay failed: " + description);
        // With no notifier registered, the failure is only logged.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // no order is kept when the order info was missing
            String cpOrderId = orderInfo == null ? "" : orderInfo.getCpOrderID();
            // A null description is sent as an empty string, and the last argument is always
            // empty.
            QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderId, description==null?"":description, "");
        }
    }

    public void payFailed(Throwable t) {
        Log.e(payLogTag, "pay failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // The notifier receives t.getMessage(), which can be null for exceptions that carry no
            // message.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), t.getMessage(), "");
        }
    }

    public void payCanceled() {
        Log.d(payLogTag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }

    public void paySuccessed() {
        Log.d(payLogTag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Sends the order id given to pay, the game's cp order id and its extras.
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }
    public String getGoodsDes() {
        // A count of 1 adds no prefix. For example, count 1 with goods "Gem" gives "Gem", and
        // count 5 gives "5Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
    }

    public String getCallbackURL() {
        // Appends the channel type and the product code, separated by a slash, to a fixed base
        // path.
        return "http://callback.sdk.quicksdk.net/callback/" + AppConfig.getInstance().getChannelType() +"/" + AppConfig.getInstance().getProductCode();
    }

    public String getOrderId() {

        // Uses the cp order id when the stored order id is null or empty.
        return (TextUtils.isEmpty(orderId) ? orderInfo.getCpOrderID() : orderId);
    }

}

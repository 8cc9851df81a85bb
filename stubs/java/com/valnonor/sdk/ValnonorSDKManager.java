// Stand-in for the 5733 channel SDK's ValnonorSDKManager (sign-in and billing; the SDK is not rebuilt).
// It signs in the account a run or test gave it (setAccount) and pays only when told to (setPaying).
package com.valnonor.sdk;

import android.app.Activity;

import com.valnonor.sdk.domain.LoginErrorMsg;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ValnonorSDKManager {

    private static final ValnonorSDKManager instance = new ValnonorSDKManager();
    private static String account = null;
    private static boolean paying = false;
    private String[] roleData = null;
    private boolean floatViewShown = false;

    public static ValnonorSDKManager getInstance(Activity activity) {
        return instance;
    }

    /** The account the next login signs in; null: the player closes the login window. */
    public static void setAccount(String username) {
        account = username;
    }

    /** Whether the next payments are paid (default false: unpaid). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public void showLogin(Activity activity, boolean showQuick, OnLoginListener listener) {
        if (account == null) {
            listener.loginError(new LoginErrorMsg(-1, "login window closed"));
            return;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8));
            listener.loginSuccess(new LogincallBack(account, String.format("%032x", new BigInteger(1, md5))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public void showPay(Activity activity, String roleId, String money, String serverId, String goodsName,
                        String goodsDesc, String orderId, OnPaymentListener listener) {
        if (paying) {
            listener.paymentSuccess(new PaymentCallbackInfo(money, "paid"));
        } else {
            listener.paymentError(new PaymentErrorMsg(-1, "not paid", money));
        }
    }

    public void setRoleDate(Activity activity, String roleId, String roleName, String roleLevel,
                            String serverId, String serverName, String extra) {
        roleData = new String[] {roleId, roleName, roleLevel, serverId, serverName, extra};
    }

    /** The role reported last: roleId, roleName, roleLevel, serverId, serverName, extra (null before any). */
    public String[] getRoleData() {
        return roleData;
    }

    public void showFloatView() {
        floatViewShown = true;
    }

    public void removeFloatView() {
        floatViewShown = false;
    }

    public boolean isFloatViewShown() {
        return floatViewShown;
    }

    public void recycle() {
        floatViewShown = false;
    }
}

/*
 * Single facade a game calls for platform services: activity lifecycle forwarding, login and
 * logout, role and extra data, exit, and payment. Login results come back through the
 * XMUserListener given to setUserListener. Exit decisions come back through XMExitCallback, and
 * payment results through the PayCallBack passed with each charge or pay. Of the overloads,
 * login(Activity, Object) and the int-priced charge and pay are the ones not marked deprecated.
 */
package com.calratra.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.math.BigDecimal;

public interface XinMeiGameProxy {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * logout and login take an untyped custom-params object, the same type XMUserListener events
     * carry.
     */
    void logout(Activity context, Object customParams);

    void login(Activity context, Object customParam);

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);

    void setUserListener(Activity activity, XMUserListener xmUserListener);

    void setXMRoleDataListener(XMRoleDataListener roleDataListener);

    /**
     * Has the same parameters as XMRoleDataListener.setXMRoleData: role id, name and level, then
     * zone id and name.
     */
    void setXMRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);

    void setExtData(Activity activity, String data);

    void exit(Activity activity, XMExitCallback exitCallback);

    @Deprecated
    void charge(Context context, String itemName, BigDecimal unitPrice, int amount,
                String callBackInfo, PayCallBack payCallBack);

    /**
     * Price as an int here, unlike the BigDecimal and float prices of the deprecated overloads.
     */
    void charge(Context context, String itemName, int unitPrice, int defaultAmount,
                String callBackInfo, String callbackUrl, PayCallBack payCallBack);

    /**
     * Price comes first here and item name second, the reverse of charge; an argument swap
     * compiles only where the types happen to match.
     */
    void pay(Context context, int unitPrice, String itemName, int amount, String businessInfo,
             String callbackUrl, PayCallBack callBack);

    void onNewIntent(Intent intent);

    @Deprecated
    void login(Activity context, XMLoginCallBack loginCallBack);

    @Deprecated
    void relogin(Activity context, XMLoginCallBack loginCallBack);

    @Deprecated
    String getBBSURL();

    @Deprecated
    void charge(Context context, String itemName, float unitPrice, String callBackInfo, PayCallBack payCallBack);

    @Deprecated
    void charge(Context context, String itemID, String itemName, String itemDesc,
                String unitName, float unitPrice, String callBackInfo, PayCallBack payCallBack);

    @Deprecated
    void charge(Context context, String itemID, String itemName, String itemDesc,
                String unitName, float unitPrice, String callBackInfo, PayCallBack payCallBack,
                String packageName);

    @Deprecated
    void pay(Context context, BigDecimal unitPrice, String itemName, int amount,
             String callBackInfo, PayCallBack payCallBack);
}

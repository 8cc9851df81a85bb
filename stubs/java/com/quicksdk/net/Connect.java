// Stand-in for QuickSDK's Connect (the aggregation SDK is not rebuilt): stands in for Quick's server check of a
// channel login: a user with a uid and a token passes, any other fails.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class Connect {

    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    private static boolean verified(UserInfo userInfo) {
        return !TextUtils.isEmpty(userInfo.getUID()) && !TextUtils.isEmpty(userInfo.getToken());
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (notifier == null) {
            return;
        }
        if (verified(userInfo)) {
            notifier.onSuccess(userInfo);
        } else {
            notifier.onFailed("login check failed: no uid or token", "");
        }
    }

    public void login(Activity activity, UserInfo userInfo, SwitchAccountNotifier notifier) {
        if (notifier == null) {
            return;
        }
        if (verified(userInfo)) {
            notifier.onSuccess(userInfo);
        } else {
            notifier.onFailed("login check failed: no uid or token", "");
        }
    }
}

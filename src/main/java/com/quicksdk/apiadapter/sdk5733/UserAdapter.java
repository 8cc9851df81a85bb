package com.quicksdk.apiadapter.sdk5733;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.valnonor.sdk.domain.LoginErrorMsg;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;

/**
 * Singleton that links the framework's user calls to the channel SDK. login opens the channel
 * login screen. On success it builds a UserInfo, hands it to Connect together with the login
 * notifier, and then shows the float view. The userInfo field holds the current user:
 * loginSuccessed and switchAccountSuccessed set it, logoutSuccessed clears it, and getUserInfo
 * returns it. setGameRoleInfo passes role data through CheckGameRoleInfo to the channel SDK. Each
 * failure, cancel or logout outcome goes to the matching notifier, when one is registered.
 */
public class UserAdapter implements IUserAdapter {

    private String userLogTag = ActivityAdapter.TAG;
    /**
     * Null until a login or account switch succeeds, and null again after logout.
     */
    private UserInfo userInfo = null;

    private static class AdapterHolder {
        static UserAdapter userAdapter = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.userAdapter;
    }

    @Override
    public void login(final Activity activity) {
        Log.d(userLogTag, "login");
        try {
            SdkAdapter.getInstance().getValnonorSDKManager(activity).showLogin(activity,true, new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack logincallBack) {
                    // The channel username serves as both the UID and the user name, and the sign
                    // serves as the token.
                    loginSuccessed(activity, logincallBack.username, logincallBack.username, logincallBack.sign);
                    // The float view is shown right after the hand-off to Connect. This method
                    // does not wait for or check any result from Connect.
                    SdkAdapter.getInstance().getValnonorSDKManager(activity).showFloatView();
                }
                @Override
                public void loginError(LoginErrorMsg loginErrorMsg) {
                    // For example, code 1 with message "x" gives the description "code=1; msg=x".
                    loginFailed("code="+loginErrorMsg.code+"; msg="+loginErrorMsg.msg);
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while opening the login screen are reported and then sent as a
            // login failure.
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    public void loginFailed(String description) {
        Log.e(userLogTag, "login failed content：" + description);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // A null description is sent as an empty string.
            QuickSDK.getInstance().getLoginNotifier().onFailed(description==null?"":description, "");
        }
    }

    public void loginFailed(Throwable t) {
        Log.e(userLogTag, "login failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void loginCanceled() {
        Log.d(userLogTag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    public void loginSuccessed(Activity activity, String userid,
                               String userName, String token) {
        Log.d(userLogTag, "login successed");
        // A fresh object replaces any earlier user, so earlier callers keep their old reference
        // unchanged.
        userInfo = new UserInfo();
        userInfo.setUID(userid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // This method calls no notifier itself. The login notifier is passed to Connect along with
        // the user info.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
    }

    public void switchAccountFailed(String description) {
        Log.e(userLogTag, "switchAccount failed content：" + description);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(description==null?"":description, "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(userLogTag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void switchAccountSuccessed(Activity activity, String userid,
                                       String userName, String token) {
        Log.d(userLogTag, "switchAccount successed");
        // Builds the user the same way as loginSuccessed, but the switch-account notifier goes to
        // Connect instead.
        userInfo = new UserInfo();
        userInfo.setUID(userid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        Connect.getInstance()
                .login(activity, userInfo,
                        QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    @Override
    public void logout(final Activity activity) {
        Log.d(userLogTag, "logout");
        try {
            // Success is notified before the float view is removed. If removeFloatView throws, the
            // logout notifier therefore receives both onSuccess and onFailed.
            logoutSuccessed();
            SdkAdapter.getInstance().getValnonorSDKManager(activity).removeFloatView();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    public void logoutFailed(String description) {
        Log.e(userLogTag, "logout failed content："+description);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(description==null?"":description, "");
        }
    }

    public void logoutFailed(Throwable t) {
        Log.e(userLogTag, "logout failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void logoutSuccessed() {
        Log.d(userLogTag, "logout successed");
        // Clearing the user makes getUserInfo return null after logout.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        // Returns the stored object itself, or null when no user is logged in.
        return userInfo;
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d(userLogTag, "setGameRoleInfo");
        // Stores roleInfo first, and then the CheckGameRoleInfo getters below supply the role and
        // server values.
        CheckGameRoleInfo.setGameRoleInfo(roleInfo);
        // Sends the role ID, name and level plus the server ID and name, with null as the final
        // argument. The isCreate flag is not passed on.
        SdkAdapter.getInstance().getValnonorSDKManager(activity).setRoleDate(activity,CheckGameRoleInfo.getGameRoleID(), CheckGameRoleInfo.getGameRoleName(),
                CheckGameRoleInfo.getGameRoleLevel(), CheckGameRoleInfo.getServerID(),CheckGameRoleInfo.getServerName(), null);

    }

}

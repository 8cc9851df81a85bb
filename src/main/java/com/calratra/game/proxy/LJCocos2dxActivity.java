/*
 * Starts the payment and QuickSDK layers inside a Cocos2d-x activity, wires GameProxyNativeStub to
 * its GL thread, and forwards lifecycle events to GameProxy and Sdk. QuickSDK login results are
 * turned into an XMUser by loginPlatform and sent to JniHelper on the GL thread; logouts and
 * account switches both reach the game as logout events. A switched account is saved in the
 * switch_user preferences so checkSwitchAccount can later log it in without another SDK login, and
 * every successful loginPlatform clears that file.
 */
package com.calratra.game.proxy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.norderia.game.pay.PaySDK;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LJCocos2dxActivity extends Cocos2dxActivity {
    /**
     * Passed to Sdk.init and URL-encoded into the product code of each XMUser.
     */
    private final String PRODUCT_CODE = "YOUR_PRODUCT_CODE";
    private final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
    
    /**
     * Notifiers are set before Sdk.init so its results have listeners, and
     * GameProxyNativeStub.init runs here because its getInstance throws until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("XM", "LJCocos2dxActivity onCreate");
        
        // 支付SDK初始化
        PaySDK.init(this);

        // 设置初始化通知
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                Log.i("XM", "QuickSDK init success.");
            }
            public void onFailed(String message, String trace) {
                Log.e("XM", "QuickSDK init failed: " + message);
            }
        });
        
        // 设置登录通知
        QuickSDK.getInstance().setLoginNotifier(new LoginHelper());
        
        // 注册注销账号消息回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutHelper()); // 游戏注销

        // 注册切换账号消息回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountHelper()); // 游戏切换账号消息回调
        
        Sdk.getInstance().onCreate(this);
        Sdk.getInstance().init(this, PRODUCT_CODE, PRODUCT_KEY);
        
        // The runner delegates to this activity's GL thread, which every wrapper in
        // GameProxyNativeStub posts to.
        GameProxyNativeStub.init(this, GameProxy.getInstance(), new XMGLThreadRunner() {
            @Override
            public void runOnGLThread(Runnable pRunnable) {
                LJCocos2dxActivity.this.runOnGLThread(pRunnable);
            }
        });
        GameProxy.getInstance().applicationInit(this);
        GameProxy.getInstance().onCreate(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        GameProxy.getInstance().onStop(this);
        Sdk.getInstance().onStop(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        PaySDK.onDestroy();
        GameProxy.getInstance().onDestroy(this);
        GameProxy.getInstance().applicationDestroy(this);
        Sdk.getInstance().onDestroy(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        PaySDK.onResume();
        GameProxy.getInstance().onResume(this);
        Sdk.getInstance().onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        PaySDK.onPause();
        GameProxy.getInstance().onPause(this);
        Sdk.getInstance().onPause(this);
    }
    
    @Override
    public void onRestart() {
        super.onRestart();
        GameProxy.getInstance().onRestart(this);
        Sdk.getInstance().onRestart(this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameProxy.getInstance().onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    
    /**
     * Failures reach JniHelper with the SDK message on the GL thread, cancel sends nothing to the
     * game, and success runs loginPlatform on the GL thread.
     */
    private class LoginHelper implements LoginNotifier {
        public void onFailed(final String message, final String trace) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JniHelper.onLoginFailed(message, "fail");
                }
            });
        }
        
        public void onCancel() {
        }
        
        public void onSuccess(final UserInfo userInfo) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    loginPlatform(userInfo);
                }
            });
        }
    }
    
    /**
     * Only a successful logout is reported, as a logout event on the GL thread.
     */
    private class LogoutHelper implements LogoutNotifier {
        public void onSuccess() {
            // 退出登录
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JniHelper.onLogout("logout");
                }
            });
        }
        
        public void onFailed(String errorCode, String errorMsg) {
        }
    }
    
    private class SwitchAccountHelper implements SwitchAccountNotifier {
        public void onCancel() {
        }
        
        public void onFailed(String errorCode, String errorMsg) {
        }
        
        /**
         * Saves the new account's uid, username and token before reporting a logout, so the game
         * logs out first and checkSwitchAccount can log the new account in afterwards.
         */
        public void onSuccess(UserInfo userInfo) {
            Log.i("XM", "SwitchAccount = " + userInfo.toString());
            // 保存切换的账号，游戏下次登录时由checkSwitchAccount自动登录
            getSharedPreferences("switch_user").edit().putString("uid", userInfo.getUID())
                    .putString("username", userInfo.getUserName()).putString("token", userInfo.getToken()).commit();
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JniHelper.onLogout("logout");
                }
            });
        }
    }
    
    //检查切换账号，自动登录
    public boolean checkSwitchAccount() {
         // Returns true and schedules loginPlatform on the GL thread only when all three saved
         // values are non-empty; absent entries read as empty, so a cleared file returns false.
         // The login itself happens after this returns.
         boolean ret = false;
         final SharedPreferences sp = getSharedPreferences("switch_user");
         String uid = sp.getString("uid", "");
         String username = sp.getString("username", "");
         String token = sp.getString("token", "");
         if (isNullOrEmpty(uid) || isNullOrEmpty(username) || isNullOrEmpty(token)) {
             ret = false;
             Log.i("XM", "检查：不切换账号...");
         } else {
             ret = true;
             final UserInfo switchAccount = new UserInfo();
             switchAccount.setUID(uid);
             switchAccount.setUserName(username);
             switchAccount.setToken(token);
             runOnGLThread(new Runnable() {
                 @Override
                 public void run() {
                     Log.i("XM", "检查：切换账号...");
                     loginPlatform(switchAccount);
                 }
             });
         }
         return ret;
    }
    
    /**
     * Opens a private-mode preferences file of the given name.
     */
    private SharedPreferences getSharedPreferences(String file_name) {
        return getSharedPreferences(file_name, Context.MODE_PRIVATE);
    }
    
    public static boolean isNullOrEmpty(String str) {
        return (str == null || str.equals(""));
    }
    
    /**
     * Every XMUser field is URL-encoded as UTF-8, and the user ID joins channel type and UID with
     * an underscore: channel 3 and UID "ab c" give "3_ab+c", while the encoded UID alone becomes
     * the channel user ID. Any exception, such as a null user name or token, is printed and no
     * login event is sent.
     */
    private void loginPlatform(UserInfo userInfo) {
        try {
            String user_id_real = userInfo.getUID();
            int channel_type = Extend.getInstance().getChannelType();
            String product_code = URLEncoder.encode(PRODUCT_CODE,"utf-8");
            String channel_id   = URLEncoder.encode(String.valueOf(channel_type), "utf-8");
            String user_id      = URLEncoder.encode(channel_type + "_" + user_id_real, "utf-8");
            String user_name    = URLEncoder.encode(userInfo.getUserName(), "utf-8");
            String token        = URLEncoder.encode(userInfo.getToken(), "utf-8");
            
            XMUser user = new XMUser (user_id, channel_id, token, user_name, product_code);
            String clientId = XMUtils.getChannelLabel(this);
            user.setChannelUserId(URLEncoder.encode(user_id_real,"utf-8"));
            user.setChannelLabel(clientId);
            
            // 清除上一次的切换账号
            SharedPreferences sp = getSharedPreferences("switch_user");
            // Clearing also covers logins started by checkSwitchAccount, so the same saved account
            // is not used twice.
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();

            JniHelper.onLoginSuccess(user, "success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}

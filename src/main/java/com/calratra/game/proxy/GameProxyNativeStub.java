/*
 * Bridges the game's native side to the platform SDKs through one shared instance. Callers must
 * run init first; getInstance throws until then. init hands the instance to JniHelper on the GL
 * thread. Login, logout, charge, pay and exit are forwarded to the XinMeiGameProxy with the stored
 * Activity. Each result the proxy reports is wrapped and re-posted through the XMGLThreadRunner,
 * so the caller's listener runs on the GL thread whatever thread the proxy used. payH5 instead
 * drives PaySDK and QuickSDK directly from JSON, and setExtData reports role data to QuickSDK
 * while recording each role's first appearance in SharedPreferences.
 */
package com.calratra.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.norderia.game.pay.OrderCallback;
import com.norderia.game.pay.PayCallback;
import com.norderia.game.pay.PaySDK;
import com.norderia.game.pay.ResponseOrder;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.Date;

import org.json.JSONObject;

/**
 * Holds the Activity, proxy and GL runner shared by every forwarding method; all three are set
 * only in the constructor, which only init calls.
 */
public class GameProxyNativeStub extends Activity {

    private Activity context;
    /**
     * Set once by init and read by getInstance; stays null until init runs.
     */
    private static GameProxyNativeStub instance;

    /**
     * Every listener and callback wrapper in this class posts through this runner to reach the GL
     * thread.
     */
    private XMGLThreadRunner glRunner;
    private XinMeiGameProxy gameProxy;

    /**
     * Throws IllegalStateException instead of returning null when called before init.
     */
    public static GameProxyNativeStub getInstance() {
        if (instance == null) {
            throw new IllegalStateException("get instance before init instance");
        }
        return instance;
    }

    /**
     * Only the first call builds the instance and schedules JniHelper.prepared; later calls are
     * ignored even if they pass a different Activity, proxy or runner. The second null check
     * inside the lock stops two threads from both building it.
     */
    public static void init(Activity context, XinMeiGameProxy gameProxy,
            XMGLThreadRunner glRunner) {
        if (instance == null) {
            synchronized (GameProxyNativeStub.class) {
                if (instance == null) {
                    instance = new GameProxyNativeStub(context, gameProxy, glRunner);
                    // prepared is posted to the GL thread, so the native side receives the
                    // instance on the thread its own calls come from.
                    glRunner.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniHelper.prepared(instance);
                        }
                    });
                }
            }
        }
    }

    public Activity getCoco2dsActivity() {
        return context;
    }

    private GameProxyNativeStub(Activity context, XinMeiGameProxy gameProxy,
            XMGLThreadRunner glRunner) {
        super();
        this.context = context;
        this.gameProxy = gameProxy;
        Log.d("XM", "gameproxy: " + gameProxy);
        this.glRunner = glRunner;
    }

    /**
     * The wrapper given to the proxy re-posts each of the three events to the GL thread and passes
     * the same user, reason and customParams objects through, so listener always runs there.
     */
    public void setUserListener(final XMUserListener listener) {
        Log.d("XM", "gameproxy: " + gameProxy + " context:" + context + " listener:" + listener);
        gameProxy.setUserListener(context, new XMUserListener() {

            @Override
            public void onLogout(final Object customParams) {
                glRunner.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLogout(customParams);
                    }
                });
            }

            @Override
            public void onLoginSuccess(final XMUser user, final Object customParams) {
                glRunner.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoginSuccess(user, customParams);
                    }
                });
            }

            @Override
            public void onLoginFailed(final String reason, final Object customParams) {
                glRunner.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoginFailed(reason, customParams);
                    }
                });
            }
        });
    }

    /**
     * Runs on the calling thread; the outcome arrives later through the listener registered by
     * setUserListener.
     */
    public void login(final String param) {
        gameProxy.login(context, param);
    }

    public void logout(String param) {
        gameProxy.logout(context, param);
    }

    /**
     * Forwards on the calling thread, unlike pay, which first moves to the UI thread; success or
     * failure reaches callback on the GL thread.
     */
    public void charge(final String itemName, final int unitPrice, final int defaultNumber,
            final String callbackInfo, final String callbackUrl, final PayCallBack callback) {
        gameProxy.charge(context, itemName, unitPrice, defaultNumber, callbackInfo, callbackUrl,
                new PayCallBack() {

                    @Override
                    public void onSuccess(final String sucessInfo) {
                        glRunner.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(sucessInfo);
                            }
                        });
                    }

                    @Override
                    public void onFail(final String failInfo) {
                        glRunner.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(failInfo);
                            }
                        });
                    }
                });
    }
    

    /**
     * The proxy call is posted to the UI thread, so this returns before payment starts; the result
     * then hops again to the GL thread before reaching callback.
     */
    public void pay(final int amount, final String itemName, final int count,
            final String callbackInfo, final String callbackUrl, final PayCallBack callback) {
        // run on ui thread
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("XM", "native call pay");
                gameProxy.pay(context, amount, itemName, count, callbackInfo, callbackUrl,
                        new PayCallBack() {

                            @Override
                            public void onSuccess(final String sucessInfo) {
                                glRunner.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(sucessInfo);
                                    }
                                });
                            }

                            @Override
                            public void onFail(final String failInfo) {
                                glRunner.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFail(failInfo);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Picks a payment path by pay_type: above zero uses PaySDK.doPay with H5WechatPayCallback,
     * zero or below creates an order with PaySDK.createThirdOrder and lets QuickPayCallback pay it
     * through QuickSDK. So pay_type 2 takes the first path and 0 the second. Every listed key is
     * required; a missing or mistyped one makes getInt or getString throw, the exception is
     * printed and no payment starts.
     */
    public void payH5(final String info, PayCallBack callback) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("XM", "payH5 --> info: " + info );
                    
                     JSONObject json = new JSONObject(info);
                     // pay_id becomes both the area sent to PaySDK and the server ID in the role
                     // data.
                     int server_id    = json.getInt("pay_id");
                     int pay_type     = json.getInt("pay_type");
                     String user_id   = json.getString("user_id");
                     String user_name = json.getString("user_name");
                     int user_level   = json.getInt("user_level");
                     int user_money   = json.getInt("user_money");
                     int vip_level    = json.getInt("vip_level");
                     String product_id = json.getString("product_id");
                     String server_name = json.getString("server_name");
                     String guild_name = json.getString("guild_name");
                     
                     // Sent as a JSON string, such as {"area":7,"userId":"u1"} for pay_id 7 and
                     // user_id u1.
                     JSONObject payload = new JSONObject();
                     payload.put("area", server_id);
                     payload.put("userId",user_id);
                     
                     if(pay_type > 0) { 
                         // Clearing the other callback first leaves only the handler for the
                         // chosen path registered with PaySDK.
                         PaySDK.setOrderCallback(null);
                         PaySDK.setPayCallback(new H5WechatPayCallback());
                         PaySDK.doPay("1001", product_id, payload.toString());
                     } else {
                         GameRoleInfo roleData = new GameRoleInfo();
                         roleData.setServerID(String.valueOf(server_id));
                         roleData.setServerName(server_name); //服
                         roleData.setGameRoleName(user_name); //角色名
                         roleData.setGameRoleID(user_id); // 角色ID
                         roleData.setGameUserLevel(String.valueOf(user_level));// 用户等级
                         roleData.setVipLevel(String.valueOf(vip_level)); // 用户vip等级
                         roleData.setGameBalance(String.valueOf(user_money)); // 用户余额
                         roleData.setPartyName(guild_name);
                         
                         // Mirror of the other branch: the pay callback is cleared and only the
                         // order callback stays set.
                         PaySDK.setPayCallback(null);
                         PaySDK.setOrderCallback(new QuickPayCallback(roleData));
                         
                         PaySDK.createThirdOrder("1001", product_id, payload.toString());
                     }
                } catch (Exception  e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Carries the role data from payH5 into the QuickSDK payment once PaySDK has created the
     * order, then reports completion back to the game.
     */
    @SuppressWarnings("unused")
    private class QuickPayCallback implements OrderCallback, PayNotifier {
        private GameRoleInfo roleInfo;

        QuickPayCallback(GameRoleInfo data) {
            super();
            this.roleInfo = data;
        }

        /**
         * Only code 0 continues; any other code ends the flow with no event. The object registers
         * itself as QuickSDK's pay notifier before paying so its onSuccess, onFailed and onCancel
         * receive the outcome.
         */
        public void onCreated(int code, ResponseOrder respOrder) {
            if (code == 0) {
                // 设置支付通知并发起支付
                QuickSDK.getInstance().setPayNotifier(this);
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(respOrder.getOrderId()); // 订单号
                orderInfo.setGoodsID(respOrder.getGoodsId()); // 商品ID
                orderInfo.setGoodsName(respOrder.getGoodsName()); // 商品名称
                orderInfo.setCount(respOrder.getCount()); // 商品数量
                orderInfo.setAmount(respOrder.getAmount()); // 价格
                orderInfo.setExtrasParams(respOrder.getOrderId()); // 扩展参数(回传字段)
                // 传入订单信息和用户信息
                Payment.getInstance().pay(context, orderInfo, roleInfo);
            }
        }

        /**
         * A QuickSDK success is not reported to the game here; it asks PaySDK to check the order
         * by the QuickSDK order ID, and the game is told only when onCompleted arrives with code
         * 0.
         */
        public void onSuccess(String thirdOrderID, String quickOrderID, String orderStatus) {
            PaySDK.checkThirdOrder(quickOrderID); 
        }

        public void onFailed(String thirdOrderID, String quickOrderID, String errorMsg) {
        }

        public void onCancel(String orderInfo) {
            
        }

        /**
         * Moves to the UI thread for the toast, and JniHelper.payCallBackSuccess is called there
         * too, not on the GL thread; non-zero codes show nothing.
         */
        public void onCompleted(int code, String orderId) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (code == 0) {
                      makeToast("支付成功");
                      JniHelper.payCallBackSuccess("success");
                  }
                }
            });
        }
    }
    
    @SuppressWarnings("unused")
    private class H5WechatPayCallback implements PayCallback {

        @Override
        public void onPayCallback(final int code, String orderId) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        makeToast("支付成功");
                        JniHelper.payCallBackSuccess("success");
                    }
                }
            });
        }
    }

    /**
     * Both exit outcomes are re-posted to the GL thread before reaching callback.
     */
    public void exit(final XMExitCallback callback) {
        gameProxy.exit(context, new XMExitCallback() {
            @Override
            public void onNo3rdExiterProvide() {
               glRunner.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    callback.onNo3rdExiterProvide();
                }
            });
            }
            @Override
            public void onExit() {
              glRunner.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    callback.onExit();
                }
            });
            }
        });
    }

    public void setXMRoleData(String roleId, String roleName, String roleLevel, String serverId,
            String serverName) {
        Log.d("XMJni", "setXMRoleData " + roleId + " " + roleName + " " + roleLevel + " " + serverId + " " + serverName);
        gameProxy.setXMRoleData(context, roleId, roleName, roleLevel, serverId, serverName);
    }

    /**
     * Reads role fields from JSON, works out whether this roleId has been seen on this device, and
     * passes a filled GameRoleInfo plus that flag to QuickSDK's User. roleId must be an integer
     * here, unlike the string user_id in payH5; any missing or mistyped key throws, is printed and
     * nothing is reported.
     */
    public void setExtData(String params_json) {
        Log.d("XMJni", "setExtData " + params_json);
        try {
            JSONObject data = new JSONObject(params_json);
            int zoneId = data.getInt("zoneId");
            String zoneName = data.getString("zoneName");
            int roleId = data.getInt("roleId");
            String roleName = data.getString("roleName");
            int roleLevel = data.getInt("roleLevel");
            int balance = data.getInt("balance");
            String partyName = data.getString("partyName");
            int vip = data.getInt("vip");
            long nowTime = 0;
            SharedPreferences preferences = context.getSharedPreferences("userdata",Context.MODE_PRIVATE);
            // Defaults to true, so a role counts as new until its key has been written; the
            // creation time comes from the same file.
            boolean isNew = preferences.getBoolean("user:" + roleId, true);
            String roleTime = preferences.getString("time:" + roleId, "");
            //记录当前用户数据
            if (isNew) {
                // Stored in whole seconds, so 5,999 ms gives 5. It is written once per roleId and
                // reused on every later call, so the reported creation time never changes.
                Date date = new Date();
                nowTime = date.getTime() / 1000;
                roleTime = String.valueOf(nowTime);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("user:" + roleId, false);//当前用户非新用户
                editor.putString("time:" + roleId, roleTime);//记录创建角色时间
                // commit writes synchronously, so the next call already sees the role as not new.
                editor.commit();

            }
            GameRoleInfo info = new GameRoleInfo();
            info.setServerID(String.valueOf(zoneId));// 当前登录的游戏区服ID
            info.setServerName(zoneName);// 当前登录的游戏区服名
            info.setGameRoleName(roleName);// 游戏角色名
            info.setGameRoleID(String.valueOf(roleId));// 游戏角色ID
            info.setGameBalance(String.valueOf(balance));// 游戏内虚拟货币余额
            info.setGameUserLevel(String.valueOf(roleLevel));// 游戏角色等级
            info.setVipLevel(String.valueOf(vip));// 游戏角色vip等级
            // Party ID, party role name, gender, power, profession and friend list are fixed
            // values, not read from the JSON.
            info.setPartyId("0");
            info.setPartyName(partyName);
            info.setPartyRoleId(String.valueOf(roleId));
            info.setPartyRoleName("队员");
            info.setRoleCreateTime(roleTime);
            info.setGameRoleGender("男");
            info.setGameRolePower("0");
            info.setProfessionId("0");
            info.setProfession("骑士");
            info.setFriendlist("无");
            // isNew is true only on the first call for this roleId on this device, and is passed
            // along as the new-role flag.
            User.getInstance().setGameRoleInfo(context, info, isNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAndroidManifestMeta(final String name) {
        return XMUtils.getManifestMeta(context, name);
    }

    /**
     * Callers in this class invoke it from runOnUiThread, where a Toast can be shown.
     */
    public void makeToast(final String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the proxy's pause, stop, destroy and application-destroy hooks in that order on the UI
     * thread, and does nothing if the proxy or the Activity is null.
     */
    public void applicationDestroy() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gameProxy != null && context != null) {
                    gameProxy.onPause(context);
                    gameProxy.onStop(context);
                    gameProxy.onDestroy(context);
                    gameProxy.applicationDestroy(context);
                }
            }
        });
    }


    /**
     * Exposes the runner given to init so other code can post to the same GL thread.
     */
    public XMGLThreadRunner getGLThread() {
        return glRunner;
    }
}

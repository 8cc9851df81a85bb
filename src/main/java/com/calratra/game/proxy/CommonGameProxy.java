/*
 * Implements the game proxy by forwarding each call to a collaborator. Lifecycle events go to the
 * stub, the newer login and logout go to the User singleton, and the deprecated login and relogin
 * go to the loginer. Payments go to the charger, exit to the exiter, extra data to the ext
 * listener and role data to the role listener. Two flags keep a caller on one login family. The
 * newer login, logout, exit, charge and pay post their work to the UI thread.
 */
package com.calratra.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.User;

import java.math.BigDecimal;

public class CommonGameProxy implements XinMeiGameProxy {

    private XMLoginer loginer;
    /**
     * Public, and replaceable through setXMCharger; every charge and pay overload ends up here.
     */
    public XMCharger charger;
    private XMActivityStub stub;
    /**
     * No constructor sets this, so setXMUserManager must be called before setUserListener.
     */
    private XMUserManager manager;
    /**
     * Null until setXMRoleDataListener is called, and setXMRoleData drops role data while it is
     * null.
     */
    private XMRoleDataListener roleDataListener;
    private XMExiter exiter;
    private XMExtDataListener extListener;
    /**
     * The deprecated login and relogin set loginApiOldCalled, and the newer login and logout set
     * loginApiNewCalled. Neither flag is ever cleared, so whichever family runs first fixes the
     * choice for this object's lifetime, and the other then throws IllegalStateException.
     */
    private boolean loginApiOldCalled = false;
    private boolean loginApiNewCalled = false;

    public void setXMUserManager(XMUserManager manager) {
        this.manager = manager;
    }

    protected void setXMLoginer(XMLoginer xmLoginer) {
        this.loginer = xmLoginer;
    }

    protected void setXMCharger(XMCharger xmCharger) {
        this.charger = xmCharger;
    }

    /**
     * Supplies an XMStatActivityStub and an empty ext data listener, then goes through the
     * four-argument overload, which adds an EmptyXMExiter.
     */
    CommonGameProxy(XMLoginer loginer,
                    XMCharger charger) {
        this(loginer, charger, new XMStatActivityStub(), new XMEmptyExtDataListener());
    }

    CommonGameProxy(XMLoginer loginer,
                    XMCharger charger, XMActivityStub stub) {
        this(loginer, charger, stub, new EmptyXMExiter(), new XMEmptyExtDataListener());
    }

    CommonGameProxy(XMLoginer loginer,
                    XMCharger charger, XMActivityStub stub, XMExtDataListener extListener) {
        this(loginer, charger, stub, new EmptyXMExiter(), extListener);
    }

    CommonGameProxy(XMLoginer loginer,
                    XMCharger charger, XMActivityStub stub, XMExiter exiter) {
        this(loginer, charger, stub, exiter, new XMEmptyExtDataListener());
    }

    CommonGameProxy(XMLoginer loginer,
                    XMCharger charger, XMActivityStub stub, XMExiter exiter, XMExtDataListener extListener) {
        this.loginer = loginer;
        this.charger = charger;
        this.stub = stub;
        this.exiter = exiter;
        this.extListener = extListener;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        stub.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void logout(final Activity context, Object customParams) {
        // Logout counts as the newer API, so it is refused once the deprecated login or relogin
        // has run.
        if ( loginApiOldCalled  ) throw new IllegalStateException ( "mix use of new and old login api!!!!!!!!!" );
        loginApiNewCalled = true;

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(context);
            }
        });
    }

    @Override
    public void login(final Activity context, Object customParam) {
        if ( loginApiOldCalled  ) throw new IllegalStateException ( "mix use of new and old login api!!!!!!!!!" );

        loginApiNewCalled = true;

        // Each newer login sets the development environment on the calling thread, before the SDK
        // call is posted.
        detectEnvironment(context);

        // The switch-account check happens when the posted Runnable runs, not when login is
        // called; activities of any other class always reach the SDK login.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //如果正在显示切换帐号对话框，则不调用SDK登录
                if ( (! (context instanceof LJCocos2dxActivity))
                    || (!((LJCocos2dxActivity)context).checkSwitchAccount()) ) {
                    Log.i("XM", "call sdk login.");
                    User.getInstance().login(context);
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        stub.onCreate(activity);
    }

    @Override
    public void onStop(Activity activity) {
        stub.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        stub.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        stub.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        stub.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        stub.onDestroy(activity);
    }

    @Override
    public void applicationInit(Activity activity) {
        stub.applicationInit(activity);
    }

    @Override
    public void applicationDestroy(Activity activity) {
        stub.applicationDestroy(activity);
    }

    @Override
    public void setUserListener(Activity activity, XMUserListener xmUserListener) {
        manager.setUserListener(activity, xmUserListener);
    }

    @Override
    public void setXMRoleDataListener(XMRoleDataListener roleDataListener) {
        this.roleDataListener = roleDataListener;
        Log.i("XM", "listener=" + roleDataListener);
    }

    @Override
    public void setXMRoleData(Context context,String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        // Without a listener the call does nothing; with one, the arguments are logged and
        // forwarded unchanged.
        if (null != roleDataListener) {
            Log.i("XM", "RoleInfo { roleId=" + roleId + ",roleName=" + roleName
                    + ",roleLevel=" + roleLevel + ",zoneId=" + zoneId
                    + ",zoneName=" + zoneName + " }");
            Log.i("XM", "roleDataListener=" + roleDataListener.toString());
            Log.i("XM", "roleDataListener=" + roleDataListener.getClass().getName());
            roleDataListener.setXMRoleData(context,roleId, roleName, roleLevel, zoneId,
                    zoneName);
            Log.i("XM", "set RoleInfo End");
        }

    }

    @Override
    public void setExtData(Activity activity,String data) {
        extListener.setExtData(activity,data);
    }

    @Override
    public void exit(Activity activity, XMExitCallback exitCallback) {
        // When called off the UI thread, the exiter runs later, after exit has already returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exiter.exit(activity, exitCallback);
            }
        });
    }

    private void detectEnvironment(Context context) {
        //默认使用开发环境
        XMEnvironment.getInstance().setToDevEnvironment();
    }

    @Deprecated
    @Override
    public void charge(Context context, final String itemName, final BigDecimal unitPrice,
                       final int amount,
                       String callBackInfo, PayCallBack payCallBack) {
        // Converts the yuan price to whole fen with FEN_PER_YUAN, and intValue drops any fraction
        // of a fen. No callback URL is passed.
        charge(context, itemName, unitPrice.multiply(XMMoney.FEN_PER_YUAN).intValue(), amount, callBackInfo, null, payCallBack);
    }
    
    //实际充值
    @Override
    public void charge(final Context context, final String itemName, final int unitPrice,
            final int defaultAmount, String callBackInfo, String callbackUrl, PayCallBack payCallBack) {
    	XMCurrency CNY = new XMCurrency("人民币", "元", XMMoney.createFromRMBYuan(BigDecimal.ONE));
		// The price goes in as fen, itemName fills three fields, and the item id is fixed at 1015.
		// An empty string fills one more field, and the channel comes from XMUtils.getChannel.
		final XMChargeParams params = new XMChargeParams(callBackInfo, XMMoney.createFromRMBFen(new BigDecimal(unitPrice)), 1015, itemName, itemName, itemName, XMUtils.getChannel(context), "", callbackUrl, payCallBack, CNY);
		// The quantity is set after construction. The context must be an Activity, since it is
		// cast for runOnUiThread, and charger.charge runs on the UI thread.
		params.setAmmount(defaultAmount);
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				charger.charge(context, params);
			}
		});
    }
    
    @Override
    public void pay(final Context context, final int unitPrice,
                    final String itemName,
                    final int amount, final String businessInfo,
                    final String callbackUrl, final PayCallBack callBack) {
    	
    	// Logs every argument at debug level before dispatch; unitPrice here is already in fen.
    	Log.d("XM" , "pay context: " + context);
    	Log.d("XM" , "pay amount: " + unitPrice);
    	Log.d("XM" , "pay unitName: " + itemName);
    	Log.d("XM" , "pay count: " + amount);
    	Log.d("XM" , "pay callBackInfo: " + businessInfo);
    	Log.d("XM" , "pay callbackUrl: " + callbackUrl);
    	Log.d("XM" , "pay payCallBack: " + callBack);
    	
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The params, including the channel lookup, are built inside the Runnable on the
                // UI thread, with the fen price wrapped by createFromRMBFen.
                charger.pay(context, new XMPayParams(XMMoney.createFromRMBFen(new BigDecimal(unitPrice)), itemName, amount, businessInfo, callbackUrl, callBack, XMUtils.getChannel(context)));
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
    	stub.onNewIntent(intent);
    }
    
	@Deprecated
	@Override
	public void login(Activity context, XMLoginCallBack loginCallBack) {

        Log.e("XM", "Login called");
        // Refused once the newer login or logout has run. After setting the development
        // environment, this calls the loginer directly on the calling thread, without posting to
        // the UI thread.
        if ( loginApiNewCalled  ) throw new IllegalStateException ( "mix use of new and old login api!!!!!!!!!" );

        loginApiOldCalled  = true;

        detectEnvironment(context);

		loginer.login(context, loginCallBack, XMUtils.getChannel(context));
	}

	@Deprecated
	@Override
	public void relogin(Activity context, XMLoginCallBack loginCallBack) {

        Log.e("XM", "reLogin called");
        // Same guard as the deprecated login, but no environment is set before relogin.
        if ( loginApiNewCalled  ) throw new IllegalStateException ( "mix use of new and old login api!!!!!!!!!" );
        loginApiOldCalled = true;

		loginer.relogin(context, loginCallBack, XMUtils.getChannel(context));
	}


	@Override
	@Deprecated
	public String getBBSURL() {
		return "http://bbs.game.example/viewforum.php?f=15";
	}

	@Deprecated
	@Override
	public void charge(Context context, String itemName, float unitPrice, String callBackInfo, PayCallBack payCallBack) {
		// Fills in a fixed item id, name and description plus the package name. The caller's
		// itemName lands in the unitName slot, which the next overload uses as the item name.
		charge(context, "1015", "default charge item name", "default charge item des ", itemName,
				unitPrice, callBackInfo, payCallBack, XMUtils.getPackageName(context));
	}

	@Deprecated
	@Override
	public void charge(Context context, String itemID, String itemName, String itemDesc,
			String unitName, float unitPrice, String callBackInfo, PayCallBack payCallBack) {
		charge(context, itemID, itemName, itemDesc, unitName, unitPrice, callBackInfo, payCallBack,
				XMUtils.getPackageName(context));
	}

	@Deprecated
	@Override
	public void charge(Context context, String itemID, String itemName, String itemDesc,
			String unitName, float unitPrice, String callBackInfo, PayCallBack payCallBack,
			String packageName) {
		// Only unitName, unitPrice and the callbacks reach the int charge, and the amount is fixed
		// at 30. new BigDecimal(float) keeps the float's exact binary value, for example 0.1f
		// becomes 0.100000001490116119384765625, before the fen conversion and intValue
		// truncation.
		charge(context, unitName, XMMoney.createFromRMBYuan(new BigDecimal(unitPrice)).valueOfRMBFen().intValue(),
				30, callBackInfo, null, payCallBack);
	}

	@Deprecated
	@Override
	public void pay(Context context, BigDecimal unitPrice, String itemName,
			int amount,
			String callBackInfo, PayCallBack payCallBack) {
		// Same yuan-to-fen conversion as the BigDecimal charge, truncating fractions of a fen,
		// with no callback URL.
		pay(context, unitPrice.multiply(XMMoney.FEN_PER_YUAN).intValue(), itemName, amount, callBackInfo, null, payCallBack);
	}

}

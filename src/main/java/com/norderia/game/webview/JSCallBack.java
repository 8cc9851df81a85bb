/*
 * WebViewPlugin exposes this object to page JavaScript as JSObject. CommonCall only logs the
 * function name and parameter it receives, and setGameObject stores a name.
 */
package com.norderia.game.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

public final class JSCallBack {
	private String mGameObject;
	
	protected JSCallBack() {
	}
	
	public void setGameObject(String gameObject) {
		mGameObject = gameObject;
	}
	
	@JavascriptInterface
    public void CommonCall(String strFunc, String strParam) {
	    Log.i("webview", "CommonCall, strFunc = " + strFunc + ", strParam = " + strParam);
    }
}

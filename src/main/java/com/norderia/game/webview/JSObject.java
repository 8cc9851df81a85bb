/*
 * Exposed to page JavaScript as AndroidInterface; OnMoneyChange only writes a log line.
 */
package com.norderia.game.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

public final class JSObject
{
	protected JSObject() {
	}
	
	@JavascriptInterface
    public void OnMoneyChange()
    {
		Log.i("webview", "OnMoneyChange");
    }
}

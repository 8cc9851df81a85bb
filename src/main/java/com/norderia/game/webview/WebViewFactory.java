/*
 * Builds a WebView that starts hidden and can take focus in touch mode. It runs JavaScript with
 * plugins on, supports zoom with a wide viewport, and routes page navigation through a
 * PayWebViewClient; WebViewPlugin then adds it to its layout.
 */
package com.norderia.game.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewFactory {
	@SuppressLint("SetJavaScriptEnabled")
	public static WebView create(Context context, String gameObject) {
		WebView webView = new WebView(context);
		webView.setVisibility(View.GONE);
        webView.setFocusable(true); 
        webView.setFocusableInTouchMode(true); 
        webView.setWebChromeClient(new WebChromeClient());

        PayWebViewClient webClient = new PayWebViewClient(context);
        webView.setWebViewClient(webClient);
        // The initial scale is a percentage, so pages open at 20% until zoomed.
        webView.setInitialScale(20);
        
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true); 
        webSettings.setPluginState(WebSettings.PluginState.ON);
		
		return webView;
	}
}

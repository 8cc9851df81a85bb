/*
 * Pay-page WebView client: http and https links load inside the WebView, while any other scheme is
 * handed to the system as a VIEW intent.
 */
package com.norderia.game.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PayWebViewClient extends WebViewClient {
	private Context mContext;

	public PayWebViewClient(Context context) {
		mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 网页留在 WebView 中；其他协议（微信 H5 支付的 weixin://）交给系统打开
		if (url.startsWith("http://") || url.startsWith("https://")) {
			// false lets the WebView load the link itself.
			return false;
		}
		try {
			// Throws ActivityNotFoundException when no app handles the scheme, and the catch below
			// swallows it.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// 没有能打开该协议的应用（如未安装微信）
		}
		// Returns true whether or not an app opened the link, so a non-web link never loads in the
		// WebView and the page stays put.
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// The request-based callback forwards its URL as a string, so both callbacks follow one
		// rule.
		return shouldOverrideUrlLoading(view, request.getUrl().toString());
	}
}

/*
 * Hosts one WebView per plugin instance on top of an activity's content, and posts every view
 * change to the UI thread. init must come first: it records the activity, creates the WebView with
 * two JavaScript bridges and adds it to a shared FrameLayout. loadUrl, setMargins and
 * setVisibility do nothing before init, and they use mWebView without a null check, so they need
 * init to have run and destroy not yet.
 */
package com.norderia.game.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebViewPlugin {
	/**
	 * Static, so every plugin instance adds its WebView to this same layout while the activity is
	 * unchanged.
	 */
	private static FrameLayout layout = null;
	private Activity mActivity;
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	public void init(Activity activity, final String gameObject) {
		mActivity = activity;
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mWebView = WebViewFactory.create(mActivity, gameObject);
				mWebView.getSettings().setJavaScriptEnabled(true);
				// Both bridges are registered before loadUrl loads any page, so page scripts can
				// see them.
				mWebView.addJavascriptInterface(new JSObject(), "AndroidInterface");
				
				JSCallBack jsCallback = new JSCallBack();
				jsCallback.setGameObject(gameObject);
				mWebView.addJavascriptInterface(jsCallback, "JSObject");
				
				// 另一个Activity（如重建后）要有自己的布局
				if (layout == null || layout.getContext() != mActivity) {
					layout = new FrameLayout(mActivity);
					mActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					layout.setFocusable(true); 
					layout.setFocusableInTouchMode(true); 
				}
				
				layout.addView(mWebView, new FrameLayout.LayoutParams(
		                FrameLayout.LayoutParams.MATCH_PARENT, 
		                FrameLayout.LayoutParams.MATCH_PARENT,
		                Gravity.NO_GRAVITY
		        ));
			}
		});
	}
	
	public void destroy() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run()
				{
					if (mWebView != null) {
						layout.removeView(mWebView);
						mWebView.destroy();
						mWebView = null;
					}
				}
			});
		}
	}

	public void loadUrl(final String url) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run()
				{
					Log.d("webview", "load:" + url);
					mWebView.loadUrl(url);
				}
			});
		}
	}

	public void setMargins(int left, int top, int right, int bottom) {
		if (mActivity != null) {
			// The new params replace the whole layout params, keeping match-parent width and
			// height inside the frame.
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
					Gravity.NO_GRAVITY);
			params.setMargins(left, top, right, bottom);
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mWebView.setLayoutParams(params);
				}
			});
		}
	}

	public void setVisibility(final boolean visibility) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (visibility) {
						mWebView.setVisibility(View.VISIBLE);
						// Focus goes first to the layout and then to the WebView, so key input
						// reaches the page.
						layout.requestFocus();
						mWebView.requestFocus();
					} else {
						mWebView.setVisibility(View.GONE);
					}
				}
			});
		}
	}
}

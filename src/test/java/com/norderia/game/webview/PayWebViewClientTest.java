package com.norderia.game.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayWebViewClientTest {

	@Test
	public void weixinLinkGoesToSystemWebPageStays() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView web = new WebView(activity);
		PayWebViewClient client = new PayWebViewClient(activity);

		assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("weixin://wap/pay?prepayid=1", intent.getDataString());

		assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.example/pay/h5?orderId=1"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void weixinLinkWithoutWeixinInstalledStaysOnThePage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).checkActivities(true); // no app handles weixin://
		// The ActivityNotFoundException is caught inside, so the call returns normally.
		assertTrue(new PayWebViewClient(activity).shouldOverrideUrlLoading(new WebView(activity), "weixin://wap/pay?prepayid=1"));
	}
}

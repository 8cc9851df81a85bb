/*
 * Pay tests against a local PayServer that sells one product, "p6". setUp points the "pay.server"
 * property at that server before launching. Each test calls payH5 with a pay type and product,
 * clicks or waits, and then checks toasts, logs, the server's last order id and whether
 * payCallBackSuccess reached the game. Orders and checks run on real threads, so await polls while
 * running the main looper.
 */
package com.norderia.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calratra.game.proxy.GameHost;
import com.calratra.game.proxy.GameProxyNativeStub;
import com.calratra.game.proxy.ShadowJniHelper;
import com.norderia.game.pay.server.PayServer;
import com.norderia.game.webview.PayWebViewClient;
import com.norderia.game.webview.R;
import com.quicksdk.apiadapter.sdk5733.ActivityAdapter;
import com.valnonor.sdk.ValnonorSDKManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.cocos2dx.herosgame.Herosgame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The game pays through GameProxyNativeStub.payH5: WeChat H5 pay (pay_type > 0) or the channel's pay (0).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniHelper.class)
public class PayTest {
	private static final String PAID = "payCallBackSuccess:success";
	private PayServer server;
	private Herosgame game;

	@Before
	public void setUp() throws Exception {
		server = new PayServer().sell("p6", "60钻石", 6);
		// Set before launch so the app's pay code uses this server; tearDown clears it again.
		System.setProperty("pay.server", server.url());
		game = GameHost.launch();
		ShadowJniHelper.calls.clear();
	}

	@After
	public void tearDown() {
		// Resets the static channel and property state so the next test starts with a channel that
		// does not pay.
		ValnonorSDKManager.setPaying(false);
		System.clearProperty("pay.server");
		server.stop();
	}

	@Test
	public void wechatPayOpensOrderPageAndPaysOnResume() throws Exception {
		installWechat();
		Dialog choose = payH5(1, "p6");
		choose.findViewById(R.id.weixinPay).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.progressBar1) != null);
		// The WebView appears in the window only after the order has been created on another
		// thread.
		await(() -> webView(game.getWindow().getDecorView()) != null
				&& shadowOf(webView(game.getWindow().getDecorView())).getLastLoadedUrl() != null);
		WebView web = webView(game.getWindow().getDecorView());
		assertEquals(server.url() + "/pay/h5?orderId=" + server.lastOrderId, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof PayWebViewClient);

		// the player comes back before the payment lands: unpaid at first, paid at a later check
		GameHost.controller.pause().resume();
		// The first check after resume finds the order unpaid and logs the failure; once the order
		// is marked paid, a later check tells the game.
		await(() -> ShadowLog.getLogsForTag("PaySDK").stream().anyMatch(l -> l.msg.startsWith("订单验证失败")));
		server.markPaid(server.lastOrderId);
		await(() -> ShadowJniHelper.calls.contains(PAID));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wechatNotInstalledOrdersNothing() {
		Dialog choose = payH5(1, "p6");
		choose.findViewById(R.id.weixinPay).performClick();
		idle();
		assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
		// WeChat is not installed, so the check fails before any order is placed.
		assertSame(choose, ShadowDialog.getLatestDialog()); // no wait_pay: no order
		assertNull(server.lastOrderId);
	}

	@Test
	public void refusedProductFailsTheOrder() throws Exception {
		installWechat();
		payH5(1, "p999").findViewById(R.id.weixinPay).performClick();
		// The server refuses an unknown product, so the player gets a toast and the game gets
		// nothing.
		await(() -> "下单失败，请稍候再试。".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowJniHelper.calls.isEmpty());
	}

	@Test
	public void thirdPartyPayPaidByChannelReachesGame() throws Exception {
		// The channel's pay reports success, so the order then goes to the server for checking.
		ValnonorSDKManager.setPaying(true);
		payH5(0, "p6");
		await(() -> server.lastOrderId != null);
		server.markPaid(server.lastOrderId); // the channel's server notifies the pay server
		await(() -> ShadowJniHelper.calls.contains(PAID));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thirdPartyPayUnpaidReachesNothing() throws Exception {
		payH5(0, "p6");
		// Without setPaying(true) the channel's pay fails, which the adapter logs as "pay failed".
		await(() -> ShadowLog.getLogsForTag(ActivityAdapter.TAG).stream()
				.anyMatch(l -> l.msg.startsWith("pay failed")));
		Thread.sleep(2000); // longer than the check thread's wait
		idle();
		assertTrue(ShadowJniHelper.calls.isEmpty());
	}

	@Test
	public void orderCheckThatHangsThenFailsNeitherHoldsUpTheGameNorLosesTheOrder() throws Exception {
		ValnonorSDKManager.setPaying(true);
		payH5(0, "p6");
		await(() -> server.lastOrderId != null);
		// The socket never accepts, so a check connects but never gets an answer.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			System.setProperty("pay.server", "http://127.0.0.1:" + silent.getLocalPort());
			await(() -> ShadowLog.getLogsForTag("PaySDK").stream()
					.anyMatch(l -> l.msg.startsWith("准备查询订单：" + server.lastOrderId)));
			Thread.sleep(200); // the check now waits for an answer that does not come
			long start = System.nanoTime();
			PaySDK.checkThirdOrder(server.lastOrderId); // the UI thread is told of the payment again
			// A check started while another one hangs must return to its caller in under a second.
			assertTrue("the UI thread waited for the check", System.nanoTime() - start < 1000000000L);
			// Restores the real server before the socket closes, so later checks reach it.
			System.setProperty("pay.server", server.url());
		} // the connection drops: the check gets no answer
		server.markPaid(server.lastOrderId);
		// After the hung check fails, the order is still checked and the payment reaches the game.
		await(() -> ShadowJniHelper.calls.contains(PAID));
	}

	private Dialog payH5(int payType, String productId) {
		// Lenient JSON with unquoted keys; only pay_type and product_id change between tests.
		GameProxyNativeStub.getInstance().payH5("{pay_id:3,pay_type:" + payType + ",user_id:'u1',user_name:'hero',"
				+ "user_level:10,user_money:50,vip_level:1,product_id:'" + productId + "',server_name:'S3',"
				+ "guild_name:'g'}", null);
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registers the com.tencent.mm package so the installed-app check finds WeChat.
		shadowOf(game.getPackageManager()).installPackage(wechat);
	}

	private static WebView webView(View v) {
		// Depth-first search of the view tree; the first WebView found is returned, or null if
		// there is none.
		if (v instanceof WebView)
			return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null)
				return w;
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the order and check threads are real threads: wait up to 10 s, running the main looper meanwhile
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms, so the wait lasts at most 10 s.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// Fails the test if the condition never held within that time.
		assertTrue(done.getAsBoolean());
	}
}

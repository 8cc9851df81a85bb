/*
 * Runs an Android in-game payment flow. An order is requested from a pay server on a worker
 * thread, and the reply is posted to a Handler. A single background thread then polls the server
 * until each order is confirmed or runs out of retries. OrderTask handles the order requests and
 * CheckTask handles the confirmations. CheckTask sleeps on the PaySDK.class monitor while
 * checkOrderList is empty and is woken by addCheckOrder or onDestroy. checkOrderList holds a retry
 * counter per order, and waitOrderList marks orders whose query reply the handler has not yet
 * processed; both are shared by the polling thread and the handler. init must run first, because
 * it stores the Activity and starts the polling thread.
 */
package com.norderia.game.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norderia.game.utils.Utils;
import com.norderia.game.webview.R;
import com.norderia.game.webview.WebViewPlugin;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("InflateParams")
public class PaySDK {

	/**
	 * Values of the "type" key in each posted message's Bundle; handleMessage branches on them.
	 */
	private static final String HANDLER_ORDER = "Order";
	private static final String HANDLER_CHECK = "Check";

	/**
	 * Set by init; doPay and waitPay dereference it, so init has to run before them.
	 */
	private static Activity mActivity = null;
	/**
	 * Non-null while the blocking wait dialog is on screen; waitPay builds one only when this is
	 * null, so repeated calls still show a single dialog.
	 */
	private static AlertDialog mWaitPay = null;
	private static WebViewPlugin mWebviewPlugin = null;
	/**
	 * Id of the last plain order whose payment page was opened; onResume queues it for checking
	 * once and then clears it.
	 */
	private static String mOrderId = null;

	private static PayCallback mPayCallback = null;
	private static OrderCallback mOrderCallback = null;

	private static boolean isRun = false;

	/**
	 * Maps order id to retry counter: plain orders start at 0 and count up, third orders start at
	 * -1 and count down, so the sign tells the polling thread which kind it is.
	 */
	private static Map<String, Integer> checkOrderList = new ConcurrentHashMap<String, Integer>();
	/**
	 * Used as a set (value equals key) of orders with a query sent but not yet handled, so an
	 * order is not queried again while its reply is pending.
	 */
	private static Map<String, String> waitOrderList = new ConcurrentHashMap<String, String>();

	/**
	 * Each call starts a new polling thread, which sleeps until the first order is added.
	 */
	static public void init(Activity activity) {
		mActivity = activity;
		isRun = true;

		MobclickAgent.setScenarioType(activity,
				MobclickAgent.EScenarioType.E_UM_GAME);

		// 打开umeng日志
		UMConfigure.setLogEnabled(true);
		UMConfigure.init(activity, 1, null);

		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(activity);

		new CheckTask().start();
	}

	static public void setPayCallback(PayCallback callback) {
		mPayCallback = callback;
	}

	static public void setOrderCallback(OrderCallback callback) {
		mOrderCallback = callback;
	}

	/**
	 * A third order is only created here; the reply goes to OrderCallback.onCreated, and
	 * confirmation starts only once the caller passes the id to checkThirdOrder.
	 */
	static public void createThirdOrder(String gameId, String productId,
			String payload) {
		waitPay();

		OrderTask task = new OrderTask(gameId, productId, payload, true);
		task.start();
	}

	static public void checkThirdOrder(String orderId) {
		if (orderId != null && !orderId.isEmpty()) {
			addCheckOrder(orderId, true);
		}
	}

	/**
	 * Only the button handler below starts an order, always a plain one.
	 */
	static public void doPay(final String gameId, final String productId,
			final String payload) {
		View viewdialog = mActivity.getLayoutInflater()
				.inflate(R.layout.choose_pay_mode, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
				R.style.PayModeDialog);
		builder.setView(viewdialog);
		final AlertDialog dialog = builder.create();

		ImageButton wx = viewdialog.findViewById(R.id.weixinPay);
		wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// If the package is missing, no order is created and the wait dialog never
				// appears.
				if (!Utils.checkHasInstallAPK(mActivity, "com.tencent.mm")) {
					Toast.makeText(mActivity, "您未安装微信", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				waitPay();

				OrderTask task = new OrderTask(gameId, productId, payload);
				task.start();
			}
		});

		dialog.show();
	}

	static private void waitPay() {
		if (mWaitPay == null) {
			View viewdialog = mActivity.getLayoutInflater()
					.inflate(R.layout.wait_pay, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
					R.style.PayModeDialog);
			builder.setView(viewdialog);
			mWaitPay = builder.create();
			mWaitPay.setCancelable(false);

			mWaitPay.show();
		}
	}

	static private void cancelWaitPay() {
		if (mWaitPay != null) {
			mWaitPay.dismiss();
			mWaitPay = null;
		}
	}

	public static void onPause() {
		UMGameAgent.onPause(mActivity);

		cancelWaitPay();
	}

	/**
	 * Queuing the saved id here means checking begins when the user returns from the payment page,
	 * not while it is still open.
	 */
	public static void onResume() {
		UMGameAgent.onResume(mActivity);

		if (mOrderId != null && !mOrderId.isEmpty()) {
			addCheckOrder(mOrderId, false);

			mOrderId = null;
		}
	}

	/**
	 * The notifyAll wakes the thread from either its empty-list wait or its 1.5 s pause, so it
	 * sees isRun as false and leaves its loop.
	 */
	public static void onDestroy() {
		UMGameAgent.onKillProcess(mActivity);

		isRun = false;
		// 唤醒等待订单的检查线程，让它退出
		synchronized (PaySDK.class) {
			PaySDK.class.notifyAll();
		}
	}

	/**
	 * An id already in the list is ignored, so its counter is not reset; notifyAll runs under the
	 * same lock the polling thread waits on.
	 */
	static private void addCheckOrder(String orderId, boolean isThird) {
		if (orderId != null && !orderId.isEmpty()) {
			// 放到检查订单列表
			synchronized (PaySDK.class) {
				if (!checkOrderList.containsKey(orderId)) {
					Log.i("PaySDK", "新订单, 线程开始工作：" + orderId);
					checkOrderList.put(orderId, isThird ? -1 : 0);
					PaySDK.class.notifyAll();
				}
			}
		}
	}

	/**
	 * Bound by the no-arg constructor to the Looper of the thread that first loads PaySDK;
	 * callbacks, dialogs and toasts are touched only here, never on the worker threads.
	 */
	static private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();
			String type = data.getString("type");

			if (type.equals(HANDLER_ORDER)) {
				boolean isThird = data.getBoolean("third");
				String orderStr = data.getString("orderStr");

				ResponseOrder resp = JSON.parseObject(orderStr,
						ResponseOrder.class);
				// 请求失败时没有响应内容，按下单失败处理
				int result = resp != null ? resp.getResult() : -1;

				// A third order reports its outcome through onCreated and stops here on success;
				// on failure it falls through to the toast below, where cancelWaitPay does nothing
				// the second time.
				if (isThird) {
					cancelWaitPay();
					if (mOrderCallback != null)
						mOrderCallback.onCreated(result, resp);
					if (result == 0)
						return;
				}

				if (result != 0) {
					cancelWaitPay();
					Toast.makeText(mActivity, "下单失败，请稍候再试。",
							Toast.LENGTH_SHORT).show();
				} else {
					// A plain order opens its jump URL in a hidden web view and keeps the id for
					// onResume to queue.
					if (!isThird) {
						mOrderId = resp.getOrderId();

						mWebviewPlugin = new WebViewPlugin();
						mWebviewPlugin.init(mActivity, "");
						mWebviewPlugin.setMargins(10, 10, 10, 10);
						mWebviewPlugin.loadUrl(resp.getJumpUrl());
						mWebviewPlugin.setVisibility(false);
					}
				}
			} else if (type.equals(HANDLER_CHECK)) {
				boolean isThird = data.getBoolean("third");
				String checkStr = data.getString("checkStr");

				ResponseCheck resp = JSON.parseObject(checkStr,
						ResponseCheck.class);
				// The id stays in checkOrderList, so removing it from waitOrderList lets the next
				// pass query it again and use up one more retry.
				if (resp == null) {
					// 查询失败（网络错误或错误状态）：放回检查队列，下一轮再查
					synchronized (PaySDK.class) {
						waitOrderList.remove(data.getString("orderId"));
					}
					return;
				}
				if (resp.getResult() != 0) {
					Log.i("PaySDK", "订单验证失败：" + resp.getResult() + ", orderId："
							+ resp.getOrderId());
					// 未支付：放回检查队列，下一轮再查
					synchronized (PaySDK.class) {
						waitOrderList.remove(resp.getOrderId());
					}
				} else {
					String orderId = resp.getOrderId();
					synchronized (PaySDK.class) {
						Log.i("PaySDK", "订单验证成功：" + orderId);
						checkOrderList.remove(orderId);
						waitOrderList.remove(orderId);
					}
					double money = resp.getMoney();
					int amount = resp.getAmount();
					// umeng+
					int payChannel = 21;
					if (isThird)
						payChannel = 50;
					Log.i("PaySDK", "支付金额：" + money + ", 充值数量：" + amount
							+ ", 支付渠道：" + payChannel);
					UMGameAgent.exchange(money, "RMB", amount, payChannel,
							orderId);
					// umeng-

					if (isThird && mOrderCallback != null) {
						mOrderCallback.onCompleted(resp.getResult(), orderId);
					} else if (mPayCallback != null) {
						mPayCallback.onPayCallback(resp.getResult(), orderId);
					}
				}
			}
		}
	};

	// 检查订单线程
	private static class CheckTask extends Thread {
		public void run() {
			while (isRun) {
				try {
					synchronized (PaySDK.class) {
						if (checkOrderList.isEmpty()) {
							Log.i("PaySDK", "当前没有订单, 线程进入休眠。");
							// After waking, continue re-tests isRun, so the notifyAll from
							// onDestroy ends the thread.
							PaySDK.class.wait();
							continue;
						}
					}

					// 查询订单时不持有锁，界面线程随时可以加入或移除订单
					Iterator<Map.Entry<String, Integer>> iter = checkOrderList
							.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Integer> entry = iter.next();
						String orderId = entry.getKey();
						int times = entry.getValue();

						// 第三方订单以负数计次
						boolean third = false;
						if (times < 0) {
							third = true;
							--times;
						} else {
							++times;
						}

						// Worked count: a plain order enters at 0 and is stored as 1, 2, 3 over
						// three queries; the next pass computes 4 and drops it. A third order goes
						// -1 to -2, -3, -4, then -5 drops it, so both kinds get three queries.
						if (times < -4 || times > 3) {
							iter.remove();
						} else {
							// 已验证成功并移除的订单不再放回
							if (!waitOrderList.containsKey(orderId)
									&& checkOrderList.replace(orderId, times) != null) {
								waitOrderList.put(orderId, orderId);

								Log.i("PaySDK", "等待1.5秒");
								synchronized (PaySDK.class) {
									// Waiting on the shared monitor lets addCheckOrder or
									// onDestroy cut the pause short.
									PaySDK.class.wait(1500);
								}

								Log.i("PaySDK", "准备查询订单：" + orderId
										+ ", 次数：" + times);
								Message msg = new Message();
								Bundle data = new Bundle();

								// The HTTP call blocks this thread; a null result from any
								// exception reaches the handler as a failed query.
								String checkStr = checkOrder(orderId,
										third);
								data.putString("type", HANDLER_CHECK);
								data.putString("checkStr", checkStr);
								data.putString("orderId", orderId);
								data.putBoolean("third", third);
								msg.setData(data);
								handler.sendMessage(msg);
							}
						}
					}
				} catch (Exception e) {
					Log.e("PaySDK", e.toString(), e);
				}
			}

			Log.i("PaySDK", "订单验证线程退出");
		}

		/**
		 * Sends a GET to the "pay.server" system property (or the default base) plus
		 * /pay/checkOrder, with the URL-encoded orderId and third as 1 or 0. Returns the body as
		 * text, or null on any exception.
		 */
		private String checkOrder(String orderId, boolean third) {
			try {
				StringBuffer sbUrl = new StringBuffer(
						System.getProperty("pay.server",
						"https://pay.example") + "/pay/checkOrder");
				sbUrl.append("?orderId=").append(
						URLEncoder.encode(orderId, "utf-8"));
				sbUrl.append("&third=").append(third ? "1" : "0");

				URL url = new URL(sbUrl.toString());
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(8000);
				connection.setReadTimeout(8000);
				connection.setUseCaches(false);

				InputStream is = connection.getInputStream();
				byte[] responseBody = Utils.getBytesByInputStream(is);
				return Utils.getStringByBytes(responseBody);
			} catch (Exception e) {
				Log.e("PaySDK", e.toString(), e);
			}

			return null;
		}
	}

	// 请求订单线程
	private static class OrderTask extends Thread {
		/**
		 * Sent to the server as the appId parameter.
		 */
		private String gameId;
		private String payload;
		private String productId;
		private boolean isThird = false;

		public OrderTask(String gameId, String productId, String payload,
				boolean isThird) {
			this.gameId = gameId;
			this.payload = payload;
			this.productId = productId;
			this.isThird = isThird;
		}

		public OrderTask(String gameId, String productId, String payload) {
			this(gameId, productId, payload, false);
		}

		/**
		 * Always posts a message, even when orderStr is null, so the handler can close the wait
		 * dialog and report the failure.
		 */
		public void run() {
			Message msg = new Message();
			Bundle data = new Bundle();
			String orderStr = requestOrder(gameId, productId, payload);
			data.putString("type", HANDLER_ORDER);
			data.putString("orderStr", orderStr);
			data.putBoolean("third", isThird);
			msg.setData(data);
			handler.sendMessage(msg);
		}

		/**
		 * Builds the request the same way as checkOrder, against /pay/requestOrder. A null
		 * argument makes URLEncoder.encode throw, and that is caught and returns null like a
		 * network error.
		 */
		private String requestOrder(String appId, String productId,
				String payload) {
			try {
				StringBuffer sbUrl = new StringBuffer(
						System.getProperty("pay.server",
						"https://pay.example") + "/pay/requestOrder");
				sbUrl.append("?appId=").append(
						URLEncoder.encode(appId, "utf-8"));
				sbUrl.append("&productId=").append(
						URLEncoder.encode(productId, "utf-8"));
				sbUrl.append("&payload=").append(
						URLEncoder.encode(payload, "utf-8"));
				sbUrl.append("&third=").append(isThird ? "1" : "0");

				URL url = new URL(sbUrl.toString());
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(8000);
				connection.setReadTimeout(8000);
				connection.setUseCaches(false);

				InputStream is = connection.getInputStream();
				byte[] responseBody = Utils.getBytesByInputStream(is);
				return Utils.getStringByBytes(responseBody);
			} catch (Exception e) {
				Log.e("PaySDK", e.toString(), e);
			}

			return null;
		}
	}

}

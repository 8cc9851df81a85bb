// Stand-in for the pay server (https://pay.example) that PaySDK orders from and checks orders with:
// /pay/requestOrder and /pay/checkOrder on 127.0.0.1; an order counts as paid once a test calls markPaid.
package com.norderia.game.pay.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServer {
	private final HttpServer server;
	private final Map<String, JSONObject> products = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
	private final Set<String> paid = ConcurrentHashMap.newKeySet();
	private final AtomicInteger nextId = new AtomicInteger(1000);
	public volatile String lastOrderId;

	public PayServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pay/", this::handle);
		server.start();
	}

	/** Base URL, the value of PaySDK's setting "pay.server". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public PayServer sell(String productId, String name, double price) {
		products.put(productId, new JSONObject().fluentPut("goodsId", productId)
				.fluentPut("goodsName", name).fluentPut("amount", price));
		return this;
	}

	public void markPaid(String orderId) {
		paid.add(orderId);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String kv : query == null ? new String[0] : query.split("&")) {
			String[] p = kv.split("=", 2);
			q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
		}
		String path = ex.getRequestURI().getPath(), type = "application/json", body;
		if (path.equals("/pay/requestOrder")) {
			JSONObject product = products.get(q.get("productId"));
			if (product == null) {
				body = new JSONObject().fluentPut("result", 1).toJSONString();
			} else {
				String orderId = String.valueOf(nextId.incrementAndGet());
				JSONObject order = new JSONObject(new HashMap<>(product)).fluentPut("result", 0).fluentPut("orderId", orderId)
						.fluentPut("count", 1).fluentPut("jumpUrl", url() + "/pay/h5?orderId=" + orderId);
				orders.put(orderId, order);
				lastOrderId = orderId;
				body = order.toJSONString();
			}
		} else if (path.equals("/pay/checkOrder")) {
			String orderId = q.get("orderId");
			JSONObject order = orders.get(orderId);
			body = (order == null || !paid.contains(orderId)
					? new JSONObject().fluentPut("result", 2).fluentPut("orderId", orderId)
					: new JSONObject().fluentPut("result", 0).fluentPut("orderId", orderId)
							.fluentPut("money", order.get("amount")).fluentPut("amount", order.get("count")))
					.toJSONString();
		} else {
			// the H5 page of a WeChat order: it hands the payment to WeChat
			type = "text/html; charset=utf-8";
			body = "<script>location.href='weixin://wap/pay?orderId=" + q.get("orderId") + "';</script>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}

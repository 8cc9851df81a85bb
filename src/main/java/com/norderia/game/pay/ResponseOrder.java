/*
 * Mutable bean for the payment server's answer to placing an order: result, order id, a jump URL,
 * goods id and name, count and amount. Each field starts at zero or null and changes only through
 * its setter.
 */
package com.norderia.game.pay;

/**
 * 下单结果（支付服务器的应答）
 */
public class ResponseOrder {
	private int result;
	private String orderId;
	private String jumpUrl;
	private String goodsId;
	private String goodsName;
	private int count;
	/**
	 * Here amount is the double money value, while in ResponseCheck amount is an int and money is
	 * the double, so keep them apart when mapping replies.
	 */
	private double amount;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}

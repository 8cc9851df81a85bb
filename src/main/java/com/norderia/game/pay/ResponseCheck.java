/*
 * Mutable bean for the payment server's order-check answer; each field stays zero or null until
 * its setter runs.
 */
package com.norderia.game.pay;

/**
 * 查单结果（支付服务器的应答），result 为 0 表示已支付
 */
public class ResponseCheck {
	private int result;
	private String orderId;
	/**
	 * Money is a double, so decimal sums such as 0.1 are held inexactly; amount is an int.
	 */
	private double money;
	private int amount;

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

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}

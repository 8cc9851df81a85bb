package com.norderia.game.pay;

/**
 * 支付回调
 */
public interface PayCallback {

	/**
	 * 支付回调接口
	 * 
	 * @param result
	 *            回调结果，0：成功
	 * @param orderId
	 *            订单号
	 */
	public void onPayCallback(int result, String orderId);

}

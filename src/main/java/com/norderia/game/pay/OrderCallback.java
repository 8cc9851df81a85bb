package com.norderia.game.pay;

/**
 * 请求订单回调
 */
public interface OrderCallback {

	/**
	 * 支付回调接口
	 * 
	 * @param result
	 *            回调结果，0：成功
	 * @param orderId
	 *            订单号
	 */
	public void onCompleted(int result, String orderId);

	/**
	 * 订单创建回调接口
	 * 
	 * @param result
	 *            回调结果，0：成功，其他：失败
	 * @param orderResponse
	 *            ResponseOrder实体对象
	 */
	public void onCreated(int result, ResponseOrder orderResponse);

}

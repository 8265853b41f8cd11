/*
 * Pairs an int result with a PayInfoData. An order id is reached through data, then payInfo, then
 * orderId, and any step may be null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class PayInfoResult {

	public PayInfoData data;
	
	public int result;
	
	public PayInfoData getData() {
		return data;
	}
	public void setData(PayInfoData data) {
		this.data = data;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
}

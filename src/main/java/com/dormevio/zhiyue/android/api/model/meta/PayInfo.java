/*
 * Holds an order id string and an int type. Neither is validated, and type reads as 0 when unset.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class PayInfo {
	
	public String orderId;
	
	public int type;
	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}

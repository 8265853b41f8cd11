/*
 * Wraps a single PayInfo, which stays null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class PayInfoData {

	public PayInfo payInfo;

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

}

/*
 * Carries four int values (appId, busiType, showState, whiteUserState) and two long ids (userId,
 * deviceUserId) in a Serializable holder whose accessors pass values through unchanged. Every
 * number reads 0 when unset, so a zero id cannot be told apart from a missing one.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * 显示登录页面的信息
 *
 */
public class LoginUiData implements Serializable {
	public int appId;
	public int busiType;
	public int showState;

	public long userId;
	public int whiteUserState;
	public long deviceUserId;

	public int getAppId() {
		return appId;
	}

	public int getBusiType() {
		return busiType;
	}

	public long getDeviceUserId() {
		return deviceUserId;
	}

	public int getShowState() {
		return showState;
	}

	public long getUserId() {
		return userId;
	}

	public int getWhiteUserState() {
		return whiteUserState;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setBusiType(int busiType) {
		this.busiType = busiType;
	}

	public void setDeviceUserId(long deviceUserId) {
		this.deviceUserId = deviceUserId;
	}

	public void setShowState(int showState) {
		this.showState = showState;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setWhiteUserState(int whiteUserState) {
		this.whiteUserState = whiteUserState;
	}

}

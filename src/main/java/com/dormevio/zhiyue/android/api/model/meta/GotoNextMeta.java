/*
 * Wraps a GotoNextDataMeta payload with an int code, an int result and a message. The accessors
 * only pass values through, so code and result read 0 and data reads null when unset.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class GotoNextMeta {
	public int code;
	public GotoNextDataMeta data;
	public String message;
	public int result;

	public int getCode() {
		return code;
	}

	public GotoNextDataMeta getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public int getResult() {
		return result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(GotoNextDataMeta data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(int result) {
		this.result = result;
	}

}

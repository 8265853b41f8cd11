/*
 * Envelope of two int codes, a message string and one QueryResultData payload, all public and
 * mutable; unset fields read as 0 or null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class QueryResult implements Serializable {

	public int result;
	/**
	 * data is null until set, so check it before reading clipId or status.
	 */
	public QueryResultData data;
	public String message;
	public int code;

	public int getCode() {
		return code;
	}

	public QueryResultData getData() {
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

	public void setData(QueryResultData data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(int result) {
		this.result = result;
	}
}

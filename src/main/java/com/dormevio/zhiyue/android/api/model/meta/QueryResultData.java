/*
 * Holds an int clipId and an int status with plain accessors; both read as 0 until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class QueryResultData implements Serializable {

	public int clipId;
	public int status;
	
	public int getClipId() {
		return clipId;
	}
	public int getStatus() {
		return status;
	}
	public void setClipId(int clipId) {
		this.clipId = clipId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}

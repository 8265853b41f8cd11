/*
 * Carries an int code, an error string and two string lists, normal and now. These lists are
 * List<String>, whereas BarrageMeta keeps its items in a String[] array.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.util.List;

public class GrabBarrageMeta {
	public int code;
	public String error;
	public List<String> normal;
	public List<String> now;

	public int getCode() {
		return code;
	}

	public String getError() {
		return error;
	}

	public List<String> getNormal() {
		return normal;
	}

	public List<String> getNow() {
		return now;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setNormal(List<String> normal) {
		this.normal = normal;
	}

	public void setNow(List<String> now) {
		this.now = now;
	}
}

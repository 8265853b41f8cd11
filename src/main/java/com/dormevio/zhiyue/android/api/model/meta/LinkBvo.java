/*
 * Describes a link by a type, an id, an optional clip id, a string map and an ordered parameter
 * list, and exposes them through the LinkJumper.LinkInfo accessors. getLinkType, getLinkId and
 * getLinkData return the same fields as getType, getId and getData, so the two sets of getters
 * always agree.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import app.comment.LinkJumper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LinkBvo implements Serializable, LinkJumper.LinkInfo {
	public String type;
	public String id;
	public String clipId;
	public Map<String, String> data;
	public List<String> orderParam;
	public String errorText;

	public LinkBvo() {
	}

	/**
	 * Each constructor sets type and id plus at most one of clipId, orderParam or data, and leaves
	 * the rest null. errorText is set only through setErrorText.
	 */
	public LinkBvo(String type, String id) {
		this.type = type;
		this.id = id;
	}

	public LinkBvo(String type, String id, String clipId) {
		this.type = type;
		this.id = id;
		this.clipId = clipId;
	}

	public LinkBvo(String type, String id, List<String> orderParam) {
		this.type = type;
		this.id = id;
		this.orderParam = orderParam;
	}

	public LinkBvo(String type, String id, Map<String, String> data) {
		this.type = type;
		this.id = id;
		this.data = data;
	}

	@Override
	public String getClipId() {
		return clipId;
	}

	public Map<String, String> getData() {
		return data;
	}

	@Override
	public String getErrorText() {
		return errorText;
	}

	public String getId() {
		return id;
	}

	@Override
	public Map<String, String> getLinkData() {
		return data;
	}

	@Override
	public String getLinkId() {
		return id;
	}

	@Override
	public String getLinkType() {
		return type;
	}

	@Override
	public List<String> getOrderParam() {
		return orderParam;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns false regardless of the link's fields.
	 */
	public boolean needLoginIn() {
		return false;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

}

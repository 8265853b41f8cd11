/*
 * Serializable holder for seven string fields describing a pushed conversation message. Each field
 * is public and is also exposed through a plain getter and setter with no validation or defaults,
 * so unset fields stay null.
 */
package com.dormevio.zhiyue.android.service;

import java.io.Serializable;

public class RongCloudPushDataRC implements Serializable {
	public String id;
	public String conversationType;
	public String fromUserId;
	public String objectName;
	public String targetId;
	public String tId;
	public String sourceType;

	public String getId() {
		return id;
	}

	public String getConversationType() {
		return conversationType;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getTargetId() {
		return targetId;
	}

	/**
	 * The getter and setter for tId keep the field's lowercase t in their names: gettId and
	 * settId.
	 */
	public String gettId() {
		return tId;
	}
	

	public String getSourceType() {
		return sourceType;
	}


	public void setId(String id) {
		this.id = id;
	}

	public void setConversationType(String conversationType) {
		this.conversationType = conversationType;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
}

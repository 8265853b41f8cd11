package com.dormevio.zhiyue.android.service;

import java.io.Serializable;

/**
 * A RongCloud chat message delivered through Xiaomi push, as parsed from the push's JSON: who sent
 * it (id, name, and for group chats the group's poster id), its text, the conversation type
 * (channelType, the ordinal of the RongCloud conversation type) and when it was sent.
 */
public class RongCloudPushMessageFromMI implements Serializable {
	public String fromUserId;
	public String fromUserName;
	public String fromUserPo;
	public String content;
	public String channelType;
	public String targetId;
	public long timestamp;

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getFromUserPo() {
		return fromUserPo;
	}

	public void setFromUserPo(String fromUserPo) {
		this.fromUserPo = fromUserPo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}

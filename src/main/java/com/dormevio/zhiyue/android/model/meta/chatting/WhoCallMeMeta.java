/*
 * Wraps an int result and a list of WhoCallMeItemMeta records. The record type is a static nested
 * class, so records can be created without an outer instance. Each record combines string ids, an
 * int id, a status, a type, a title and a time with an AtUser item and a DiscoverUser. This links
 * the response to the other chatting models.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;

import java.util.List;

public class WhoCallMeMeta {
	/**
	 * Only data has accessors; result is read and written only through this public field.
	 */
	public int result;
	public List<WhoCallMeItemMeta> data;

	public List<WhoCallMeItemMeta> getData() {
		return data;
	}

	public void setData(List<WhoCallMeItemMeta> data) {
		this.data = data;
	}

	public static class WhoCallMeItemMeta {
		/**
		 * Stored as a long, unlike the int id and status, so it can hold values beyond the int
		 * range.
		 */
		public long createTime;
		public String dsExt;
		public String entityId;
		public String fromUser;
		/**
		 * An int, while entityId, partnerId and userId are strings, so comparing this id with
		 * those fields needs a conversion first.
		 */
		public int id;
		public AtUser item;
		public String partnerId;
		public int status;
		public String title;
		public String type;
		/**
		 * Uses the same DiscoverUser type that WhoViewMeMeta lists, so both responses can share
		 * the code that displays a user.
		 */
		public DiscoverUser user;
		public String userId;

		public long getCreateTime() {
			return createTime;
		}

		public String getDsExt() {
			return dsExt;
		}

		public String getEntityId() {
			return entityId;
		}

		public String getFromUser() {
			return fromUser;
		}

		public int getId() {
			return id;
		}

		public AtUser getItem() {
			return item;
		}

		public String getPartnerId() {
			return partnerId;
		}

		public int getStatus() {
			return status;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public DiscoverUser getUser() {
			return user;
		}

		public String getUserId() {
			return userId;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setDsExt(String dsExt) {
			this.dsExt = dsExt;
		}

		public void setEntityId(String entityId) {
			this.entityId = entityId;
		}

		public void setFromUser(String fromUser) {
			this.fromUser = fromUser;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setItem(AtUser item) {
			this.item = item;
		}

		public void setPartnerId(String partnerId) {
			this.partnerId = partnerId;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUser(DiscoverUser user) {
			this.user = user;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

}

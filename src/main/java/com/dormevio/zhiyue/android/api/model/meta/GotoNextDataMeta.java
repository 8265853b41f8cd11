/*
 * Holds two text values, itemId and next, with pass-through accessors. Both start as null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class GotoNextDataMeta {
	public String itemId;
	public String next;

	public String getItemId() {
		return itemId;
	}

	public String getNext() {
		return next;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setNext(String next) {
		this.next = next;
	}

}

/*
 * Holds one page of users: a next value, DiscoverUser items, icon names and an int total. The
 * total is stored separately from items, so it need not equal items.size().
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import java.util.List;

public class WhoViewMeMeta {
	public String next;// 下一页token
	public List<DiscoverUser> items;// 用戶
	public List<String> icons;// 头像名
	public int total;// 总数

	public List<String> getIcons() {
		return icons;
	}

	public List<DiscoverUser> getItems() {
		return items;
	}

	public String getNext() {
		return next;
	}

	public int getTotal() {
		return total;
	}

	public void setIcons(List<String> icons) {
		this.icons = icons;
	}

	public void setItems(List<DiscoverUser> items) {
		this.items = items;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}

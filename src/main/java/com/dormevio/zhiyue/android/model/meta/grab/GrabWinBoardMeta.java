/*
 * Holds a page of GrabWinnerMeta entries with a next value, a long time and a total. Here total is
 * a String, unlike the int total in WhoViewMeMeta, so numeric use requires parsing, which throws
 * on text that is not a number.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.util.List;

public class GrabWinBoardMeta {
	public List<GrabWinnerMeta> items;
	public String next;
	public long time;
	public String total;

	public List<GrabWinnerMeta> getItems() {
		return items;
	}

	public String getNext() {
		return next;
	}

	public long getTime() {
		return time;
	}

	public String getTotal() {
		return total;
	}

	public void setItems(List<GrabWinnerMeta> items) {
		this.items = items;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}

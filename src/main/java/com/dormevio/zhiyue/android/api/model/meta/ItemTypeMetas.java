/*
 * Holds a page of MixFeedItemBvo items, with next and total kept as text. It adds two derived
 * reads: getLongNext parses next into a long through NumberParser, and size gives a null-safe item
 * count.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import app.util.NumberParser;

import java.io.Serializable;
import java.util.List;

public class ItemTypeMetas implements Serializable {
	public List<MixFeedItemBvo> items;
	public String next;
	public String total;

	public List<MixFeedItemBvo> getItems() {
		return items;
	}

	public long getLongNext() {
		return NumberParser.parseLong(next);
	}

	public String getNext() {
		return next;
	}

	public String getTotal() {
		return total;
	}

	public void setItems(List<MixFeedItemBvo> items) {
		this.items = items;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Returns 0 for a null list instead of throwing. For example, a null items gives 0, and a list
	 * of three gives 3.
	 */
	public int size() {
		return items != null ? items.size() : 0;
	}
}

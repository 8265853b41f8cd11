/*
 * Carries three text values, feedId, multi and position, in a Serializable holder whose getters
 * and setters only pass them through. Each starts as null and is never parsed here.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class FeedInfoBvo implements Serializable {
	public String feedId;
	public String multi;
	public String position;

	public String getFeedId() {
		return feedId;
	}

	public String getMulti() {
		return multi;
	}

	public String getPosition() {
		return position;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public void setMulti(String multi) {
		this.multi = multi;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}

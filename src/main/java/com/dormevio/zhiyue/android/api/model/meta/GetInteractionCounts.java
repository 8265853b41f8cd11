/*
 * Holds four int counters, for agree, at, comment and follow. Each starts at 0, and its accessors
 * pass it through unchanged. Nothing here checks for negative values or sums the counters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class GetInteractionCounts {

	public int agreeCount;
	public int atCount;
	public int commentCount;
	public int followCount;

	public int getAgreeCount() {
		return agreeCount;
	}

	public int getAtCount() {
		return atCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public void setAtCount(int atCount) {
		this.atCount = atCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

}

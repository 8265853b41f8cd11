/*
 * Serializable holder for a user id, two counts and a list of avatar strings. It has no logic, so
 * the counts stay 0 and avatars stays null until set.
 */
package com.dormevio.zhiyue.android.model.meta;

import java.io.Serializable;
import java.util.List;

/**
 * 用户动态
 */
public class UserDynamic implements Serializable {
	public long userId;
	public int articleCount;
	public int userCount;
	/**
	 * 显示人头像
	 */
	public List<String> avatars;


	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getArticleCount() {
		return articleCount;
	}

	public void setArticleCount(int articleCount) {
		this.articleCount = articleCount;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public List<String> getAvatars() {
		return avatars;
	}

	public void setAvatars(List<String> avatars) {
		this.avatars = avatars;
	}

}

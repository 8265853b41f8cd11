package com.dormevio.zhiyue.android.sqlite.model;

import java.io.Serializable;

/*******************************************************************************
 * 帖子位置: the place an article was posted from, one row per article.
 */
public class DBArticleLocation implements Serializable {

	/**
	 * article_id is the primary key, so an article keeps one location. tableName is joined into
	 * the SQL unquoted.
	 */
	public static String createTableSql(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (article_id VARCHAR PRIMARY KEY, lat VARCHAR, lng VARCHAR, address VARCHAR)";
	}
}

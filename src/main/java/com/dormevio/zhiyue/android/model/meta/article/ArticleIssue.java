/*
 * Empty serializable type with no fields or methods.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class ArticleIssue implements Serializable {
}

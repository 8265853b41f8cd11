/*
 * Holds one string, article, which getArticle returns unchanged.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoCss implements Serializable {
    public String article;

    public String getArticle() {
        return article;
    }

}

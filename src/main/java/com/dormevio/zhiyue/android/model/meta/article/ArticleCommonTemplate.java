/*
 * Serializable holder pairing a page template id with its template content and an integer article
 * type. It has plain fields with getters and setters and no checks, so the strings stay null and
 * the type stays 0 until set.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class ArticleCommonTemplate implements Serializable {
    public String pageTemplateId;
    public String templateContent;
    public int articleType;

    public String getPageTemplateId() {
        return pageTemplateId;
    }

    public void setPageTemplateId(String pageTemplateId) {
        this.pageTemplateId = pageTemplateId;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }
}

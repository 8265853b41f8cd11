/*
 * Serializable holder for three content strings (template, dynamic body and script) plus an
 * integer article type. It has plain public fields with getters and setters and no logic. Nothing
 * here combines the parts or checks that they match the type.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class ArticleFrameVo implements Serializable{
    public String templateContent;
    public String dynamicBodyContent;
    public String scriptContent;
    public int articleType;

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getDynamicBodyContent() {
        return dynamicBodyContent;
    }

    public void setDynamicBodyContent(String dynamicBodyContent) {
        this.dynamicBodyContent = dynamicBodyContent;
    }

    public String getScriptContent() {
        return scriptContent;
    }

    public void setScriptContent(String scriptContent) {
        this.scriptContent = scriptContent;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }
}

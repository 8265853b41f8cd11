/*
 * Serializable set of request parameters kept as strings, with defaults of articleId for type, "0"
 * for comments and "-1" for sort. itemId has no default and stays null until set.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class BodyListRequestParam implements Serializable{

    public String type = "articleId";
    public String itemId;
    public String comments = "0";
    public String sort="-1";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}

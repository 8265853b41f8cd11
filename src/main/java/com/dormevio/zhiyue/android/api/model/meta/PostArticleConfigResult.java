/*
 * Wraps one list of PostArticleConfigMeta entries, stored and returned by reference, so edits made
 * through the getter change this result.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class PostArticleConfigResult implements Serializable {
    public List<PostArticleConfigMeta> postItem;

    public List<PostArticleConfigMeta> getPostItem() {
        return postItem;
    }

    public void setPostItem(List<PostArticleConfigMeta> postItem) {
        this.postItem = postItem;
    }
}

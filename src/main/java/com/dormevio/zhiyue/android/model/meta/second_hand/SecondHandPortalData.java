/*
 * Serializable wrapper around one list of VoArticleDetail articles; getArticles returns the stored
 * list, which may be null.
 */
package com.dormevio.zhiyue.android.model.meta.second_hand;

import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import java.io.Serializable;
import java.util.List;

public class SecondHandPortalData implements Serializable {
    public List<VoArticleDetail> articles;

    public List<VoArticleDetail> getArticles() {
        return articles;
    }

}

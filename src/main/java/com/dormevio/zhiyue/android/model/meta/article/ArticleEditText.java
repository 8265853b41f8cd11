/*
 * Holds an article's editable text, its title and the ids of its images as public fields with
 * getters; imageIds stays null unless assigned.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.List;

public class ArticleEditText implements Serializable {
    public String text;
    public String title;
    public List<String> imageIds;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

}

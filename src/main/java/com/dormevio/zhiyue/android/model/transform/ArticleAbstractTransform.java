package com.dormevio.zhiyue.android.model.transform;

/**
 * Makes the short text a list shows for an article: the plain text of its summary, cut to a
 * number of characters with "..." after a cut.
 */
public class ArticleAbstractTransform {

    public final int size;
    public final ArticleContentTransform contentTransform;

    public ArticleAbstractTransform(int size, ArticleContentTransform contentTransform) {
        this.size = size;
        this.contentTransform = contentTransform;
    }

    public String transform(String summary) {
        if (summary == null) {
            return null;
        }
        String text = contentTransform == null ? summary.trim() : contentTransform.toText(summary);
        if (size > 0 && text.length() > size) {
            return text.substring(0, size) + "...";
        }
        return text;
    }
}

/*
 * Holds an int toastPA and a list of CommentSort entries with plain accessors; the list reads as
 * null until set and is shared by reference.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class StartupOnOff implements Serializable {

    public int toastPA;

    public List<CommentSort> commentSortItems;

    public List<CommentSort> getCommentSortItems() {
        return commentSortItems;
    }

    public int getToastPA() {
        return toastPA;
    }

    public void setCommentSortItems(List<CommentSort> commentSortItems) {
        this.commentSortItems = commentSortItems;
    }

    public void setToastPA(int toastPA) {
        this.toastPA = toastPA;
    }
}

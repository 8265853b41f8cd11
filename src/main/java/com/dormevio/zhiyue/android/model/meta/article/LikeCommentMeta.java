/*
 * Result of a like-comment request, given as a numeric code and a message that are read through
 * getters.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class LikeCommentMeta implements Serializable {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}

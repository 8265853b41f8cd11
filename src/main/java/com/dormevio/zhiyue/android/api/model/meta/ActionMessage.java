package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.Reward;
import java.io.Serializable;

/**
 * The outcome of one request as the screens show it: a code (0 is success), the message to
 * show, and what the answer carried besides. Built from the server's VoActionResult, or by the
 * caller for a request that never got an answer (networkError).
 */
public class ActionMessage implements Serializable {
    public ArticleComment articleComment;
    public String extra;
    public Reward reward;
    public String jsapi;
    public CommentBvo commentBvo;
    public int code;
    public String message;
    public int result;
    public int httpStatusCode;
    public boolean networkError;

    public ArticleComment getArticleComment() {
        return articleComment;
    }

    public void setArticleComment(ArticleComment articleComment) {
        this.articleComment = articleComment;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Reward getReward() {
        return reward;
    }

    public String getJsapi() {
        return jsapi;
    }

    public CommentBvo getCommentBvo() {
        return commentBvo;
    }

    public ActionMessage() {
    }

    public ActionMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** networkError marks a request that got no usable answer at all. */
    public ActionMessage(int code, String message, boolean networkError) {
        this(code, message);
        this.networkError = networkError;
    }

    public ActionMessage(int code, String message, Reward reward) {
        this(code, message);
        this.reward = reward;
    }

    public ActionMessage(VoActionResult result) {
        this(toCode(result.getCode()), result.getMessage());
        this.result = result.getResult();
    }

    /** A comment's answer: the comment as the server stored it and any reward for it. */
    public ActionMessage(ArticleCommentResult result) {
        this((VoActionResult) result);
        this.commentBvo = result.getComment();
        this.reward = result.getReward();
    }

    /** The server's code is text; anything that is not a number counts as a failure (-1). */
    private static int toCode(String code) {
        if (code == null || code.length() == 0) {
            return -1;
        }
        try {
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public boolean isNetworkError() {
        return networkError;
    }

}

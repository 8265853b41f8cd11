package com.dormevio.zhiyue.android.view.activity.community.message;

/**
 * Kind of a message about one's contributions: 0 a comment on one's post, 1 a reply to one's
 * comment (TARGET). Replies stand alone in the message list; comments are grouped by post.
 */
public enum ContribMessageType {
    POST(0),
    TARGET(1);

    private final int code;

    ContribMessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The kind of a type code; unknown codes count as comments on a post. */
    public static ContribMessageType of(int code) {
        for (ContribMessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return POST;
    }

    public static boolean isStandalone(int code) {
        return of(code) == TARGET;
    }
}

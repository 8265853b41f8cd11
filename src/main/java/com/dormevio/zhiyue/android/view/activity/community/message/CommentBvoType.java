package com.dormevio.zhiyue.android.view.activity.community.message;

/**
 * Kind of a comment by its type code: 0 text, 1 voice.
 */
public enum CommentBvoType {
    TEXT(0),
    VOICE(1);

    private final int code;

    CommentBvoType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The kind of a type code; unknown codes count as text. */
    public static CommentBvoType of(int code) {
        for (CommentBvoType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return TEXT;
    }

    public static CommentBvoType fromType(int code) {
        return of(code);
    }

    public static CommentBvoType fromCode(int code) {
        return of(code);
    }

    public static CommentBvoType fromValue(int code) {
        return of(code);
    }
}

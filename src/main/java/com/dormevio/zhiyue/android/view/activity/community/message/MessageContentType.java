package com.dormevio.zhiyue.android.view.activity.community.message;

/**
 * Kind of a message body by its type code: 0 text, 1 voice.
 */
public enum MessageContentType {
    TEXT(0),
    VOICE(1);

    private final int code;

    MessageContentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The kind of a type code; unknown codes count as text. */
    public static MessageContentType of(int code) {
        for (MessageContentType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return TEXT;
    }

    public static MessageContentType fromType(int code) {
        return of(code);
    }

    public static MessageContentType fromCode(int code) {
        return of(code);
    }

    public static MessageContentType fromValue(int code) {
        return of(code);
    }
}

/*
 * Holds a sign reply: an integer code, signScore and signExpr integers, a nested VoScore and a
 * message, each returned unchanged; userScore stays null unless set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoUserSign implements Serializable {
    public int code;
    public int signScore;
    public int signExpr;
    public VoScore userScore;
    public String message;

    public int getCode() {
        return code;
    }

    public int getSignScore() {
        return signScore;
    }

    public int getSignExpr() {
        return signExpr;
    }

    public VoScore getUserScore() {
        return userScore;
    }

    public String getMessage() {
        return message;
    }

}

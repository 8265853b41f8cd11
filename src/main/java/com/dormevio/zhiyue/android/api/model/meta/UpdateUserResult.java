/*
 * Carries the reply to a user update: an integer result, a score and a message, each read through
 * a plain getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class UpdateUserResult implements Serializable {
    public int result;
    public int score;
    public String message;

    public int getResult() {
        return result;
    }

    public int getScore() {
        return score;
    }

    public String getMessage() {
        return message;
    }

}

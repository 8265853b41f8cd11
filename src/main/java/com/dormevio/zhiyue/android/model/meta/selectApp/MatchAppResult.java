/*
 * Serializable result with two int fields, result and message; note that message is an int, not
 * text.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;

public class MatchAppResult implements Serializable {
    public int result;
    public int message;

    public int getResult() {
        return result;
    }

    public int getMessage() {
        return message;
    }

}

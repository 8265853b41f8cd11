package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * The counts of what happened to the user's community posts.
 */
public class MyFeedback implements Serializable {
    public int contribCount;

    public int getContribCount() {
        return contribCount;
    }

    public boolean noMessage() {
        return contribCount <= 0;
    }

}

/*
 * Serializable holder for the user id chosen when two linked-mic video positions swap places, with
 * one public field and its accessors.
 */
package com.dormevio.zhiyue.android.view.activity.live2.model;

import java.io.Serializable;

/**
 * 连麦上下交换
 */
public class ExchangeVideoBean implements Serializable {
    public String selectUserId;

    public String getSelectUserId() {
        return selectUserId;
    }

    public void setSelectUserId(String selectUserId) {
        this.selectUserId = selectUserId;
    }
}

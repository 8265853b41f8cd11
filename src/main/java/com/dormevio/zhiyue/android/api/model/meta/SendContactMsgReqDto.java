/*
 * Carries three strings, contact, tipContent and toUserId, with plain accessors; toUserId is a
 * string rather than a number, and none of the three is checked for null or empty.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class SendContactMsgReqDto implements Serializable {
    public String contact;
    public String tipContent;
    public String toUserId;

    public String getContact() {
        return contact;
    }

    public String getTipContent() {
        return tipContent;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}

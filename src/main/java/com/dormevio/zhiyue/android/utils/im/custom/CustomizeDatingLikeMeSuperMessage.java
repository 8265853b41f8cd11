/*
 * Declares the "cuttapp:datingLikeMeSuper" chat message type, flagged counted and persisted. It
 * has no fields of its own. Content, extra, their JSON encoding and their Parcel order all come
 * from CustomizeDatingMessage.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Someone super-liked the user; content is the text shown.
 */
@MessageTag(value = "cuttapp:datingLikeMeSuper", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeDatingLikeMeSuperMessage extends CustomizeDatingMessage {

    public CustomizeDatingLikeMeSuperMessage(byte[] data) {
        // Parses the payload as {"content": ..., "extra": ...}. On bad JSON both fields stay null
        // instead of throwing.
        super(data);
    }

    public CustomizeDatingLikeMeSuperMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CustomizeDatingLikeMeSuperMessage> CREATOR = new Parcelable.Creator<CustomizeDatingLikeMeSuperMessage>() {
        @Override
        public CustomizeDatingLikeMeSuperMessage createFromParcel(Parcel source) {
            return new CustomizeDatingLikeMeSuperMessage(source);
        }

        @Override
        public CustomizeDatingLikeMeSuperMessage[] newArray(int size) {
            return new CustomizeDatingLikeMeSuperMessage[size];
        }
    };
}

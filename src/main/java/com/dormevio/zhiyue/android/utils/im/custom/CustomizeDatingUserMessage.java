/*
 * Declares the "cuttapp:datingUser" chat message type, flagged counted and persisted. It keeps
 * content and extra exactly as CustomizeDatingMessage reads and writes them.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Recommended users (extra holds them as JSON); content is the text shown.
 */
@MessageTag(value = "cuttapp:datingUser", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeDatingUserMessage extends CustomizeDatingMessage {

    public CustomizeDatingUserMessage(byte[] data) {
        // The recommended users stay an unparsed JSON string in extra. Nothing here decodes them.
        super(data);
    }

    public CustomizeDatingUserMessage(Parcel in) {
        // Reads content and then extra, the order writeToParcel writes them.
        super(in);
    }

    public static final Parcelable.Creator<CustomizeDatingUserMessage> CREATOR = new Parcelable.Creator<CustomizeDatingUserMessage>() {
        @Override
        public CustomizeDatingUserMessage createFromParcel(Parcel source) {
            return new CustomizeDatingUserMessage(source);
        }

        @Override
        public CustomizeDatingUserMessage[] newArray(int size) {
            return new CustomizeDatingUserMessage[size];
        }
    };
}

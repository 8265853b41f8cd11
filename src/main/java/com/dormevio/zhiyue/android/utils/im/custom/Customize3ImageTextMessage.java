/*
 * Declares the "cuttapp:custom3ImageText" chat message type, flagged counted and persisted. All
 * its content, encoding and Parcel handling come from Customize3Message. It adds only constructors
 * that forward to the parent and the CREATOR that Android needs to rebuild it from a Parcel.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A card of linked items with pictures and texts, shown in the middle of the chat.
 */
@MessageTag(value = "cuttapp:custom3ImageText", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class Customize3ImageTextMessage extends Customize3Message {

    public Customize3ImageTextMessage(byte[] data) {
        super(data);
    }

    public Customize3ImageTextMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Customize3ImageTextMessage> CREATOR = new Parcelable.Creator<Customize3ImageTextMessage>() {
        @Override
        public Customize3ImageTextMessage createFromParcel(Parcel source) {
            // Android calls this when unparcelling. All field reading is left to the parent's
            // Parcel constructor.
            return new Customize3ImageTextMessage(source);
        }

        @Override
        public Customize3ImageTextMessage[] newArray(int size) {
            return new Customize3ImageTextMessage[size];
        }
    };
}

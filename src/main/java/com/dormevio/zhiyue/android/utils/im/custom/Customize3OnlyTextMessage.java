/*
 * Declares the "cuttapp:custom3OnlyText" chat message type, flagged counted and persisted. Its
 * data, encoding and Parcel handling are inherited unchanged from Customize3Message. It adds only
 * forwarding constructors and the CREATOR that rebuilds it from a Parcel.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A card of linked items shown as texts only, in the middle of the chat.
 */
@MessageTag(value = "cuttapp:custom3OnlyText", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class Customize3OnlyTextMessage extends Customize3Message {

    public Customize3OnlyTextMessage(byte[] data) {
        super(data);
    }

    public Customize3OnlyTextMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Customize3OnlyTextMessage> CREATOR = new Parcelable.Creator<Customize3OnlyTextMessage>() {
        @Override
        public Customize3OnlyTextMessage createFromParcel(Parcel source) {
            // Unparcelling goes through the Parcel constructor, which lets the parent read every
            // field.
            return new Customize3OnlyTextMessage(source);
        }

        @Override
        public Customize3OnlyTextMessage[] newArray(int size) {
            return new Customize3OnlyTextMessage[size];
        }
    };
}

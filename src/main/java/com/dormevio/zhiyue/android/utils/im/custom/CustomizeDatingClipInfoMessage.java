package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A dating channel's notice; content is the text shown.
 */
@MessageTag(value = "cuttapp:datingClipInfo", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeDatingClipInfoMessage extends CustomizeDatingMessage {

    public CustomizeDatingClipInfoMessage(byte[] data) {
        super(data);
    }

    public CustomizeDatingClipInfoMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CustomizeDatingClipInfoMessage> CREATOR = new Parcelable.Creator<CustomizeDatingClipInfoMessage>() {
        @Override
        public CustomizeDatingClipInfoMessage createFromParcel(Parcel source) {
            return new CustomizeDatingClipInfoMessage(source);
        }

        @Override
        public CustomizeDatingClipInfoMessage[] newArray(int size) {
            return new CustomizeDatingClipInfoMessage[size];
        }
    };
}

package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A dating channel's notice: both users liked each other in a channel; content is the text shown
 * and the channel's name is the extra's "name" (or "clipName").
 */
@MessageTag(value = "cuttapp:datingClipInfo", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeDatingClipInfoMessage extends CustomizeDatingMessage {

    public CustomizeDatingClipInfoMessage(byte[] data) {
        super(data);
    }

    public CustomizeDatingClipInfoMessage(Parcel in) {
        super(in);
    }

    /** The channel's name from the extra JSON; null when the extra has none. */
    public String getName() {
        if (extra == null || extra.isEmpty()) {
            return null;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(extra);
            String name = json.optString("name", null);
            return name != null ? name : json.optString("clipName", null);
        } catch (org.json.JSONException e) {
            return null;
        }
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

// Stand-in for the LinkedME deep-link SDK (not served): opens no deep link.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * What a deep link carried. Obfuscated names kept as the callers use them: d() = channel,
 * e() = control params, g() = link, j() = opened by a new install.
 */
public class LinkProperties implements Parcelable {
    private final String channel;
    private final HashMap<String, String> controlParams;
    private final String link;
    private final boolean newInstall;

    @SuppressWarnings("unchecked")
    private LinkProperties(Parcel in) {
        channel = in.readString();
        controlParams = (HashMap<String, String>) in.readSerializable();
        link = in.readString();
        newInstall = in.readInt() != 0;
    }

    public String d() {
        return channel;
    }

    public HashMap<String, String> e() {
        return controlParams;
    }

    public String g() {
        return link;
    }

    public boolean j() {
        return newInstall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeSerializable(controlParams);
        dest.writeString(link);
        dest.writeInt(newInstall ? 1 : 0);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel source) {
            return new LinkProperties(source);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}

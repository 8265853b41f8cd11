// Stand-in for the RongCloud push module (not served): no push service here; answers nothing.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

/** A push message as it arrived (its JSON text). */
public class PushNotificationMessage implements Parcelable {
    private final String content;

    public PushNotificationMessage(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}

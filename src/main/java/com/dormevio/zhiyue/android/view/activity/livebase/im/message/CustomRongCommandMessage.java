/*
 * A Rong IM MessageContent registered under the tag "RC:ChatRoom:Command" that carries live-room
 * commands. Its network form is written by encode and read back by the byte[] constructor: a UTF-8
 * JSON object that holds only the optional user and mentionedInfo entries. Its Parcel form is
 * written by writeToParcel and rebuilt through CREATOR and the Parcel constructor; it holds
 * commandCode, extra and the user info, in that order. The command fields are public and can be
 * set directly.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevio.zhiyue.android.view.activity.livebase.im.message.bean.TargetLiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.util.AppLogger;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room command message.
 */
@NBSInstrumented
@MessageTag(value = "RC:ChatRoom:Command", flag = 16)
public class CustomRongCommandMessage extends MessageContent {
    public static final String TAG = CustomRongCommandMessage.class.getSimpleName();

    /**
     * commandCode and extra go into the Parcel form; none of these six fields is part of the JSON
     * bytes.
     */
    public String commandMsg;
    public int commandCode;
    public String extra;
    public LiveUserBean fromUser;
    public LiveRoomBean targetRoom;
    public TargetLiveUserBean targetUser;


    /**
     * The no-arg form used by obtain; every field starts as null or zero.
     */
    public CustomRongCommandMessage() {

    }

    /**
     * Builds from received bytes, reading back the user and mentionedInfo entries that encode()
     * writes. Null data or a failed UTF-8 decode returns early with every field at its default.
     * Malformed JSON is only logged, never thrown.
     */
    public CustomRongCommandMessage(byte[] data) {
        if (data == null) {
            AppLogger.logInfo(TAG, "data is null ");
            return;
        }

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.logWarning(TAG, "UnsupportedEncodingException ", e);
        }

        // jsonStr is null here only when the UTF-8 decode threw, and then the field defaults
        // stand.
        if (jsonStr == null) {
            AppLogger.logInfo(TAG, "jsonStr is null ");
            return;
        }

        try {
            // Each key is optional, and a missing key leaves that value unset. A JSONException
            // while reading user means mentionedInfo is never read.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            AppLogger.logInfo(TAG, "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {

        // Entries are added only when non-null, so a message with no user and no mention encodes
        // as the two bytes of "{}".
        JSONObject jsonObj = new JSONObject();

        try {
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }

        } catch (JSONException e) {
            AppLogger.logInfo(TAG, "JSONException " + e.getMessage());
        }


        try {
            // The JSON text goes through the instrumentation wrapper and is encoded as UTF-8, the
            // charset the byte[] constructor decodes with.
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.logWarning(TAG, "UnsupportedEncodingException ", e);
        }

        // Reached only when UTF-8 encoding throws, in which case callers get null instead of
        // bytes.
        return null;
    }


    /**
     * A static factory that matches the no-arg constructor.
     */
    public static CustomRongCommandMessage obtain() {
        return new CustomRongCommandMessage();
    }

    /**
     * Read config from parcel
     */
    public CustomRongCommandMessage(Parcel in) {
        // Reading out of order would shift every later value; for example, extra would be read
        // from where the int was written.
        this.commandCode = ParcelUtils.readIntFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        // The UserInfo class loader lets the parcelable be recreated, and a null user written by
        // writeToParcel reads back as null.
        setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
    }

    /**
     * CREATOR lets Android rebuild the message from a Parcel by passing it to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CustomRongCommandMessage> CREATOR = new Parcelable.Creator<CustomRongCommandMessage>() {
        @Override
        public CustomRongCommandMessage createFromParcel(Parcel source) {
            return new CustomRongCommandMessage(source);
        }

        @Override
        public CustomRongCommandMessage[] newArray(int size) {
            return new CustomRongCommandMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes what the Parcel constructor reads, in the same order.
        ParcelUtils.writeToParcel(dest, commandCode);
        ParcelUtils.writeToParcel(dest, extra);
        dest.writeParcelable(getUserInfo(), 0);
    }
}

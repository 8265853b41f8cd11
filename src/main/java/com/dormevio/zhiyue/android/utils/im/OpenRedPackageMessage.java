/*
 * Defines a custom Rong message type that carries a content string and an extra string about an
 * opened red packet. Its tag flags make it counted toward unread and stored in history. It moves
 * between three forms. obtain builds one to send. encode and the byte[] constructor convert to and
 * from a UTF-8 JSON object with content and extra keys. writeToParcel and the Parcel constructor
 * pass it between components. The extra string is the JSON that the item provider parses as
 * OpenRedPackageMessageExtraMeta.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "cuttapp:OpenRedPackage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
@NBSInstrumented
public class OpenRedPackageMessage extends MessageContent {

    public String content;
    public String extra;

    public static final Parcelable.Creator<OpenRedPackageMessage> CREATOR = new Parcelable.Creator<OpenRedPackageMessage>() {

        @Override
        public OpenRedPackageMessage createFromParcel(Parcel source) {
            return new OpenRedPackageMessage(source);
        }

        @Override
        public OpenRedPackageMessage[] newArray(int size) {
            return new OpenRedPackageMessage[size];
        }
    };

    /**
     * Attaches the sender's user info to the message; content and extra are stored exactly as
     * given.
     */
    public static OpenRedPackageMessage obtain(UserInfo user, String content, String extra) {
        OpenRedPackageMessage model = new OpenRedPackageMessage();
        model.setUserInfo(user);
        model.content = content;
        model.extra = extra;
        return model;
    }

    /**
     * Reads content then extra, the same order writeToParcel writes them; changing one order
     * without the other swaps the two fields.
     */
    public OpenRedPackageMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public OpenRedPackageMessage() {

    }

    /**
     * A missing key leaves its field null, and malformed JSON is swallowed, leaving both fields
     * null instead of failing the message.
     */
    public OpenRedPackageMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Writes content and extra under the same keys the byte[] constructor reads. null is returned
     * only when UTF-8 encoding is unavailable.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", content);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
        }
        try {
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }
}

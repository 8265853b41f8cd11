/*
 * Defines a custom chat message that carries two strings, content and extra, and is tagged so the
 * IM library counts and persists it. It travels in two forms. encode and the byte[] constructor
 * turn it into and back from a UTF-8 JSON object with the keys "content" and "extra".
 * writeToParcel and the Parcel constructor pass it between Android components by writing and
 * reading the two fields in the same order. getTask parses extra as a
 * SendRedPackageMessageExtraMeta JSON to read its task value.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Parcel;

import app.json.JsonParser;
import app.util.AppLogger;
import app.util.StringUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息，content 与 extra 以 JSON 编码传输
 */
@MessageTag(value = "cuttapp:SendRedPackage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SendRedPackageMessage extends MessageContent {

    /**
     * Parcelable factory; each instance is rebuilt through the Parcel constructor, so it depends
     * on the field order that constructor reads.
     */
    public static final Creator<SendRedPackageMessage> CREATOR = new Creator<SendRedPackageMessage>() {
        public SendRedPackageMessage createFromParcel(Parcel parcel) {
            return new SendRedPackageMessage(parcel);
        }

        public SendRedPackageMessage[] newArray(int size) {
            return new SendRedPackageMessage[size];
        }
    };
    public String content;
    public String extra;

    public SendRedPackageMessage() {
    }

    /**
     * A key missing from the JSON leaves its field null, and a body that fails to parse leaves
     * both fields null instead of throwing; for example {"content":"hi"} gives content "hi" and
     * extra null.
     */
    public SendRedPackageMessage(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {

        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }

            if (jsonObj.has("extra")) {
                this.extra = jsonObj.optString("extra");
            }

        } catch (JSONException e) {

        }

    }

    /**
     * Reads content first and extra second, matching writeToParcel; if either order changes, the
     * two values come back swapped.
     */
    public SendRedPackageMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

    }

    /**
     * Builds an outgoing message with the sender's user info attached, so receivers get it along
     * with the payload.
     */
    public static SendRedPackageMessage obtain(UserInfo userInfo, String content,String extra) {
        SendRedPackageMessage newMsg = new SendRedPackageMessage();
        newMsg.setUserInfo(userInfo);
        newMsg.content = content;
        newMsg.extra = extra;
        return newMsg;
    }


    /**
     * With org.json, putting a null value removes the key, so a null field is left out of the
     * output and decodes back to null in the byte[] constructor. Null is returned only when UTF-8
     * encoding is reported unsupported.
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
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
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


    /**
     * Returns "" when extra is blank, when parsing gives null, or when parsing throws. Otherwise
     * it returns the parsed task, which is null if the JSON has no "task" key.
     */
    public String getTask() {
        String taskStr = "";
        if (StringUtils.hasText(extra)) {
            try {
                SendRedPackageMessageExtraMeta meta = JsonParser.parseObjectDefault(extra, SendRedPackageMessageExtraMeta.class);
                AppLogger.logWarn("SendRedPackageMessage", "bindView extra:" + this.extra);
                if (meta != null)
                    taskStr = meta.getTask();
            } catch (Exception e) {
                AppLogger.logWarning("SendRedPackageMessage", "bindView error ", e);
            }
        }
        return taskStr;
    }

}

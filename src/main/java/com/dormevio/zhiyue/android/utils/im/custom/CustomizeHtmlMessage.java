/*
 * Defines the "cuttapp:html" message, which carries two strings: content and extra. encode writes
 * them as a UTF-8 JSON object with keys "content" and "extra". The byte constructor reads the same
 * keys back. The Parcel constructor and writeToParcel move the same two fields in the order
 * content, then extra. getHtml parses extra as JSON into a CustomizeHtmlMessageExtraMeta, which
 * the item provider uses to decide what to render.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonParser;
import app.util.AppLogger;
import app.util.StringUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "cuttapp:html", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeHtmlMessage extends MessageContent {
    public static final String TAG = "CustomizeHtmlMessage";
    public String content;
    public String extra;


    /**
     * An absent key leaves its field null. Invalid JSON is logged and leaves both fields null.
     */
    public CustomizeHtmlMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.logWarning(TAG, "CustomizeHtmlMessage error ", e);
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")) {
                // The has() check keeps the field null for a missing key, since optString alone
                // would return "".
                this.content = jsonObject.optString("content");
            }
            if (jsonObject.has("extra")) {
                this.extra = jsonObject.optString("extra");
            }
        } catch (JSONException e) {
            AppLogger.logWarning(TAG, "CustomizeHtmlMessage error ", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key. A null field is left out of the
            // output and decodes back to null.
            jsonObject.put("content", content);
            jsonObject.put("extra", extra);
        } catch (JSONException e) {
            AppLogger.logWarning(TAG, "encode error ", e);
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AppLogger.logWarning(TAG, "encode error ", e);
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Parses extra again on every call, with no caching. Returns null when extra has no text,
     * parsing throws, or the parser returns null.
     */
    public CustomizeHtmlMessageExtraMeta  getHtml() {

        if (StringUtils.hasText(extra)) {
            CustomizeHtmlMessageExtraMeta  parseObjectDefault = null;
            try {
                parseObjectDefault = JsonParser.parseObjectDefault(extra, CustomizeHtmlMessageExtraMeta .class);
                if (parseObjectDefault != null) {
                    return parseObjectDefault;
                }
            } catch (Exception e) {
                AppLogger.logWarning(TAG, "bindView error ", e);
            }
        }
        return null;
    }

    /**
     * Reads must follow writeToParcel's order, content then extra, or the two values swap.
     */
    public CustomizeHtmlMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);

    }

    /**
     * Parcel support for the chat kit, which builds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<CustomizeHtmlMessage> CREATOR = new Parcelable.Creator<CustomizeHtmlMessage>() {

        @Override
        public CustomizeHtmlMessage createFromParcel(Parcel source) {
            return new CustomizeHtmlMessage(source);
        }

        @Override
        public CustomizeHtmlMessage[] newArray(int size) {
            return new CustomizeHtmlMessage[size];
        }
    };
}

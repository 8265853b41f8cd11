/*
 * Carries an IM message made of two strings, content and extra, where extra holds JSON that
 * getHtml turns into a CustomizeHtmlMessageExtraMeta for display. The byte constructor and encode
 * are the wire pair: encode writes a UTF-8 JSON object with keys "content" and "extra", and the
 * byte constructor reads those same keys back. writeToParcel and the Parcel constructor are the
 * in-process pair and must keep the same field order. Parse failures are logged and leave the
 * fields null rather than throwing.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.json.JsonParser;
import app.util.AppLogger;
import app.util.StringUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name this class is registered and sent under, so sender and receiver
 * must use the same string.
 */
@MessageTag(value = "cuttapp:htmlWoAvatar", flag = 3)
@NBSInstrumented
public class CustomizeHtmlWoAvatarMessage extends MessageContent {

    public static final String TAG = "CustomizeHtmlWoAvatarMessage";
    public String content;
    public String extra;

    public static final Parcelable.Creator<CustomizeHtmlWoAvatarMessage> CREATOR = new Parcelable.Creator<CustomizeHtmlWoAvatarMessage>() {
        @Override
        public CustomizeHtmlWoAvatarMessage createFromParcel(Parcel source) {
            return new CustomizeHtmlWoAvatarMessage(source);
        }

        @Override
        public CustomizeHtmlWoAvatarMessage[] newArray(int size) {
            return new CustomizeHtmlWoAvatarMessage[size];
        }
    };

    /**
     * A key absent from the JSON leaves its field null, and invalid JSON is logged and leaves both
     * fields null.
     */
    public CustomizeHtmlWoAvatarMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.logWarning(TAG, "CustomizeHtmlWoAvatarMessage error ", e);
        }

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            if (jsonObj.has("extra"))
                extra = jsonObj.optString("extra");
        } catch (JSONException e) {
            AppLogger.logWarning(TAG, "CustomizeHtmlWoAvatarMessage error ", e);
        }
    }

    /**
     * JSONObject.put drops a null field from the object, so that field decodes back as null; the
     * method returns null only if UTF-8 encoding fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
            AppLogger.logWarning(TAG, "encode error ", e);
        }

        try {
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AppLogger.logWarning(TAG, "encode error ", e);
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: content first, then extra.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Parses extra again on every call and caches nothing; returns null when extra has no text or
     * parsing throws.
     */
    public CustomizeHtmlMessageExtraMeta getHtml() {
        if (StringUtils.hasText(extra)) {
            CustomizeHtmlMessageExtraMeta extraMeta = null;
            try {
                extraMeta = JsonParser.parseObjectDefault(extra, CustomizeHtmlMessageExtraMeta.class);
            } catch (Exception e) {
                AppLogger.logWarning(TAG, "bindView error ", e);
            }

            if (extraMeta != null)
                return extraMeta;
        }

        return null;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public CustomizeHtmlWoAvatarMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }
}

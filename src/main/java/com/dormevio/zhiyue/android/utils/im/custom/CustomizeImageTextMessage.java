/*
 * Carries a "cuttapp:custom3" message whose extra string is parsed eagerly into a
 * Customize3MessageExtraMeta whenever the object is built from bytes or from a Parcel. Only
 * content and extra travel: encode and writeToParcel leave extraMeta out, and each constructor
 * rebuilds it from extra. Every parse or encoding failure is swallowed silently, which leaves the
 * affected fields null.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.json.JsonParser;
import app.util.StringUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "cuttapp:custom3", flag = 3)
@NBSInstrumented
public class CustomizeImageTextMessage extends MessageContent {

    public String content;

    public String extra;

    /**
     * Derived from extra at construction. setExtra does not refresh it, so a caller that changes
     * extra must also call setExtraMeta to keep the two in step.
     */
    public Customize3MessageExtraMeta extraMeta;

    public static final Parcelable.Creator<CustomizeImageTextMessage> CREATOR = new Parcelable.Creator<CustomizeImageTextMessage>() {
        @Override
        public CustomizeImageTextMessage createFromParcel(Parcel source) {
            return new CustomizeImageTextMessage(source);
        }

        @Override
        public CustomizeImageTextMessage[] newArray(int size) {
            return new CustomizeImageTextMessage[size];
        }
    };

    /**
     * Missing keys leave content or extra null, and an extra without text leaves extraMeta null.
     */
    public CustomizeImageTextMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            if (jsonObj.has("extra"))
                extra = jsonObj.optString("extra");

        } catch (JSONException e) {
        }


        if (StringUtils.hasText(extra)) {
            try {
                extraMeta = JsonParser.parseObjectDefault(extra, Customize3MessageExtraMeta.class);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the same two keys the byte constructor reads. A null field is omitted by
     * JSONObject.put, and null is returned only if UTF-8 encoding fails.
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

    public Customize3MessageExtraMeta getExtraMeta() {
        return extraMeta;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExtraMeta(Customize3MessageExtraMeta extraMeta) {
        this.extraMeta = extraMeta;
    }

    /**
     * Reads in the order writeToParcel writes, then repeats the byte constructor's parsing of
     * extra so that extraMeta survives a Parcel round trip.
     */
    public CustomizeImageTextMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        if (StringUtils.hasText(extra)) {
            try {
                extraMeta = JsonParser.parseObjectDefault(extra, Customize3MessageExtraMeta.class);
            } catch (Exception e) {
            }
        }
    }
}

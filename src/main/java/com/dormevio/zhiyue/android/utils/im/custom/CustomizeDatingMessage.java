package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

/**
 * Base of the dating messages: a content text and an extra (JSON) text, read from and written to
 * {"content": ..., "extra": ...}.
 */
public abstract class CustomizeDatingMessage extends MessageContent {
    public String content;
    public String extra;

    /** Reads the message; a field that cannot be read stays null. */
    public CustomizeDatingMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("content")) {
                content = json.optString("content");
            }
            if (json.has("extra")) {
                extra = json.optString("extra");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        } catch (JSONException e) {
            // not a message of this kind: both fields stay null
        }
    }

    public CustomizeDatingMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
            json.putOpt("extra", extra);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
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
}

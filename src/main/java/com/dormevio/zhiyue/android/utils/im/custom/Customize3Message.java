/*
 * Abstract base for the type-3 custom IM messages, stored on the wire as a JSON object holding the
 * two strings "content" and "extra". The byte and Parcel constructors both fill content and extra
 * and then parse extra as JSON into extraMeta. encode and writeToParcel write only the two
 * strings, so extraMeta is always rebuilt from extra and is never serialized itself.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;

import app.json.JsonParser;
import app.util.AppLogger;
import app.util.StringUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Customize3Message extends MessageContent {
    public String extra;
    public String content;

    public Customize3MessageExtraMeta extraMeta;

    /**
     * Decodes UTF-8 JSON bytes. Each key is read only if present, and parse failures are
     * swallowed, leaving the affected fields null.
     */
    public Customize3Message(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");

            AppLogger.logWarn("Customize3Message", "Customize3Message jsonStr: " + jsonStr);
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content"))
                this.content = jsonObj.optString("content");

            if (jsonObj.has("extra"))
                this.extra = jsonObj.optString("extra");
        } catch (JSONException e) {
        }

        // extraMeta stays null when extra is empty or unparsable, and the provider then hides the
        // card.
        if (StringUtils.hasText(extra)) {
            try {
                extraMeta = JsonParser.parseObjectDefault(extra, Customize3MessageExtraMeta.class);
            } catch (Exception e) {
            }
        }

    }


    /**
     * Changes made through setExtraMeta are lost here unless extra is updated to match, because
     * only the raw strings are written.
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


    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public Customize3MessageExtraMeta getExtraMeta() {
        return extraMeta;
    }

    /**
     * Re-parses extra on every call instead of reading the cached extraMeta. It returns "" when
     * extra is empty or parsing fails, and otherwise returns whatever task the parsed metadata
     * holds.
     */
    public String getTask(){
        String task = "";
        if (StringUtils.hasText(extra)) {
            try {
                Customize3MessageExtraMeta extraMeta = JsonParser.parseObjectDefault(extra, Customize3MessageExtraMeta.class);
                AppLogger.logWarn("Customize3Message", "bindView extra:" + extra);
                if(extraMeta != null) {
                    task = extraMeta.getTask();
                }
            } catch (Exception e) {
                AppLogger.logWarning("Customize3Message", "bindView error ", e);
            }
        }
        return task;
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
     * Reads content and then extra, which must match the write order in writeToParcel.
     */
    public Customize3Message(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

        if (StringUtils.hasText(extra)) {
            try {
                extraMeta = JsonParser.parseObjectDefault(extra, Customize3MessageExtraMeta.class);
            } catch (Exception e) {
            }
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


}

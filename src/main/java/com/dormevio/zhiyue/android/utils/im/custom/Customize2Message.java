/*
 * Defines a chat message content that is persisted and counted, registered under the tag
 * "cuttapp:custom2" and carrying two strings, content and extra. The message moves in two forms.
 * encode writes both fields as a UTF-8 JSON object, and the byte[] constructor reads them back.
 * writeToParcel and the Parcel constructor (reached through CREATOR) move the same two fields
 * across Android parcels. getTask parses extra as JSON into Customize2MessageExtraMeta and returns
 * its task.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.util.AppLogger;
import app.util.StringUtils;
import app.json.JsonParser;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的用途 自定义消息类型-2
 */
@MessageTag(value = "cuttapp:custom2", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
@NBSInstrumented
public class Customize2Message extends MessageContent {
    public String content;
    public String extra;


    /**
     * 消息编码
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null content or extra is left
            // out of the encoded JSON.
            jsonObj.put("content", getContent());
            jsonObj.put("extra", getExtra());
        } catch (JSONException e) {
        }

        try {
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从 JSON 字节数据构造
     */
    public Customize2Message(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each field is set only when its key is present, because optString would return ""
            // for a missing key; a missing key therefore leaves the field null.
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {

        }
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

    public String getTask(){
        // Returns "" when extra has no text, when parsing throws, or when the parser returns null;
        // a parsed meta without a task gives null.
        String tempTask="";
        if (StringUtils.hasText(getExtra())) {
            try {
                Customize2MessageExtraMeta extraMeta = JsonParser.parseObjectDefault(getExtra(), Customize2MessageExtraMeta.class);
                AppLogger.logWarn("Customize2Message", "bindView extra:" + getExtra());
                if (extraMeta!=null){
                    tempTask=extraMeta.getTask();
                }
            } catch (Exception e) {
                AppLogger.logWarning("Customize2Message", "bindView error ", e);
            }
        }
        return tempTask;
    }

    /**
     * 序列化至 Parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order content then extra must match the Parcel constructor, which reads the values
        // back in the same sequence.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    /**
     * Android uses this to rebuild instances from a parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<Customize2Message> CREATOR = new Creator<Customize2Message>() {

        @Override
        public Customize2Message createFromParcel(Parcel source) {
            return new Customize2Message(source);
        }

        @Override
        public Customize2Message[] newArray(int size) {
            return new Customize2Message[size];
        }
    };

    /**
     * 从 Parcel 读取
     */
    public Customize2Message(Parcel in) {

        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }
}

/*
 * Carries a "cuttapp:custom" message of content and extra strings, where extra holds JSON for a
 * CustomizeMessageExtraMeta. encode and the byte constructor round-trip both strings as a UTF-8
 * JSON object. writeToParcel and the Parcel constructor copy them in a fixed order. getTask parses
 * extra on demand instead of storing the result.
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

@MessageTag(value = "cuttapp:custom", flag = 3)
@NBSInstrumented
public class CustomizeMessage extends MessageContent {

	public String content;

	public String extra;

	public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {
		@Override
		public CustomizeMessage createFromParcel(Parcel source) {
			return new CustomizeMessage(source);
		}

		@Override
		public CustomizeMessage[] newArray(int size) {
			return new CustomizeMessage[size];
		}
	};

	/**
	 * An absent key leaves its field null, and a JSON error is logged as a decode warning and
	 * leaves both fields null.
	 */
	public CustomizeMessage(byte[] data) {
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
			AppLogger.logWarning("CustomizeMessage", "decode error ", e);
		}
	}

	/**
	 * Uses the same keys as decoding. A null field is omitted, and null is returned only if UTF-8
	 * encoding fails.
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

	/**
	 * Returns "" when extra has no text or fails to parse; otherwise it returns the metadata's
	 * task, which is null if the JSON has none. Each call parses extra again.
	 */
	public String getTask() {
		if (StringUtils.hasText(extra)) {
			CustomizeMessageExtraMeta extraMeta = null;
			try {
				extraMeta = JsonParser.parseObjectDefault(extra,
						CustomizeMessageExtraMeta.class);
				AppLogger.logWarn("CustomizeMessage", "bindView extra:" + extra);
			} catch (Exception e) {
				AppLogger.logWarning("CustomizeMessage", "bindView error ", e);
			}

			if (extraMeta != null)
				return extraMeta.getTask();
		}

		return "";
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public CustomizeMessage(Parcel in) {
		content = ParcelUtils.readFromParcel(in);
		extra = ParcelUtils.readFromParcel(in);
	}
}

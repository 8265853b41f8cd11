/*
 * Defines a RongCloud message content type that carries two optional strings, content and extra.
 * When sent, the two strings are encoded as a UTF-8 JSON object. When passed between Android
 * components, they are written as two entries in a Parcel. The byte-array constructor reverses
 * encode, and the Parcel constructor reverses writeToParcel. getTask reads a task value out of
 * extra, which itself holds a JSON string.
 */
package com.dormevio.zhiyue.android.utils.im.custom

import android.os.Parcel
import android.os.Parcelable

import app.json.JsonParser
import app.util.StringUtils

import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

import java.nio.charset.Charset

import org.json.JSONObject

@MessageTag(value = "cuttapp:sendContact", flag = 3)
class CustomContactMessage() : MessageContent() {

    var content: String? = null
    var extra: String? = null

    /**
     * Reads content and then extra, so this order must match writeToParcel or the two fields swap.
     */
    constructor(parcel: Parcel) : this() {
        content = ParcelUtils.readFromParcel(parcel)
        extra = ParcelUtils.readFromParcel(parcel)
    }

    /**
     * 自定义消息时，需要借助 byte[] 封装消息内容
     * **/
    constructor(data: ByteArray?) : this() {
        try {
            data?.let { bytes ->
                val jsonStr = String(bytes, Charset.forName("UTF-8"))
                val jsonObj = JSONObject(jsonStr)
                // The has checks leave a field null when its key is absent, as happens after
                // encode drops a null field.
                if (jsonObj.has("content")) {
                    content = jsonObj.optString("content")
                }
                if (jsonObj.has("extra")) {
                    extra = jsonObj.optString("extra")
                }
            }
        } catch (e: Exception) {
            // Malformed bytes or malformed JSON are only logged, and the message keeps null
            // fields.
            e.printStackTrace()
        }

    }

    /**
     * 将自定消息封装成 byte[]
     **/
    override fun encode(): ByteArray? {
        try {
            val jsonObj = JSONObject()
            // org.json removes a key that is put with a null value, so null fields are left out of
            // the JSON.
            jsonObj.put("content", content)
            jsonObj.put("extra", extra)
            return jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            // Callers get null instead of bytes when encoding fails.
            return null
        }

    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        ParcelUtils.writeToParcel(dest, content)
        ParcelUtils.writeToParcel(dest, extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getTask(): String {
        if (StringUtils.hasText(extra)) {
            try {
                // If extra is not valid JSON, or the parse yields null, the method falls through
                // to the empty-string result.
                val extraMeta = JsonParser.parseObjectDefault(extra, CustomContactMessageExtraMeta::class.java)
                extraMeta?.let {
                    return it.task
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<CustomContactMessage> {
        override fun createFromParcel(parcel: Parcel): CustomContactMessage {
            return CustomContactMessage(parcel)
        }

        override fun newArray(size: Int): Array<CustomContactMessage?> {
            return arrayOfNulls(size)
        }
    }
}

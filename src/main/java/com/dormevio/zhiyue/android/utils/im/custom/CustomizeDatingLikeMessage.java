/*
 * Defines a dating "like" message. It is decoded from bytes or a Parcel through
 * CustomizeDatingMessage. getShowMsg reads the content as a JSON array of at least two objects,
 * each with userId and name. It builds the chat-list line "A喜欢了B" from the first two entries.
 * isSelf swaps either name for "你" when that entry's userId is the logged-in user's id.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import io.rong.imlib.MessageTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISCOUNTED makes the message count toward unread totals, and ISPERSISTED keeps it in local
 * storage.
 */
@MessageTag(value = "cuttapp:datingLike", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeDatingLikeMessage extends CustomizeDatingMessage {

    public CustomizeDatingLikeMessage(byte[] data) {
        super(data);
    }

    /*
            用于显示到聊天列表的消息
             */
    public String getShowMsg() {
        String content = getContent();
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray(content);
            // With fewer than two entries there is no pair to show, so the list line is empty.
            // Entries after the second are ignored.
            if (jsonArray.length() < 2) {
                return "";
            }
            JSONObject objA = jsonArray.optJSONObject(0);
            String idA = objA.optString("userId");
            String nameA = objA.optString("name");

            JSONObject objB = jsonArray.optJSONObject(1);
            String idB = objB.optString("userId");
            String nameB = objB.optString("name");

            // Example: content [{"userId":"7","name":"Li"},{"userId":"9","name":"Wang"}] with
            // logged-in id "9" gives "Li喜欢了你".
            nameA = isSelf(idA) ? "你" : nameA;
            nameB = isSelf(idB) ? "你" : nameB;

            String showMsg = nameA + "喜欢了" + nameB;

            return showMsg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line is reached only after a JSONException, meaning the content was not a JSON
        // array.
        return "";
    }

    public boolean isSelf(String userId) {

        // Compares the current user's id with the given id. A null userId gives false.
        String cuttJ = ZhiyueApplication.getInstance().getZhiyueModel().getUser().getId();
        return cuttJ.equals(userId);
    }

    public CustomizeDatingLikeMessage(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds the message from a Parcel through the Parcel constructor, which reads in the
     * superclass's write order.
     */
    public static final Parcelable.Creator<CustomizeDatingLikeMessage> CREATOR = new Parcelable.Creator<CustomizeDatingLikeMessage>() {

        @Override
        public CustomizeDatingLikeMessage createFromParcel(Parcel source) {
            return new CustomizeDatingLikeMessage(source);
        }

        @Override
        public CustomizeDatingLikeMessage[] newArray(int size) {
            return new CustomizeDatingLikeMessage[size];
        }
    };
}

/*
 * Completes the conversation lookup that ConversationListCallback starts. It receives the group
 * data keyed by target id and keeps only the entries typed "romeo". For each matching
 * conversation, in the original list order, it builds a RomeoUserInfoBvo and answers {"data":
 * [...]} through the outer callback's resolver. Any error or nonzero response code answers error
 * code 1. Missing data answers an empty array.
 */
package app.applet;

import app.task.QueryTask;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.api.model.meta.dating.RomeoUserInfoBvo;

import app.article.creator.JsonUtils2;
import app.task.ImageUploadTask2;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RomeoConversationCallback implements QueryTask.QueryCallback<CommonResponseWrapper<Map<String, MpGroupsItem>>> {

    /**
     * The resolver is read from here, so both this class and ConversationListCallback answer the
     * same bridge call.
     */
    public final ConversationListCallback outer;
    /**
     * A raw List that holds Conversation objects; it is cast back when iterated below.
     */
    public final List conversations;

    public RomeoConversationCallback(ConversationListCallback conversationListCallback, List conversations) {
        this.outer = conversationListCallback;
        this.conversations = conversations;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, CommonResponseWrapper<Map<String, MpGroupsItem>> mapCommonResponseWrapper, int time) {
        // An exception, a null wrapper or any code other than 0 all give the same error reply.
        if (e != null || mapCommonResponseWrapper == null || mapCommonResponseWrapper.getCode() != 0) {
            outer.resolver.onError(1, "获取数据失败", "获取数据失败");
        } else if (mapCommonResponseWrapper.getData() != null) {
            Map<String, MpGroupsItem> romeoData = new HashMap<>();
            for (Map.Entry<String, MpGroupsItem> entry : mapCommonResponseWrapper.getData().entrySet()) {
                String key = entry.getKey();
                MpGroupsItem value = entry.getValue();
                // "romeo".equals tolerates a null type, and such entries are simply left out.
                if ("romeo".equals(value.getType())) {
                    romeoData.put(key, value);
                }
            }
            List<RomeoUserInfoBvo> romeoUserInfoBvos = new ArrayList<>();
            // The output follows the conversation order, and a conversation whose target id is not
            // among the romeo entries is skipped.
            for (Conversation conversation : (List<Conversation>) conversations) {
                if (romeoData.containsKey(conversation.getTargetId())) {
                    RomeoUserInfoBvo userInfoBvo = new RomeoUserInfoBvo();
                    userInfoBvo.setNickname(romeoData.get(conversation.getTargetId()).getName());
                    userInfoBvo.setHeadImg(romeoData.get(conversation.getTargetId()).getAvatar());
                    // Target ids must be decimal numbers here, or Long.parseLong throws.
                    userInfoBvo.setUserId(Long.parseLong(conversation.getTargetId()));
                    // Text messages show their content, images "[图片]", sight messages "[视频]", and
                    // anything else, including a null latest message, shows "消息".
                    userInfoBvo.setLastMessage(
                            conversation.getLatestMessage() instanceof TextMessage ? ((TextMessage) conversation.getLatestMessage()).getContent() :
                                    conversation.getLatestMessage() instanceof ImageMessage ? "[图片]" :
                                            conversation.getLatestMessage() instanceof SightMessage ? "[视频]" :
                                                    "消息"
                    );

                    userInfoBvo.setUnreadCount(conversation.getUnreadMessageCount());
                    userInfoBvo.setLastMessageTime(conversation.getSentTime());
                    // Read is true only when the sent status is exactly READ.
                    userInfoBvo.setRead(conversation.getSentStatus() == Message.SentStatus.READ);
                    userInfoBvo.setTop(conversation.isTop());
                    romeoUserInfoBvos.add(userInfoBvo);
                }
            }
            try {
                // The list is serialized to JSON text and wrapped in a JSONArray, so an empty
                // match list gives {"data": []}.
                outer.resolver.onResult(new JSONObject().put("data", new JSONArray(JsonUtils2.toJson(romeoUserInfoBvos))));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } else {
            // A successful response with no data map answers an empty list rather than an error.
            try {
                outer.resolver.onResult(new JSONObject().put("data", new JSONArray()));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }


}

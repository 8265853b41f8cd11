/*
 * Turns a chat SDK conversation list into a JSON reply for a bridge caller. A null or empty list
 * answers {"data": []} straight away. Otherwise the conversations' target ids go to one background
 * group lookup, and RomeoConversationCallback filters the result and answers through the same
 * resolver. An SDK failure answers error code 1.
 */
package app.applet;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;

import app.route.ResultCallback2;
import app.task.ImageUploadTask2;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    /**
     * Reply channel for the bridge call; RomeoConversationCallback also answers through this field
     * once the lookup completes.
     */
    public final ResultCallback2 resolver;

    public ConversationListCallback(ImBridgeModule imBridgeModule, ResultCallback2 callback2) {
        this.resolver = callback2;
    }

    @Override
    public void onSuccess(final List<Conversation> conversations) {
        if (conversations == null || conversations.size() == 0) {
            try {
                resolver.onResult(new JSONObject().put("data", new JSONArray()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Each id is followed by a separator, so targets "12" and "34" give "12;34;" with a
            // trailing semicolon.
            StringBuilder userIds = new StringBuilder();
            for (Conversation conversation : conversations) {
                userIds.append(conversation.getTargetId());
                userIds.append(";");
            }
            // The callback receives this ConversationListCallback, not the anonymous task, because
            // the constructor argument sits outside the task body. It also receives the original
            // list so results can be matched back to conversations.
            new ImageUploadTask2<CommonResponseWrapper<Map<String, MpGroupsItem>>>() {
                @Override
                public void query(ImageUploadResult result) throws Exception {
                    // A failed lookup is stored in result.error instead of being thrown, and it
                    // reaches the callback as its exception argument.
                    try {
                        result.data = ZhiyueApplication.getInstance().getZhiyueModel().getMpGroups(userIds.toString());
                    } catch (Exception e1) {
                        result.error = e1;
                    }
                }
            }.setCallback(new RomeoConversationCallback(this, conversations)).execute();

        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        resolver.onError(1, "获取数据失败", "获取数据失败");
    }
}

/*
 * Shows a group's info from the meta the intent carries, or else fetches it by the group id in the
 * intent. bind adds the name, the description when it has text, and a button into the group chat.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.chatting.tasklist.GroupInfoIntents;
import app.util.StringUtils;

/**
 * A chat group: its name and description, loaded by its id unless the group came with the
 * intent; "进入群聊" opens the group's chat.
 */
public class GroupInfoActivity extends ContentScreenActivity {

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("群资料");
        final LinearLayout column = setColumnContent();
        GroupMeta meta = GroupInfoIntents.getGroupMeta(getIntent());
        // A meta from the intent is shown at once, and no request is made.
        if (meta != null) {
            bind(column, meta);
            return;
        }
        final String groupId = GroupInfoIntents.getGroupId(getIntent());
        runInBackground(() -> zhiyueModel.api.mpGroup(groupId), (error, group) -> {
            // A null group, as after a failed request, shows a failure line instead.
            if (group == null) {
                addText(column, "群资料加载失败");
            } else {
                bind(column, group);
            }
        });
    }

    private void bind(LinearLayout column, final GroupMeta group) {
        addText(column, group.getName());
        if (StringUtils.hasText(group.getDesc())) {
            addText(column, group.getDesc());
        }
        addButton(column, "进入群聊", v -> RongCloudWrapper.startGroupChatting(this, group.getId(), group.getName()));
    }
}

/*
 * Builds the intent for the group members screen and reads its group id and name back.
 * openGroupPeople and openGroupPeopleById start that screen, or show a toast when the group id is
 * blank. It uses the same "gruopId" and "groupname" keys as GroupInfoIntents.
 */
package app.chatting.tasklist;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.view.activity.chatting.GroupPeopleInfoActivity;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * 
 * Description :群组人员信息跳转参数封装对象
 *
 */
public class GroupPeopleIntents {

	/**
	 * Unlike GroupInfoIntents, the name is put even when it is empty or null.
	 */
	public static Intent buildIntent(Context context, String groupId, String groupName) {

		if (StringUtils.isBlank(groupId)) {
			return null;
		}

		Intent intent = new Intent(context, GroupPeopleInfoActivity.class);
		intent.putExtra("gruopId", groupId);
		intent.putExtra("groupname", groupName);

		return intent;
	}

	public static String getGroupId(Intent intent) {
		return intent.getStringExtra("gruopId");
	}

	public static String getGroupName(Intent intent) {
		return intent.getStringExtra("groupname");
	}

	/**
	 * groupMeta must not be null, since its id and name are read directly.
	 */
	public static void openGroupPeople(Context context, GroupMeta groupMeta) {
		openGroupPeopleById(context, groupMeta.getId(), groupMeta.getName());
	}

	public static void openGroupPeopleById(Context context, String groupId, String groupName) {
		Intent intent = GroupPeopleIntents.buildIntent(context, groupId, groupName);

		if (intent != null) {
			context.startActivity(intent);
		} else {
			ToastUtils2.showCenteredText(context, "未知用户");
		}
	}

}

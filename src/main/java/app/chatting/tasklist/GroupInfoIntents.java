/*
 * Builds intents for the group info screen and reads their extras back. There are two entry
 * styles. buildIntent and openGroupInfo pass a group id with an optional avatar and name as string
 * extras. startGroupInfoForResult passes a whole serialized GroupMeta and waits for a result. The
 * getters read whichever extras were set. None of the methods here sets "groupjoined".
 */
package app.chatting.tasklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.view.activity.chatting.GroupInfoActivity;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * 
 * Description : 跳转到群组信息界面参数封装属对象
 *
 */
public class GroupInfoIntents {

	/**
	 * A blank group id yields null. The avatar and name are added only when they have text, so
	 * their getters return null otherwise.
	 */
	public static Intent buildIntent(Context context, String groupId, String avatarUrl, String groupName) {

		if (StringUtils.isBlank(groupId)) {
			return null;
		}

		Intent intent = new Intent(context, GroupInfoActivity.class);
		intent.putExtra("gruopId", groupId);

		if (StringUtils.hasText(avatarUrl)) {
			intent.putExtra("avatar", avatarUrl);
		}

		if (StringUtils.hasText(groupName)) {
			intent.putExtra("groupname", groupName);
		}

		return intent;
	}

	public static String getAvatar(Intent intent) {
		return intent.getStringExtra("avatar");
	}

	public static String getGroupId(Intent intent) {
		return intent.getStringExtra("gruopId");
	}

	/**
	 * Reads false both when the extra is absent and when it was set to false. hasJoinedExtra tells
	 * these cases apart.
	 */
	public static boolean isJoined(Intent intent) {
		return intent.getBooleanExtra("groupjoined", false);
	}

	/**
	 * Returns null when the intent has no extras or no "groupmeta" entry. The cast throws if that
	 * key holds another Serializable type.
	 */
	public static GroupMeta getGroupMeta(Intent intent) {
		Bundle b = intent.getExtras();

		if (b == null) {
			return null;
		}

		return (GroupMeta) b.getSerializable("groupmeta");
	}

	public static String getGroupName(Intent intent) {
		return intent.getStringExtra("groupname");
	}

	public static boolean hasJoinedExtra(Intent intent) {
		return intent.hasExtra("groupjoined");
	}

	public static void openGroupInfo(Context context, String groupId) {
		// Empty avatar and name are passed, so neither extra is set. A blank group id shows the
		// toast instead of opening the screen.
		Intent intent = GroupInfoIntents.buildIntent(context, groupId, "", "");

		if (intent != null) {
			context.startActivity(intent);
		} else {
			ToastUtils2.showCenteredText(context, "未知用户");
		}
	}

	/**
	 * The meta goes in through putSerializable. The result comes back to this activity's
	 * onActivityResult with the given request code.
	 */
	public static void startGroupInfoForResult(Activity activity, GroupMeta m, int code) {
		Intent it = new Intent(activity, GroupInfoActivity.class);
		Bundle b = new Bundle();

		b.putSerializable("groupmeta", m);
		it.putExtras(b);

		activity.startActivityForResult(it, code);
	}

}

/*
 * Packs a DiscoverType into intent extras and starts the user or group discover screen chosen by
 * its entity. It also rebuilds a DiscoverType from those extras on the receiving side. The key
 * names written in buildIntent and read in parseDiscoverType must stay identical.
 */
package app.chatting.tasklist;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.view.activity.chatting.DiscoverGroupActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.DiscoverUserActivity;

/**
 * Description : 跳转到发现标识页面参数封装
 */
public class DiscoverIntents {

	/**
	 * Passes on whatever buildIntent returns, including null for an entity other than 0 or 1.
	 */
	public static void startDiscover(Context context, DiscoverType type) {
		context.startActivity(buildIntent(context, type));
	}

	/**
	 * Returns null for any entity other than 0 (user) or 1 (group), before any extra is written.
	 */
	public static Intent buildIntent(Context context, DiscoverType type) {
		int entity = type.getEntity();
		Intent intent;

		// 0: 用户，1: 群组
		if (entity == 0) {
			intent = new Intent(context, DiscoverUserActivity.class);
		} else if (entity == 1) {
			intent = new Intent(context, DiscoverGroupActivity.class);
		} else {
			return null;
		}

		intent.putExtra("ID", type.getId());
		intent.putExtra("NAME", type.getName());
		intent.putExtra("SHOWTYPE", type.getShowType());
		intent.putExtra("ENTITY", type.getEntity());
        intent.putExtra("USERTYPE", type.getUserType());

		return intent;
	}

	/**
	 * Missing extras fall back to defaults: id and show type become -1, name and user type become
	 * null, and entity becomes 0. An intent with no extras therefore parses as a user entry.
	 */
	public static DiscoverType parseDiscoverType(Intent intent) {
		int id = intent.getIntExtra("ID", -1);
		int showType = intent.getIntExtra("SHOWTYPE", -1);
		String name = intent.getStringExtra("NAME");
		int entity = intent.getIntExtra("ENTITY", 0);
        String uesrType = intent.getStringExtra("USERTYPE");
		return new DiscoverType(id, name, showType,
                entity, uesrType);
	}

}

/*
 * Reports whether the package manager finds at least one broadcast receiver for an intent, and
 * treats a null result the same as an empty list.
 */
package com.dormevio.zhiyue.android.utils.intent.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentReceivers {
	public static boolean hasBroadcastReceiver(final Context context, final Intent intent) {
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		return !(resolveInfos == null || resolveInfos.size() <= 0);
	}

}

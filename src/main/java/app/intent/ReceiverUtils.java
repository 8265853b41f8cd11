/*
 * Returns true when at least one broadcast receiver matches the intent, asking
 * PackageManager.queryBroadcastReceivers with no flags; a null or empty result gives false.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ReceiverUtils {

	public static boolean hasReceiver(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();

		List<ResolveInfo> infos = packageManager.queryBroadcastReceivers(intent,
				0);
		if (infos != null && infos.size() > 0)
			return true;
		else
			return false;
	}
}

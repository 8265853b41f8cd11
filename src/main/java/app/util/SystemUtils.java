/*
 * Static helpers for system queries: reading an Android system property through the getprop
 * command, caching the vivo OS version in user preferences, checking whether this app's task is in
 * front, and checking whether a package is enabled. Each method catches its expected exceptions
 * and returns a fallback value (null, an empty string or false) instead of throwing.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class SystemUtils {

	/**
	 * Gets the value of the given property.
	 */
	public static String getSystemProperty(String propName) {
		String line;

		BufferedReader input = null;
		Process p = null;
		try {
			// Runs getprop in a child process and reads only its first output line; readLine gives
			// null if the command prints nothing.
			p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			AppLogger.logWarning("SystemUtils", "Unable to read prop " + propName, ex);
			return null;
		} finally {
			// Runs on both success and failure, so the process is destroyed and the reader closed
			// either way; closing an already closed reader does no harm.
			if (p != null) {
				p.destroy();
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return line;
	}
	
	/**
	 * Returns the cached preference value when it has text. Otherwise it reads ro.vivo.os.version,
	 * stores it with null turned into "", and returns that. Any exception yields "".
	 */
	public static String getViviOsVersion() {
		try {
			String version = ZhiyueApplication.getInstance().getUserPrefs().getVivoOsVersion();
			if (StringUtils.hasText(version)) {
				return version;
			}
			version = SystemUtils.getSystemProperty("ro.vivo.os.version");
			if (version == null) {
				version = "";
			}
			ZhiyueApplication.getInstance().getUserPrefs().setVivoOsVersion(version);
			return version != null ? version : "";

		} catch (Exception e) {
			AppLogger.logWarning("SystemUtils", "getViviOsVersion  error ", e);
		}
		return "";
	}
	
	/**
	 * True only when the app reports itself active and the most recent task has both its top and
	 * base activity in this package; a null context or any exception gives false.
	 */
	public static boolean isAppInForeground(Context context) {
		if (context == null)
			return false;
		try {
			if (!ZhiyueApplication.getInstance().isAppActive())
				return false;
			String packageName = context.getPackageName();
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager
					.getRunningTasks(1);
			if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
				String topActivityPackageName = runningTaskInfo.get(0).topActivity
						.getPackageName();
				String baseActivityPackageName = runningTaskInfo.get(0).baseActivity
						.getPackageName();
				if (topActivityPackageName.equals(packageName)
						&& baseActivityPackageName.equals(packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 判断PackageManager中的某个package是否是开启状态
	 */
	public static boolean isPackageEnabled(String pkgName, PackageManager pm) {
		try {
			// A package that is not installed throws NameNotFoundException and is reported as not
			// enabled.
			ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
			return info.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}

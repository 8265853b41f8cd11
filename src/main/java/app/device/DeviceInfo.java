/*
 * Collects device facts and app storage paths for the rest of the app. The constructor captures
 * screen metrics in portrait order and a snapshot of external storage state. The directory methods
 * combine that snapshot with storage permissions, so refreshExternalStorageState must be called
 * again after the media state changes. getDeviceId walks a chain of identifiers (saved preference,
 * telephony id, serial number, ANDROID_ID, hashed MAC, random UUID), tests each with isInvalidId,
 * and saves the winner back to preferences. System managers are fetched lazily and cached in
 * fields, and the block at the end only gives existing methods other names.
 */
package app.device;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.util.AppLogger;
import app.util.CacheDirNames;
import app.util.DensityUtils;
import app.util.FileUtils2;
import app.util.HashUtils;
import app.util.StringUtils;
import app.util.UserPrefs;
import app.util.PermissionUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {

	public final Context context;

	/**
	 * Source and store of the persisted device id used by getDeviceId.
	 */
	public final UserPrefs appConfig;

	public ConnectivityManager connectivityManager;

	public DisplayMetrics displayMetrics;

	public LocationManager locationManager;

	/**
	 * Appended to the package-based folder name under public storage in getAppRootDir.
	 */
	public String packageSuffix;

	/**
	 * Snapshot set by refreshExternalStorageState. Both flags are true only when media is mounted
	 * read-write.
	 */
	public boolean externalStorageReadable = false;
	public boolean externalStorageWritable = false;

	/**
	 * -1 and null mean not loaded yet, and the getters then call loadPackageInfo.
	 */
	public int versionCode = -1;
	public String versionName = null;

	public TelephonyManager telephonyManager;

	public DeviceInfo(final Context context, UserPrefs appConfig, String packageSuffix) {
		super();
		this.context = context;
		this.appConfig = appConfig;
		this.packageSuffix = packageSuffix;

		// With a null context, displayMetrics stays null and both storage flags stay false, so
		// getContentWidth reports 0.
		if (null != context) {
			displayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(displayMetrics);

			// 始终按竖屏保存宽高
			int widthPixels = displayMetrics.widthPixels;
			int heightPixels = displayMetrics.heightPixels;
			// Example: a landscape reading of 2340x1080 is stored as width 1080 and height 2340,
			// so callers get the same numbers in either orientation.
			if (widthPixels > heightPixels) {
				displayMetrics.heightPixels = widthPixels;
				displayMetrics.widthPixels = heightPixels;
			}
		}

		if (null != context) {
			refreshExternalStorageState();
		}
	}

	/**
	 * Reads the system property through reflection because SystemProperties is hidden from apps.
	 * Any failure returns null, which isInvalidId treats as invalid.
	 */
	public static String getSerialNumber() {
		String serialNumber = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serialNumber = (String) get.invoke(c, "ro.serialno");
		} catch (Exception ignored) {
		}
		return serialNumber;
	}

	/**
	 * Returns the line height from the font metrics (bottom minus top plus leading), which depends
	 * on the text size, not on the text itself.
	 */
	public static int measureTextHeight(String text, float textSize, int color) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.measureText(text);
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		return (fontMetricsInt.bottom - fontMetricsInt.top) + fontMetricsInt.leading;
	}

	/**
	 * The measured float width is truncated toward zero, so 57.8 becomes 57.
	 */
	public static int measureTextWidth(String text, int textSize, int color) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(color);
		return (int) paint.measureText(text);
	}

	/**
	 * Returns an empty string when the package cannot be found, and unlike getVersionName it
	 * caches nothing.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			String pkName = context.getPackageName();
			if (StringUtils.hasText(pkName)) {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(pkName, 0);
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentResolvable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities != null && activities.size() > 0;
	}

	/**
	 * An id is valid only if it is non-null, at least 8 chars long, neither placeholder string,
	 * does not start with unknow, and has a char that is neither '0' nor its first char. Examples:
	 * 00000000 and 11110000 are invalid because every char is '0' or the first char, while
	 * a1b2c3d4 becomes valid at its second char.
	 */
	public static boolean isInvalidId(String deviceId) {
		boolean invalid = true;
		if (deviceId != null && deviceId.length() >= 8 && !deviceId.equals("errorDeviceId")
				&& !deviceId.equals("DeviceId") && deviceId.indexOf("unknow") != 0) {
			char firstChar = deviceId.charAt(0);
			for (int i = 0; i < deviceId.length(); i++) {
				if (deviceId.charAt(i) != '0' && deviceId.charAt(i) != firstChar) {
					invalid = false;
					break;
				}
			}
		}
		return invalid;
	}

	/**
	 * Parses the legacy string form of the SDK level and returns -1 if it is not a number.
	 */
	public static int getSdkVersion() {
		String sdk = android.os.Build.VERSION.SDK;
		int iSdk = -1;
		try {
			iSdk = Integer.parseInt(sdk);
		} catch (Exception ignored) {
		}
		return iSdk;
	}

	/**
	 * Applies only when Build.DISPLAY contains the marker string. It takes the second
	 * space-separated token, reads the major version before its first dot, and subtracts dp2px(48)
	 * when that major is 2 or more. Example: a second token of 4.5.1 gives major 4, so the height
	 * shrinks by 48dp. Any parse failure, such as a single token, leaves the height unchanged.
	 */
	public static int getFlymeAdjustedHeight(Context context, int height) {
		int adjust = 0;
		boolean flyme = false;
		if (Build.DISPLAY.contains("Flyme")) {
			flyme = true;
		}
		if (flyme) {
			try {
				String strs = Build.DISPLAY.trim();
				String[] arrs = strs.split(" ");
				String ver = arrs[1];
				arrs = ver.split("\\.");
				int verCode = Integer.parseInt(arrs[0]);
				if (verCode >= 2) {
					adjust = DensityUtils.dp2px(context, 48f);
				}
			} catch (Exception e) {
			}
		}
		return height - adjust;
	}

	public static int getDimenPixelSize(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	/**
	 * Returns the telephony id only when READ_PHONE_STATE is granted. No permission, no manager, a
	 * null id or any exception all give an empty string.
	 */
	public String getPhoneImei() {
		String id = "";
		try {
			if (PermissionUtils2.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager tm = getTelephonyManager();
				if (null != tm) {
					String imei = tm.getDeviceId();
					if (null == imei) {
						imei = id;
					}
					return imei;
				}
			}
		} catch (Exception e) {
			AppLogger.logWarning("SystemManagers", "getPhoneIMEI error ", e);
		}
		return "";
	}

	/**
	 * Looks up the status bar dimension reflectively in the internal resource class, then converts
	 * it with this app's resources. On failure it falls back to 25dp rounded up, so density 2.75
	 * gives ceil(68.75) = 69.
	 */
	public int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object instance = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(instance).toString());
			return context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			return (int) Math.ceil(displayMetrics.density * 25);
		}
	}

	/**
	 * Created on first use and cached, and null when the context is null.
	 */
	public TelephonyManager getTelephonyManager() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager;
	}

	/**
	 * Returns the portrait screen height in pixels, less the optional 48dp adjustment and the
	 * status bar.
	 */
	public int getContentHeight() {
		int height = getFlymeAdjustedHeight(context, displayMetrics.heightPixels);
		return height - getStatusBarHeight();
	}

	public UserPrefs getAppConfig() {
		return appConfig;
	}

	public int getVersionCode() {
		// If the package lookup fails, the sentinel stays, so every later call tries the lookup
		// again.
		if (versionCode == -1) {
			loadPackageInfo(context);
		}
		return versionCode;
	}

	/**
	 * Fills versionCode and versionName together, so calling either getter loads both.
	 */
	public void loadPackageInfo(Context context) {
		try {
			String pkName = context.getPackageName();
			if (StringUtils.hasText(pkName)) {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(pkName, PackageManager.GET_CONFIGURATIONS);
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getVersionName() {
		if (versionName == null) {
			loadPackageInfo(context);
		}
		return versionName;
	}

	/**
	 * True only for an active, connected mobile network whose subtype is one of the four listed.
	 * Any other subtype, and any non-mobile network, returns false.
	 */
	public boolean isMobileHighSpeed() {
		ConnectivityManager cm = getConnectivityManager();
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable() && ConnectivityManager.TYPE_MOBILE == ni.getType() && ni.isConnected()) {
			switch (ni.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return true;
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * Checks only the active network, whatever its type.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = getConnectivityManager();
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isAvailable() && info.isConnected());
	}

	/**
	 * Asks for the Wi-Fi network by type rather than looking at the active network.
	 */
	public boolean isWifiConnected() {
		boolean wifiConnected = false;
		ConnectivityManager cm = getConnectivityManager();
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
			wifiConnected = true;
		}
		return wifiConnected;
	}

	/**
	 * Returns the first line, or null when the file is missing, unreadable or empty. Every error,
	 * including close failures, is swallowed.
	 */
	public final String readFirstLine(String file) {
		String line = null;
		try {
			FileReader fileReader = null;
			BufferedReader bufferedReader = null;
			try {
				fileReader = new FileReader(file);
				bufferedReader = new BufferedReader(fileReader, 1024);
				line = bufferedReader.readLine();
			} finally {

				try {
					if (fileReader != null) {
						fileReader.close();
					}
				} catch (Throwable th1) {
				}
				try {
					if (bufferedReader != null) {
						bufferedReader.close();
					}
				} catch (Throwable th1) {
				}
			}
		} catch (Throwable th2) {
		}

		return line;
	}

	/**
	 * Null in gives null out, and aa:bb:cc becomes aabbcc.
	 */
	public final String removeColons(String text) {
		String newStr = null;

		if (text != null) {
			newStr = text.replace(":", "");
		}

		return newStr;
	}

	/**
	 * A stored id that passes isInvalidId is returned at once. The default errorDeviceId fails
	 * isInvalidId, which starts the chain below on first run.
	 */
	public String getDeviceId() {
		String deviceId = getAppConfig().getDeviceId(context, "errorDeviceId");
		if (!isInvalidId(deviceId)) {
			return deviceId;
		}
		deviceId = null;
		if (PermissionUtils2.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = getTelephonyManager();
			if (null != tm) {
				try {
					deviceId = tm.getDeviceId();
				} catch (SecurityException e) {
					deviceId = null;
				}
			}
		}
		// Each source is tried only if the previous one failed isInvalidId. The hashed MAC has its
		// colons stripped, and the last resort is a random UUID without dashes, 32 hex chars.
		if (isInvalidId(deviceId)) {
			deviceId = getSerialNumber();
			if (isInvalidId(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

				if (isInvalidId(deviceId)) {
					deviceId = removeColons(getHashedMacAddress());
					if (isInvalidId(deviceId)) {
						deviceId = UUID.randomUUID().toString().replace("-", "");
					}
				}
			}
		}
		// Saves whichever id won, so the next call returns it from preferences without repeating
		// the chain.
		getAppConfig().setDeviceId(context, deviceId);
		return deviceId;
	}

	/**
	 * Mounted means read-write, mounted read-only sets only the readable flag, and every other
	 * state clears both flags.
	 */
	public final void refreshExternalStorageState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			externalStorageWritable = true;
			externalStorageReadable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			externalStorageWritable = false;
			externalStorageReadable = true;
		} else {
			externalStorageWritable = false;
			externalStorageReadable = false;
		}
	}

	/**
	 * From Android 6.0 it calls checkSelfPermission by reflection, and any reflection failure
	 * leaves the result false. Earlier versions ask the PackageManager about this package.
	 */
	public boolean hasPermission(Context context, String permission) {
		if (context == null) {
			return false;
		}

		boolean granted = false;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			try {

				Class<?> clazz = Class.forName("android.content.Context");
				Method checkPermission = clazz.getMethod("checkSelfPermission", String.class);
				int result = (Integer) checkPermission.invoke(context, permission);
				if (result == PackageManager.PERMISSION_GRANTED) {//(-1 deny,0 grant)
					granted = true;
				}
			} catch (Throwable e) {
			}
		} else {
			PackageManager localPackageManager = context.getPackageManager();
			if (localPackageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				granted = true;
			}
		}
		return granted;
	}

	/**
	 * Never returns null, because a null id and an exception both give an empty string.
	 */
	public String getAndroidId() {
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (null == androidId) {
				androidId = "";
			}
			return androidId;
		} catch (Exception e) {
			AppLogger.logWarning("SystemManagers", "getAndroidID error ", e);
		}
		return "";
	}

	public File getAudioDir() {
		return getSubDir("audios");

	}

	/**
	 * With both storage permissions and read-write media, it uses a folder under the public
	 * storage directory named from the package plus packageSuffix. Without the permissions it uses
	 * the external app cache. Unmounted media falls back to the internal cache in both cases.
	 */
	public synchronized File getAppRootDir() {

		File file = null;

		if (PermissionUtils2.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (externalStorageReadable && externalStorageWritable) {
				File dirRoot = Environment.getExternalStoragePublicDirectory("cutt");
				file = new File(dirRoot, "com.dormevio.zhiyue.android.app" + packageSuffix);
			} else {
				file = context.getCacheDir();
			}
		} else {
			if (externalStorageReadable && externalStorageWritable) {
				file = context.getExternalCacheDir();
			} else {
				file = context.getCacheDir();
			}
		}

		// If a plain file occupies the path, it is deleted and a directory is made in its place.
		if (null != file) {
			if (!file.exists()) {
				file.mkdirs();
			} else if (!file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
		}

		return file;
	}

	public Context getContext() {
		return context;
	}

	/** The Huawei push app id the manifest names (meta-data com.huawei.hms.client.appid); "" when none. */
	public String getHwPushAppId() {
		try {
			android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					android.content.pm.PackageManager.GET_META_DATA).metaData;
			Object id = meta == null ? null : meta.get("com.huawei.hms.client.appid");
			return id == null ? "" : String.valueOf(id).replace("appid=", "");
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Adds the second directory only when it differs from the first, so the same tree is not
	 * counted twice.
	 */
	public long getCacheSize() {
		long totalSize = 0;

		File rootDir = getAppRootDir();
		totalSize += FileUtils2.sizeOf(rootDir);

		File otherDir = getAppRootDir(this.context, true);
		if (otherDir != null && !otherDir.equals(rootDir)) {
			totalSize += FileUtils2.sizeOf(otherDir);
		}

		return totalSize;
	}

	public File getLogDir() {
		return getSubDir(CacheDirNames.LOG_DIR);
	}

	public File getImagesDir() {
		return getSubDir(".images");
	}

	public File getVideoDir() {
		return getSubDir(CacheDirNames.VIDEO_DIR);
	}

	/**
	 * Returns the same directory as the no-argument getAppRootDir, whatever the arguments.
	 */
	public synchronized File getAppRootDir(Context ctx, boolean isExternal) {
		return getAppRootDir();
	}

	public ConnectivityManager getConnectivityManager() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager;
	}

	public int getPixelSize(int id) {
		return context.getResources().getDimensionPixelSize(id);
	}

	/**
	 * Returns null when there is no root directory. A missing subdirectory is created, but unlike
	 * the root, an existing plain file of that name is left as it is.
	 */
	public final synchronized File getSubDir(String name) {
		File rootDir = getAppRootDir();
		File subDir = null;
		if (null != rootDir) {
			subDir = new File(rootDir, name);

			if (!subDir.exists()) {
				subDir.mkdirs();
			}
		}
		return subDir;
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public File getDownloadDir() {
		return getSubDir("download");
	}

	public LocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}

	/**
	 * Each later step runs only when the previous one gave null or an empty string.
	 */
	public String getMacAddress2(Context context) {
		if (context == null) {
			return "";
		}
		String mac = "";

		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		if (sdkVersion < 23) { // Android 6.0 以下: 通过 WifiManager 获取, 需要 ACCESS_WIFI_STATE 权限
			mac = getWifiMacAddress(context);
		} else if (sdkVersion == 23) { // Android 6.0: 依次尝试网卡、/sys 文件、WifiManager
			mac = getEthernetMacAddress();
			if (TextUtils.isEmpty(mac)) {
				mac = getMacFromSysFile();
				if (TextUtils.isEmpty(mac)) {
					mac = getWifiMacAddress(context);
				}
			}

		} else { // Android 6.0 以上: 先尝试网卡, 再用 WifiManager
			mac = getEthernetMacAddress();
			if (TextUtils.isEmpty(mac)) {
				mac = getWifiMacAddress(context);
			}
		}
		return mac;
	}

	/**
	 * Returns an empty string when no address is found or anything throws. getDeviceId then finds
	 * the stripped value invalid and moves on to a UUID.
	 */
	public String getHashedMacAddress() {
		try {
			AppLogger.logWarn("SystemManagers", "getMacAddress");

			String mac = getMacAddress2(context);
			AppLogger.logWarn("SystemManagers", "getMacAddress mac : " + mac);
			if (TextUtils.isEmpty(mac)) {
				return "";

			} else {
				return HashUtils.hash(mac);
			}
		} catch (Throwable e) {
			AppLogger.logWarning("SystemManagers", "getMacAddress error ", e);
		}
		return "";
	}

	/**
	 * Stops at the first interface named wlan0 or eth0. If that interface has no hardware address,
	 * it returns null without checking the rest.
	 */
	public final String getEthernetMacAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface iF = interfaces.nextElement();

				byte[] addr = null;
				if ("wlan0".equals(iF.getName()) || "eth0".equals(iF.getName())) {
					addr = iF.getHardwareAddress();
					if (addr == null || addr.length == 0) {
						return null;
					}
					// Each byte becomes two uppercase hex digits and a colon, then the trailing
					// colon is dropped and the text lowercased, so bytes 0A 1B 2C give 0a:1b:2c.
					StringBuilder buf = new StringBuilder();
					for (byte b : addr) {
						buf.append(String.format("%02X:", b));
					}
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}
					String mac = buf.toString();

					return mac.toLowerCase(Locale.getDefault());
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Requires ACCESS_WIFI_STATE through hasPermission. Without it, or on any error, it returns an
	 * empty string.
	 */
	public final String getWifiMacAddress(Context context) {
		if (context == null) {
			return "";
		}
		try {
			WifiManager wifi = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
			if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE) && wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				return info.getMacAddress();
			}
		} catch (Throwable e) {
		}
		return "";
	}

	/**
	 * Tries the three paths in order and returns the first line read, untrimmed and in the file's
	 * own case. It returns null if none can be read.
	 */
	public final String getMacFromSysFile() {
		String[] files = new String[]{
				"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address",
				"/sys/devices/virtual/net/wlan0/address"
		};
		try {
			for (int i = 0; i < files.length; i++) {
				String mac = readFirstLine(files[i]);
				if (mac != null) {
					return mac;
				}
			}
		} catch (Throwable e) {
		}

		return null;
	}

	/**
	 * Null-context guard used by the constructor and the lazy manager getters.
	 */
	public Object getSystemService(String name) {
		if (context != null) {
			return context.getSystemService(name);
		}
		return null;
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
	}


	// ---- the names other screens call ----

	/** Storage and system services are reached through this object too. */
	public DeviceInfo getStorageManager() {
		// Both methods return this object, so storage calls on the result reach the methods above.
		return this;
	}

	public DeviceInfo getStorage() {
		return this;
	}

	/** The app's cache directory (its root directory). */
	public File getCacheDir() {
		// This is the app root, so it is the context's cache directory only when getAppRootDir
		// itself falls back there.
		return getAppRootDir();
	}

	public File getCacheRoot() {
		return getAppRootDir();
	}

	public File getImageCacheDir() {
		return getImagesDir();
	}

	public File getImageDir() {
		return getImagesDir();
	}

	/** Where downloaded updates and pictures to save go. */
	public File getUpdateDir() {
		return getDownloadDir();
	}

	public DisplayMetrics getMetrics() {
		return getDisplayMetrics();
	}

	public DisplayMetrics getScreenMetrics() {
		return getDisplayMetrics();
	}

	/** The screen width in pixels (the widest a picture is shown). */
	public int getContentWidth() {
		// This is the portrait width, because the constructor swapped the axes, and it is 0 when
		// no metrics were taken.
		DisplayMetrics metrics = getDisplayMetrics();
		return metrics == null ? 0 : metrics.widthPixels;
	}

	public int getMaxWidthPixels() {
		return getContentWidth();
	}

	public int getDimensionPixelSize(int resId) {
		return getPixelSize(resId);
	}

	public Object getService(String name) {
		return getSystemService(name);
	}

	public boolean isConnected() {
		return isNetworkAvailable();
	}

	public boolean isWifi() {
		return isWifiConnected();
	}

	/** The app context this device belongs to, as seen from the app's parent portal. */
	public app.config.AppContext getParent() {
		// Returns null when the application instance or its app context is missing.
		com.dormevio.zhiyue.android.ZhiyueApplication app = com.dormevio.zhiyue.android.ZhiyueApplication.getInstance();
		return app == null || app.getAppContext() == null ? null : app.getAppContext().getParent();
	}
}

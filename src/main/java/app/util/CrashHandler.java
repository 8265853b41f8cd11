/*
 * Reports an uncaught exception, optionally saves a crash file, then hands the exception on to the
 * handler that was the default when this object was built. uncaughtException sends the error and a
 * description of the activity stack to EventTracker. When the logging switch is on or the app id
 * matches the fixed id, it fills deviceInfo with the app version and every Build field.
 * saveCrashLog then writes those entries plus the stack trace to a timestamped file in the app's
 * log directory. collectDeviceInfo has to run first, because saveCrashLog only reads whatever
 * deviceInfo already holds.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import app.danmaku.ActivityStack;
import app.analytics.EventTracker;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = CrashHandler.class.getName();
	public Thread.UncaughtExceptionHandler defaultHandler;
	public Context appContext;

	public CrashHandler(Context appContext) {
		this.appContext = appContext;
		// Taken from the thread at construction time, so it is whichever handler was the default
		// then; uncaughtException passes every crash to it as its last step.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashHandler instance = null;

	public Map<String, String> deviceInfo = new HashMap<String, String>();

	public DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	/**
	 * Lazy singleton: only the first call's context is used, and later calls return that same
	 * instance.
	 */
	public static CrashHandler getInstance(Context app) {
		if (instance == null) {
			instance = new CrashHandler(app);
		}
		return instance;
	}

	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.logThrowable(TAG, e);
		}
		// Reads every static field declared on Build by reflection. A field whose value is null
		// throws at toString; that exception is caught and logged, so the key is just left out.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				AppLogger.logThrowable(TAG, e);
			}
		}
	}

	/**
	 * Writes the collected device info and the stack trace to a crash file
	 * and returns its name, or null if the file could not be written.
	 */
	public final String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Writes one key=value line per entry, in HashMap iteration order, ahead of the stack
			// trace.
			sb.append(key + "=" + value + "\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.flush();
		printWriter.close();
		sb.append(writer.toString());
		try {
			long timestamp = System.currentTimeMillis();
			// The formatted local time is followed by the raw epoch millis, so two crashes in the
			// same second still get different names.
			String fileName = "crash-" + dateFormat.format(new Date()) + "-"
					+ timestamp + ".txt";
			// A context that is not a ZhiyueApplication throws ClassCastException here; the catch
			// below logs it and the method returns null.
			ZhiyueApplication app = (ZhiyueApplication) appContext
					.getApplicationContext();
			File f = new File(app.getDeviceInfo().getLogDir(), fileName);
			if (!f.exists()) {
				f.createNewFile();
			}
			FileUtils2.writeStringToFile(sb.toString(), f);
			return fileName;
		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
		}
		return null;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		EventTracker.reportError(appContext, e);
		String aInfo = ActivityStack.getInstance().describeActivities();
		EventTracker.trackActivityStack(appContext,
				appContext.getString(R.string.cuttversion) + ":" + aInfo);
		ZhiyueApplication app = ZhiyueApplication.getInstance();
		// Device info is collected and the file written only when logging is switched on or the
		// app id equals this fixed id; reporting to EventTracker happens in every case.
		if (LogSwitch.enabled
				|| StringUtils.nullSafeEquals(app.getAppId(), "324160")) {
			collectDeviceInfo(appContext);
			saveCrashLog(e);
		}
		// Runs after reporting and saving, so the default handler's behaviour comes last.
		defaultHandler.uncaughtException(t, e);
	}
}

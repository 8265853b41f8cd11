/*
 * Thin static facade over the MobclickAgent analytics SDK. Event, session (pause/resume),
 * process-kill, error and debug-mode calls are passed through unchanged. The rest of the app can
 * then report analytics without touching the SDK directly.
 */
package app.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {

	public static void onEvent(Context context, String key){
		MobclickAgent.onEvent(context, key);
	}
	
	public static void onEventWithValue(Context context, String key, String value){
		MobclickAgent.onEvent(context, key, value);
	}
	
	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onKillProcess(Context context) {
		MobclickAgent.onKillProcess(context);
	}

	public static void reportError(Context context, Throwable error) {
		MobclickAgent.reportError(context, error);
	}

	public static void setDebugModeStub(boolean isDebuggable) {
	}

	public static void setDebugMode(boolean isDebugEnable) {
		MobclickAgent.setDebugMode(isDebugEnable);
	}

}

/*
 * Turns app actions into fixed analytics event names and forwards them through AnalyticsHelper.
 * Events either carry no value or a single string value. Numbers and booleans are turned into
 * strings first. The application-startup events are sent only from the main process, so other
 * processes return without reporting. Methods without a Context parameter, the *Default variants
 * and trackArticleMakeFailed, use the static appContext instead, so that field must be set before
 * they run.
 */
package app.analytics;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;

/** 
 * 上报事件类
 */
public class EventTracker {

	/**
	 * Shared context for the methods that take no Context argument. Nothing in this class assigns
	 * it, so callers must set it first; until then null is passed through to the SDK as-is.
	 */
	public static Context appContext;

	public static void trackSelectPicture(Context context) {
		AnalyticsHelper.onEvent(context, "selectPicture");
	}

	public static void trackTakePicture(Context context) {
		AnalyticsHelper.onEvent(context, "takePicture");
	}

	public static void trackViewArticle(Context context) {
		AnalyticsHelper.onEvent(context, "viewArticle");
	}

	public static void trackViewArticleImage(Context context) {
		AnalyticsHelper.onEvent(context,
				"viewArticleImage");
	}

	public static void trackViewCommunity(Context context) {
		AnalyticsHelper.onEvent(context, "viewCommunity");
	}

	/**
	 * String concatenation turns the flag into the text "true" or "false".
	 */
	public static void trackAutoShare(Context context, boolean auto) {
		AnalyticsHelper.onEventWithValue(context,
				"setAutoShare", "" + auto);
	}

	public static void trackFontSize(Context context, String fontsize) {
		AnalyticsHelper.onEventWithValue(context,
				"setFontSize", fontsize);
	}

	public static void trackScreenBrightness(Context context) {
		AnalyticsHelper
				.onEvent(context, "setScreenBrightness");
	}

	public static void trackUpdateApp(Context context, String from) {
		AnalyticsHelper.onEventWithValue(context,
				"updateApp", from);
	}

	/**
	 * The byte count is sent as its decimal text, for example 2048 becomes "2048".
	 */
	public static void trackClearCache(Context context, long length) {
		AnalyticsHelper.onEventWithValue(context,
				"clearCache", "" + length);
	}

	public static void trackStartupSuccess(Context context, String from) {
		AnalyticsHelper.onEventWithValue(context,
				"startupSuccess", from);
	}

	public static void trackStartException(Context context, String from) {
		AnalyticsHelper.onEventWithValue(context,
				"startException", from);
	}

	public static void trackSplashEnd(Context context) {
		AnalyticsHelper.onEvent(context, "splashDoEnd");
	}

	public static void trackCommitLikeFail(Context context) {
		AnalyticsHelper.onEvent(context,
				"commitLikeFail");
	}

	public static void trackStartBackgroundInit(Context context) {
		// Events are reported only when isMainProcess is true; any other process returns here
		// without sending. The same guard appears in each startup-timing method below.
		if(!ZhiyueApplication.isMainProcess(context))
			return;
		AnalyticsHelper.onEvent(context,
				"startAppContextDoInitBackground");
	}

	public static void trackEndBackgroundInit(Context context) {
		if(!ZhiyueApplication.isMainProcess(context))
			return;
		AnalyticsHelper.onEvent(context,
				"endAppContextDoInitBackground");
	}

	public static void trackEndAppContextAfterBgInit(Context context) {
		if(!ZhiyueApplication.isMainProcess(context))
			return;
		AnalyticsHelper.onEvent(context,
				"endAppContextAfterBgInit");
	}

	public static void trackApplicationWait(Context context) {
		if(!ZhiyueApplication.isMainProcess(context))
			return;
		AnalyticsHelper.onEvent(context,
				"applicationOUIwait");
	}

	public static void trackEndOnCreate(Context context) {
		if(!ZhiyueApplication.isMainProcess(context))
			return;
		AnalyticsHelper.onEvent(context,
				"endAppContextOnCreate");
	}

	public static void trackApplicationOnCreate(Context context) {
		if(!ZhiyueApplication.isMainProcess(context))
			return;
		AnalyticsHelper.onEvent(context,
				"applicationOnCreate");
	}

	public static void trackApplicationOnCreateCheckJump(Context context) {
		if(!ZhiyueApplication.isMainProcess(context))
			return;
		AnalyticsHelper.onEvent(context,
				"applicationOnCreateCheckJump");
	}

	public static void trackApplicationOnCreateReset(Context context) {
		if(!ZhiyueApplication.isMainProcess(context))
			return;
		AnalyticsHelper.onEvent(context,
				"applicationOnCreateReset2App");
	}

	public static void trackFeedLoad(Context context, String where) {
		AnalyticsHelper.onEventWithValue(context,
				"feedLoad", where);
	}

	public static void trackFeedLoadDetail(Context context, String detail) {
		AnalyticsHelper.onEventWithValue(context,
				"feedLoadDetail", detail);
	}

	/**
	 * Builds a one-line detail string and reports it as a feedLoadDetail event. result must be
	 * non-null because its flags are read directly. For method "success" with both flags set the
	 * text is "query success: local remote"; with only local it is "query success: local "
	 * (trailing space); with neither it is "query success: ".
	 */
	public static void trackQueryResult(Context context, String method,
			ContentProviderTemplateMethod.ExcuteResult result) {
		String detail = "query " + method + ": ";
		if (result.local)
			detail += "local ";
		if (result.remote)
			detail += "remote";
		trackFeedLoadDetail(context, detail);

		if ("success".equals(method) && result.local && result.remote) {
			if (result.excuteType == ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST) {
			}
		}
	}

	public static void trackArticleMakeFailed(String articleId, Exception e) {
		// Uses appContext rather than a passed context. e must be non-null; a null message appears
		// as the text "null". For id 42 and message "timeout" the value is "articleId 42
		// exception:timeout".
		AnalyticsHelper.onEventWithValue(appContext,
				"artcileMakeFailed", "articleId "
						+ articleId + " exception:" + e.getMessage());
	}

	public static void trackReadCommonIoException(Context context,
			String exception) {
		AnalyticsHelper.onEventWithValue(context,
				"readCommonIoException", exception);
	}

	public static void trackReadCommonIoExceptionDefault(String exception) {
		// Same event as the Context overload above, sent with the shared appContext. The other
		// *Default methods follow the same pattern.
		trackReadCommonIoException(appContext, exception);
	}

	public static void trackWriteCommonIoException(Context context,
			String exception) {
		AnalyticsHelper.onEventWithValue(context,
				"writeCommonIoException", exception);
	}

	public static void trackWriteCommonIoExceptionDefault(String exception) {
		trackWriteCommonIoException(appContext, exception);
	}

	public static void trackReadProviderIoException(Context context,
			String exception) {
		AnalyticsHelper.onEventWithValue(context,
				"readProviderIoException", exception);
	}

	public static void trackReadProviderIoExceptionDefault(String exception) {
		trackReadProviderIoException(appContext, exception);
	}

	public static void trackWriteProviderIoException(Context context,
			String exception) {
		AnalyticsHelper.onEventWithValue(context,
				"writeProviderIoException", exception);
	}

	public static void trackWriteProviderIoExceptionDefault(String exception) {
		trackWriteProviderIoException(appContext, exception);
	}

	public static void trackDraftSuccess(Context context, String articleId) {
		AnalyticsHelper.onEventWithValue(context,
				"draftSucess", articleId);
	}

	public static void trackDraftFailed(Context context, String articleId) {
		AnalyticsHelper.onEventWithValue(context,
				"draftFailed", articleId);
	}

	public static void trackDraftRetry(Context context, String articleId) {
		AnalyticsHelper.onEventWithValue(context,
				"draftRetry", articleId);
	}

	/**
	 * The context parameter is ignored; the method calls setDebugModeStub and then switches the
	 * SDK's debug mode on.
	 */
	public static void enableDebugLogging(Context context) {
		setDebugModeStub(true);
		setDebugMode(true);
	}

	public static void setDebugModeStub(boolean isDebuggable) {
		AnalyticsHelper.setDebugModeStub(isDebuggable);
	}

	public static void setDebugMode(boolean isDebugEnable) {
		AnalyticsHelper.setDebugMode(isDebugEnable);
	}

	/**
	 * Lifecycle and error pass-throughs, so callers depend only on this class and not on
	 * AnalyticsHelper.
	 */
	public static void onKillProcess(Context context) {
		AnalyticsHelper.onKillProcess(context);
	}

	public static void onPause(Context context) {
		AnalyticsHelper.onPause(context);
	}

	public static void onResume(Context context) {
		AnalyticsHelper.onResume(context);
	}

	public static void reportError(Context context, Throwable error) {
		AnalyticsHelper.reportError(context, error);
	}

	public static void trackGoSetting(Context context) {
		AnalyticsHelper.onEvent(context, "goSetting");
	}

	public static void trackGoPost(Context context) {
		AnalyticsHelper.onEvent(context, "goPost");
	}

	public static void trackGoComment(Context context) {
		AnalyticsHelper.onEvent(context, "goComment");
	}

	/**
	 * The first parameter is simply the Context handed to the SDK; the stack text is sent
	 * unchanged as the event value.
	 */
	public static void trackActivityStack(Context userInfo, String stack) {
		AnalyticsHelper.onEventWithValue(userInfo,
				"activityStack", stack);
	}
}

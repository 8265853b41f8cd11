/*
 * Wraps each app analytics event in a static method that forwards to AnalyticsSdk, mostly as an
 * onEvent call with a fixed event name and an optional string value. Callers pass their own
 * Context, except the log* methods and reportArticleMakeFailed, which read the shared static
 * context field. Most of the startup-milestone methods near the end first ask ZhiyueApplication
 * whether the current process is the main one and send nothing if it is not. reportFeedQuery turns
 * a provider query result into a text summary that it sends as feedLoadDetail.
 */
package com.dormevio.zhiyue.android.utils.analytics;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;

public class AnalyticsHelper {

	/**
	 * Shared Context used by logReadProviderIoException, logWriteProviderIoException,
	 * logReadCommonIoException, logWriteCommonIoException and reportArticleMakeFailed, none of
	 * which take a Context of their own.
	 */
	static Context context;

	/**
	 * Enables reporting first and then debug mode, both through AnalyticsSdk.
	 */
	public static void init(Context context) {
		setReportEnabled(true);
		setDebugMode(true);
	}

    public static void setDebugMode(boolean enabled) {
        AnalyticsSdk.setDebugMode(enabled);
    }

    public static void setReportEnabled(boolean enabled) {
        AnalyticsSdk.setReportEnabled(enabled);
    }

	public static void onResume(Context context) {
		AnalyticsSdk.onResume(context);
	}

	public static void onPause(Context context) {
		AnalyticsSdk.onPause(context);
	}

	public static void viewArticle(Context context) {
		AnalyticsSdk.onEvent(context, "viewArticle");
	}

	public static void viewArticleImage(Context context) {
		AnalyticsSdk.onEvent(context, "viewArticleImage");
	}

	public static void goSetting(Context context) {
		AnalyticsSdk.onEvent(context, "goSetting");
	}

	public static void goComment(Context context) {
		AnalyticsSdk.onEvent(context, "goComment");
	}

	public static void goPost(Context context) {
		AnalyticsSdk.onEvent(context, "goPost");
	}

	public static void selectPicture(Context context) {
		AnalyticsSdk.onEvent(context, "selectPicture");
	}

	public static void takePicture(Context context) {
		AnalyticsSdk.onEvent(context, "takePicture");
	}

	/**
	 * The size string is sent unchanged as the event value.
	 */
	public static void setFontSize(Context context, String size) {
		AnalyticsSdk.onEvent(context, "setFontSize", size);
	}

	public static void setScreenBrightness(Context context) {
		AnalyticsSdk.onEvent(context, "setScreenBrightness");
	}

	/**
	 * The long becomes its decimal text for the event value, so 2048 is sent as "2048".
	 */
	public static void clearCache(Context context, long cleanMemorySize) {
		AnalyticsSdk.onEvent(context, "clearCache", cleanMemorySize + "");
	}

	/**
	 * The flag is sent as the text "true" or "false".
	 */
	public static void setAutoShare(Context context, boolean isAutoShare) {
		AnalyticsSdk.onEvent(context, "setAutoShare", isAutoShare ? "true" : "false");
	}

	public static void commitLikeFail(Context context) {
		AnalyticsSdk.onEvent(context, "commitLikeFail");
	}

	public static void startException(Context context, String stringWriter) {
		AnalyticsSdk.onEvent(context, "startException", stringWriter);
	}

	public static void startupSuccess(Context context, String eventId) {
		AnalyticsSdk.onEvent(context, "startupSuccess", eventId);
	}

	/**
	 * Passes the Throwable itself to AnalyticsSdk.reportError instead of sending a named event.
	 */
	public static void reportError(Context context, Throwable throwable) {
		AnalyticsSdk.reportError(context, throwable);
	}

	public static void activityStack(Context context, String eventId) {
		AnalyticsSdk.onEvent(context, "activityStack", eventId);
	}

	public static void onKillProcess(Context context) {
		AnalyticsSdk.onKillProcess(context);
	}

	/**
	 * Variant of readProviderIoException for callers that hold no Context; it depends on the
	 * static context field.
	 */
	public static void logReadProviderIoException(String value) {
		readProviderIoException(context, value);
	}

	public static void logWriteProviderIoException(String value) {
		writeProviderIoException(context, value);
	}


	public static void readProviderIoException(Context context, String value) {
		AnalyticsSdk.onEvent(context,"readProviderIoException",value);
	}

	public static void writeProviderIoException(Context context, String value) {
		AnalyticsSdk.onEvent(context, "writeProviderIoException", value);
	}

	public static void draftFailed(Context context, String eventId) {
		AnalyticsSdk.onEvent(context, "draftFailed", eventId);
	}

	public static void draftSuccess(Context context, String eventId) {
		AnalyticsSdk.onEvent(context, "draftSucess", eventId);
	}

	public static void draftRetry(Context context, String eventId) {
		AnalyticsSdk.onEvent(context, "draftRetry", eventId);
	}

	public static void writeCommonIoException(Context context, String eventId) {
		AnalyticsSdk.onEvent(context, "writeCommonIoException", eventId);
	}

	/**
	 * Same Context-free pattern as the provider variants, delegating to writeCommonIoException.
	 */
	public static void logWriteCommonIoException(String value) {
		writeCommonIoException(context, value);
	}

	public static void readCommonIoException(Context context, String value) {
		AnalyticsSdk.onEvent(context, "readCommonIoException", value);
	}

	public static void updateApp(Context context, String value) {
		AnalyticsSdk.onEvent(context, "updateApp", value);
	}

	public static void logReadCommonIoException(String value) {
		readCommonIoException(context, value);
	}

	public static void feedLoad(Context context, String isLogin) {
		AnalyticsSdk.onEvent(context, "feedLoad", isLogin);
	}

	/**
	 * Builds the value from the precision and the result's flags. For example, precision "fail"
	 * with local true and remote false gives "query fail: local ", and with both flags set it
	 * gives "query fail: local remote". The summary is sent as feedLoadDetail before the flags are
	 * checked again.
	 */
	public static void reportFeedQuery(Context context, String precision, ContentProviderTemplateMethod.ExcuteResult queryResult) {
		String query = "query " + precision + ": ";
		if (queryResult.local) {
			query += "local ";
		}
		if (queryResult.remote) {
			query += "remote";
		}
		feedLoadDetail(context, query);
		if ("success".equals(precision)) {
			if (queryResult.local && queryResult.remote) {
				switch (queryResult.excuteType) {
				case REMOTE_FIRST:
					break;
				}
			}
		}
	}

	public static void feedLoadDetail(Context context, String value) {
		AnalyticsSdk.onEvent(context, "feedLoadDetail", value);
	}

	/**
	 * Joins the article id and the exception message into one value, so id 42 with message
	 * "timeout" gives "articleId 42 exception:timeout". The event goes out under the static
	 * context field.
	 */
	public static void reportArticleMakeFailed(String articleId, Exception e) {
        AnalyticsSdk.onEvent(context, "artcileMakeFailed", "articleId " + articleId + " exception:" + e.getMessage());
	}

	public static void viewCommunity(Context context) {
		AnalyticsSdk.onEvent(context, "viewCommunity");
	}

    /**
     * Sends only from the main process, as decided by ZhiyueApplication.isMainProcess. The same
     * guard comes before each startup event below except splashDoEnd.
     */
    public static void applicationOnCreate(Context context) {
        if (!ZhiyueApplication.isMainProcess(context)) {
            return;
        }
        AnalyticsSdk.onEvent(context, "applicationOnCreate");
    }

    public static void startAppContextDoInitBackground(Context context) {
        if (!ZhiyueApplication.isMainProcess(context)) {
            return;
        }
        AnalyticsSdk.onEvent(context, "startAppContextDoInitBackground");
    }

    public static void endAppContextDoInitBackground(Context context) {
        if (!ZhiyueApplication.isMainProcess(context)) {
            return;
        }
        AnalyticsSdk.onEvent(context, "endAppContextDoInitBackground");
    }

    /**
     * Has no main-process check, so it reports from whichever process calls it.
     */
    public static void splashDoEnd(Context context) {
        AnalyticsSdk.onEvent(context, "splashDoEnd");
    }

    public static void applicationOnCreateCheckJump(Context context) {
        if (!ZhiyueApplication.isMainProcess(context)) {
            return;
        }
        AnalyticsSdk.onEvent(context, "applicationOnCreateCheckJump");
    }

    public static void reportBlankEvent(Context context) {
        if (!ZhiyueApplication.isMainProcess(context)) {
            return;
        }
        AnalyticsSdk.onEvent(context, "");
    }

    public static void endAppContextOnCreate(Context context) {
        if (!ZhiyueApplication.isMainProcess(context)) {
            return;
        }
        AnalyticsSdk.onEvent(context, "endAppContextOnCreate");
    }

    public static void endAppContextAfterBgInit(Context context) {
        if (!ZhiyueApplication.isMainProcess(context)) {
            return;
        }
        AnalyticsSdk.onEvent(context, "endAppContextAfterBgInit");
    }

	public static void applicationUiWait(Context context) {
        if (!ZhiyueApplication.isMainProcess(context)) {
            return;
        }
        AnalyticsSdk.onEvent(context, "applicationOUIwait");
	}

}

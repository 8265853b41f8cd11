package com.dormevio.zhiyue.android.service.draft;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.draft.upload.DraftJsonUtil;
import app.draft.upload.DraftUploadTask;
import app.draft.upload.NamedThreadFactory;
import app.json.JsonParser;
import app.util.AppLogger;

/**
 * Uploads drafts (comments, posts) one after another on a background thread, so a send goes on
 * after the screen that started it has closed. Each draft travels in the start intent as JSON
 * with its class name; the upload itself, its retry and its notification are DraftUploadTask's.
 */
public class DraftUploadService extends Service {
	private static final String TAG = "DraftUploadService";

	private ExecutorService executor;
	private JsonParser jsonParser;

	/** Starts uploading the draft; showToast also reports the send as a retry of the draft text. */
	public static void upload(Context context, Draft draft, boolean showToast) {
		if (context == null || draft == null) {
			return;
		}
		Intent intent = new Intent(context, DraftUploadService.class);
		intent.putExtra("draft", DraftJsonUtil.toJson(draft));
		intent.putExtra("clazz", draft.getClass().getName());
		intent.putExtra("showToast", showToast);
		context.startService(intent);
	}

	public static void startUpload(Context context, Draft draft, boolean showToast) {
		upload(context, draft, showToast);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(TAG));
		jsonParser = new JsonParser();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Draft draft = null;
		boolean showToast = false;
		if (intent != null) {
			String json = intent.getStringExtra("draft");
			String clazz = intent.getStringExtra("clazz");
			showToast = intent.getBooleanExtra("showToast", false);
			if (json != null && clazz != null) {
				try {
					draft = (Draft) jsonParser.parseInstanceObject(json, Class.forName(clazz));
				} catch (Exception e) {
					AppLogger.logWarning(TAG, "bad draft " + clazz, e);
				}
			}
		}
		if (draft == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		ZhiyueApplication app = (ZhiyueApplication) getApplication();
		final DraftUploadTask task = new DraftUploadTask(app.getZhiyueModel(), draft, this, app.getDraftManager(),
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE), showToast, app.getDeviceInfo());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					stopSelf(startId);
				}
			}
		});
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		if (executor != null) {
			executor.shutdown();
		}
		super.onDestroy();
	}
}

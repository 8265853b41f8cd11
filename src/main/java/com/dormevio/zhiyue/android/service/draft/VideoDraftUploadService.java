/*
 * Runs video draft uploads in a started Android service. enqueue or startService serializes the
 * draft to JSON along with its concrete class name, and copies a set of post extras.
 * onStartCommand rebuilds the draft from that class name and hands it, with the intent, to a new
 * VideoUploader built from the model, draft manager and device info fetched in onCreate. The
 * static uploading flag and start time are shared by every caller in the process; isUploadActive
 * expires the flag after five minutes and onDestroy clears it.
 */
package com.dormevio.zhiyue.android.service.draft;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;

import app.device.DeviceInfo;
import app.draft.upload.DraftJsonUtil;
import app.draft.upload.DraftManager;
import app.draft.upload.VideoUploader;
import app.json.JsonParser;
import app.util.AppLogger;

public class VideoDraftUploadService extends Service {
	public ZhiyueModel model;
	public DraftManager uploadManager;
	public DeviceInfo config;
	public JsonParser jsonHelper;
	/**
	 * Milliseconds since the epoch when startUpload last ran; only isUploadActive's expiry resets
	 * it to 0.
	 */
	public static long uploadStartTime;
	public static boolean uploading;

	public static boolean isUploadActive() {
		if (!uploading) {
			return false;
		}

		// an upload flag older than five minutes is treated as stale
		if (System.currentTimeMillis() - uploadStartTime > 5 * 60 * 1000) {
			uploadStartTime = 0;
			uploading = false;
		}
		
		return uploading;
	}

	public static void enqueue(Context context, Draft draft, Intent intent, boolean retry) {
		startService(context, draft, intent, retry);
	}

	public static void startService(Context context, Draft draft, Intent intent, boolean retry) {
		Intent serviceIntent = new Intent(context, VideoDraftUploadService.class);

		// Without a draft, the draft and clazz extras are absent, so onStartCommand will not start
		// an upload for this intent.
		if (draft != null) {
			serviceIntent.putExtra("draft", DraftJsonUtil.toJson(draft));
			serviceIntent.putExtra("clazz", draft.getClass().getName());
			serviceIntent.putExtra("retry", retry);
		}

		if (intent != null) {
			serviceIntent.putExtra("postStr", intent.getStringExtra("postStr"));
			serviceIntent.putExtra("targetId", intent.getStringExtra("targetId"));
			serviceIntent.putExtra("pics", intent.getSerializableExtra("pics"));
			serviceIntent.putExtra("clipId", intent.getSerializableExtra("clipId"));
			serviceIntent.putExtra("lbs", intent.getStringExtra("lbs"));
			// locationType falls back to -1 when the source intent lacks it.
			serviceIntent.putExtra("locationType", intent.getIntExtra("locationType", -1));
			serviceIntent.putExtra("address", intent.getStringExtra("address"));
			serviceIntent.putExtra("type", intent.getStringExtra("type"));
		}
		context.startService(serviceIntent);
	}

	public static void stopService(Context c) {
		// Inside the service itself, stopSelf is used; from any other context, the service is
		// stopped through an explicit intent.
		if (c instanceof VideoDraftUploadService) {
			((VideoDraftUploadService) c).stopSelf();
		} else
			c.stopService(new Intent(c, VideoDraftUploadService.class));
	}

	public final void startUpload(Draft draft, boolean retry, Intent intent) {
		uploading = true;
		uploadStartTime = System.currentTimeMillis();
		VideoUploader uploader = new VideoUploader(model, draft, this, uploadManager, retry, config, intent);
		uploader.startUpload();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		jsonHelper = new JsonParser();
		final ZhiyueApplication app = (ZhiyueApplication) getApplication();
		model = app.getZhiyueModel();
		config = app.getDeviceInfo();
		uploadManager = app.getDraftManager();
	}

	@Override
	public void onDestroy() {
		uploading = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.logVerbose("VideoDraftUploadService", "onStartCommand");
		if (intent != null && intent.getExtras() != null) {
			String draftStr = intent.getStringExtra("draft");
			String clazz = intent.getStringExtra("clazz");
			boolean retry = intent.getBooleanExtra("retry", false);
			if (draftStr != null && clazz != null) {
				try {
					AppLogger.logVerbose("VideoDraftUploadService", "onStartCommand startUpload postJson:" + draftStr);
					// Class.forName on the stored name lets the parser build the exact Draft
					// subclass that was serialized. Any exception here is caught silently, and no
					// upload starts.
					Draft draft = (Draft) (jsonHelper.parseInstanceObject(draftStr, Class.forName(clazz)));
					startUpload(draft, retry, intent);
				} catch (Exception e) {
				}
			} else {
				AppLogger.logVerbose("VideoDraftUploadService", "onStartCommand stopSelf startId:" + startId);
				stopSelf(startId);
			}
		}
		// Asks the system to restart the service with the last delivered intent if its process is
		// killed before the service stops.
		return START_REDELIVER_INTENT;
	}
}

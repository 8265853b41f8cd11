/*
 * Downloads an image named by the page, saves it to the device gallery and reports the outcome to
 * a script callback. The URL is resolved on the calling thread, and the download, decode and save
 * run on a new thread. The result is posted back to the UI thread, where the callback gets 0 on
 * success or -1 on failure.
 */
package app.jsapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import app.image.ImageUrlResolver;
import app.util.AppLogger;
import app.util.ImageSaver;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class SaveImageJsApi extends JsApi {
	public static int argCount = 1;

	public Activity activity;
	public WebView webView;

	public Bitmap bitmap;

	public SaveImageJsApi(Activity activity, WebView webView) {
		super("saveImage", argCount);
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void doJsApi() {
		HashMap<String, String> objMap = getOtherApiParams();
		// Without the extra parameter map there is no callback name to report to, so the call ends
		// before any download.
		if (objMap == null || webView == null)
			return;
		String callback = objMap.get("callback");
		AppLogger.logVerbose("SaveImageJsApi", "callback=" + callback);
		AppLogger.logVerbose("SaveImageJsApi", "getImage()=" + getImageUrl());
		String imageUrl = "";
		// Resolving is skipped for an empty URL, and an empty resolved URL starts no thread, so in
		// those cases the callback is never called.
		if (!TextUtils.isEmpty(getImageUrl())) {
			imageUrl = ImageUrlResolver.resolveImageUrl(getImageUrl());
		}

		if (!TextUtils.isEmpty(imageUrl)) {
			new Thread(new SaveImageTask(this, imageUrl, callback)).start();
		}
	}

	public String getImageUrl() {
		return getApiParamNoOtherApiParam(0);
	}

	@NBSInstrumented
	class SaveImageTask implements Runnable {
		
		private final SaveImageJsApi owner;
		
		private final String imageUrl;
		private final String callback;
		
		public SaveImageTask(SaveImageJsApi owner, String imageUrl, String callback) {
			
			this.owner = owner;
			
			this.imageUrl = imageUrl;
			this.callback = callback;
			
		}
		
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				URL url = null;
				try {
					url = new URL(imageUrl);
					AppLogger.logVerbose("SaveImageJsApi", "imageurl=" + url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					// A malformed URL is reported as a failure straight away; the early return
					// still passes through the finally block, where both resources are still null.
					activity.runOnUiThread(new SaveImageCallback(this, false));
					return;
				}
				conn = (HttpURLConnection) NBSInstrumentation
						.openConnection(url.openConnection());
				AppLogger.logVerbose("SaveImageJsApi", "conn=" + conn);
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				Bitmap image = NBSBitmapFactoryInstrumentation.decodeStream(is);
				bitmap = image;
				AppLogger.logVerbose("SaveImageJsApi", "bitmap=" + image);

				// The saver's boolean becomes the reported outcome, so a download that decodes to
				// no image is reported as whatever the saver returns for it.
				boolean saved = ImageSaver.saveToGallery(activity, image);
				is.close();
				activity.runOnUiThread(new SaveImageCallback(this, saved));
			} catch (IOException e) {
				e.printStackTrace();
				activity.runOnUiThread(new SaveImageCallback(this, false));
			} finally {
				if (is != null) {
					try { is.close(); } catch (IOException ignored) { }
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		
		class SaveImageCallback implements Runnable {

			private final SaveImageTask task;
			private final boolean success;

			public SaveImageCallback(SaveImageTask task, boolean success) {
				this.task = task;
				this.success = success;
			}

			@Override
			public void run() {
				// Runs through runOnUiThread, so the web view is only called on the UI thread.
				if (this.success) {
					task.owner.executeToJsWithValue(webView, task.callback, "0");
					AppLogger.logVerbose("SaveImageJsApi", "保存成功！");
				} else {
					task.owner.executeToJsWithValue(webView, task.callback, "-1");
					AppLogger.logVerbose("SaveImageJsApi", "保存失败！");
				}
			}

		}

	}
}

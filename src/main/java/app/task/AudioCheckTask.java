/*
 * Decodes an audio file on a background thread to check it, deleting the file if decoding throws,
 * and reports to onDone a null string on success or a fixed error message on failure. The callback
 * is also passed to the decoder, so it must be set before execute for the decoder to receive it.
 */
package app.task;

import android.os.AsyncTask;

import java.io.File;

import app.util.voice.AudioDecoder;
import app.util.voice.VoicePlayerManager;

public class AudioCheckTask extends AsyncTask<Void, Void, String> {

	public final File         file;
	public VoicePlayerManager config;
	public AudioCheckCallback callback;

	public AudioCheckTask(File file, VoicePlayerManager config) {
		this.file = file;
		this.config = config;
	}

	@Override
	public String doInBackground(Void... params) {

		if (file == null) {
			return "无效的音频文件";
		}

		AudioDecoder decoder = new AudioDecoder(file, callback, config);
		try {
			decoder.decode();
			return null;
		} catch (Exception e) {
			file.delete();
			return "无效的音频文件";
		}
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);

		if (callback != null) {
			callback.onDone(result);
		}
	}

	public AudioCheckTask setCallback(AudioCheckCallback callback) {
		this.callback = callback;
		return this;
	}

	public interface AudioCheckCallback {
		public void onDone(String error);
		public void onError(String message);
		public void onCompleted();
	}

}

/*
 * Checks that an audio file is playable by starting an AudioPlayer on a background thread, then
 * reports through the callback in onPostExecute. The callback and holder are handed to the player,
 * so setCallback must be called before execute for the player to get it.
 */
package com.dormevio.zhiyue.android.view.action;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.utils.content.ContentsHolder;

import java.io.File;

public class AudioCheckTask extends AsyncTask<Void, Void, String> {

    final File file;
    ContentsHolder listener;

    public AudioCheckTask(File file, ContentsHolder listener) {
        this.file = file;
        this.listener = listener;
    }

    public interface AudioCheckCallback {
        void onStarted(String error);

        void onCompleted();

        void onError(String error);
    }

    AudioCheckCallback callback;

    public AudioCheckTask setCallback(AudioCheckCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected String doInBackground(Void... params) {
        return checkAudioFile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        dispatchResult(result);
    }

    protected String checkAudioFile(Void... params) {
        String error = null;

        // A null file and a player that throws on start give the same message; a file that fails
        // is also deleted from disk.
        if (file == null) {
            error = "无效的音频文件";
        } else {
            AudioPlayer audioPlayer = new AudioPlayer(file, callback, listener);
            try {
                audioPlayer.start();
            } catch (Exception e) {
                error = "无效的音频文件";
                file.delete();
            }
        }

        return error;
    }

    protected void dispatchResult(String error) {
        super.onPostExecute(error);
        // onStarted receives null on success and the error text on failure; onCompleted and
        // onError are not called here.
        if (callback != null)
            callback.onStarted(error);
    }

}

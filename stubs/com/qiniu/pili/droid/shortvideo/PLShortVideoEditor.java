// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.view.View;

/** Video editor: plays nothing; save reports that no video can be made. */
public class PLShortVideoEditor {
    private PLVideoSaveListener saveListener;

    public PLShortVideoEditor(GLSurfaceView preview) {
    }

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
    }

    public void setVideoEditSetting(PLVideoEditSetting setting) {
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    public void setVideoPlayerListener(PLVideoPlayerListener listener) {
    }

    public void setAudioMixFile(String path) {
    }

    public void setAudioMixLooping(boolean looping) {
    }

    public void muteOriginAudio(boolean mute) {
    }

    public void addPaintView(PLPaintView view) {
    }

    public void addTextView(PLTextView view) {
    }

    public void removeTextView(PLTextView view) {
    }

    public void setViewTimeline(View view, long startTimeMs, long durationMs) {
    }

    public void startPlayback() {
    }

    public void stopPlayback() {
    }

    public void seekTo(int timeMs) {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void save() {
        if (saveListener != null) {
            saveListener.onSaveVideoFailed(PLVideoSaveListener.ERROR_NOT_AVAILABLE);
        }
    }
}

package com.wellatro.yac.ftvideoclip.listener;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The outcome of a shoot or edit, and the editor's requests for music data, which the host answers
 * through AudioAction.
 */
public abstract class VideoClipListener {

    /** The finished video and its cover. */
    public abstract void onComplete(File file, Bitmap cover);

    public abstract void onFail();

    public abstract void onCancel();

    /** The editor wants the music list (again). */
    public abstract void onAudioDataRefresh();

    /** The editor wants the next page of the music list. */
    public abstract void onAudioDataLoadMore();

    /** The editor wants the track audioId downloaded. */
    public abstract void onAudioDataDownload(String audioId);

    /** The scene chooser wants the template list (answered through TemplateAction); a host without templates ignores it. */
    public void onThemeDataRefresh() {
    }

    /** The scene chooser wants the next page of templates. */
    public void onThemeDataLoadMore() {
    }
}

package com.imagepicker.task;

import android.content.Context;

import com.guanquan.R;
import com.imagepicker.listener.MediaLoadCallback;

/** Lists the videos of the media store, as folders (all videos first). */
public class VideoScanTask implements Runnable {

    public final Context context;
    public final MediaLoadCallback callback;

    public VideoScanTask(Context context, MediaLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFolderListLoaded(MediaScanTask.toFolders(MediaScanTask.queryVideos(context),
                context.getString(R.string.imagepicker_all_videos)));
    }
}

package com.imagepicker.task;

import android.content.Context;

import com.guanquan.R;
import com.imagepicker.listener.MediaLoadCallback;

/** Lists the pictures of the media store, as folders (all pictures first). */
public class ImageScanTask implements Runnable {

    public final Context context;
    public final MediaLoadCallback callback;

    public ImageScanTask(Context context, MediaLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFolderListLoaded(MediaScanTask.toFolders(MediaScanTask.queryImages(context),
                context.getString(R.string.imagepicker_all_images)));
    }
}

/*
 * Decodes frames on a background thread: one MediaMetadataRetriever opened on the video is asked
 * for a frame at each step of the range, and each frame is scaled, written as a JPEG to outDir and
 * posted to the handler. stopExtract() sets a volatile flag that is read before each frame and
 * before each post. Any exception ends the whole run, and the retriever is released in every case.
 */
package com.wellatro.yac.ftvideoclip.videoedit.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.wellatro.yac.ftvideoclip.videoedit.model.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes thumbnailsCount evenly spaced frames of the video between startTime and endTime (ms),
 * scales them to width x height, saves them as JPEG in outDir and hands each to the handler as
 * message 0 with a VideoEditInfo. stopExtract() ends it early.
 */
public class ExtractFrameWorkThread extends Thread {

    public static final int MSG_SAVE_SUCCESS = 0;

    private final int width;
    private final int height;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long startTime;
    private final long endTime;
    private final int thumbnailsCount;
    private volatile boolean stop;

    public ExtractFrameWorkThread(int width, int height, Handler handler, String videoPath, String outDir,
                                  long startTime, long endTime, int thumbnailsCount) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startTime = startTime;
        this.endTime = endTime;
        this.thumbnailsCount = thumbnailsCount;
    }

    public void stopExtract() {
        stop = true;
    }

    @Override
    public void run() {
        // A count of zero or less would make the step below divide by zero.
        if (thumbnailsCount <= 0) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Integer division: 0 to 10005 ms with 10 thumbnails gives step 1000, so frames are
            // taken at 0, 1000, ..., 9000 and endTime itself is never taken.
            long step = (endTime - startTime) / thumbnailsCount;
            for (int i = 0; i < thumbnailsCount && !stop; i++) {
                long time = startTime + i * step;
                // The retriever takes microseconds; the message carries the requested time, not
                // the time of the sync frame it finds.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Undecodable frames are skipped, so fewer than thumbnailsCount messages can
                // arrive.
                if (frame == null) {
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                File file = new File(outDir, System.currentTimeMillis() + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                // Once stopped, the file just written is not posted.
                if (!stop) {
                    Message msg = handler.obtainMessage(MSG_SAVE_SUCCESS, new VideoEditInfo(file.getAbsolutePath(), time));
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }
}

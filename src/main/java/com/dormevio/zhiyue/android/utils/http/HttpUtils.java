package com.dormevio.zhiyue.android.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for downloads: copies a response body into an output stream and reports the
 * progress as bytes read of the total.
 */
public class HttpUtils {
    private static final int BUFFER_SIZE = 8 * 1024;

    /** Hears how far a download is: total bytes (0 or less when unknown) and bytes so far. */
    public interface Progress {
        void onProgress(int total, int progress);
    }

    /**
     * Copies everything from in to out, telling the listener (may be null) after each chunk;
     * returns the number of bytes copied. Neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out, long total, Progress listener) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long copied = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            copied += read;
            if (listener != null) {
                listener.onProgress((int) total, (int) copied);
            }
        }
        out.flush();
        return copied;
    }
}

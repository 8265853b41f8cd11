package com.wellatro.framework.mobile.photoalbum.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An MP4 MediaMuxer whose calls are serialised, since the encoder callbacks may come from another
 * thread than stop(). Samples written before start() or after stop() are dropped.
 */
public class SyncMediaMuxer {

    private final MediaMuxer muxer;
    private boolean started;

    public SyncMediaMuxer(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public synchronized int addVideoTrack(MediaFormat format) {
        return muxer.addTrack(format);
    }

    public synchronized void start() {
        if (!started) {
            muxer.start();
            started = true;
        }
    }

    public synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(trackIndex, data, info);
        }
    }

    public synchronized void stop() {
        if (started) {
            muxer.stop();
            started = false;
        }
    }

    public synchronized void release() {
        muxer.release();
    }
}

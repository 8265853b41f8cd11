/*
 * Decodes the first video track of a file with MediaCodec into ByteBuffers and uploads each
 * decoded frame to an OpenGL texture through NationOpenGL. The expected call order is init, then
 * start, then repeated decode calls, then stop. Each decode call feeds at most one sample and
 * drains at most one output buffer. When the extractor runs out of samples it seeks back to zero,
 * so the mask video loops for as long as decode is called. If init finds no video track or fails,
 * decoder stays null and the extractor is released.
 */
package com.wellatro.framework.mobile.photoalbum.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.fennotix.library.NationOpenGL;
import com.wellatro.framework.mobile.photoalbum.LogUtil;

import java.nio.ByteBuffer;

/**
 * 解码蒙层视频 ，并且更新到OpenGL
 */
public class MaskVideoDecoder {
    public static final String TAG = "MaskVideoDecoder";
    public MediaExtractor extractor;
    public MediaCodec decoder;
    /**
     * Filled by start and indexed by the index returned from dequeueInputBuffer.
     */
    public ByteBuffer[] inputBuffers;
    public MediaCodec.BufferInfo info;
    /**
     * Refreshed when the codec reports INFO_OUTPUT_BUFFERS_CHANGED; indexes match
     * dequeueOutputBuffer results.
     */
    public ByteBuffer[] outputBuffers;
    /**
     * Taken from the selected track's format and passed unchanged to every texture upload.
     */
    public int videoWidth, videoHeight;
    /**
     * The texture that receives every decoded frame; set only in init.
     */
    public int textureId;
    public NationOpenGL nationOpenGL;

    public MaskVideoDecoder() {
    }

    /**
     * Opens path, picks the first track whose MIME starts with "video/", and configures a decoder
     * for it. An exception at any step releases any decoder already created, so the null check
     * below covers both the failure and the no-track case.
     */
    public void init(int textureId, NationOpenGL nationOpenGL, String path) {
        this.textureId = textureId;
        this.nationOpenGL = nationOpenGL;
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    // The width and height are read only from the selected video track.
                    videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                    videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                    //选中视频轨
                    extractor.selectTrack(i);
                    //创建对应的解码器
                    decoder = MediaCodec.createDecoderByType(mime);
                    // A null surface means decoded frames come back in ByteBuffers, which decode
                    // reads and hands to the texture upload.
                    decoder.configure(format, null,
                            null, 0);
                    // Only the first video track is used; later tracks are never selected.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (decoder != null) {
                decoder.release();
                decoder = null;
            }
        }
        if (decoder == null) {
            LogUtil.printLog(TAG, "找不到蒙层视频信息");
            extractor.release();
            return;
        }
        // One BufferInfo is reused by every dequeueOutputBuffer call in decode.
        info = new MediaCodec.BufferInfo();
    }

    /**
     * 开始解码蒙层视频
     */
    public void start() {
        LogUtil.printLog(TAG, "开始解码");
        // The buffer arrays can only be fetched after the codec is started, so this order is
        // required.
        decoder.start();
        inputBuffers = decoder.getInputBuffers();
        outputBuffers = decoder.getOutputBuffers();
    }

    /**
     * 停止解码
     */
    public void stop() {
        LogUtil.printLog(TAG, "停止解码");
        // Releases both codec and extractor, so init must run again before another start.
        decoder.stop();
        decoder.release();
        extractor.release();
    }

    /**
     * 解码下一帧并更新蒙层纹理，time 只用于日志
     */
    public void decode(long time) {
        LogUtil.printLog(TAG, "解码蒙层视频，时间：" + time);
        // Waits up to 5000 µs (5 ms); if no input buffer is free, the call returns without
        // draining any output either.
        int index = decoder.dequeueInputBuffer(5000);
        if (index >= 0) {
            ByteBuffer buffer = inputBuffers[index];
            int sampleSize = extractor.readSampleData(buffer, 0);
            LogUtil.printLog(TAG, "真正解码，时间：" + extractor.getSampleTime());
            // The timestamp is read before advance, so it belongs to the sample just copied into
            // the buffer.
            decoder.queueInputBuffer(index, 0, sampleSize,
                    extractor.getSampleTime()
                    , 0);
            // No end-of-stream flag is ever queued: on the last sample the extractor rewinds to
            // time zero and decoding continues from the start.
            if (!extractor.advance()) {
                //数据解码完成，定位到0，从头开始重新解码
                extractor.seekTo(0, 0);
            }
            // Only one output buffer is taken per call, so a frame can appear on the texture one
            // or more calls after its sample was queued.
            int outIndex = decoder.dequeueOutputBuffer(info, 5000);
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    LogUtil.printLog(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    outputBuffers = decoder.getOutputBuffers();
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    LogUtil.printLog(TAG, "INFO_OUTPUT_FORMAT_CHANGED" + "：" + decoder.getOutputFormat());
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    LogUtil.printLog(TAG, "dequeueOutputBuffer timed out!");
                    break;
                default:
                    ByteBuffer mybuffer = outputBuffers[outIndex];
                    //更新视频帧到对应的纹理中
                    nationOpenGL.nativeUpdateTexture(textureId, 4, videoWidth, videoHeight, mybuffer);
                    //直接在这里就释放该Buffer
                    decoder.releaseOutputBuffer(outIndex, false);
                    break;
            }
        }
    }
}

/*
 * Encodes frames drawn onto an input Surface as H.264 using MediaCodec in asynchronous callback
 * mode and writes them through a SyncMediaMuxer. init builds the codec, the input surface, the
 * muxer and the callbacks; start begins encoding; stop only signals end of input. The
 * output-format callback adds the muxer track and starts the muxer before any data is written. The
 * output callback replaces each buffer's timestamp with a fixed 30000 µs step and drops the
 * earliest buffers. On the end-of-stream buffer, the same callback stops the muxer and releases
 * the codec.
 */
package com.wellatro.framework.mobile.photoalbum.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.wellatro.framework.mobile.photoalbum.LogUtil;
import com.wellatro.yac.ftvideoclip.videoedit.util.Utils;

import java.nio.ByteBuffer;

/**
 * 视频编码，这里只关心视频编码这一块
 */
public class VideoEncoder {
    public static final String TAG = "VideoEncoder";
    public static final String VIDEO_MIME_TYPE = "video/avc";
    public MediaCodec mediaCodec;
    /**
     * Created in init; the producer renders frames here, and it is null if init returned early.
     */
    public Surface mInputSurface;
    /**
     * Assigned in onOutputFormatChanged and used for every writeSampleData call.
     */
    public int mTrackIndex;
    public SyncMediaMuxer mMediaMuxer;
    public MediaCodec.BufferInfo mBufferInfo;
    /**
     * Synthetic timestamp in microseconds that replaces the codec's own presentation time on every
     * non-empty output buffer.
     */
    public long pt;
    /**
     * 30000 µs is 30 ms per frame, about 33.3 frames per second of output timeline.
     */
    public final int PRESENTATION_TIME = 30000;

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public VideoEncoder() {
    }

    /**
     * If no suitable codec is found, returns with mediaCodec still null; exceptions are only
     * logged, leaving fields partly set.
     */
    public void init(String videoPath, Size size) {
        try {
            MediaCodecInfo mediaCodecInfo = Utils.chooseSuitableMediaCodec(VIDEO_MIME_TYPE);
            if (mediaCodecInfo == null) {
                LogUtil.printLog(TAG, "没有找到支持的编码器");
                return;
            }
            mediaCodec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            //创建对应的MediaFormat
            MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, size.getWidth(), size.getHeight());
            // 20 * 1024 * 1024 = 20,971,520 bits per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 20 * 1024 * 1024);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // Surface input means no input ByteBuffers are used, which is why
            // onInputBufferAvailable is empty.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Requests a key frame every 1 second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mediaCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface is created after configure and before start, as MediaCodec
            // requires.
            mInputSurface = mediaCodec.createInputSurface();
            mBufferInfo = new MediaCodec.BufferInfo();
            mMediaMuxer = new SyncMediaMuxer(videoPath);
            mediaCodec.setCallback(new MediaCodec.Callback() {

                @Override
                public void onInputBufferAvailable(MediaCodec codec, int index) {

                }

                @Override
                public void onOutputBufferAvailable(MediaCodec codec, int i, MediaCodec.BufferInfo bufferInfo) {
                    LogUtil.printLog(TAG, "编码中");
                    if (i >= 0) {
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // The codec config data was pulled out and fed to the muxer when we got
                            // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.   编码数据
                            bufferInfo.size = 0;
                        }
                        ByteBuffer encodedData = codec.getOutputBuffer(i);
                        if (bufferInfo.size != 0) {
                            bufferInfo.presentationTimeUs = pt;
                            // pt has already been set on this buffer and grows even when nothing
                            // is written. The first three data buffers (pt 0, 30000, 60000) are
                            // dropped, and the first written buffer carries 90000.
                            if (pt > 30 * 1000 * 2) {
                                mMediaMuxer.writeSampleData(mTrackIndex, encodedData, bufferInfo);
                            }
                            pt += PRESENTATION_TIME;
                        }
                        mediaCodec.releaseOutputBuffer(i, false);
                        // This flag arrives after stop() has called signalEndOfInputStream; the
                        // muxer is finalized before the codec is torn down.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            //--------3.2、停止混合器----------------
                            LogUtil.printLog(TAG, "Encoding  end of stream");
                            mMediaMuxer.stop();
                            mMediaMuxer.release();
                            //--------3.3、停止与释放编码器----------------
                            //刷新编码器输出数据，并中断所有的编码该操作
                            mediaCodec.flush();
                            mediaCodec.stop();
                            mediaCodec.release();
                        }
                    }
                }

                @Override
                public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                    Log.e(TAG, "onError:" + e);
                }


                @Override
                public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                    LogUtil.printLog(TAG, "onOutputFormatChanged");
                    // The format change comes before the first data buffer, so the track exists
                    // and the muxer is started before writeSampleData is reached.
                    mTrackIndex = mMediaMuxer.addVideoTrack(format);
                    mMediaMuxer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "eeeeee:" + e);
        }

    }

    /**
     * 开始编码
     */
    public void start() {
        LogUtil.printLog(TAG, "开始编码");
        mediaCodec.start();
    }

    /**
     * 停止编码
     */
    public void stop() {
        LogUtil.printLog(TAG, "停止编码");
        // Does not release anything itself; cleanup happens later in onOutputBufferAvailable when
        // the end-of-stream buffer arrives.
        mediaCodec.signalEndOfInputStream();
    }
}

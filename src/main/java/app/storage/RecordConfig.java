package app.storage;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

/**
 * The choices of the short-video recorder and transcoder settings; screens pick an entry by index
 * (e.g. previewSizeLevels[3] is 720p, recordSpeeds[2] is normal speed).
 */
public class RecordConfig {

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] previewSizeRatios = {
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9
    };

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] previewSizeLevels = {
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_240P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_360P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_480P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_960P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1080P
    };

    /** Video bitrates in bits per second. */
    public static final int[] encodingBitrates = {
            500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000, 2500 * 1000, 4000 * 1000
    };

    /** Transcoding video bitrates in bits per second. */
    public static final int[] videoQualities = encodingBitrates;

    /** Transcoding audio bitrates in bits per second. */
    public static final int[] audioQualities = {64 * 1000, 96 * 1000, 128 * 1000};

    /** 1 mono, 2 stereo. */
    public static final int[] audioChannels = {1, 2};

    public static final double[] recordSpeeds = {0.25, 0.5, 1.0, 2.0, 4.0};
}

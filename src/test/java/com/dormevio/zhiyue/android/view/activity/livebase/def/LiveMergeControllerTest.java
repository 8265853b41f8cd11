package com.dormevio.zhiyue.android.view.activity.livebase.def;

import static org.junit.Assert.assertEquals;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The merged stream's layout in a video room as users' streams are added. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qiniu.droid.rtc", shadows = LiveMergeControllerTest.ShadowLayoutEngine.class)
public class LiveMergeControllerTest {

    /** Keeps the track ids of the last layout the engine was given. */
    @Implements(QNRTCEngine.class)
    public static class ShadowLayoutEngine {
        static final List<String> lastLayout = new ArrayList<>();

        @Implementation
        protected void setMergeStreamLayouts(List<QNMergeTrackOption> options, String mergeJobId) {
            lastLayout.clear();
            for (QNMergeTrackOption option : options) {
                lastLayout.add(option.getTrackId());
            }
        }
    }

    /** The host of a video room publishes audio and camera: both go into the merged stream. */
    @Test
    public void aHostsCameraIsInTheMergedStream() {
        QNRTCEngine engine = QNRTCEngine.createEngine(null, new QNRTCSetting(), null);
        LiveMergeController controller = new LiveMergeController(engine, "rtmp://live/room1");
        QNTrackInfo audio = engine.createTrackInfoBuilder().setSourceType(QNSourceType.AUDIO).create();
        QNTrackInfo video = engine.createTrackInfoBuilder().setSourceType(QNSourceType.VIDEO_CAMERA).create();

        controller.onStreamAdded("host", 0, Arrays.asList(audio, video));

        assertEquals(Arrays.asList(audio.getTrackId(), video.getTrackId()), ShadowLayoutEngine.lastLayout);
    }
}

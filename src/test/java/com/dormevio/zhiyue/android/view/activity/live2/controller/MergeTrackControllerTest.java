package com.dormevio.zhiyue.android.view.activity.live2.controller;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The merged stream's layout as streams of the host and of mic users come and go. */
@RunWith(RobolectricTestRunner.class)
public class MergeTrackControllerTest {

    private static List<QNTrackInfo> tracks(QNRTCEngine engine) {
        return Arrays.asList(engine.createTrackInfoBuilder().setSourceType(QNSourceType.AUDIO).create(),
                engine.createTrackInfoBuilder().setSourceType(QNSourceType.VIDEO_CAMERA).create());
    }

    /** The host's stream and then a mic user's stream are added, and the host puts the mic user on the main picture. */
    @Test
    public void aMicUsersAddedStreamCanBeMadeTheMainPicture() {
        QNRTCEngine engine = QNRTCEngine.createEngine(null, new QNRTCSetting(), null);
        MergeTrackController controller = new MergeTrackController(engine);

        controller.onStreamAdded("host", 0, tracks(engine));
        controller.onStreamAdded("guest", 1, tracks(engine));

        controller.setLocalTrack("guest");
    }
}

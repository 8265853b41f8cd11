// Stand-in for the Qiniu RTC SDK (not served): sessions that start and stop, views that show nothing, no remote media.
package com.qiniu.droid.rtc;

import org.webrtc.Size;
import org.webrtc.VideoFrame;

import java.util.List;

public interface QNCaptureVideoCallback {
    int[] onCaptureOpened(List<Size> previewSizes, List<Integer> frameRateRange);

    void onCaptureStarted();

    void onRenderingFrame(VideoFrame.TextureBuffer textureBuffer, long timestamp);

    void onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long timestamp);

    void onCaptureStopped();
}

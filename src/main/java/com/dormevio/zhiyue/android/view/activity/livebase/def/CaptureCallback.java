/*
 * Handles capture events for one DefaultLiveRoom. It picks the preview size when the camera opens.
 * When capture ends it signals the room's mCaptureStoppedSem, which startCaptureAfterAcquire waits
 * on before starting capture again. Frame, rendering and start events are ignored.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.qiniu.droid.rtc.QNCaptureVideoCallback;

import java.util.List;

import org.webrtc.Size;
import org.webrtc.VideoFrame;

class CaptureCallback implements QNCaptureVideoCallback {
    final DefaultLiveRoom owner;
    CaptureCallback(DefaultLiveRoom owner){
        this.owner = owner;
    }
    @Override
    public void onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long timestamp) {

    }

    @Override
    public int[] onCaptureOpened(List<Size> previewSizes, List<Integer> frameRateRange) {
        // 打开摄像头返回的参数
        int bestSizeIdex = -1;
        // Keeps the index of the last size with height 1280 and stops early at one that is also
        // 720 wide. For example, [960x1280, 720x1280, 1080x1280] gives 1, and no 1280-high size
        // gives -1. The second element is returned as -1.
        for (int i = 0; i < previewSizes.size(); i++) {
            if (previewSizes.get(i).height == 1280) {
                bestSizeIdex = i;
                if (previewSizes.get(i).width == 720) {
                    break;
                }
            }
        }
        return new int[]{bestSizeIdex, -1};
    }

    @Override
    public void onRenderingFrame(VideoFrame.TextureBuffer textureBuffer, long timestamp) {
        // 视频渲染的回调
    }

    @Override
    public void onCaptureStopped() {
        // Draining before releasing caps the permits at one, so repeated stop events still let
        // only one capture start go ahead.
        owner.mCaptureStoppedSem.drainPermits();
        owner.mCaptureStoppedSem.release();
    }

    @Override
    public void onCaptureStarted() {
        // 视频采集的回调
    }
}

/*
 * Handles the bottom capture button's events. recordStart hides the surrounding controls and opens
 * a recorder section. recordEnd defers the save to SaveSectionTask, recordShort rolls back a
 * too-short recording, and takePictures starts a still-frame capture. sectionBegan and startTime
 * are state shared with SaveSectionTask, which reads them to measure the section and then clears
 * the flag. optType tells the activity's cancel, confirm and restore code whether a photo or a
 * video is on show.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import app.common.core.base.media.capture.listener.RecordStateCallback;
import app.util.AppLogger;

// 底部拍摄按钮的回调函数
public class RecordCallback implements RecordStateCallback {

    /**
     * Set in takePictures and when a section begins; SaveSectionTask subtracts it from the
     * current time.
     */
    public long startTime = 0;
    public final VideoRecordPublishActivity activity;

    /**
     * True from a successful beginSection until SaveSectionTask or recordShort clears it. It stops
     * a second section from being opened while one is already open.
     */
    public boolean sectionBegan = false;

    public RecordCallback(VideoRecordPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void recordStart() {
        AppLogger.logVerbose("VideoRecordPublishActivity", "recordStart");
        activity.captureButton.setVisibility(View.INVISIBLE);
        activity.backButton.setVisibility(View.GONE);
        activity.switchCameraView.setVisibility(View.INVISIBLE);
        activity.leftLayout.setVisibility(View.INVISIBLE);
        activity.rightLayout.setVisibility(View.INVISIBLE);
        activity.photoModeButton.setVisibility(View.INVISIBLE);
        activity.videoModeButton.setVisibility(View.INVISIBLE);

        activity.recordTimeView.setText("00:00");
        activity.recordTimeView.setVisibility(View.VISIBLE);

        activity.shootTipsView.setText("拍摄完毕");

        AppLogger.logVerbose("VideoRecordPublishActivity", "recordStart   mSectionBegan : " + sectionBegan);
        // beginSection is skipped entirely if a section is already open, because of the
        // short-circuit. In that case, or if the recorder refuses, the toast reports that the
        // section could not start and startTime keeps its old value.
        if (!sectionBegan && activity.recorder.beginSection()) {
            sectionBegan = true;
            startTime = System.currentTimeMillis();
        } else {
            activity.showToast("无法开始视频段录制");
        }
    }

    @Override
    public void recordEnd(long time) {
        AppLogger.logVerbose("VideoRecordPublishActivity", "recordEnd  time : " + time);
        activity.backButton.setVisibility(View.GONE);

        activity.optType = "take_video";
        activity.recordTimeView.setVisibility(View.INVISIBLE);
        activity.shootTipsView.setVisibility(View.INVISIBLE);
        // The button stays disabled while saving. The activity's save success, failure and cancel
        // callbacks each re-enable it.
        activity.captureLayout.setEnabled(false);

        // A zero delay still defers SaveSectionTask to a later pass of the main loop, after this
        // callback has returned.
        activity.captureLayout.postDelayed(new SaveSectionTask(this), 0);
    }

    @Override
    public void recordShort(long time) {
        AppLogger.logVerbose("VideoRecordPublishActivity", "recordShort  time : " + time);
        activity.showShortRecordToast("录制时间过短");
        sectionBegan = false;
        activity.resetRecord();
    }

    @Override
    public void recordZoom(float factor) {
    }
    @Override
    public void takePictures() {
        activity.photoModeButton.setVisibility(View.INVISIBLE);
        activity.videoModeButton.setVisibility(View.INVISIBLE);
        activity.backButton.setVisibility(View.GONE);
        activity.recordTimeView.setVisibility(View.INVISIBLE);
        activity.captureLayout.setEnabled(false);

        activity.optType = "take_photo";
        activity.switchCameraView.setVisibility(View.INVISIBLE);
        activity.leftLayout.setVisibility(View.INVISIBLE);
        activity.rightLayout.setVisibility(View.INVISIBLE);
        activity.shootTipsView.setVisibility(View.INVISIBLE);

        startTime = System.currentTimeMillis();
        // FrameCaptureCallback writes the frame to disk and then posts either the preview or the
        // failure reset.
        activity.recorder.captureFrame(new FrameCaptureCallback(this));
        activity.trackPageEvent("shooting");
    }
}

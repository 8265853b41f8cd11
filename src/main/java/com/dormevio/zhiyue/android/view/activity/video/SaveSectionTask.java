/*
 * Runs on the main thread after recordEnd: it closes the open section, records the new running
 * total, and has the recorder join the sections. The activity receives the resulting save
 * callbacks.
 */
package com.dormevio.zhiyue.android.view.activity.video;

public class SaveSectionTask implements Runnable {
    public final RecordCallback recordCallback;

    public SaveSectionTask(RecordCallback callback) {
        recordCallback = callback;
    }

    @Override
    public void run() {
        if (recordCallback.sectionBegan) {
            recordCallback.activity.showSavingToast("保存中...");
            long duration = System.currentTimeMillis() - recordCallback.startTime;
            // Stack entries are cumulative. With 3000 on top and a 2000 ms section, 5000 is
            // pushed.
            long totalDuration = (recordCallback.activity.mSectionStack.isEmpty()) ? 0 : recordCallback.activity.mSectionStack.peek();
            recordCallback.activity.mSectionStack.push(duration + totalDuration);
            recordCallback.activity.recorder.endSection();
            recordCallback.sectionBegan = false;

            recordCallback.activity.recorder.concatSections(recordCallback.activity);
        }
    }
}

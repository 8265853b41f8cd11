/*
 * Loads a stored clip by the activity's clip id and hands it to the activity's handler, so the
 * record is processed on that handler's thread.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.os.Message;

import com.dormevio.zhiyue.android.data.db.ClipRecord;

class LoadClipTask implements Runnable {
    final HelpTougaoActivity activity;

    LoadClipTask(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClipRecord clip = this.activity.clipManager.loadClip(this.activity.clipId);
        // A missing clip sends no message at all.
        if(clip != null) {
            Message msg = Message.obtain();
            msg.obj = clip;
            msg.what = 1;
            this.activity.handler.sendMessage(msg);
        }

    }
}

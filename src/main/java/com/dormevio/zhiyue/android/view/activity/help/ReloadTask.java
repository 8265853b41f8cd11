/*
 * Runnable that reloads the submission screen's clip data through the activity when it runs.
 */
package com.dormevio.zhiyue.android.view.activity.help;

 class ReloadTask implements Runnable {
     final HelpTougaoActivity activity;

     ReloadTask(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.reloadClipData();
    }
}

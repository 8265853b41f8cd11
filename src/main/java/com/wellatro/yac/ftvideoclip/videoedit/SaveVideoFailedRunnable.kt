/*
 * Posted from TrimOperateListener.onSaveVideoFailed: dismisses the trim progress dialog and shows
 * a toast asking for a video under 60 seconds.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.widget.Toast

internal class SaveVideoFailedRunnable(private val listener: TrimOperateListener) : Runnable {
    override fun run() {
        listener.trimLoading?.dismiss()
        Toast.makeText(listener.activity, "上传失败，请选择小于60s的视频", Toast.LENGTH_SHORT).show()
    }
}

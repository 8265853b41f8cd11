/*
 * Drives the trim panel. It shows a progress dialog when trimming starts and hides the panel on
 * close. Save results are posted to trimBottomView as runnables, so dialog and view work happen on
 * the main thread. trimLoading is shared with those runnables, which dismiss it.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnTrimBottomOperateListener

internal class TrimOperateListener(val activity: EditMainActivity) :
    OnTrimBottomOperateListener {
    /**
     * Null until onTrimStart, so the runnables dismiss it through a safe call.
     */
    var trimLoading: ProgressDialog? = null

    override fun onTrimStart() {
        trimLoading = ProgressDialog.Companion.newInstance("裁剪中")
        trimLoading!!.show(activity.supportFragmentManager, "trim")
    }

    override fun onTrimClose() {
        activity.viewOperator.hideBottomView()
        if (activity.totalDuration > activity.maxTrimRange) {
            // For a video still over maxTrimRange, closing the panel also acts as back.
            activity.onBackPressed()
        }
    }

    override fun onVideoRangeChanged(startTime: Long, endTime: Long) {
    }

    override fun onSaveVideoSuccess(path: String?) {
        CameraContext.editVideoAction?.editVideoSuccess()
        activity.trimBottomView?.post(TrimSaveSuccessRunnable(this, path))
    }

    override fun onSaveVideoFailed(code : Int) {
        activity.trimBottomView?.post(SaveVideoFailedRunnable(this))
    }
}

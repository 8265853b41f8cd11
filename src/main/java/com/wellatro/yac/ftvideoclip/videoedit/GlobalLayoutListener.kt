/*
 * Builds the video editor once the activity's layout has been measured. On the first global layout
 * it unregisters itself, sizes the preview, creates a PLShortVideoEditor on the preview surface
 * and starts playback. If the video exceeds maxTrimRange, it opens trimming at once by clicking
 * the crop button.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.opengl.GLSurfaceView
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor
import com.wellatro.yac.ftvideoclip.R

internal class GlobalLayoutListener(private val activity: EditMainActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val bottomView = activity.findViewById<LinearLayout>(R.id.ll_bottom_view)
        // Removing the listener first makes this setup run only once, since global layout fires on
        // every layout pass.
        bottomView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.initPreViewLayout()
        val surfaceView: GLSurfaceView = activity.findViewById(R.id.preview)
        val setting =
            activity.getEditSetting(activity.srcVideoPath!!, activity.editVideoPath, true)
        activity.shortVideoEditor = PLShortVideoEditor(surfaceView, setting)
        activity.shortVideoEditor!!.startPlayback()
        if (activity.totalDuration > activity.maxTrimRange) {
            // video longer than the allowed maximum must be trimmed
            activity.findViewById<TextView>(R.id.tv_edit_video_crop).performClick()
        }
    }
}

/*
 * After a successful trim, points the editor at the trimmed file and resets the activity's state
 * for it. A null path only dismisses the dialog.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.widget.RelativeLayout

import com.wellatro.yac.ftvideoclip.R

internal class TrimSaveSuccessRunnable(private val listener: TrimOperateListener, private val path: String?) :
    Runnable {
    override fun run() {
        listener.trimLoading?.dismiss()

        path?.let {
            listener.activity.findViewById<RelativeLayout>(R.id.video_edit_layout).performClick()
            // The output stays editVideoPath, and the false flag differs from the true used at
            // first setup.
            listener.activity.shortVideoEditor?.setVideoEditSetting(
                listener.activity.getEditSetting(path, listener.activity.editVideoPath, false)
            )
            listener.activity.addTrigger()
            listener.activity.initVariableData(path)
            listener.activity.viewOperator.hideBottomView()
            listener.activity.findViewById<RelativeLayout>(R.id.video_edit_layout).performClick()
            listener.activity.deleteTrimTempVideo()
            // trimPath is assigned only after deleteTrimTempVideo has run.
            listener.activity.trimPath = path
        }
    }
}

/*
 * Responds to the text panel. It shifts the video view when the color list shows and resets the
 * shift for horizontal videos when the editor shows. On OK it reports success and drops an empty
 * sticker. It then detaches the transListener added by StickerOperateListener, resets the video
 * offset, ends editing and hides the panel.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView

import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.R
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnTextBottomOperateListener

class TextOperateListener(private val activity: EditMainActivity) : OnTextBottomOperateListener {
    override fun onColorListShow() {
        activity.translateVideoView(activity.transYFlag)
    }

    override fun onTextEditShow() {
        if (activity.isHorizontalVideo) activity.translateVideoView(0)
    }

    override fun onOK() {
        CameraContext.editVideoAction?.addTextSuccess()
        // && binds tighter than ||, so the sticker is removed when its text is blank. It is also
        // removed when the text still equals "添加文字" and the input field is empty.
        if (activity.currentTextView?.text.toString().isBlank() || "添加文字" == activity.currentTextView?.text.toString() && TextUtils.isEmpty(
                activity.textBottomView!!.findViewById<EditText>(R.id.input_et).text.toString()
            )
        ) {
            activity.shortVideoEditor!!.removeTextView(activity.currentTextView!!)
        }
        activity.findViewById<ImageView>(R.id.iv_edit_play)
            .removeOnLayoutChangeListener(activity.transListener)
        activity.translateVideoView(0)
        activity.currentTextView?.setEditable(false)
        activity.viewOperator.hideBottomView()
    }
}

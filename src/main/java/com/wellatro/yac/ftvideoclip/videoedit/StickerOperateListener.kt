/*
 * Reacts to taps and deletes on text stickers. Two taps on the same sticker within 300 ms open the
 * text panel for it. A single tap makes the sticker the activity's currentTextView: editing is
 * turned off on the previous sticker and on for this one, and the tap time is stored in the view's
 * tag. Deleting removes the sticker from the editor and triggers the panel's OK button.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.widget.ImageView

import com.wellatro.yac.ftvideoclip.R
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnStickerOperateListener
import com.wellatro.yac.ftvideoclip.videoedit.view.StickerTextView

class StickerOperateListener(private val activity: EditMainActivity) : OnStickerOperateListener {

    override fun onDeleteClicked(text: StickerTextView) {
        activity.shortVideoEditor!!.removeTextView(text)
        activity.textBottomView?.performOkClick()
    }

    override fun onEditClicked(text: StickerTextView) {
    }

    override fun onStickerSelected(text: StickerTextView) {


        // Example: a tap at t=1000 stores 1000, and a tap at 1200 gives 200 < 300, so the panel
        // opens. The tag is not updated on that second tap, so a third tap at 1350 counts as a
        // single tap.
        if (text.tag != null && System.currentTimeMillis() - (text.tag as Long) < 300) {

            activity.viewOperator.showBottomView(activity.textBottomView)
            activity.textBottomView?.setCurrentStickerText(text)

        } else {
            // transListener stays attached until TextOperateListener.onOK removes it.
            activity.findViewById<ImageView>(R.id.iv_edit_play).addOnLayoutChangeListener(activity.transListener)
            activity.currentTextView?.setEditable(false)
            activity.currentTextView = text
            text.setEditable(true)

            if (activity.textBottomView?.isShown == true) {
                activity.textBottomView?.setCurrentStickerText(text)

            }
            text.tag = System.currentTimeMillis()
        }
    }
}

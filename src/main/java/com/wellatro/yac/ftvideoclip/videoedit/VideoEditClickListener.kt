/*
 * Tapping the video area ends editing of the current sticker only when it is editable and the text
 * panel exists but is hidden. While the panel shows, the sticker stays editable.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.view.View

internal class VideoEditClickListener(private val activity: EditMainActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.currentTextView?.let {
            if (it.isEditable && activity.textBottomView != null && !activity.textBottomView!!.isShown) {
                it.setEditable(false)
            }
        }
    }
}

/*
 * Opens the music panel when the music button is tapped, then reports the tap to
 * CameraContext.editVideoAction when one is set.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.view.View

import com.wellatro.yac.ftvideoclip.CameraContext

internal class MusicButtonClickListener(private val activity: EditMainActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showMusicBottomView()
        CameraContext.editVideoAction?.onMusicBtnClick()
    }
}

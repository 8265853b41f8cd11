/*
 * Handles the music panel's cancel and confirm buttons. audioSeletedPosition holds the item being
 * tried, while audioPosition holds the one last confirmed. Cancel puts the confirmed track back
 * into the editor. Confirm reports the tried item's audio_id and makes it the confirmed one.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.text.TextUtils

import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.videoedit.view.ListBottomView

import java.io.File

internal class MusicBottomViewListener(private val activity: EditMainActivity) :
    ListBottomView.OnBottomViewListener {
    override fun onCancelClicked() {
        activity.viewOperator.hideBottomView()
        // When the confirmed entry has a source file on disk, that file is mixed in and the
        // original audio is muted. Otherwise, for example with the blank entry at index 0, the mix
        // is cleared and the original audio plays.
        if (activity.audioSeletedPosition != activity.audioPosition) {
            if (!TextUtils.isEmpty(activity.backgroundMusic[activity.audioPosition].source_path)
                && File(activity.backgroundMusic[activity.audioPosition].source_path).exists()
            ) {
                activity.shortVideoEditor?.setAudioMixFile(null)
                activity.shortVideoEditor?.setAudioMixFile(activity.backgroundMusic[activity.audioPosition].source_path)
                activity.shortVideoEditor?.muteOriginAudio(true)
            } else {
                activity.shortVideoEditor?.setAudioMixFile(null)
                activity.shortVideoEditor?.muteOriginAudio(false)
            }
        }
    }

    override fun onConfirmClicked() {
        // The size check guards only an empty list; audioSeletedPosition must already be a valid
        // index.
        if (activity.backgroundMusic.size > 0) {
            CameraContext.editVideoAction?.addMusicSuccess(activity.backgroundMusic[activity.audioSeletedPosition].audio_id)
        }
        activity.viewOperator.hideBottomView()
        // After this, the next cancel restores this selection.
        activity.audioPosition = activity.audioSeletedPosition
    }
}

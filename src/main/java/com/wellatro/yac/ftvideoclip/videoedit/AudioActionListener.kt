/*
 * Receives music-list and download callbacks and mirrors them into the activity's backgroundMusic
 * list and musicItemAdapter. setAudioData rebuilds the list from JSON, and addAudioData appends a
 * further batch. The download callbacks update entries found by audio_id. The list and adapter are
 * owned by EditMainActivity and shared with MusicBottomViewListener, which indexes the list by
 * audioPosition and audioSeletedPosition. Of the failure and progress callbacks, only
 * downloadAudioFail has any effect.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import com.wellatro.yac.ftvideoclip.listener.AudioAction
import com.wellatro.yac.ftvideoclip.utils.GsonUtils
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusic
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusicItem
import com.wellatro.yac.ftvideoclip.videoedit.model.DownloadState
import com.wellatro.yac.ftvideoclip.videoedit.util.Utils

internal class AudioActionListener(private val activity: EditMainActivity) : AudioAction {
    override fun setAudioData(json: String?) {
        activity.backgroundMusic.clear()
        // The blank entry at index 0 is inserted before parsing, so it is present even when the
        // parse yields null. With one parsed item the list holds two entries: the blank one, then
        // that item.
        activity.backgroundMusic.add(0, BackgroundMusicItem("", true, "", "", ""))
        // BackgroundMusic is added with addAll, so it is itself a collection of
        // BackgroundMusicItem.
        val model: BackgroundMusic? = GsonUtils.getINSTANCE().fromJson<BackgroundMusic>(json, BackgroundMusic::class.java)
        model?.let {
            activity.backgroundMusic.addAll(it)
        }
        activity.musicItemAdapter.setData(activity.backgroundMusic)
    }

    override fun loadAudioDataFail(isDown: Boolean) {
    }

    override fun addAudioData(json: String?) {
        val model: BackgroundMusic? = GsonUtils.getINSTANCE().fromJson<BackgroundMusic>(json, BackgroundMusic::class.java)
        model?.let {
            activity.backgroundMusic.addAll(it)
            // Appending the same items to the list and to the adapter keeps adapter positions
            // equal to backgroundMusic indexes, which notifyItemChanged(index) in
            // downloadAudioComplete relies on.
            activity.musicItemAdapter.addData(it)
        }
    }

    override fun downloadAudioComplete(audioId: String, path: String) {
        // Every entry with a matching audio_id is updated, not only the first.
        activity.backgroundMusic.forEachIndexed { index, item ->
            if (audioId == item.audio_id) {
                item.download_state = DownloadState.COMPLETE.value
                item.is_downloading = false
                item.source_path = path
                activity.musicItemAdapter.notifyItemChanged(index)

                // the item still selected by the user has finished downloading: apply it
                if (activity.lastDownloadAudioPosition == activity.audioSeletedPosition && audioId == activity.backgroundMusic[activity.lastDownloadAudioPosition].audio_id) {
                    activity.selectedAudio(activity.lastDownloadAudioPosition, false)
                }
            }
        }
    }

    override fun downloadAudioFail(audioId: String) {
        // Only download_state is reset here. Each matching entry shows its own toast and refreshes
        // the whole adapter.
        activity.backgroundMusic.forEachIndexed { _, item ->
            if (audioId == item.audio_id) {
                item.download_state = DownloadState.NOT.value
                Utils.showToast(activity, "下载失败")
                activity.musicItemAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun downloadAudioProgress(audioId: String, progress: Int) {
    }
}

package com.wellatro.yac.ftvideoclip.videoedit.model

/**
 * Download state of a background music track (BackgroundMusicItem.download_state); NOT is the
 * initial 0.
 */
enum class DownloadState(val value: Int) {
    NOT(0), DOWNLOADING(1), COMPLETE(2)
}

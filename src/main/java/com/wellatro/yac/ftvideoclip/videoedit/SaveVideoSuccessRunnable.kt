/*
 * Completes a save by handing the resulting file and a MINI_KIND thumbnail to
 * CameraContext.videoClipListener. It then deletes the trim temp video, closes the loading dialog
 * and finishes the activity. editVideoPath is preferred and srcVideoPath is the fallback. If
 * neither file exists, the listener is not called, but cleanup and finish still run.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.media.ThumbnailUtils
import android.provider.MediaStore

import com.wellatro.yac.ftvideoclip.CameraContext

import java.io.File

internal class SaveVideoSuccessRunnable(private val callback: FinishSaveListener) : Runnable {
    override fun run() {
        if (File(callback.activity.editVideoPath).exists()) {
            CameraContext.videoClipListener?.onComplete(
                File(callback.activity.editVideoPath),
                ThumbnailUtils.createVideoThumbnail(
                    callback.activity.editVideoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND
                )
            )
        } else if (File(callback.activity.srcVideoPath).exists()) {
            CameraContext.videoClipListener?.onComplete(
                File(callback.activity.srcVideoPath),
                ThumbnailUtils.createVideoThumbnail(
                    callback.activity.srcVideoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND
                )
            )
        }
        // The temp video is deleted only after the listener has been given its File.
        callback.activity.deleteTrimTempVideo()

        callback.activity.loadingDialog.dismiss()
        callback.activity.loadingDialog.onComplete("保存成功")
        callback.activity.finish()
    }
}

package com.wellatro.yac.ftvideoclip.camera

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice

/**
 * A camera that previews and records video slices (Camera2 in NewCamera and InterimCamera,
 * Camera1 in OldCamera; CameraCompat picks one).
 */
interface ICamera {
    fun initCamera()

    /**
     * Opens the camera for a preview of about [ratio]; [initParam] gets the chosen preview width
     * and height and whether the camera opened.
     */
    fun openCamera(width: Int?, height: Int?, ratio: Float, initParam: ((Int, Int, Boolean) -> Unit)?)

    fun startPreview(surface: SurfaceTexture)

    fun configureTransform(viewWidth: Int, viewHeight: Int, displayRotation: Int, matrix: Matrix)

    /** Records to [path]; [startRecordListener] tells whether recording started. */
    fun startRecord(path: String, startRecordListener: ((Boolean) -> Unit)?)

    /** Stops recording; [listener] gets the recorded slice. */
    fun stopRecord(listener: ((VideoSlice) -> Unit)?)

    fun releaseCamera()

    fun pause()

    fun resume()

    fun isFacingBack(): Boolean

    fun canSwitchCamera(): Boolean

    fun switchCamera()

    fun canOpenFlash(): Boolean

    fun isFlashOpen(): Boolean

    fun switchFlash()

    fun canStartRecord(): Boolean
}

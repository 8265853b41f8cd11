/*
 * Wraps the legacy android.hardware.Camera API to show a preview and record video as a series of
 * MP4 segments. initCamera finds the front and back cameras and reads the H.264 encoder limits,
 * and it must run before openCamera. openCamera then picks the preview and recording sizes.
 * configureTransform applies the camera parameters and startPreview attaches the texture.
 * startRecord creates a timestamped folder; pause and resume stop and restart the shared
 * MediaRecorder on new temp files, whose paths are tracked in the lateinit slice. stopRecord
 * either hands that slice to the listener or, when mergeWhenStop is true, copies or merges the
 * files into outputPath asynchronously.
 */
package com.wellatro.yac.ftvideoclip.camera

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Surface
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.template.CarmeraState
import com.wellatro.yac.ftvideoclip.template.FacingState
import com.wellatro.yac.ftvideoclip.template.MergeVideoItem
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice
import com.wellatro.yac.ftvideoclip.utils.LogUtil
import com.wellatro.yac.ftvideoclip.utils.VideoMerge
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import kotlin.concurrent.thread

class OldCamera : ICamera {
    companion object {
        const val TAG = "OldCamera"
        /**
         * Bits per second, 5 * 1024 * 1024 = 5,242,880. It lives in the companion object, so
         * findVideoParams lowering it to an encoder's upper limit affects every instance.
         */
        var BITRATE = 5 * 1024 * 1024

        /**
         * Frames per second, lowered by findVideoParams to the encoder's highest supported frame
         * rate.
         */
        var VIDEO_FRAME = 25

        const val ENCODER_FORMAT = "h264"

        /**
         * Message code that copyFile posts from its worker thread, so the stop listener runs on
         * the main thread.
         */
        const val EVENT_UPDATE_STOP_RESULT = 100
    }

    private var camera: Camera? = null

    private var displayRotation = 0
    private var hasPauseRecord = false
    private var flashOn = false
    private var isRecording = false
    private var mediaRecorder: MediaRecorder? = null
    private var mergeWhenStop = false
    private var previewSize: Camera.Size? = null
    private var ratio = 0f
    private lateinit var slice: VideoSlice
    private var stopListener: ((VideoSlice) -> Unit)? = null
    private var targetHeight = 0
    private var targetWidth = 0
    private lateinit var texture: SurfaceTexture
    private var videoHeight = 0
    private var videoWidth = 0
    /**
     * CAMERA_FACING_BACK is 0, so this starts at -1, meaning no back camera; initCamera replaces
     * it with a real index.
     */
    private var facingBack = Camera.CameraInfo.CAMERA_FACING_BACK - 1
    private var facingFront = -1
    private var currentFacing = Camera.CameraInfo.CAMERA_FACING_BACK - 1
    /**
     * One entry per front or back camera found; two or more entries enable switching.
     */
    private var cameraIds: ArrayList<Int> = ArrayList()
    private var outputPath = ""
    /**
     * Folder holding this recording's temp segments; stopRecord lists it to decide between copying
     * and merging.
     */
    private var pauseDirName = ""
    /**
     * Remains -1 until findVideoParams sees an encoder with video capabilities; while it is -1, no
     * size passes the recording-size check in selectedPreviewSize.
     */
    private var videoWidthMax = -1
    private var videoHeightMax = -1


    /**
     * Bound to the main looper, so stopListener invoked from here runs on the UI thread even when
     * the copy ran on a background thread.
     */
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == EVENT_UPDATE_STOP_RESULT) {
                stopListener?.invoke(slice)
            }
        }
    }


    override fun canOpenFlash(): Boolean {
        // Torch is offered only when the device reports a flash and the back camera is active.
        val hasCameraFrash = CameraContext.INSTANCE.packManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        return currentFacing == facingBack && hasCameraFrash
    }

    override fun canStartRecord(): Boolean {
        if (camera == null) {
            return false
        }
        return !isRecording
    }

    override fun canSwitchCamera(): Boolean {

        // Switching releases the camera the recorder is attached to, so it is refused while
        // recording.
        return cameraIds.size > 1 && !isRecording
    }

    /**
     * Only for ROTATION_90 and ROTATION_270 does it map the view onto a centred preview rect with
     * swapped width and height, scale to cover the view, and rotate by 90 * (rotation - 2): -90
     * degrees for ROTATION_90 (value 1) and +90 degrees for ROTATION_270 (value 3). Example: a
     * 1920x1080 view with a 1920x1080 preview gives scale max(1080/1080, 1920/1920) = 1. It needs
     * a successful openCamera, because previewSize is dereferenced with !!.
     */
    override fun configureTransform(width: Int, height: Int, displayRotation: Int, matrix: Matrix) {
        this.displayRotation = displayRotation
        val centerX = width / 2f
        val centerY = height / 2f
        val mViewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val mPreviewRect = RectF(0f, 0f, previewSize!!.height.toFloat(), previewSize!!.width.toFloat())
        if (Surface.ROTATION_90 == displayRotation
                ||
                Surface.ROTATION_270 == displayRotation) {
            mPreviewRect.offset(centerX - mPreviewRect.centerX(), centerY - mPreviewRect.centerY())
            matrix.setRectToRect(mViewRect, mPreviewRect, Matrix.ScaleToFit.FILL)
            val scale = (height / previewSize!!.height.toFloat()).coerceAtLeast(width / previewSize!!.width.toFloat())
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate(90f * (displayRotation - 2), centerX, centerY)
        }

        // Runs after displayRotation is stored, so the orientation computed inside uses the new
        // rotation.
        initCameraConfig()
    }

    override fun initCamera() {
        val numberOfCameras = Camera.getNumberOfCameras()
        val inf = Camera.CameraInfo()
        // If several cameras share a facing, the last index seen is the one kept in facingFront or
        // facingBack.
        for (index in 0 until numberOfCameras) {
            Camera.getCameraInfo(index, inf)
            if (inf.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                facingFront = index
                cameraIds.add(facingFront)
            } else if (inf.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                facingBack = index
                cameraIds.add(facingBack)
            }
        }
        // Prefers the back camera; if neither facing was found, currentFacing stays -1.
        currentFacing = if (facingBack == -1) facingFront else facingBack
        findVideoParams()
    }

    override fun isFacingBack(): Boolean {
        return currentFacing == facingBack
    }

    override fun isFlashOpen(): Boolean {
        return if (camera == null) {
            false
        } else {
            val parameters = camera!!.parameters
            parameters.flashMode == Camera.Parameters.FLASH_MODE_TORCH
        }
    }

    @SuppressLint("NewApi")
    override fun openCamera(width: Int?, height: Int?, ratio: Float, callback: ((Int, Int, Boolean) -> Unit)?) {
        try {
            this.ratio = ratio
            camera = Camera.open(currentFacing)
            targetWidth = width!!
            targetHeight = height!!
            val size = selectedPreviewSize(width, height)
            if (size == null) {
                callback?.invoke(width, height, false)
            } else {
                previewSize = size
                callback?.invoke(size.width, size.height, true)
                mediaRecorder = MediaRecorder()
            }
        } catch (e: Exception) {
            callback?.invoke(0, 0, false)
        }

    }

    override fun pause() {
        // stop finalises the current temp file and reset returns the recorder to idle, so resume
        // can configure it again; the camera stays unlocked.
        mediaRecorder?.stop()
        mediaRecorder?.reset()
        isRecording = false
    }

    override fun releaseCamera() {
        mediaRecorder?.release()
        mediaRecorder = null
        camera?.release()
        camera = null
    }

    override fun resume() {
        // Incremented before the name is built, so after temp1.mp4 the next segment is temp2.mp4.
        // Requires startRecord to have set slice and pauseDirName.
        slice.sliceCount++
        val file = pauseDirName + "/" + getTempFileName()
        slice.addVideoPath(file)
        camera?.unlock()
        mediaRecorder?.setCamera(camera!!)
        setUpMediaRecorder(file)
        isRecording = true

    }


    override fun startPreview(surface: SurfaceTexture) {
        // Kept so that switchCamera and switchFlash can restart the preview on the same surface.
        texture = surface
        camera?.setPreviewTexture(surface)
        camera?.startPreview()
    }


    @SuppressLint("NewApi")
    override fun startRecord(path: String, callback: ((Boolean) -> Unit)?) {
        // A fresh slice whose count becomes 1, so the first segment is temp1.mp4; its CarmeraState
        // records the facing in use when recording began.
        slice = VideoSlice()
        slice.sliceCount++
        slice.cameraState = CarmeraState(0, if (isFacingBack()) FacingState.BACK.value else FacingState.FRONT.value)
        hasPauseRecord = false
        outputPath = path
        // The camera is unlocked and attached before the storage check, so when externalFilesDir
        // is null the callback gets false and the recorder is never started.
        camera?.unlock()
        mediaRecorder?.setCamera(camera!!)

        val ex = CameraContext.INSTANCE.externalFilesDir
        if (ex == null) {
            callback?.invoke(false)
        } else {
            // Named by the current millisecond time, so each recording gets its own folder of
            // segments.
            pauseDirName = "${ex.absolutePath}/${System.currentTimeMillis()}"
            File(pauseDirName).mkdirs()
            val file = pauseDirName + "/" + getTempFileName()
            slice.addVideoPath(file)
            setUpMediaRecorder(file)
            isRecording = true
            callback?.invoke(true)
        }
    }

    /**
     * Stops the active segment, then lists the folder. An empty or unreadable folder yields an
     * empty VideoSlice. Without merging, the stored listener is cleared and the slice with its
     * temp paths is passed on directly. With merging, the result arrives later through uiHandler
     * or the merge listener.
     */
    override fun stopRecord(stopListener: ((VideoSlice) -> Unit)?) {
        this.stopListener = stopListener
        mediaRecorder?.stop()
        mediaRecorder?.reset()
        isRecording = false
        val outputPathDirFile = File(pauseDirName)
        val tempFiles = outputPathDirFile.list()
        if (tempFiles == null || tempFiles.isEmpty()) {
            LogUtil.e("stopRecord:  Error output file null", TAG)
            stopListener?.invoke(VideoSlice())
        } else {
            if (!mergeWhenStop) {
                this.stopListener = null
                stopListener?.invoke(slice)
            } else {
                // Count and paths are cleared so the slice ends up holding only outputPath once
                // copyFile or mergeFile finishes.
                slice.sliceCount = 0
                slice.clearPath()
                if (tempFiles.size == 1) {
                    copyFile(tempFiles[0], outputPath)
                } else {
                    mergeFile(tempFiles)
                }
            }
        }
    }

    override fun switchCamera() {
        if (!canSwitchCamera()) {
            return
        }
        // The torch is turned off on the old camera before it is released.
        if (flashOn) {
            switchFlash()
        }
        camera?.stopPreview()
        camera?.release()
        // Toggles between the two stored indexes.
        currentFacing = if (facingBack == currentFacing) facingFront else facingBack
        camera = Camera.open(currentFacing)
        setCameraDisplayOrientation()
        startPreview(texture)
    }

    override fun switchFlash() {
        // The new flash state is applied together with all other parameters through
        // initCameraConfig, and the preview is restarted. This needs an open camera and an earlier
        // startPreview.
        flashOn = !flashOn
        initCameraConfig()
        startPreview(texture)
    }


    private fun copyFile(file: String, outputPath: String) {
        // Copies in 8 KiB character chunks on a background thread, then adds outputPath to the
        // slice. The finally block posts the stop message whether or not the copy succeeded.
        thread {
            try {
                val reader = FileReader(file)
                val writer = FileWriter(outputPath)
                val buff = CharArray(1024 * 8)
                var x = reader.read(buff)
                while (x != -1) {
                    writer.write(buff)
                    x = reader.read(buff)
                }

                slice.sliceCount++
                slice.addVideoPath(outputPath)
                reader.close()
                writer.close()
            } catch (e: Exception) {
                LogUtil.e(e.message ?: "文件读写失败")
            } finally {
                uiHandler.sendEmptyMessage(EVENT_UPDATE_STOP_RESULT)
            }
        }.start()
    }

    @SuppressLint("NewApi")
    private fun findVideoParams() {
        val count = MediaCodecList.getCodecCount()
        for (i in 0 until count) {
            val codec = MediaCodecList.getCodecInfoAt(i)
            if (!codec.isEncoder) {
                continue
            }
            if (codec.name.isNullOrEmpty() || !codec.name.contains(ENCODER_FORMAT)) {
                continue
            }
            val types = codec.supportedTypes
            types.forEach {
                val capabilies = codec.getCapabilitiesForType(it)

                Log.e(TAG, "capabilities:${capabilies.videoCapabilities?.supportedWidths} ${capabilies.videoCapabilities?.bitrateRange}")
                Log.e(TAG, "capabilities:${capabilies.videoCapabilities?.supportedHeights} ${capabilies.videoCapabilities?.supportedFrameRates}")
                if (capabilies.videoCapabilities != null) {
                    videoWidthMax = capabilies.videoCapabilities!!.supportedWidths.upper
                    videoHeightMax = capabilies.videoCapabilities!!.supportedHeights.upper
                    Log.e(TAG, "findVideoParams: $videoWidthMax")
                    if (videoWidthMax > 1080) {
                        videoWidthMax = 1080
                    }
                    if (videoHeightMax > 1080) {
                        videoHeightMax = 1080
                    }
                    if (BITRATE > capabilies.videoCapabilities!!.bitrateRange.upper) {
                        BITRATE = capabilies.videoCapabilities!!.bitrateRange.upper
                    }
                    if (VIDEO_FRAME > capabilies.videoCapabilities!!.supportedFrameRates.upper) {
                        VIDEO_FRAME = capabilies.videoCapabilities!!.supportedFrameRates.upper
                    }
                }

            }

        }


    }


    private fun getDisplayRotation(rotation: Int): Int {
        // Converts Surface rotation constants to degrees; any unknown value counts as 0.
        return when (rotation) {
            Surface.ROTATION_0
            -> 0
            Surface.ROTATION_90
            -> 90
            Surface.ROTATION_180
            -> 180
            Surface.ROTATION_270
            -> 270
            else
            -> 0
        }
    }

    private fun getTempFileName(): String {
        // A sliceCount of 3 gives temp3.mp4, so callers must increment the count before asking for
        // a new name.
        return "temp${slice.sliceCount}.mp4"
    }

    private fun initCameraConfig() {
        // Needs an open camera and a chosen previewSize. The picture size is set to the preview
        // size.
        val parameters = camera!!.parameters
        if (flashOn) {
            parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        } else {
            parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
        }

        parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        parameters.setPreviewSize(previewSize!!.width, previewSize!!.height)
        parameters.setPictureSize(previewSize!!.width, previewSize!!.height)

        // Orientation is set before the parameters are written back, and the parameters are
        // applied in a single assignment.
        setCameraDisplayOrientation()
        camera!!.parameters = parameters

    }


    private fun mergeFile(files: Array<String>) {
        val merge = VideoMerge()
        // Once merging finishes, the listener adds outputPath to the slice and delivers it.
        merge.setOnMergeResultListener {
            slice.sliceCount++
            slice.addVideoPath(outputPath)
            stopListener?.invoke(slice)
        }
        val filesList = ArrayList<String>(files.size)
        filesList.addAll(files)
        val input = ArrayList<MergeVideoItem>(files.size)
        filesList.forEach {
            // Every segment is tagged with the same CarmeraState(1, 0), whatever camera recorded
            // it.
            val item = MergeVideoItem(CarmeraState(1, 0), it)
            input.add(item)
        }
        merge.mergeVideo(input, outputPath)
    }


    /**
     * Keeps the widest preview size whose width/height differs from ratio by less than 0.2. For a ratio of
     * 1.78, 1920x1080 gives 1.778 - 1.78 ≈ 0 and passes. Separately keeps the widest size that
     * fits within videoWidthMax as the recording size.
     */
    private fun selectedPreviewSize(width: Int, height: Int): Camera.Size? {
        val parameters = camera!!.parameters
        val previewList = parameters.supportedPreviewSizes
        if (previewList == null || previewList.isEmpty()) {
            return null
        }
        var size: Camera.Size? = null
        previewList.forEach {
            Log.e(TAG, "previewSizeList: ${it!!.width} ${it.height} $ratio")
            // Example: with ratio 1.78, a 1280x720 size gives 1.778, a difference of about 0.002,
            // so it qualifies; 640x480 gives 1.333, a difference of 0.447, and is skipped.
            if (Math.abs(it!!.width.toFloat() / it.height.toFloat() - ratio) < 0.20) {
                if ((size?.width ?: 0) < it.width) {
                    size = it
                }
                val height = it.height
                val width = it.width
                if (width < 0) {
                    return@forEach
                }
                // The recording size is the widest matching size no wider than videoWidthMax.
                // videoWidth is never reset here, so a larger value from an earlier call is kept.
                if (videoWidthMax >= width && videoWidth < width) {
                    videoWidth = width
                    videoHeight = height
                }
            }
        }
        // If no size matches the ratio, the first listed size is used for both the preview and the
        // recording.
        if (size == null) {
            size = previewList!![0]
            videoWidth = size!!.width
            videoHeight = size!!.height
        }

        Log.e(TAG, "selectedPreviewSize: $videoWidth $videoHeight")

        return size
    }

    private fun setCameraDisplayOrientation() {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(currentFacing, info)
        val rotation = getDisplayRotation(displayRotation)
        val degrees: Int
        val result: Int
        // Example: a back camera with orientation 90 on ROTATION_90 gives (90 - 90 + 360) % 360 =
        // 0. A front camera with orientation 270 at rotation 0 gives degrees 270, then (360 - 270)
        // % 360 = 90 to offset the mirroring.
        degrees = if (currentFacing == facingFront) (info.orientation + rotation) % 360 else (info.orientation - rotation + 360) % 360

        result = if (currentFacing == facingFront) (360 - degrees) % 360
        else degrees
        camera?.setDisplayOrientation(result)
    }


    private fun setUpMediaRecorder(outputPath: String) {
        // The calls follow MediaRecorder's required order: sources before the output format, the
        // format before the encoders and size, and prepare before start. The orientation hint is
        // fixed at 90 for the back camera and 270 for the front, whatever the display rotation.
        mediaRecorder?.let {
            if (currentFacing == facingBack) {
                it.setOrientationHint(90)
            } else {
                it.setOrientationHint(270)
            }
            it.setAudioSource(MediaRecorder.AudioSource.MIC)
            it.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            it.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            it.setOutputFile(outputPath)
            it.setVideoEncodingBitRate(BITRATE)
            it.setVideoFrameRate(VIDEO_FRAME)
            it.setVideoSize(videoWidth, videoHeight)
            it.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            it.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            it.prepare()
            it.start()
        }
    }
}

/*
 * Shows a camera2 preview on a SurfaceTexture and records video with MediaRecorder in pieces that
 * can be paused and resumed, then copied or merged when recording stops. initCamera must run
 * first: it finds the back and front camera ids and builds a main-thread handler. openCamera then
 * picks the sizes and opens the device, and startPreview builds a preview session. The public
 * startRecord and resume each write a new temp file through a session that feeds both the preview
 * and the recorder surfaces. Session callbacks run on a background HandlerThread and post their
 * results to the main handler, and a one-permit semaphore orders opening against closing.
 */
package com.wellatro.yac.ftvideoclip.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface

import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.template.CarmeraState
import com.wellatro.yac.ftvideoclip.template.FacingState
import com.wellatro.yac.ftvideoclip.template.MergeVideoItem
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice
import com.wellatro.yac.ftvideoclip.utils.LogUtil
import com.wellatro.yac.ftvideoclip.utils.VideoMerge

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread
import kotlin.math.abs

/**
 * Holds at most one CameraDevice, one capture session and one MediaRecorder at a time. Every
 * method except initCamera reads manager, cameraList or the facing ids, so initCamera must be
 * called before any of them.
 */
class InterimCamera : ICamera {

    private lateinit var manager: CameraManager

    /**
     * Replaced by each public startRecord; pause, resume, stopRecord and getTempFileName all read
     * it, so calling them before startRecord throws UninitializedPropertyAccessException.
     */
    private lateinit var slice: VideoSlice

    private lateinit var cameraList: Array<String>
    /**
     * Recomputed on every openCamera, while videoSize is chosen only when one of the two is still
     * uninitialized, so the recording size stays fixed across camera switches.
     */
    private lateinit var previewSize: Size
    private lateinit var videoSize: Size
    private lateinit var previewRequestBuilder: CaptureRequest.Builder

    /**
     * Width-to-height ratio stored by openCamera; chooseVideoSize compares sizes against it, and
     * switchCamera reopens with the same value.
     */
    private var ratio = 0f
    private var texture: SurfaceTexture? = null
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var mediaRecorder: MediaRecorder? = null
    private var displayRotation: Int = 0 //手机方向
    private var sensorOrientation: Int = 0 //镜头方向
    /**
     * Receives the preview width and height and whether the device opened; it is kept so that
     * switchCamera can hand the same callback back to openCamera.
     */
    private var initParam: ((w: Int, h: Int, open: Boolean) -> Unit)? = null
    private var startRecordListener: ((success: Boolean) -> Unit)? = null
    private var stopListener: ((VideoSlice) -> Unit)? = null

    /**录制视频路径*/
    private var outputPath: String = ""

    /**录制视频过程中的缓存路径*/
    private var pauseDirName: String = ""

    /**
     * Set to true only when the main handler gets a successful EVENT_START_RECORD; while it is
     * true, switchCamera and canSwitchCamera refuse to switch.
     */
    private var isRecording: Boolean = false
    private var hasPauseRecord: Boolean = false
    /**
     * Decides what stopRecord does with the temp files: when true it copies or merges them into
     * outputPath, otherwise it returns the slice with the temp paths as they are.
     */
    private var mergeWhenStop: Boolean = false

    /**闪光灯是否开启*/
    private var flashOpen: Boolean = false

    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var mainHandler: Handler? = null

    /**
     * openCamera takes the permit and stateCallback gives it back once the device opens,
     * disconnects or fails, so closeCamera and releaseCamera block until an open in progress has
     * finished.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * openCamera registers this with a null handler, so camera2 delivers these callbacks on the
     * looper of the thread that called openCamera.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(camera: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice = camera
            // Reports the previewSize chosen in openCamera, so the caller can size its view and
            // then call startPreview, which needs cameraDevice to be set.
            initParam?.invoke(previewSize.width, previewSize.height, true)
        }

        override fun onDisconnected(camera: CameraDevice) {
            Log.e(TAG, "onDisconnected:====== ")
            cameraOpenCloseLock.release()
            camera.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            Log.e(TAG, "onError:===== $error")
            cameraOpenCloseLock.release()
            // A failure is reported through initParam only if no device had been opened. An error
            // on an already open device is not reported; the device is closed either way.
            if (cameraDevice == null) {
                initParam?.invoke(previewSize.width, previewSize.height, false)
            }
            camera.close()
            cameraDevice = null
        }
    }

    private var facingFront = ""
    private var facingBack = ""
    private var currentFacing = ""

    private val captureCallback =
        object : CameraCaptureSession.CaptureCallback() {

            override fun onCaptureCompleted(
                session: CameraCaptureSession,
                request: CaptureRequest,
                result: TotalCaptureResult
            ) {
                super.onCaptureCompleted(session, request, result)
            }
        }

    @SuppressLint("HandlerLeak")
    override fun initCamera() {
        manager = CameraContext.INSTANCE.getSystemService(Context.CAMERA_SERVICE, CameraManager::class.java)
        cameraList = manager.cameraIdList
        cameraList.forEach {
            val characteristics: CameraCharacteristics = manager.getCameraCharacteristics(it)
            when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                CameraCharacteristics.LENS_FACING_FRONT -> {
                    facingFront = it
                }
                CameraCharacteristics.LENS_FACING_BACK -> {
                    facingBack = it
                }
            }
        }
        currentFacing = if (facingBack.isNotEmpty()) facingBack else facingFront
        // Runs on the main looper, so startRecordListener and stopListener are called on the main
        // thread even though the session callbacks that trigger them run on the background thread.
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    EVENT_START_RECORD -> {
                        isRecording = msg.obj as Boolean
                        startRecordListener?.invoke(msg.obj as Boolean)
                        // The recorder starts only once the record session is configured. On
                        // failure, reset returns it to its initial state, so the next
                        // setUpMediaRecorder can configure it again.
                        if (isRecording) mediaRecorder?.start() else mediaRecorder?.reset()
                    }
                    EVENT_UPDATE_STOP_RESULT -> {
                        // Posted by copyFile from its worker thread, so that stopListener is
                        // called on the main thread.
                        stopListener?.invoke(slice)
                    }
                }
            }
        }
    }

    /**
     * On any failure, init is called with open=false, using previewSize if it has ever been set
     * and otherwise the given size, where a null width or height becomes 0.
     */
    override fun openCamera(
        width: Int?,
        height: Int?,
        ratio: Float,
        init: ((w: Int, h: Int, open: Boolean) -> Unit)?
    ) {
        var locked = false
        try {
            this.ratio = ratio
            // A new background thread is started on every call; switchCamera stops the previous
            // one first, before opening again.
            startBackgroundThread()
            // Waits up to 2.5 seconds for an earlier open or close to give the permit back.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            // Tells the catch block whether this call holds the permit, so it releases only a
            // permit it actually took.
            locked = true
            val c = manager.getCameraCharacteristics(currentFacing)
            val map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw RuntimeException("Cannot get available preview/video sizes")
            sensorOrientation = c.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            //选择合适的预览尺寸
            if (!::previewSize.isInitialized || !::videoSize.isInitialized) {
                videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            }
            val outputSizes = map.getOutputSizes(SurfaceTexture::class.java)
            // A null width or height throws a NullPointerException here, which is caught and
            // reported through init.
            previewSize = chooseOptimalSize(outputSizes, width!!, height!!)
            initParam = init
            mediaRecorder?.release()
            mediaRecorder = MediaRecorder()
            // On success the permit stays taken until stateCallback releases it.
            manager.openCamera(currentFacing, stateCallback, null)
        } catch (e: Exception) {
            LogUtil.e(e.message ?: "相机打开失败", TAG)
            if (locked) cameraOpenCloseLock.release()
            if (::previewSize.isInitialized) init?.invoke(previewSize.width, previewSize.height, false)
            else init?.invoke(width ?: 0, height ?: 0, false)
        }
    }

    /**
     * Needs an open device, because cameraDevice!! throws otherwise. The texture is also stored
     * for later use by the private startRecord. The repeating request starts in onConfigured, on
     * the background thread.
     */
    override fun startPreview(surface: SurfaceTexture) {
        texture = surface
        try {
            // Only one session can be active, so any earlier preview or record session is closed
            // before a new one is made.
            closePreviewSession()
            texture?.setDefaultBufferSize(previewSize.width, previewSize.height)
            previewRequestBuilder =
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            val simpleSurface = Surface(texture)
            previewRequestBuilder.addTarget(simpleSurface)
            cameraDevice?.createCaptureSession(
                listOf(simpleSurface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        updatePreview()
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        LogUtil.e(TAG, "onConfigureFailed:  ${session.device}")
                    }
                }, backgroundHandler
            )
        } catch (e: CameraAccessException) {
            LogUtil.e(TAG, e.toString())
        }
    }

    /**
     * Starts a fresh VideoSlice whose first piece is written as temp<sliceCount>.mp4 inside a new
     * directory named after the current time in milliseconds. Success is reported later through
     * listener, from the main handler.
     */
    override fun startRecord(path: String, listener: ((success: Boolean) -> Unit)?) {
        outputPath = path
        startRecordListener = listener
        slice = VideoSlice()
        slice.sliceCount++
        slice.cameraState = CarmeraState(
            0,
            if (isFacingBack()) FacingState.BACK.value else FacingState.FRONT.value
        )
        hasPauseRecord = false
        outputPath = path
        val externalFilesDir = CameraContext.INSTANCE.externalFilesDir
        // With no external files directory there is nowhere to put the pieces, so failure is
        // reported at once and nothing is recorded.
        if (externalFilesDir == null) {
            listener?.invoke(false)
            return
        }
        pauseDirName = externalFilesDir.absolutePath + "/" + System.currentTimeMillis()
        File(pauseDirName).mkdirs()
        val tempFile = pauseDirName + "/" + getTempFileName()
        slice.addVideoPath(tempFile)
        startRecord(tempFile)
    }

    /**
     * Stops the repeating request before stopping the recorder, which leaves the session without a
     * repeating request until resume builds a new one. The reset is needed so that resume can
     * prepare the recorder again.
     */
    override fun pause() {
        stopPreviewAfterStopRecord()
        mediaRecorder?.let {
            it.stop()
            it.reset()
        }
        isRecording = false
    }

    override fun resume() {
        // The count is raised before the file name is made, so each piece gets its own file; for
        // example, a count of 1 becomes 2 and the next file is temp2.mp4.
        slice.sliceCount++
        val tempFile = pauseDirName + "/" + getTempFileName()
        slice.addVideoPath(tempFile)
        startRecord(tempFile)
    }

    override fun stopRecord(listener: ((VideoSlice) -> Unit)?) {
        stopListener = listener
        // The recorder is stopped only if it was actually started, so after a pause it is not
        // stopped a second time. A RuntimeException from stop, which MediaRecorder throws when it
        // has received no valid data, is only logged.
        val wasRecording = isRecording
        isRecording = false
        stopPreviewAfterStopRecord()
        if (wasRecording) mediaRecorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                LogUtil.e(TAG, "stopRecord: ${e.message}")
            }
            it.reset()
        }
        // Every file in the recording's directory counts as a piece, including the pieces from
        // pause and resume.
        val fileList = File(pauseDirName).list()?.map { "$pauseDirName/$it" }?.toTypedArray()
        if (fileList.isNullOrEmpty()) {
            LogUtil.e("stopRecord:  Error output file null", TAG)
            // An empty VideoSlice here tells the caller that there is no output.
            listener?.invoke(VideoSlice())
            return
        }

        // The slice's temp paths are cleared, and it will hold only outputPath once the copy or
        // merge finishes. Both finish asynchronously, so the listener is called later.
        if (mergeWhenStop) {
            slice.sliceCount = 0
            slice.clearPath()
            if (fileList.size == 1) {
                val file = fileList[0]
                copyFile(file, outputPath)
            } else {
                mergeFile(fileList)
            }
        } else {
            // The slice is returned directly here, and stopListener is cleared so that a later
            // EVENT_UPDATE_STOP_RESULT calls nothing.
            stopListener = null
            listener?.invoke(slice)
        }
    }

    /**
     * Copies on a new thread using an 8 KiB buffer. The finally block posts the stop event even
     * when the copy fails, so stopListener is always called; after a failure the slice has no
     * path.
     */
    private fun copyFile(file: String, output: String) {
        thread(start = false) {
            try {
                FileInputStream(file).use { fileReader ->
                    FileOutputStream(output).use { fileWriter ->
                        val array = ByteArray(8192)
                        var len: Int
                        while (true) {
                            len = fileReader.read(array)
                            if (len == -1) break
                            fileWriter.write(array, 0, len)
                        }
                    }
                }
                slice.sliceCount++
                slice.addVideoPath(output)
            } catch (e: Exception) {
                LogUtil.e(e.message ?: "文件读写失败")
            } finally {
                mainHandler?.sendEmptyMessage(EVENT_UPDATE_STOP_RESULT)
            }
        }.start()
    }

    /**
     * Every item is tagged CarmeraState(1, 0) whatever the facing. The result listener adds
     * outputPath and calls stopListener directly, without going through mainHandler.
     */
    private fun mergeFile(fileList: Array<String>) {
        val mergeVideo = VideoMerge()
        mergeVideo.setOnMergeResultListener {
            slice.sliceCount++
            slice.addVideoPath(outputPath)
            stopListener?.invoke(slice)
        }
        val pathList: MutableList<String> = ArrayList(fileList.size)
        val mergeVideoItemList: ArrayList<MergeVideoItem> = ArrayList(fileList.size)
        pathList.addAll(fileList)
        pathList.forEach {
            val mergeVideoItem =
                MergeVideoItem(CarmeraState(1, 0), it)
            mergeVideoItemList.add(mergeVideoItem)
        }
        mergeVideo.mergeVideo(mergeVideoItemList, outputPath)
    }

    /**
     * The torch is turned off first, so flashOpen is false for the new camera. The device is then
     * closed and the background thread stopped before reopening, with the current previewSize
     * passed in as the target width and height.
     */
    override fun switchCamera() {
        if (!canSwitchCamera() || isRecording) return
        if (flashOpen) {
            switchFlash()
        }
        currentFacing = if (currentFacing == facingBack) facingFront
        else facingBack
        closeCamera()
        stopBackgroundThread()
        openCamera(previewSize.width, previewSize.height, ratio, initParam)
    }

    /**
     * Changes FLASH_MODE on the current request builder and reissues the repeating request. It
     * needs previewRequestBuilder, which is first set by startPreview.
     */
    override fun switchFlash() {
        if (flashOpen) {
            flashOpen = false
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF)
            updatePreview()
        } else {
            flashOpen = true
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH)
            updatePreview()
        }
    }

    override fun canOpenFlash(): Boolean {
        val hasFlash = CameraContext.INSTANCE.packManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // Flash is offered only on the back camera, and only when the device reports a flash.
        return currentFacing == facingBack && hasFlash
    }

    override fun canSwitchCamera(): Boolean {
        return cameraList.size > 1 && !isRecording
    }

    override fun canStartRecord(): Boolean {
        return cameraDevice != null
    }

    override fun isFacingBack(): Boolean = currentFacing == facingBack

    /**
     * Pending messages are removed so that no listener fires after release. acquire waits with no
     * timeout for an open in progress, and the finally block returns the permit so that a later
     * openCamera can take it.
     */
    override fun releaseCamera() {
        try {
            mainHandler?.removeMessages(EVENT_START_RECORD)
            mainHandler?.removeMessages(EVENT_UPDATE_STOP_RESULT)
            cameraOpenCloseLock.acquire()
            closePreviewSession()
            cameraDevice?.close()
            cameraDevice = null
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
        stopBackgroundThread()
    }

    override fun isFlashOpen(): Boolean = flashOpen

    /**
     * Uses the slice's current count, so callers raise sliceCount before asking for a name.
     */
    private fun getTempFileName(): String = "temp${slice.sliceCount}.mp4"

    /**
     * targetAspectRatio is the smaller of width/height and height/width, so it is at most 1. For a
     * 1080×2160 view the target is 0.5, w is 2160 and h is 1080. A 2160×1080 choice passes the
     * second test with zero difference and is returned in the final loop, because both differences
     * are under 50. A 1920×1080 choice fails both tests, since 1920/0.5 − 1080 = 2760 and |1920 −
     * 2160| = 240.
     */
    private fun chooseOptimalSize(
        choices: Array<Size>,
        width: Int,
        height: Int
    ): Size {
        val screenRatio = width.toFloat() / height
        val targetAspectRatio = screenRatio.coerceAtMost(height.toFloat() / width)
        val w = if (width > height) width else height
        val h = if (width > height) height else width
        var bigEnough = ArrayList<Size>()
        choices.forEach {
            //1.过滤掉与ratio不符合的尺寸
            if (abs((it.width / targetAspectRatio).toInt() - it.height) < 2
                //2.过滤掉宽高与屏幕宽高过于悬殊的
                || (abs(it.width - w) < 10 && abs(it.height - h) < 10)
            ) {
                bigEnough.add(it)
            }
        }
        //若是没有满足条件的，则放宽条件
        if (bigEnough.isEmpty()) {
            // The second pass compares each size's width/height to the target within 0.2. If that
            // also finds nothing, choices[0] is returned, so an empty choices array throws.
            bigEnough = ArrayList()
            choices.forEach {
                val ratio = it.width.toFloat() / it.height
                if (abs(ratio - targetAspectRatio) < .2) {
                    bigEnough.add(it)
                }
            }
        }
        //若是bigEnough还是为空则必然是设备不支持
        if (bigEnough.isEmpty()) return choices[0]
        bigEnough.forEach { size: Size ->
            LogUtil.e("chooseOptimalSize: bigEnough  ${size.width} ${size.height}", TAG)
            if (abs(size.width - w) < 50 && abs(size.height - h) < 50) {
                LogUtil.e("chooseOptimalSize: ${size.width} ${size.height}", TAG)
                return size
            }
        }
        // No size came within 50 pixels of w×h, so the first kept size is used.
        return bigEnough[0]
    }

    private fun chooseVideoSize(choices: Array<Size>): Size {
        for (size in choices) {
            // The width must be within 1 of height × ratio. With ratio
            // 16/9, 960×540 passes (540 × 1.777 = 960). If nothing matches, the last listed size
            // is used.
            if (abs(size.width - (size.height * ratio).toInt()) < 2 && size.width >= 540 && size.width <= 1080) {
                return size
            }
        }
        // This is also the result when ratio is still 0: (height × 0).toInt() is 0, so a width
        // would have to be under 2, which the 540 minimum rules out.
        return choices[choices.size - 1]
    }

    /**
     * The orientation hint comes from the displayRotation last stored by configureTransform; for
     * example, sensor 90 with ROTATION_0 gives 90. Any other sensor value sets no hint.
     * MediaRecorder needs the sources set before the output format, that format before the file
     * and encoder settings, and prepare last.
     */
    private fun setUpMediaRecorder(path: String) {
        when (sensorOrientation) {
            SENSOR_ORIENTATION_DEFAULT_DEGREES -> {
                mediaRecorder?.setOrientationHint(DEFAULT_ORIENTATIONS.get(displayRotation))
            }
            SENSOR_ORIENTATION_INVERSE_DEGREES -> {
                mediaRecorder?.setOrientationHint(INVERSE_ORIENTATIONS.get(displayRotation))
            }
        }
        mediaRecorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(path)
            setVideoEncodingBitRate(BITRATE)
            setVideoFrameRate(VIDEO_FRAME)
            setVideoSize(videoSize.width, videoSize.height)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            prepare()
        }
    }

    /**
     * Requires startPreview to have stored the texture and the device to be open.
     * setUpMediaRecorder runs first because the recorder surface is usable only after prepare. The
     * recording starts in the main handler once onConfigured posts EVENT_START_RECORD.
     */
    private fun startRecord(path: String) {
        closePreviewSession()
        setUpMediaRecorder(path)
        texture!!.setDefaultBufferSize(previewSize.width, previewSize.height)
        val previewSurface = Surface(texture)
        // Set up Surface for the MediaRecorder
        val recorderSurface = mediaRecorder!!.surface
        val surfaces = ArrayList<Surface>()
        // Set up Surface for camera preview and MediaRecorder
        surfaces.add(previewSurface)
        surfaces.add(recorderSurface)
        // previewRequestBuilder now holds a record request, so later updatePreview and switchFlash
        // calls act on the recording session.
        previewRequestBuilder =
            cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
        previewRequestBuilder.addTarget(previewSurface)
        previewRequestBuilder.addTarget(recorderSurface)
        cameraDevice?.createCaptureSession(
            surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    captureSession = cameraCaptureSession
                    updatePreview()
                    val message = Message.obtain()
                    message.what = EVENT_START_RECORD
                    message.obj = true
                    mainHandler?.sendMessage(message)
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                    val message = Message.obtain()
                    message.what = EVENT_START_RECORD
                    message.obj = false
                    mainHandler?.sendMessage(message)
                }
            }, backgroundHandler
        )
    }

    /**
     * Returns without doing anything when no device is open. Otherwise it sets the control modes,
     * installs the repeating request, and sends one extra capture that reports to captureCallback.
     */
    private fun updatePreview() {
        if (null == cameraDevice) {
            return
        }
        try {
            setUpCaptureRequestBuilder(previewRequestBuilder)
            val thread = HandlerThread("CameraPreview")
            thread.start()
            thread.quitSafely()
            captureSession?.setRepeatingRequest(
                previewRequestBuilder.build(),
                null,
                backgroundHandler
            )
            captureSession?.capture(
                previewRequestBuilder.build(),
                captureCallback, backgroundHandler
            )
        } catch (e: CameraAccessException) {
            LogUtil.e(TAG, e.toString())
        }
    }

    /**
     * The front and back cameras get the same settings: auto control mode with continuous-video
     * autofocus.
     */
    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder) {
        if (currentFacing == facingFront) {
            builder.set(
                CaptureRequest.CONTROL_MODE,
                CameraMetadata.CONTROL_MODE_AUTO
            )
            builder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
            )
        } else {
            builder.set(
                CaptureRequest.CONTROL_MODE,
                CameraMetadata.CONTROL_MODE_AUTO
            )
            builder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
            )
        }
    }

    private fun closePreviewSession() {
        captureSession?.close()
        captureSession = null
    }

    /**
     * acquire blocks until any open in progress has released the permit; the finally block then
     * gives the permit back.
     */
    private fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()
            synchronized(cameraOpenCloseLock) {
                captureSession?.close()
                captureSession = null
                cameraDevice?.close()
                cameraDevice = null
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "closeCamera: error ${e.message}")
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Also records displayRotation for setUpMediaRecorder, so it must be called before recording
     * for the orientation hint to be right. Only ROTATION_90 and ROTATION_270 change the matrix:
     * ROTATION_90 (1) rotates by 90 × (1 − 2) = −90 and ROTATION_270 (3) by 90. The scale is the
     * larger of the height and width ratios, so a 1920×1080 view over a 1920×1080 preview gets a
     * scale of 1.
     */
    override fun configureTransform(
        viewWidth: Int, viewHeight: Int,
        displayRotation: Int, matrix: Matrix
    ) {
        this.displayRotation = displayRotation
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // the preview buffer is in sensor orientation, so width and height are swapped
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == displayRotation || Surface.ROTATION_270 == displayRotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale = (viewHeight.toFloat() / previewSize.height.toFloat())
                .coerceAtLeast(viewWidth.toFloat() / previewSize.width.toFloat())
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (displayRotation - 2)).toFloat(), centerX, centerY)
        }
    }

    /**
     * Errors, such as those from a session that is already closed, are only printed, so pause and
     * stopRecord go on to stop the recorder anyway.
     */
    private fun stopPreviewAfterStopRecord() {
        try {
            captureSession?.stopRepeating()
            captureSession?.abortCaptures()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * join waits until the looper has exited. The thread and handler are cleared only if the wait
     * was not interrupted.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            LogUtil.e(TAG, e.toString())
        }
    }

    companion object {
        private const val TAG = "InterimCamera"

        /**
         * Orientation hint for a sensor mounted at 90 degrees, keyed by display rotation; for
         * example, ROTATION_0 maps to 90.
         */
        val DEFAULT_ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 90)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 270)
            append(Surface.ROTATION_270, 180)
        }
        /**
         * Orientation hint for a sensor mounted at 270 degrees; for example, ROTATION_0 maps to
         * 270 and ROTATION_180 to 90.
         */
        val INVERSE_ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 270)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 90)
            append(Surface.ROTATION_270, 180)
        }

        /**镜头方向default*/
        private const val SENSOR_ORIENTATION_DEFAULT_DEGREES = 90

        /**镜头方向*/
        private const val SENSOR_ORIENTATION_INVERSE_DEGREES = 270

        /**码率 **/
        private const val BITRATE = 5 * 1024 * 1024

        /**帧率 **/
        private const val VIDEO_FRAME = 25

        /**开启录制**/
        private const val EVENT_START_RECORD = 100

        /**回调停止录制结果**/
        private const val EVENT_UPDATE_STOP_RESULT = 101
    }
}

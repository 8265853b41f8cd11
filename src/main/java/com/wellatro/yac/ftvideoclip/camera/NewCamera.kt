/*
 * Wraps the Android camera2 API and MediaRecorder into a camera that can preview and record video,
 * behind ICamera. initCamera must run first: it picks one front and one back camera id and builds
 * a main-thread handler. openCamera starts a background thread, picks preview and video sizes,
 * makes a new MediaRecorder and requests the device; stateCallback stores the device and reports
 * the preview size through initParam. startPreview then builds a preview-only session on the
 * caller's SurfaceTexture. startRecord rebuilds that session with the recorder surface, and the
 * main handler starts the recorder once the session is configured, while cameraOpenCloseLock keeps
 * opening and closing in order.
 */
package com.wellatro.yac.ftvideoclip.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.template.CarmeraState
import com.wellatro.yac.ftvideoclip.template.FacingState
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice
import com.wellatro.yac.ftvideoclip.utils.LogUtil
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Fields are plain mutable properties with no synchronization; session callbacks run on
 * backgroundHandler, and device callbacks run on the looper of the thread that called openCamera.
 */
class NewCamera : ICamera {
    /**
     * Camera id of the chosen front camera, or empty when none was found; each front id found
     * overwrites it, so the last one listed wins.
     */
    private var facingFront: String = ""

    /**
     * Camera id of the first back camera that passes the filter in initCamera, or empty when none
     * passes.
     */
    private var facingBack: String = ""

    /**
     * Id passed to getCameraCharacteristics and openCamera; isFacingBack compares it with
     * facingBack.
     */
    private var currentFacing: String = ""

    private lateinit var manager: CameraManager

    /**
     * Set by updateZoomRange after each successful open and read by setUpCaptureRequestBuilder for
     * the crop region.
     */
    private var cameraCharacteristics: CameraCharacteristics? = null

    private var cameraDevice: CameraDevice? = null

    private lateinit var cameraList: Array<String>

    private var captureSession: CameraCaptureSession? = null

    /**
     * Width-to-height ratio that chooseVideoSize matches; for example, 16/9 accepts 1920x1080.
     */
    private var ratio: Float = 0f

    /**
     * Output file of the current recording; stopRecord reads it with a non-null assertion and then
     * clears it.
     */
    private var path: String? = null

    /**
     * Rebuilt by startPreview and startRecord; updatePreview and the request-based flash branch of
     * switchFlash read it, so they throw if called before either has run.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder

    /**
     * Chosen on the first open only and kept across later opens, including after switchCamera, so
     * every recording uses the same size.
     */
    private lateinit var videoSize: Size

    /**
     * Recomputed on every open from the requested view size.
     */
    private lateinit var previewSize: Size

    /**
     * Kept so startRecord can reuse it and so a failed recorder setup can restore the preview.
     */
    private var texture: SurfaceTexture? = null

    /**
     * Receives (width, height, success); called from stateCallback and from the failure path of
     * openCamera.
     */
    private var initParam: ((Int, Int, Boolean) -> Unit)? = null

    /**
     * Called on the main thread with whether the recording session was configured.
     */
    private var startRecordListener: ((Boolean) -> Unit)? = null

    /**
     * One permit that orders a pending open against closeCamera and releaseCamera.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * Runs the capture-session callbacks and the repeating requests; it is replaced on every
     * openCamera.
     */
    private var backgroundThread: HandlerThread? = null

    private var backgroundHandler: Handler? = null

    /**
     * A new instance is made on every openCamera; releaseCamera releases it and sets it to null.
     */
    private var mediaRecorder: MediaRecorder? = null

    /**
     * Read by setUpMediaRecorder to pick which orientation table applies; only 90 and 270 are
     * handled.
     */
    private var sensorOrientation = 0

    /**
     * Set to true only by the main handler after the recording session is configured; it blocks
     * switchCamera and canSwitchCamera.
     */
    private var isRecording = false

    /**
     * When true, stopRecord takes the background-thread path that resumes, stops and releases.
     */
    private var isPause = false

    /**
     * Starts true and is set to false by torchCallback when the platform reports a torch
     * unavailable, for example while a camera holding that flash is open; nothing in this class
     * sets it back to true.
     */
    private var canUseTorchMode: Boolean = true

    private var isFlashOpen: Boolean = false

    override fun isFlashOpen(): Boolean {
        return isFlashOpen
    }

    /**
     * Toggles the flash. While torch mode is usable, it sets the torch through CameraManager on
     * every back camera that has a flash; otherwise it switches FLASH_MODE on the current request
     * and reissues it. Example: with isFlashOpen false, torchOn is true, and each matching back
     * camera gets setTorchMode(id, true).
     */
    override fun switchFlash() {
        if (canUseTorchMode) {
            val torchOn = !this.isFlashOpen
            // isFlashOpen changes only if at least one back camera with a flash is found; with
            // none, the call has no effect.
            for (cameraId in manager.cameraIdList) {
                // 获取当前相机的属性
                val characteristics = manager.getCameraCharacteristics(cameraId)

                // 查询当前相机是否支持闪光灯并且是哪个方向的相机
                val hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                val currentCameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING)

                // 启动下一个闪光灯状态
                if (hasFlash == true && currentCameraFacing != null && currentCameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    manager.setTorchMode(cameraId, torchOn)
                    this.isFlashOpen = torchOn
                }
            }
        } else {
            // Request-based fallback: it needs an active session and previewRequestBuilder,
            // because updatePreview applies the change through the repeating request.
            if (isFlashOpen) {
                isFlashOpen = false
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
                updatePreview()
            } else {
                isFlashOpen = true
                previewRequestBuilder.set(
                    CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH
                )
                updatePreview()
            }
        }
    }

    /**
     * Attached only to the single capture that updatePreview sends after each setRepeatingRequest.
     */
    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)
            val distance = result.get(CaptureResult.LENS_FOCUS_DISTANCE)
            val focusRange = result.get(CaptureResult.LENS_FOCUS_RANGE)
        }
    }

    /**
     * minZoom stays 1.0; maxZoom comes from the open camera, and the crop region is set only when
     * maxZoom is above minZoom.
     */
    private var minZoom = 1.0f
    private var maxZoom = 1.0f

    /**
     * Must run before any other method, since manager is lateinit and mainHandler stays null until
     * here.
     */
    override fun initCamera() {
        manager =
            CameraContext.INSTANCE.getSystemService(Context.CAMERA_SERVICE, CameraManager::class.java) as CameraManager
        cameraList = manager.cameraIdList
        for (id in cameraList) {
            val cameraCharacteristics = manager.getCameraCharacteristics(id)
            val facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
            // 前置摄像头
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                facingFront = id
            }

            // 后置摄像头
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                if (facingBack.isNotEmpty()) continue
                // On API 28 and later, a back camera with two or more physical ids is a logical
                // multi-camera and is skipped. If every back camera is skipped, facingBack stays
                // empty and the front camera is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (cameraCharacteristics.physicalCameraIds.size < 2) {
                        facingBack = id
                    }
                } else {
                    facingBack = id
                }
            }
        }
        // Prefers the back camera. If neither was found, currentFacing is empty, and openCamera
        // fails inside its try and reports false.
        currentFacing = if (facingBack.isNotEmpty()) facingBack else facingFront

        // Starting or resetting the recorder happens here on the main thread; startRecord's
        // session callback posts the result as msg.obj, a Boolean.
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    EVENT_START_RECORD -> {
                        val configured = msg.obj as Boolean
                        isRecording = configured
                        startRecordListener?.invoke(configured)
                        // True starts the recorder that setUpMediaRecorder already prepared; false
                        // resets it, so the next startRecord can configure it again.
                        if (configured) mediaRecorder?.start() else mediaRecorder?.reset()
                    }
                }
            }
        }

        // With a null handler, torch callbacks arrive on the looper of the thread that last
        // registered the callback.
        manager.registerTorchCallback(torchCallback, null)
    }

    /**
     * The torch callback is registered in initCamera and openCamera and unregistered in
     * releaseCamera.
     */
    private val  torchCallback = object : CameraManager.TorchCallback() {
        override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {

        }

        override fun onTorchModeUnavailable(cameraId: String) {
            canUseTorchMode = false
        }
    }

    private var mainHandler: Handler? = null

    /**
     * Requires non-null width and height; a null value throws inside the try and ends in the catch
     * with success false. On success nothing is reported here; stateCallback reports the outcome
     * later.
     */
    @SuppressLint("MissingPermission")
    override fun openCamera(
        width: Int?,
        height: Int?,
        ratio: Float,
        initParam: ((Int, Int, Boolean) -> Unit)?
    ) {
        // Tracks whether the permit was taken, so the catch releases only a permit this call
        // acquired.
        var lockHeld = false
        try {
            this.ratio = ratio
            startBackgroundThread()
            // Registered again on each open because releaseCamera unregisters it.
            manager.registerTorchCallback(torchCallback, null)
            // The lock taken here stays held after this method returns. Once the open is
            // requested, only stateCallback releases it, in onOpened, onDisconnected or onError,
            // so a close that acquires it waits until a pending open has settled. If this method
            // fails first, the catch below releases it.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            lockHeld = true
            val cameraCharacteristics = manager.getCameraCharacteristics(currentFacing)
            val map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw RuntimeException("Cannot get available preview/video sizes")
            sensorOrientation =
                cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            LogUtil.e("NewCamera", "openCamera: sensorOrientation ${sensorOrientation}")
            // Both sizes are set only after a first open gets this far, so later opens skip this
            // and keep the first video size.
            if (!(::previewSize.isInitialized && ::videoSize.isInitialized)) {
                videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            }
            // switchCamera passes the previous previewSize back in as width and height.
            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture::class.java), width!!, height!!)
            this.initParam = initParam

            // The old recorder is released before a new one is made, so each open holds a single
            // recorder.
            mediaRecorder?.release()
            mediaRecorder = MediaRecorder()

            // With a null handler, stateCallback runs on the looper of the calling thread.
            manager.openCamera(currentFacing, stateCallback, null)
        } catch (e: Exception) {
            if (lockHeld) cameraOpenCloseLock.release()
            LogUtil.e("NewCamera", e.message ?: "相机打开失败")
            // Reports failure with the last known preview size, or with the requested size (0 for
            // null) if no preview size was ever set.
            if (::previewSize.isInitialized) initParam?.invoke(previewSize.width, previewSize.height, false)
            else initParam?.invoke(width ?: 0, height ?: 0, false)
        }
    }

    /**
     * Removing pending EVENT_START_RECORD messages first keeps the main handler from starting a
     * recorder that is about to be released. Acquiring the permit waits for any pending open to
     * settle. The background thread is stopped and the torch callback removed only after the
     * permit is given back.
     */
    override fun releaseCamera() {
        try {
            mainHandler?.removeMessages(EVENT_START_RECORD)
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
        manager.unregisterTorchCallback(torchCallback)
    }

    /**
     * Needs an opened device: cameraDevice is asserted non-null. The buffer is sized to
     * previewSize before the Surface is made, so the camera outputs that size. The session is
     * built on backgroundHandler, and its onConfigured stores the session and starts the repeating
     * request.
     */
    override fun startPreview(surface: SurfaceTexture) {
        texture = surface
        try {
            closePreviewSession()

            texture?.setDefaultBufferSize(previewSize.width, previewSize.height)

            previewRequestBuilder = cameraDevice!!
                .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            val previewSurface = Surface(texture)
            previewRequestBuilder.addTarget(previewSurface)
            cameraDevice?.createCaptureSession(
                listOf(previewSurface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        updatePreview()
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        LogUtil.e(TAG, "onConfigureFailed:  ${session.device}")
                    }
                },
                backgroundHandler
            )
        } catch (e: CameraAccessException) {
            LogUtil.e(TAG, "$e")
        }
    }

    /**
     * An empty path returns after storing it, without calling the listener. The preview session is
     * closed before the recorder is set up; if setup throws, the listener gets false and the
     * preview is rebuilt on the saved texture.
     */
    override fun startRecord(path: String, startRecordListener: ((Boolean) -> Unit)?) {
        this.path = path
        this.startRecordListener = startRecordListener
        if (path.isEmpty()) return
        closePreviewSession()
        try {
            setUpMediaRecorder(path)
        } catch (e: Exception) {
            startRecordListener?.invoke(false)
            texture?.let { startPreview(it) }
            return
        }
        // The same texture is reused, so the preview keeps showing while the recorder surface
        // receives the same frames under TEMPLATE_RECORD.
        val texture = texture!!
        texture.setDefaultBufferSize(previewSize.width, previewSize.height)

        val previewSurface = Surface(texture)
        val recorderSurface = mediaRecorder!!.surface
        val surfaces = ArrayList<Surface>()
        surfaces.add(previewSurface)
        surfaces.add(recorderSurface)
        previewRequestBuilder =
            cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                addTarget(previewSurface)
                addTarget(recorderSurface)
            }
        cameraDevice?.createCaptureSession(surfaces, object :
            CameraCaptureSession.StateCallback() {
            // Runs on the background thread; the repeating request is started before the main
            // handler starts the recorder.
            override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                captureSession = cameraCaptureSession
                updatePreview()
                val message = Message.obtain()
                message.what = EVENT_START_RECORD
                message.obj = true
                mainHandler?.sendMessage(message)
            }

            override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                LogUtil.e(TAG, "onConfigureFailed:====> ")
                val message = Message.obtain()
                message.what = EVENT_START_RECORD
                message.obj = false
                mainHandler?.sendMessage(message)
            }
        }, backgroundHandler)
    }

    /**
     * When paused, a new thread resumes the recorder, waits 500 ms, stops and resets it, then
     * releases the whole camera. This path returns without calling the listener and leaves path
     * set.
     */
    override fun stopRecord(listener: ((VideoSlice) -> Unit)?) {
        if (isPause) {
            thread(start = true) {
                mediaRecorder?.let {
                    try {
                        it.resume()
                        SystemClock.sleep(500)
                        it.stop()
                        it.reset()
                    } catch (e: RuntimeException) {
                        // The caller may release the camera meanwhile, as CameraFragment.onPause does.
                        LogUtil.e(TAG, "stopRecord: ${e.message}")
                    }
                    releaseCamera()
                }
                isPause = false
            }
            return
        }
        // stop can throw a RuntimeException, for example when too little data was recorded. reset
        // runs either way, so the recorder goes back to its idle state for the next
        // setUpMediaRecorder.
        isRecording = false
        mediaRecorder?.apply {
            try {
                stop()
            } catch (e: RuntimeException) {
                LogUtil.e(TAG, "stopRecord: ${e.message}")
            }
            reset()
        }
        isPause = false

        // Builds a one-clip VideoSlice. path must have been set by startRecord, because of the
        // non-null assertion.
        val videoSlice = VideoSlice()
        videoSlice.sliceCount = 1
        videoSlice.addVideoPath(path!!)
        videoSlice.cameraState =
            CarmeraState(
                0,
                if (isFacingBack()) FacingState.BACK.value else FacingState.FRONT.value
            )
        path = null
        listener?.invoke(videoSlice)
    }

    /**
     * Stores displayRotation for setUpMediaRecorder. The matrix changes only for ROTATION_90 and
     * ROTATION_270; for 0 and 180 it is left as passed in. bufferRect swaps the preview width and
     * height because the sensor buffer is landscape.
     */
    override fun configureTransform(
        viewWidth: Int,
        viewHeight: Int,
        displayRotation: Int,
        matrix: Matrix
    ) {
        this.displayRotation = displayRotation
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == displayRotation || Surface.ROTATION_270 == displayRotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // Scales until the buffer covers the view. Example: a 1920x1080 view with a 1920x1080
            // preview gives max(1080/1080, 1920/1920) = 1.
            val scale = (viewHeight.toFloat() / previewSize.height).coerceAtLeast(viewWidth.toFloat() / previewSize.width)
            matrix.postScale(scale, scale, centerX, centerY)
            // ROTATION_90 (1) gives 90*(1-2) = -90 degrees; ROTATION_270 (3) gives 90*(3-2) = 90
            // degrees.
            matrix.postRotate((90 * (displayRotation - 2)).toFloat(), centerX, centerY)
        }
    }

    /**
     * If no back camera was found, this is true only while currentFacing is also empty.
     */
    override fun isFacingBack(): Boolean {
        return currentFacing == facingBack
    }

    /**
     * A torch that is on is turned off first by toggling it through switchFlash. The device is
     * then closed and reopened on the other id, with the current preview size and the stored
     * initParam. If the other id is empty, openCamera fails and reports false.
     */
    override fun switchCamera() {
        if (!canSwitchCamera() || isRecording) return
        if (isFlashOpen) switchFlash()
        currentFacing = if (currentFacing == facingBack) facingFront else facingBack
        closeCamera()
        openCamera(previewSize.width, previewSize.height, ratio, initParam)
    }

    /**
     * Counts every id the system lists, including logical cameras that initCamera skipped.
     */
    override fun canSwitchCamera(): Boolean {
        return cameraList.size > 1 && !isRecording
    }

    /**
     * The feature check covers the whole device, not one camera, so this depends on the current
     * camera being the chosen back one.
     */
    override fun canOpenFlash(): Boolean {
        val hasFlash = CameraContext.INSTANCE.packManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        return currentFacing == facingBack && hasFlash
    }

    override fun canStartRecord(): Boolean {
        return cameraDevice != null
    }

    /**
     * Only sets the flag and pauses the recorder; the capture session keeps feeding frames.
     */
    override fun pause() {
        isPause = true
        mediaRecorder?.pause()
    }

    override fun resume() {
        isPause = false
        mediaRecorder?.resume()
    }

    /**
     * A Surface.ROTATION_* value from configureTransform, used as the key into
     * DEFAULT_ORIENTATIONS or INVERSE_ORIENTATIONS.
     */
    private var displayRotation = 0

    /**
     * Each branch first releases the permit that openCamera acquired.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            this@NewCamera.cameraDevice = cameraDevice
            // Refreshes the zoom range for the newly opened camera before reporting success, so
            // the next request uses this camera's limits.
            updateZoomRange()
            initParam?.invoke(previewSize.width, previewSize.height, true)
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@NewCamera.cameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@NewCamera.cameraDevice = null
            // Unlike onDisconnected, an error is reported to the caller with success false.
            initParam?.invoke(previewSize.width, previewSize.height, false)
        }
    }

    /**
     * If the camera reports no maximum digital zoom, maxZoom falls back to minZoom, and no crop
     * region is set.
     */
    private fun updateZoomRange() {
        cameraCharacteristics = manager.getCameraCharacteristics(currentFacing)
        maxZoom = cameraCharacteristics?.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: minZoom
    }

    /**
     * Used only by switchCamera. It closes the session and the device but leaves the recorder and
     * the background thread, because the following openCamera replaces both.
     */
    private fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()
            synchronized(cameraOpenCloseLock) {
                if (null != captureSession) {
                    captureSession?.close()
                    captureSession = null
                }
                if (null != cameraDevice) {
                    cameraDevice?.close()
                    cameraDevice = null
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "closeCamera: error ${e.message}")
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Closed before every new session, since one device keeps only one active session.
     */
    private fun closePreviewSession() {
        captureSession?.close()
        captureSession = null
    }


    /**
     * Picks a preview size in three passes: first sizes that match the screen ratio or the screen
     * dimensions, then sizes within 0.2 of the ratio, then choices[0]. aspectRatio is always at
     * least 1, so a portrait 1080x2340 request becomes 2340/1080 ≈ 2.167, with maxSize 2340 and
     * minSize 1080.
     */
    private fun chooseOptimalSize(
        choices: Array<Size>,
        width: Int, height: Int
    ): Size {
        val aspectRatio = (width.toFloat() / height).coerceAtLeast(height.toFloat() / width)
        val maxSize = max(width, height)
        val minSize = min(width, height)
        var bigEnough = ArrayList<Size>()

        //优先选择屏幕分辨率一样的
        for (option in choices) {
            // A size passes if its height is within 1 px of width/aspectRatio, or if it is within
            // 10 px of the screen's long and short sides. Example: 2340x1080 gives 2340/2.167 ≈
            // 1080, which passes.
            val isSize = (abs((option.width / aspectRatio).toInt() - option.height) < 2)
                    || (abs(option.width - maxSize) < 10 && abs(option.height - minSize) < 10)
            if (isSize) {
                bigEnough.add(option)
            }
        }
        // Loose pass: with aspectRatio 2.167, 2160x1080 (ratio 2.0, off by 0.167) passes, but
        // 1920x1080 (ratio 1.778, off by 0.389) does not.
        if (bigEnough.isEmpty()) {
            bigEnough = ArrayList()
            choices.forEach {
                if (abs(it.width / it.height.toFloat() - aspectRatio) < 0.2) {
                    bigEnough.add(it)
                }
            }
        }

        // 如果没有找到，使用默认的
        if (bigEnough.isEmpty()) {
            return choices[0]
        }

        // Among the candidates, the first within 50 px of the screen on both sides wins; otherwise
        // the first candidate in the camera's listed order is used.
        bigEnough.forEach {
            LogUtil.e(TAG, "chooseOptimalSize: bigEnough  ${it.width} ${it.height}")
            if (abs(it.width - maxSize) < 50 && abs(it.height - minSize) < 50) {
                LogUtil.e(TAG, "chooseOptimalSize: ${it.width} ${it.height}")
                return it
            }
        }

        return bigEnough[0]
    }


    /**
     * Returns the first size in the camera's listed order that fits the ratio and the height
     * range. If ratio is 0, height*ratio is 0 and no size passes, so the last size listed is used.
     */
    private fun chooseVideoSize(choices: Array<Size>): Size {
        for (size in choices) {
            LogUtil.d(TAG, "chooseVideoSize: width:${size.width},height:${size.height}")
            // The width must be within 1 px of height*ratio, truncated. Height
            // must be in 540..1080. Example: with ratio 16/9, 1920x1080 gives 1920-1920 = 0, which
            // passes.
            if (abs(size.width - (size.height * ratio).toInt()) < 2 && size.height <= 1080 && size.height >= 540) {
                return size
            }
        }

        //如果没有比例接近的，就选取最后一个
        return choices[choices.size - 1]
    }

    /**
     * Stopping the old thread first keeps repeated opens from leaving extra background threads
     * running.
     */
    private fun startBackgroundThread() {
        stopBackgroundThread()
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread?.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * quitSafely lets queued messages finish, and join waits for the thread to end. If join is
     * interrupted, the fields keep their old values.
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

    /**
     * The orientation hint is set before the sources. Example: a sensor at 90 with ROTATION_0
     * gives a hint of 90. The setters follow MediaRecorder's required order: sources, then output
     * format, then file, encoders and size, with prepare last. On failure the recorder is reset
     * and the exception rethrown, so startRecord can report false.
     */
    private fun setUpMediaRecorder(outputPath: String) {
        LogUtil.e(TAG, "setUpMediaRecorder:   $sensorOrientation  $displayRotation")
        try {
            when (sensorOrientation) {
                SENSOR_ORIENTATION_DEFAULT_DEGREES -> mediaRecorder?.setOrientationHint(
                    DEFAULT_ORIENTATIONS.get(displayRotation)
                )
                SENSOR_ORIENTATION_INVERSE_DEGREES -> mediaRecorder?.setOrientationHint(
                    INVERSE_ORIENTATIONS.get(displayRotation)
                )
            }
            mediaRecorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile(outputPath)
                setVideoEncodingBitRate(BITRATE)
                setVideoFrameRate(VIDEO_FRAME)
                LogUtil.e(TAG, "setUpMediaRecorder: ${videoSize.width}  ${videoSize.height}")
                setVideoSize(videoSize.width, videoSize.height)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

                prepare()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mediaRecorder?.reset()
            throw e
        }
    }

    /**
     * Does nothing without an open device. It reapplies the control settings, then replaces the
     * repeating request and sends one extra capture that goes to captureCallback.
     */
    private fun updatePreview() {
        if (cameraDevice == null) return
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
                captureCallback,
                backgroundHandler
            )
        } catch (e: CameraAccessException) {
            LogUtil.e(TAG, e.toString())
        }
    }


    /**
     * Auto control and continuous video autofocus are always set; the crop region is added only
     * when the camera reports zoom above minZoom.
     */
    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder) {
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
        builder.set(
            CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
        )
        if (minZoom >= maxZoom) return
        if (cameraCharacteristics != null) {
            builder.set(CaptureRequest.SCALER_CROP_REGION, getCurrentRect(cameraCharacteristics!!))
        }
    }

    /**
     * 按 minZoom 计算传感器中央的裁剪区域
     */
    private fun getCurrentRect(cc: CameraCharacteristics): Rect {
        val activeRect =
            cc.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
        // Example: a 4000x3000 active array with minZoom 1.0 gives Rect(0, 0, 4000, 3000); with
        // minZoom 2.0 it would give a 2000x1500 crop starting at (1000, 750).
        val cropW = activeRect.width() / minZoom
        val cropH = activeRect.height() / minZoom
        val xStart = (activeRect.width() - cropW) / 2f
        val yStart = (activeRect.height() - cropH) / 2f
        return Rect(
            xStart.toInt(), yStart.toInt(),
            (xStart + cropW).toInt(), (yStart + cropH).toInt()
        )
    }

    /**
     * Recording runs at 25 fps and 5 * 1024 * 1024 = 5,242,880 bits per second.
     */
    companion object {
        const val TAG = "NewCamera"
        const val EVENT_START_RECORD = 100
        const val VIDEO_FRAME = 25
        const val BITRATE = 5 * 1024 * 1024
        const val SENSOR_ORIENTATION_DEFAULT_DEGREES = 90
        const val SENSOR_ORIENTATION_INVERSE_DEGREES = 270
        /**
         * Maps display rotation to the recorder orientation hint for a sensor mounted at 90
         * degrees; for example, ROTATION_180 gives 270.
         */
        val DEFAULT_ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 90)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 270)
            append(Surface.ROTATION_270, 180)
        }
        /**
         * Same mapping for a sensor mounted at 270 degrees; for example, ROTATION_0 gives 270 and
         * ROTATION_180 gives 90.
         */
        val INVERSE_ORIENTATIONS =
            SparseIntArray().apply {
                append(Surface.ROTATION_0, 270)
                append(Surface.ROTATION_90, 0)
                append(Surface.ROTATION_180, 90)
                append(Surface.ROTATION_270, 180)
            }
    }
}

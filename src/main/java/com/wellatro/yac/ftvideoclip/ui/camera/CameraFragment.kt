/*
 * Records a video clip as a series of timed slices, one per scene in the SceneConfig passed in the
 * arguments, through the CameraCompat singleton. The record button moves the fragment between
 * STATUS_STOP, STATUS_START and STATUS_PAUSE. A main-thread handler message (EVENT_FINISH_RECORD)
 * stops each slice once its scene duration has been recorded, and a CountDownTimer drives the time
 * label and progress bar. Pause lengths are kept in waitTimes, so both the stop deadline and the
 * display leave out time spent paused. Finished slices collect in videoList at their scene index,
 * with a thumbnail in rpvProgress. After the last scene, PreviewActivity opens with the list, and
 * it can come back through onRerecord to replace a single slice.
 */
package com.wellatro.yac.ftvideoclip.ui.camera

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.R
import com.wellatro.yac.ftvideoclip.camera.CameraCompat
import com.wellatro.yac.ftvideoclip.template.ScreenState
import com.wellatro.yac.ftvideoclip.template.SceneConfig
import com.wellatro.yac.ftvideoclip.template.TemplateManager
import com.wellatro.yac.ftvideoclip.ui.video.PreviewActivity
import com.wellatro.yac.ftvideoclip.utils.FileUtil
import com.wellatro.yac.ftvideoclip.utils.ResourceUtils
import com.wellatro.yac.ftvideoclip.utils.ViewUtilKt
import com.wellatro.yac.ftvideoclip.widget.AutoFitTextureView
import com.wellatro.yac.ftvideoclip.widget.RecordProgressView
import com.wellatro.yac.ftvideoclip.widget.listener.OnOneOffClickListener
import java.io.File

@NBSInstrumented
internal class CameraFragment : Fragment() {

    private lateinit var textureView: AutoFitTextureView
    private lateinit var back: ImageView
    private lateinit var tvFlash: TextView
    private lateinit var tvSwitchCamera: TextView
    private lateinit var ivFloatScene: ImageView
    private lateinit var ivRecordStart: ImageView
    private lateinit var ivRecordPause: ImageView
    private lateinit var flFloatDesc: FrameLayout
    private lateinit var tvFloatTitle: TextView
    private lateinit var tvFloatSubhead: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvPreview: TextView
    private lateinit var tvDelete: TextView
    private lateinit var rpvProgress: RecordProgressView
    private lateinit var pbLoading: ProgressBar

    /**
     * Slices recorded so far; entry i belongs to scene i. Each slice's first path is used as its
     * thumbnail.
     */
    private var videoList = arrayListOf<VideoSlice>()

    internal var sceneConfig: SceneConfig? = null

    /**
     * Long side over short side, so it is always at least 1: a 9:16 config gives max(0.5625,
     * 1.777) = 1.777, the same as 16:9.
     */
    internal var ratio: Float = 0.0f

    /**
     * 0 未开始 1 进行中 2、暂停
     */
    internal var currentStatus = STATUS_STOP
    /**
     * Index of the scene to record next. In normal flow it equals videoList.size; it is set to
     * scenes.size (or videoList.size) to mean every scene is done.
     */
    internal var currentIndex = 0
    /**
     * Re-record mode is set by onRerecord and cleared by gotoPreview. rerecordIndex is the slot
     * being replaced, and rerecordComplete turns true once its new slice is stored.
     */
    private var isRerecord = false
    private var rerecordIndex = -1
    private var rerecordComplete = false

    internal var countDownTimer: CountDownTimer? = null

    internal var isRecording = false
    /**
     * Wall-clock time of the latest pause; each resume turns it into one entry of waitTimes.
     */
    private var pauseTime = 0L
    /**
     * CountDownTimer tick interval in milliseconds.
     */
    private val onceTime = 1L
    /**
     * Length of each pause during the current slice. The sum is subtracted from elapsed time and
     * added to the stop deadline.
     */
    private var waitTimes = arrayListOf<Long>()

    /**
     * Length of the current slice in ms: the scene duration plus 100.
     */
    internal var countDownMaxTime = 0L

    /**
     * Wall-clock time at which the current slice started recording.
     */
    private var startTime = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(CameraFragment::class.java.name)
        super.onCreate(savedInstanceState)
        // The !! calls below require the fragment to be built through newInstance with a non-null
        // config.
        sceneConfig = arguments?.getParcelable(SCENE_CONFIG)
        ratio = (sceneConfig!!.widthRatio.toFloat() / sceneConfig!!.heightRatio.toFloat()).coerceAtLeast(
            sceneConfig!!.heightRatio.toFloat() / sceneConfig!!.widthRatio.toFloat()
        )
        // Runs before onResume so that openCamera can use the camera afterwards.
        CameraCompat.INSTANCE.initCamera()
        NBSFragmentSession.fragmentOnCreateEnd(CameraFragment::class.java.getName())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            CameraFragment::class.java.getName(),
            "com.wellatro.yac.ftvideoclip.ui.camera.CameraFragment",
            container
        )
        var view:View
        // Portrait layout only when width is smaller than height; square and wide configs use the
        // landscape layout.
        view = if (sceneConfig!!.widthRatio.toFloat() / sceneConfig!!.heightRatio.toFloat() < 1) {
            inflater.inflate(R.layout.fragment_camera, container, false)
        } else {
            inflater.inflate(R.layout.fragment_camera_landscape, container, false)
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(
            CameraFragment::class.java.getName(),
            "com.wellatro.yac.ftvideoclip.ui.camera.CameraFragment"
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
        initData()
    }

    /**
     * Sends the system back key through the back button's click handler, so both paths show the
     * same confirm dialogs.
     */
    fun onBackPressed() {
        back.callOnClick()
    }

    /**
     * The preview sent the user back to re-record scene [index]: the next recording replaces that
     * slice, then the page goes on to preview again (the camera reopens in onResume).
     */
    fun onRerecord(index: Int) {
        isRerecord = true
        rerecordComplete = false
        rerecordIndex = index
        currentIndex = index
        showFloat()
        updateFloatDesc(index)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            CameraFragment::class.java.getName(),
            "com.wellatro.yac.ftvideoclip.ui.camera.CameraFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            CameraFragment::class.java.getName(),
            "com.wellatro.yac.ftvideoclip.ui.camera.CameraFragment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CameraFragment::class.java.getName())
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance()
            .fragmentSessionPause(CameraFragment::class.java.getName(), this.isVisible)
        // Drops a pending stop message and the countdown, so neither fires while the fragment is
        // not resumed.
        timerHandler.removeMessages(EVENT_FINISH_RECORD)
        resetTimeState()
        super.onPause()
        // No completion callback is given, so nothing here adds the interrupted slice to videoList
        // or advances currentIndex. The status returns to STOP for the next resume.
        if (currentStatus == STATUS_PAUSE) {
            CameraCompat.INSTANCE.stopRecord(null)
            currentStatus = STATUS_STOP
        }
        if (currentStatus == STATUS_START) {
            CameraCompat.INSTANCE.stopRecord(null)
            currentStatus = STATUS_STOP
        }
        // A pending open holds the camera lock until its callback, which runs on this thread, so
        // only an opened camera is released here.
        if (CameraCompat.INSTANCE.canStartRecord()) CameraCompat.INSTANCE.releaseCamera()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            CameraFragment::class.java.getName(),
            "com.wellatro.yac.ftvideoclip.ui.camera.CameraFragment"
        )
        super.onResume()
        // Resuming always starts in the stopped state, for example when returning from
        // PreviewActivity.
        resetUiState()
        //如果TextureView已经可用,直接打开相机
        if (textureView.isAvailable) {
            // The size reported by the callback is ignored; the transform uses the view's current
            // size.
            CameraCompat.INSTANCE.openCamera(textureView.width, textureView.height, ratio) { width, height, result ->
                if (result) {
                    activity?.let {
                        val matrix = Matrix()
                        var rotation = activity?.windowManager?.defaultDisplay!!.rotation
                        CameraCompat.INSTANCE.configureTransform(textureView.width, textureView.height, rotation, matrix)
                        textureView.setTransform(matrix)
                        val surfaceTexture = textureView.surfaceTexture
                        CameraCompat.INSTANCE.startPreview(surfaceTexture)
                    }
                } else {
                    showToast("相机打开失败")
                    activity?.let { it.finish() }
                }
            }
            NBSFragmentSession.fragmentSessionResumeEnd(
                CameraFragment::class.java.getName(),
                "com.wellatro.yac.ftvideoclip.ui.camera.CameraFragment"
            )
            return
        }
        // The surface is not ready yet, so opening waits for onSurfaceTextureAvailable.
        textureView.surfaceTextureListener = surfaceTextureListener
        NBSFragmentSession.fragmentSessionResumeEnd(
            CameraFragment::class.java.getName(),
            "com.wellatro.yac.ftvideoclip.ui.camera.CameraFragment"
        )
    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            CameraCompat.INSTANCE.openCamera(textureView.width, textureView.height, ratio) { _, _, result ->
                if (result) {
                    activity?.let {
                        val matrix = Matrix()
                        var rotation = activity?.windowManager?.defaultDisplay!!.rotation
                        CameraCompat.INSTANCE.configureTransform(width, height, rotation, matrix)
                        textureView.setTransform(matrix)
                        val surfaceTexture = textureView.surfaceTexture
                        CameraCompat.INSTANCE.startPreview(surfaceTexture)
                        // Unlike the resume path, this one also refreshes the scene text once the
                        // first preview is running.
                        updateFloatDesc(currentIndex)
                    }
                } else {
                    showToast("摄像头打开失败")
                    activity?.let { it.finish() }
                }
            }
        }

        override fun onSurfaceTextureSizeChanged(
            texture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            // Reapplies the preview transform whenever the view's size changes.
            activity?.let {
                val matrix = Matrix()
                var rotation = activity?.windowManager?.defaultDisplay!!.rotation
                CameraCompat.INSTANCE.configureTransform(width, height, rotation, matrix)
                textureView.setTransform(matrix)
            }
        }

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

        }
    }

    /**
     * Wipes the files of any earlier session before recording starts. mkdirs then makes sure the
     * directory exists, whether or not it was removed.
     */
    private fun initData() {
        val dir = File(CameraContext.videoDir)
        if (dir.exists()) {
            deleteAllTempFile()
        }
        dir.mkdirs()
    }

    private fun initListener() {
        // After a switch, the flash button appears only if the new camera supports flash, and its
        // icon is reset to off.
        tvSwitchCamera.setOnClickListener {
            CameraCompat.INSTANCE.switchCamera()
            if (CameraCompat.INSTANCE.canOpenFlash()) {
                tvFlash.visibility = View.VISIBLE
            } else {
                tvFlash.visibility = View.GONE
            }
            transitionView(tvFlash, CameraCompat.INSTANCE.canOpenFlash())
            val drawable = resources.getDrawable(R.drawable.flash_off)
            ViewUtilKt.setTopRes(tvFlash, drawable)
        }
        back.setOnClickListener {
            // During an unfinished re-record, back offers to drop only that slice. On confirm, the
            // page returns to preview with the old slice kept.
            if (isRerecord && !rerecordComplete) {
                ConfirmDialog.Companion.newInstance("确定放弃本片段重拍？").setOnClickListener { t ->
                    if (t) {
                        CameraContext.sceneAction?.onCameraPageBackClick(
                            currentIndex,
                            TemplateManager.instance.getTemplate().type
                        )
                        // onRerecord set currentIndex and rerecordIndex to the same index, so this
                        // puts back the thumbnail of the slice still stored there.
                        rpvProgress.updateThumbnail(rerecordIndex, videoList[currentIndex].videoList[0])
                        // Marks all scenes as done so the preview gets the full list.
                        currentIndex = videoList.size
                        gotoPreview()
                    }
                }.show(childFragmentManager, FRAGMENT_DIALOG)
                return@setOnClickListener
            }
            // Leaving while a slice is recording or paused asks first, because leaving deletes
            // every recorded file.
            if (isRecording || currentStatus == STATUS_PAUSE) {
                showTipDialog()
            } else {
                activity?.let {
                    it.finish()
                }
            }
        }
        tvFlash.setOnClickListener {
            CameraCompat.INSTANCE.switchFlash()
            if (CameraCompat.INSTANCE.isFlashOpen()) {
                val drawable = resources.getDrawable(R.drawable.flash_icon)
                ViewUtilKt.setTopRes(tvFlash, drawable)
            } else {
                val drawable = resources.getDrawable(R.drawable.flash_off)
                ViewUtilKt.setTopRes(tvFlash, drawable)
            }
        }
        tvDelete.setOnClickListener {
            // Both texts lead to removing the last recorded slice (currentIndex - 1). They differ
            // only in whether all scenes have been recorded.
            val msg = if (currentIndex == sceneConfig!!.totalCount) {
                "是否删除当前片段?"
            } else {
                "是否删除上一片段?"
            }
            ConfirmDialog.Companion.newInstance(msg).setOnClickListener { t ->
                if (t) {
                    deleteTempVideo(currentIndex - 1)
                }
            }.show(childFragmentManager, FRAGMENT_DIALOG)
        }
        ivRecordStart.setOnClickListener(object : OnOneOffClickListener() {
            override fun onSingleClick(v: View?) {
                // The single record button cycles STOP → START → PAUSE → START; a slice returns to
                // STOP only through the stop message or onPause.
                when (currentStatus) {
                    STATUS_STOP -> {
                        //首次点击，开始录制
                        waitTimes.clear()
                        if (!textureView.isAvailable || !CameraCompat.INSTANCE.canStartRecord()) {
                            showToast("相机准备中，请稍后重试...")
                            return
                        }
                        // With every scene recorded, the button goes to preview instead;
                        // canGotoPreview blocks this during an unfinished re-record.
                        if (currentIndex >= sceneConfig!!.scenes.size) {
                            canGotoPreview()
                            return
                        }
                        val outputPath = getOutputPath(currentIndex)
                        // Status, timers and UI change only after the camera confirms that
                        // recording started.
                        CameraCompat.INSTANCE.startRecord(outputPath) result@{ result ->
                            if (!result) {
                                showToast("视频录制失败....")
                                return@result
                            }
                            hideFloat()
                            resetTimeState()

                            currentStatus = STATUS_START
                            // Example: a 5-second scene gives 5000 + 100 = 5100 ms before the stop
                            // message fires.
                            countDownMaxTime = getCurrentDuration(currentIndex) + 100
                            startTime = System.currentTimeMillis()
                            timerHandler.sendEmptyMessageDelayed(
                                EVENT_FINISH_RECORD,
                                countDownMaxTime
                            )
                            updateUi()
                            startCountDown()
                            isRecording = true
                        }

                    }
                    STATUS_START -> {
                        //从录制到暂停
                        currentStatus = STATUS_PAUSE
                        updateUi()
                        showPauseFloat()
                        CameraCompat.INSTANCE.pause()
                        timerHandler.removeMessages(EVENT_FINISH_RECORD)
                        countDownTimer?.cancel()
                        pauseTime = System.currentTimeMillis()
                        isRecording = false
                    }
                    STATUS_PAUSE -> {
                        //从暂停到录制
                        currentStatus = STATUS_START
                        updateUi()
                        hideFloat()
                        CameraCompat.INSTANCE.resume()
                        var currentTimeMillis = System.currentTimeMillis()
                        // Example: started at t=0 with a 5100 ms limit, paused at 2000 and resumed
                        // at 3000. waitTimes is [1000], so delay = 0 + 5100 − 3000 + 1000 = 3100,
                        // and the slice stops at t=6100 after 5100 ms of recording.
                        waitTimes.add(currentTimeMillis - pauseTime)
                        var waitTime = 0L
                        (waitTimes).forEach { waitTime += it }

                        val delayTime = startTime + countDownMaxTime - currentTimeMillis + waitTime
                        timerHandler.sendEmptyMessageDelayed(EVENT_FINISH_RECORD, delayTime)
                        // A new timer starts at full length, but onTick works from startTime and
                        // waitTimes, so the display does not depend on this timer's own remaining
                        // time.
                        startCountDown()
                        isRecording = true
                    }
                }
            }
        })
    }

    private fun initView(view: View) {
        findView(view)
        // Without a config, the scene description, progress slots and scene image stay hidden.
        if (sceneConfig == null) {
            flFloatDesc.visibility = View.GONE
            rpvProgress.visibility = View.GONE
            ivFloatScene.visibility = View.GONE
            return
        }
        if (CameraCompat.INSTANCE.canOpenFlash()) {
            tvFlash.visibility = View.VISIBLE
        }
        // One progress slot per scene, using totalCount.
        rpvProgress.initCount(sceneConfig!!.totalCount, false)
    }

    private fun findView(view: View) {
        textureView = view.findViewById(R.id.texture_view)
        back = view.findViewById(R.id.back)
        tvFlash = view.findViewById(R.id.tv_flash)
        tvSwitchCamera = view.findViewById(R.id.tv_switch_camera)
        ivFloatScene = view.findViewById(R.id.iv_float_scene)
        ivRecordStart = view.findViewById(R.id.iv_record_start)
        ivRecordPause = view.findViewById(R.id.iv_record_pause)
        flFloatDesc = view.findViewById(R.id.fl_float_desc)
        tvFloatTitle = view.findViewById(R.id.tv_float_title)
        tvFloatSubhead = view.findViewById(R.id.tv_float_subhead)
        tvTime = view.findViewById(R.id.tv_time)
        tvPreview = view.findViewById(R.id.tv_preview)
        tvDelete = view.findViewById(R.id.tv_delete)
        rpvProgress = view.findViewById(R.id.rpv_progress)
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    internal fun startCountDown() {
        // Ticks every millisecond. When the timer finishes it shows the bar as full, and the
        // handler message ends the recording.
        countDownTimer = object : CountDownTimer(countDownMaxTime, onceTime) {
            override fun onFinish() {
                pbLoading.progress = 100
            }

            override fun onTick(millisUntilFinished: Long) {
                var currentTimeMillis = System.currentTimeMillis()
                var waitTime = 0L
                (waitTimes).forEach { waitTime += it }
                // Example: startTime 0, now 4000, 1000 ms paused gives currentTime 3000. With a
                // 5100 limit, leftSecond = 2100 / 1000 = 2, so "00:02" is shown and the bar is at
                // 100 * 3000 / 5100 = 58.
                val currentTime = currentTimeMillis - startTime - waitTime
                val leftSecond = (countDownMaxTime - currentTime) / 1000
                var minute = leftSecond / 60
                var second = leftSecond % 60
                pbLoading.progress = (100 * currentTime / countDownMaxTime).toInt()
                tvTime.text = String.format("%02d:%02d", minute, second)
            }
        }
        countDownTimer?.start()
    }

    @SuppressLint("HandlerLeak")
    private val timerHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                EVENT_FINISH_RECORD -> {
                    // The countdown and pause list are cleared before the stop, so the next slice
                    // starts from zero.
                    resetTimeState()
                    CameraCompat.INSTANCE.stopRecord {
                        currentStatus = STATUS_STOP
                        updateUi()
                        // A slice is marked horizontal only when widthRatio is exactly 16; any
                        // other ratio counts as portrait.
                        it.cameraState.screenState = if (sceneConfig != null
                            && (sceneConfig!!.widthRatio.toFloat() == 16f)
                        )
                            ScreenState.HORIZONTAL.value
                        else
                            ScreenState.PORTRAIT.value

                        // In normal mode the slice is appended and the index moves forward. In
                        // re-record mode it replaces the slot in place, and currentIndex jumps to
                        // the end so the code goes straight to preview.
                        if (!isRerecord) {
                            currentIndex++
                            videoList.add(it)
                        } else {
                            rerecordComplete = true
                            removeVideo(currentIndex)
                            addVideo(currentIndex, it)
                            currentIndex = sceneConfig!!.scenes.size
                        }
                        // After the increment above, currentIndex - 1 is the slot that was just
                        // filled.
                        if (isRerecord) {
                            rpvProgress.updateThumbnail(rerecordIndex, it.videoList[0])
                        } else {
                            rpvProgress.updateThumbnail(currentIndex - 1, it.videoList[0])
                        }
                        // Once the last scene is recorded, preview opens. Otherwise preview
                        // restarts on the same surface and the next scene's description is shown.
                        if (currentIndex >= sceneConfig!!.scenes.size) {
                            canGotoPreview()
                            return@stopRecord
                        }
                        CameraCompat.INSTANCE.startPreview(textureView.surfaceTexture)
                        showFloat()
                        updateFloatDesc(currentIndex)
                    }
                }
            }
        }
    }

    /**
     * Inserts at index, moving later slices up one; used with removeVideo to replace a slice in
     * place.
     */
    private fun addVideo(index: Int, item: VideoSlice) {
        videoList.add(index, item)
    }

    private fun removeVideo(index: Int) {
        videoList.removeAt(index)
    }

    /**
     * Going to preview is blocked only while a re-record has not yet stored its new slice.
     */
    internal fun canGotoPreview() {
        if (isRerecord && !rerecordComplete) {
            return
        }
        gotoPreview()
    }

    /**
     * Deletes the whole video directory, including every recorded slice.
     */
    private fun deleteAllTempFile() {
        val dir = File(CameraContext.videoDir)
        FileUtil.deleteDir(dir)
    }

    internal fun deleteTempVideo(index: Int) {
        // currentIndex - 1 is -1 when nothing is recorded yet, so delete does nothing then.
        if (index < 0) {
            return
        }
        // Only the last slice is ever removed, so videoList.size and currentIndex stay equal after
        // the decrement.
        val item = videoList[index]
        (item.videoList).forEach {
            val file = File(it)
            if (file.exists()) {
                file.delete()
            }
        }
        removeVideo(index)
        rpvProgress.updateThumbnail(index, null)
        // If all scenes had been recorded, the preview button is hidden because one is now missing
        // again.
        if (currentIndex == sceneConfig!!.totalCount) {
            tvPreview.visibility = View.GONE
        }
        currentIndex--
        updateFloatDesc(currentIndex)
    }

    /**
     * Resets the time label, highlights the slot and reports the scene as shown before any config
     * check, so these happen even without a config.
     */
    internal fun updateFloatDesc(index: Int) {
        tvTime.text = "00:00"
        rpvProgress.setSelected(index)
        CameraContext.sceneAction?.onVideoPartExposure(
            index,
            TemplateManager.instance.getTemplate().type
        )
        if (sceneConfig == null) {
            return
        }
        // Past the last scene (all recorded) the text is cleared instead of reading scenes[index].
        if (index >= sceneConfig!!.scenes.size) {
            tvFloatTitle.text = ""
            tvFloatSubhead.text = ""
        } else {
            val item = sceneConfig!!.scenes[index]
            if (item.title.isNullOrEmpty()) {
                tvFloatTitle.visibility = View.GONE
            } else {
                tvFloatTitle.visibility = View.VISIBLE
                tvFloatTitle.text = item.title
            }
            if (item.subhead.isNullOrEmpty()) {
                tvFloatSubhead.visibility = View.GONE
            } else {
                tvFloatSubhead.visibility = View.VISIBLE
                tvFloatSubhead.text = item.subhead
            }
            if (item.indicator == null) {
                ivFloatScene.visibility = View.GONE
            } else {
                ivFloatScene.visibility = View.VISIBLE
                context?.let {
                    item.indicator?.let { indicator ->
                        ResourceUtils.INSTANCE.setImageResource(it, indicator, ivFloatScene, null)
                    }
                }
            }
            // The delete button is only hidden here for the first scene; showing it is left to
            // showFloat.
            if (index == 0) {
                tvDelete.visibility = View.GONE
            }
        }
    }

    /**
     * Scene duration is in seconds and is returned in ms. The index must be below scenes.size,
     * which the start path checks before calling.
     */
    internal fun getCurrentDuration(index: Int): Long {
        return (if (sceneConfig == null) {
            0L
        } else {
            sceneConfig!!.scenes[index].duration * 1000L
        })
    }

    /**
     * Used by onResume: the page shows the stopped layout for the current scene.
     */
    private fun resetUiState() {
        currentStatus = STATUS_STOP
        updateFloatDesc(currentIndex)
        updateUi()
        showFloat()
    }

    private fun showLoadingProgress() {
        pbLoading.visibility = View.VISIBLE
    }

    private fun hideLoadingProgress() {
        pbLoading.visibility = View.GONE
    }

    /**
     * While recording, ivRecordStart fades in and ivRecordPause fades out; STOP and PAUSE show the
     * reverse.
     */
    internal fun updateUi() {
        when (currentStatus) {
            STATUS_STOP -> {
                transitionRecord(false)
            }
            STATUS_START -> {
                transitionRecord(true)
            }
            STATUS_PAUSE -> {
                transitionRecord(false)
            }
        }
    }

    /**
     * Recording layout: scene info and controls fade out, and the progress bar and time label
     * appear. Only alpha changes for faded views.
     */
    internal fun hideFloat() {
        flFloatDesc.visibility = View.GONE
        transitionView(ivFloatScene, false)
        tvDelete.visibility = View.GONE
        transitionView(rpvProgress, false)
        transitionView(tvFlash, false)
        transitionView(back, false)
        showLoadingProgress()
        transitionView(pbLoading, true)
        transitionView(tvSwitchCamera, false)
        tvTime.visibility = View.VISIBLE
    }

    /**
     * Idle layout between slices. Delete is hidden on the first scene and in re-record mode, where
     * it would remove a different slice.
     */
    internal fun showFloat() {
        flFloatDesc.visibility = View.VISIBLE
        if (currentIndex == 0 || isRerecord) {
            tvDelete.visibility = View.GONE
        } else {
            tvDelete.visibility = View.VISIBLE
        }
        transitionView(rpvProgress, true)
        rpvProgress.visibility = View.VISIBLE
        transitionView(ivFloatScene, true)
        transitionView(back, true)
        transitionView(pbLoading, false)

        transitionView(tvFlash, true)
        tvSwitchCamera.visibility = View.VISIBLE
        transitionView(tvSwitchCamera, true)
        tvTime.visibility = View.GONE
    }

    /**
     * Paused layout: restores scene info, flash and back, but not the progress slots or delete.
     * Switching camera is offered only if CameraCompat allows it.
     */
    internal fun showPauseFloat() {
        flFloatDesc.visibility = View.VISIBLE
        transitionView(ivFloatScene, true)
        transitionView(tvFlash, true)
        transitionView(back, true)
        hideLoadingProgress()
        tvSwitchCamera.visibility =
            if (CameraCompat.INSTANCE.canSwitchCamera()) View.VISIBLE else View.GONE
        tvTime.visibility = View.GONE
    }

    /**
     * Only animates alpha between fully clear and fully opaque, starting from the fixed end value.
     * Visibility is not changed, so faded views still take clicks.
     */
    private fun transitionView(view: View, isVisible: Boolean) {
        val animator = ObjectAnimator.ofFloat(
            view, "alpha",
            if (isVisible) 0.0f else 1.0f,
            if (isVisible) 1.0f else 0.0f
        )
        animator.duration = 300
        animator.start()
    }

    private fun transitionRecord(isStart: Boolean) {
        // ivRecordStart is always kept visible so it keeps taking clicks, whatever its alpha.
        ivRecordStart.visibility = View.VISIBLE
        var showView = if (isStart) ivRecordStart else ivRecordPause
        val showAnimator = ObjectAnimator.ofFloat(showView, "alpha", 0.0f, 1.0f)
        showAnimator.duration = 300
        var hideView = if (isStart) ivRecordPause else ivRecordStart
        val hideAnimator = ObjectAnimator.ofFloat(hideView, "alpha", 1.0f, 0.0f)
        hideAnimator.duration = 300
        showAnimator.start()
        hideAnimator.start()
    }

    internal fun getOutputPath(index: Int): String {
        // Gives videoDir/record2.mp4 for scene 2. A re-record adds a timestamp, so the new file
        // does not overwrite the old slice, which is still used if the re-record is abandoned.
        return "${CameraContext.videoDir}/${if (isRerecord) "rerecord${System.currentTimeMillis()}-" else "record"}$index.mp4"
    }

    internal fun gotoPreview() {
        // Clears re-record mode so a later onRerecord starts fresh.
        isRerecord = false
        val intent = Intent(activity, PreviewActivity::class.java)
        intent.putExtra("PREVIEW_VIDEO_LIST", videoList)
        intent.putExtra(
            "IS_HORIZONTAL_SCREEN",
            sceneConfig != null && (sceneConfig!!.widthRatio.toFloat() == 16f)
        )
        startActivity(intent)
    }

    internal fun showTipDialog() {
        // On confirm, every recorded file is deleted and the activity ends.
        ConfirmDialog.Companion.newInstance("确定要放弃本次录制么？放弃后已经录制的片段将不被保存。")
            .setOnClickListener { t ->
                if (t) {
                    deleteAllTempFile()
                    activity?.finish()
                }
            }.show(childFragmentManager, FRAGMENT_DIALOG)
    }

    internal fun showToast(string: String) {
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
    }

    /**
     * Clears only the countdown and pause data; the caller must remove any pending stop message
     * itself.
     */
    internal fun resetTimeState() {
        countDownTimer?.cancel()
        pauseTime = 0L
        waitTimes.clear()
    }

    companion object {
        internal const val SCENE_CONFIG = "scene_config"
        internal const val TAG = "CameraFragment"
        internal const val FRAGMENT_DIALOG = "FRAGMENT_DIALOG"
        /**
         * Record button states held in currentStatus.
         */
        internal const val STATUS_STOP = 0
        internal const val STATUS_START = 1
        internal const val STATUS_PAUSE = 2
        internal const val EVENT_FINISH_RECORD = 100

        /**
         * The only way to pass the config that onCreate reads from the arguments.
         */
        fun newInstance(sceneConfig: SceneConfig) = CameraFragment().apply {
            arguments = bundleOf(SCENE_CONFIG to sceneConfig)
        }
    }
}

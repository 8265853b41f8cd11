/*
 * Plays a list of recorded clips as one continuous preview in a VideoView, and exports all of them
 * as one merged file. Each clip is made of one or more sub-files. onCreate reads the clip list
 * from the intent and measures every sub-file once. The overall position is then kept as
 * preDuration (the length of everything before the current sub-file) plus the player's position
 * inside that sub-file. A main-looper handler refreshes the seek bar and time label every 500 ms.
 * Completion listeners move to the next sub-file and then the next clip, and seeking maps a 0–100
 * percentage back to a clip, sub-file and offset. Export merges all sub-files in order, then opens
 * the editor.
 */
package com.wellatro.yac.ftvideoclip.ui.video

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.R
import com.wellatro.yac.ftvideoclip.template.MergeVideoItem
import com.wellatro.yac.ftvideoclip.template.TemplateManager
import com.wellatro.yac.ftvideoclip.ui.camera.CameraActivity
import com.wellatro.yac.ftvideoclip.ui.camera.ConfirmDialog
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice
import com.wellatro.yac.ftvideoclip.utils.LogUtil
import com.wellatro.yac.ftvideoclip.utils.VideoMerge
import com.wellatro.yac.ftvideoclip.videoedit.YDVideoEditManager
import com.wellatro.yac.ftvideoclip.widget.RecordProgressView
import java.io.File
import kotlin.math.roundToLong

/**
 * View listeners and the progress handler run on the main looper, and they all change
 * currentIndex, currentSliceIndex and preDuration, so the order of assignments inside each method
 * matters.
 */
@NBSInstrumented
class PreviewActivity : AppCompatActivity() {

    // The views of activity_preview, by their ids.
    private val vv_preview by lazy { findViewById<VideoView>(R.id.vv_preview) }
    private val rpv_preview by lazy { findViewById<RecordProgressView>(R.id.rpv_preview) }
    private val back by lazy { findViewById<ImageView>(R.id.back) }
    private val btn_export by lazy { findViewById<TextView>(R.id.btn_export) }
    private val iv_play by lazy { findViewById<ImageView>(R.id.iv_play) }
    private val seekbar_video by lazy { findViewById<SeekBar>(R.id.seekbar_video) }
    private val tv_current_duration by lazy { findViewById<TextView>(R.id.tv_current_duration) }
    private val tv_total_duration by lazy { findViewById<TextView>(R.id.tv_total_duration) }

    companion object {
        const val TAG = "PreviewActivity"
        const val FRAGMENT_DIALOG = "FRAGMENT_DIALOG"
        const val PREVIEW_VIDEO_LIST = "PREVIEW_VIDEO_LIST"
        const val IS_HORIZONTAL_SCREEN = "IS_HORIZONTAL_SCREEN"

        /**
         * Milliseconds between progress refreshes; it is used only by updateProgress.
         */
        const val DELAY_TIME = 500L

        /** 顺序播放 */
        const val STYLE_ALL_SEQUENTIAL_PLAY = 0
        /** 单独播放 */
        const val STYLE_SINGLE_PLAY = 1

        /**
         * STATUS_START means playing, so the play button pauses in that state; STATUS_STOP and
         * STATUS_PAUSE share the paused icon in updatePlayUi.
         */
        const val STATUS_START = 10
        const val STATUS_STOP = 11
        const val STATUS_PAUSE = 12

        /**
         * The only message id the progress handler acts on; stopUpdateProgress removes pending
         * messages by this id.
         */
        const val EVENT_UPDATE_PROGRESS = 100;
    }

    /** 当前正在播放第几个片段 */
    private var currentIndex = 0
    /** 片段中的分段视频片段 */
    private var currentSliceIndex = 0
    /**
     * Last seek bar percentage (0–100). onPause stops playback, and onResume passes this value to
     * seekTo so playback resumes at the same point.
     */
    private var videoProgress: Int = 0
    /**
     * Starts as playing because onResume always loads a file with autoPlay set.
     */
    private var currentStatus: Int = STATUS_START
    /**
     * Switches to single play when a thumbnail is tapped, and back to sequential play when that
     * clip's last sub-file ends.
     */
    private var playStyle = STYLE_ALL_SEQUENTIAL_PLAY
    /**
     * Read by the prepared listener. When it is false, a newly loaded file is prepared but not
     * started, which leaves the preview stopped at that file.
     */
    private var autoPlay = true
    // 保存总时长
    private var totalDuration = 0L
    // 记录之前片段的总时长
    private var preDuration = 0L
    // 是否是横屏适配
    private var isHorizontalScreen = false
    // 视频输出路径
    private var videoPath: String? = null

    /**
     * One VideoSlice per clip, each holding its ordered sub-file paths. It is filled once in
     * onCreate and indexed by currentIndex.
     */
    private var videoList = arrayListOf<VideoSlice>()
    /**
     * Parallel to videoList by index: the per-clip total and the (duration ms, path) pair of each
     * sub-file. It is assigned in initTotalDuration, which runs before any seek reads it.
     */
    private lateinit var videoDurations: ArrayList<VideoDuration>

    private var videoMerge : VideoMerge? = null

    /**
     * Created on first export and reused if export runs again.
     */
    private val loadingDialog by lazy {
        ProgressDialog.Companion.newInstance("导出中")
    }

    /**
     * Each handled message re-arms itself through updateProgress, so one call starts a 500 ms loop
     * that runs until stopUpdateProgress removes the pending message.
     */
    @SuppressLint("HandlerLeak")
    private var durationHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                EVENT_UPDATE_PROGRESS -> {
                    // Example: preDuration 12000 and currentPosition 3000 give 15000 ms overall;
                    // with totalDuration 60000 the bar shows 15000*100/60000 = 25.
                    val currentPos = preDuration + vv_preview.currentPosition
                    seekbar_video.progress = ((currentPos * 100) / totalDuration).toInt()
                    tv_current_duration.text = formatTime(currentPos)
                    // Stored so a pause and resume returns to this percentage.
                    videoProgress = seekbar_video.progress

                    // Schedules the next tick; without this the bar would update only once.
                    updateProgress()
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        // Keeps the display on while the preview is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)

        isHorizontalScreen = intent.getBooleanExtra(IS_HORIZONTAL_SCREEN, false)
        val list = intent.getParcelableArrayListExtra<VideoSlice>(PREVIEW_VIDEO_LIST)
        // A missing or empty list ends the activity before any view work, so later code can assume
        // at least one clip.
        if (null == list || list.isEmpty()) {
            showToast("视频路径异常")
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        videoList.addAll(list)
        // The output name carries a millisecond timestamp and is fixed for this activity instance,
        // so repeated exports write to the same file.
        videoPath = getOutputPath()
        // initView measures durations before any seek can run; the first playback itself starts
        // from onResume, through seekTo(videoProgress) with videoProgress still 0.
        initView()
        initListener()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Uses one MediaMetadataRetriever for every sub-file and adds each duration (in ms) to three
     * places: the grand total, the clip total and the clip's ordered pair list. totalDuration is
     * only ever added to here, so this must run once per activity.
     */
    @SuppressLint("SetTextI18n")
    private fun initTotalDuration() {
        videoDurations = arrayListOf()
        val retriever = MediaMetadataRetriever()
        System.currentTimeMillis()
        for (list in videoList) {
            val videoDuration = VideoDuration()
            list.videoList.forEach { video ->
                videoDuration.count++
                retriever.setDataSource(video)
                val duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
                totalDuration += duration
                videoDuration.totalDuration += duration
                videoDuration.addDuration(Pair(duration, video))
            }
            // Added in clip order, so videoDurations[i] describes videoList[i].
            videoDurations.add(videoDuration)
        }
        retriever.release()
        System.currentTimeMillis()
        // The total label is set once; the current label changes as playback and seeking move.
        tv_total_duration.text = formatTime(totalDuration)
    }

    /**
     * The first sub-file of each clip supplies that clip's thumbnail, which assumes every clip has
     * at least one sub-file.
     */
    private fun initData() {
        videoList.forEachIndexed { index, it->
            rpv_preview.updateThumbnail(index, it.videoList[0])
        }
    }

    private fun initListener() {
        back.setOnClickListener {
            onBackPressed()
        }

        // Playback stops before merging, and the same output path is reused on every export from
        // this screen.
        btn_export.setOnClickListener {
            if (vv_preview.isPlaying) {
                vv_preview.stopPlayback()
            }
            mergeVideo()
            CameraContext.sceneAction?.onExportClick(TemplateManager.instance.getTemplate().type)
        }
        // Disables the play button until the next file is prepared, then advances according to the
        // current play style.
        vv_preview.setOnCompletionListener {
            iv_play.isEnabled = false
            if (playStyle == STYLE_SINGLE_PLAY) {
                onSingleComplete()
            } else if (playStyle == STYLE_ALL_SEQUENTIAL_PLAY){
                onAllSequentialComplete()
            }
        }
        // A load always ends here. Highlighting happens only at a clip's first sub-file because
        // selection is per clip.
        vv_preview.setOnPreparedListener {
            iv_play.isEnabled = true
            if (autoPlay) {
                if (currentSliceIndex == 0) {
                    rpv_preview.setSelected(currentIndex)
                }
                //播放时间栏滚动
                stopUpdateProgress()
                updateProgress()
                vv_preview.start()
            }
        }
        // An edit tap asks whether to reshoot that clip; on confirm it reports the clip, opens
        // CameraActivity with RERECORD_INDEX and closes this screen.
        rpv_preview.setOnItemClickListener { index, isEdit ->
            if (isEdit) {// 重拍本片段
                // 弹出对话框是否要重拍本片段
                ConfirmDialog.Companion.newInstance("确认要重拍本片段吗？")
                    .setOnClickListener {
                        if (it){
                            // 通知重拍本片段
                            CameraContext.sceneAction?.onVideoPartReShot(index, TemplateManager.instance.getTemplate().type)
                            vv_preview.stopPlayback()
                            val intent = Intent(this, CameraActivity::class.java)
                            intent.putExtra("RERECORD_INDEX", index)
                            startActivity(intent)
                            finish()
                        }
                    }.show(supportFragmentManager, "confirm_dialog")
                return@setOnItemClickListener
            }

            // A plain tap plays only that clip from its first sub-file. The bar jumps to the
            // clip's start, and the prepared listener starts the file because autoPlay is true.
            stopUpdateProgress()
            vv_preview.stopPlayback()
            if (currentStatus != STATUS_START) {
                currentStatus = STATUS_START
            }
            iv_play.isEnabled = false
            autoPlay = true
            playStyle = STYLE_SINGLE_PLAY
            currentIndex = index
            currentSliceIndex = 0
            updateCurrentSliceProgress()
            setPathToVideoView(currentVideoList[currentSliceIndex])
            updatePlayUi()
        }
        // Toggles between playing and paused. In the stopped state the view already holds the next
        // file, loaded but not started, so start plays it from its beginning.
        iv_play.setOnClickListener {
            when (currentStatus) {
                STATUS_START -> {
                    vv_preview.pause()
                    stopUpdateProgress()
                    currentStatus = STATUS_PAUSE
                }
                STATUS_STOP -> {
                    if (currentSliceIndex == 0) {
                        rpv_preview.setSelected(currentIndex)
                    }
                    vv_preview.start()
                    updateProgress()
                    currentStatus = STATUS_START
                }
                STATUS_PAUSE -> {
                    vv_preview.start()
                    updateProgress()
                    currentStatus = STATUS_START
                }
                else -> {
                }
            }
            updatePlayUi()
        }
        // Ticks stop while the thumb is dragged so the handler does not move it. The position is
        // applied only on release, because onProgressChanged does nothing.
        seekbar_video.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                stopUpdateProgress()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                videoProgress = seekBar?.progress ?: 0
                seekTo(videoProgress)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })
    }

    /**
     * Lets thumbnails respond to taps and creates one item per clip before durations are measured.
     */
    private fun initView() {
        rpv_preview.itemClickable = true
        rpv_preview.initCount(videoList.size, true)
        initTotalDuration()
    }

    /**
     * Turns a 0–100 percentage into a clip, a sub-file and an offset. Playing state and autoPlay
     * are set first, so the prepared listener starts whichever file is loaded.
     */
    @SuppressLint("SetTextI18n")
    private fun seekTo(progress: Int) {
        if (currentStatus != STATUS_STOP) {
            vv_preview.stopPlayback()
        }
        currentStatus = STATUS_START
        autoPlay = true
        updatePlayUi()

        // Zero resets the offset and loads the first sub-file of the first clip.
        if (progress == 0) {
            preDuration = 0L
            currentIndex = 0
            currentSliceIndex = 0
            setPathToVideoView(currentVideoList[currentSliceIndex])
            vv_preview.seekTo(100)
            seekbar_video.progress = 0
            tv_current_duration.text = "00:00"
        } else if (progress == 100) {
            currentIndex = 0
            currentSliceIndex = 0
            setPathToVideoView(currentVideoList[currentSliceIndex])
            seekbar_video.progress = 100
            tv_current_duration.text =  tv_total_duration.text
        } else {
            seekbar_video.progress = progress
            // Example: progress 40 with totalDuration 60000 gives 24000 ms.
            val duration = (progress.toFloat() * totalDuration / 100).roundToLong()
            LogUtil.e(TAG, "seekTo: $duration")
            tv_current_duration.text = formatTime(duration)
            calculateIndexAndPlay(duration)
        }
    }

    /**
     * Adds up clip totals until the running sum reaches the target. Example: clips of 10000 and
     * 20000 ms with a target of 24000: after the first clip the sum is 10000 (still short), after
     * the second it is 30000, so currentIndex becomes 1 and that clip's sub-files are searched.
     */
    private fun calculateIndexAndPlay(duration: Long) {
        var preTime = 0L
        for ((pos, videoDuration) in videoDurations.withIndex()) {
            preTime += videoDuration.totalDuration
            if (preTime < duration) continue
            this.preDuration = preTime
            currentIndex = pos
            // A target exactly at a clip's end starts the next clip at its first sub-file; after
            // the last clip it wraps to clip 0 with preDuration 0.
            if (preTime == duration) { // 刚好是本段的结束时间点
                currentIndex++
                if (currentIndex >= videoDurations.size) {
                    currentIndex = 0
                    preDuration = 0
                }
                // 找到对应时间点所在的位置，指向下一段并准备播放
                currentSliceIndex = 0
                // This branch passes the plain file path to the view instead of a FileProvider
                // URI.
                vv_preview.setVideoPath(currentVideoList[currentSliceIndex])
                return
            }
            // Steps back to the clip's start so the sub-file search measures from there.
            preTime -= videoDuration.totalDuration
            videoDuration.durations.forEachIndexed { subPos, subDuration ->
                if (findSliceIndex(preTime, duration, subDuration, subPos, videoDuration.durations.size)) {
                    return
                }
            }
        }
    }

    /**
     * Returns true once it has loaded a file. Example: a clip starting at 10000 with sub-files of
     * 4000 and 16000 ms and a target of 24000: 14000 is short, so it returns false; 30000 reaches
     * the target, so sub-file 1 loads with preDuration 14000 and a seek of 10000 ms.
     */
    private fun findSliceIndex(preDuration: Long, targetDuration: Long, sliceDuration: Pair<Long, String>, index: Int, size: Int): Boolean {
        var preDur = preDuration
        preDur += sliceDuration.first
        if (preDur < targetDuration) return false
        // At a sub-file's exact end, the next sub-file loads from its start. Past the clip's last
        // sub-file it moves to the next clip, and past the last clip it wraps to 0.
        if (preDur == targetDuration) {
            this.preDuration = preDur
            currentSliceIndex = index + 1
            if (currentSliceIndex >= size) {
                currentSliceIndex = 0
                currentIndex++
                if (currentIndex >= videoDurations.size) {
                    this.preDuration = 0L
                    currentIndex = 0
                }
            }
            setPathToVideoView(currentVideoList[currentSliceIndex])
            return true
        }
        preDur -= sliceDuration.first
        this.preDuration = preDur
        currentSliceIndex = index
        setPathToVideoView(currentVideoList[currentSliceIndex])
        // VideoView keeps a seek requested before preparation and applies it once the file is
        // prepared.
        val seekPos = targetDuration - preDur
        LogUtil.e(TAG, "findSliceIndex: ${seekPos.toInt()}")
        vv_preview.seekTo(seekPos.toInt())
        return true
    }

    /**
     * Adds the finished file's length, as reported by the player, to the offset. It then moves to
     * the next sub-file, and on to the next clip when the clip is done.
     */
    private fun onAllSequentialComplete() {
        preDuration += vv_preview.duration
        currentSliceIndex++
        if (currentSliceIndex >= currentVideoList.size) {
            currentSliceIndex = 0
            indexIncrease {
                // A wrap back to clip 0 ends the run: autoPlay goes false, so the first file loads
                // without starting and the bar stays at 100.
                autoPlay = !it
                if (it) {
                    preDuration = 0L
                    currentStatus =
                        STATUS_STOP
                    updatePlayUi()
                    stopUpdateProgress()
                    seekbar_video.progress = 100
                    videoProgress = seekbar_video.progress
                    tv_current_duration.text = tv_total_duration.text

                    iv_play.isEnabled = false
                }
            }
        }
        // The next file is always loaded; the prepared listener decides whether it starts.
        setPathToVideoView(currentVideoList[currentSliceIndex])
    }

    /**
     * After the tapped clip's last sub-file ends, playback stops and returns to sequential mode.
     * The next clip is loaded but not started, and the bar moves to that clip's start, or to 100
     * on a wrap.
     */
    private fun onSingleComplete() {
        preDuration += vv_preview.duration
        currentSliceIndex++
        if (currentSliceIndex >= currentVideoList.size) { // 超出了当前片段的结束点
            currentSliceIndex = 0
            stopUpdateProgress()
            autoPlay = false
            iv_play.isEnabled = false
            currentStatus = STATUS_STOP
            updatePlayUi()
            playStyle = STYLE_ALL_SEQUENTIAL_PLAY
            indexIncrease {
                if (it) { // 一个循环的结束, 重置下一个循环的开始
                    preDuration = 0L
                    seekbar_video.progress = 100
                    tv_current_duration.text = tv_total_duration.text
                } else {
                    updateCurrentSliceProgress()
                }
            }
        }
        setPathToVideoView(currentVideoList[currentSliceIndex])
    }

    /**
     * Sums the totals of the clips before currentIndex. Example: clips of 10000, 20000 and 30000
     * ms with currentIndex 2 give 30000, so the bar reads 30000*100/60000 = 50.
     */
    @SuppressLint("SetTextI18n")
    private fun updateCurrentSliceProgress() {
        preDuration = 0L
        for (index in 0 until currentIndex) {
            preDuration += videoDurations[index].totalDuration
        }
        seekbar_video.progress = ((preDuration * 100) / totalDuration).toInt()
        videoProgress = seekbar_video.progress
        tv_current_duration.text = formatTime(preDuration)
    }

    /**
     * Moves to the next clip, wrapping to 0. The callback receives true only on a wrap, so with a
     * single clip it is always true.
     */
    private fun indexIncrease(loopComplete: ((Boolean) -> Unit)? = null){
        currentIndex++
        if (currentIndex >= videoList.size) {
            currentIndex = 0 // 一个循环的结束，重新开始
        }
        loopComplete?.invoke(currentIndex == 0)
    }

    private fun setPathToVideoView(path: String) {
        val file = File(path)
        // The authority is the package name plus the author string, and it must match a
        // FileProvider declared for the app; the file must also lie under one of that provider's
        // configured paths.
        val uri = FileProvider.getUriForFile(this, packageName + resources.getString(R.string.author), file)
        vv_preview.setVideoURI(uri)
    }

    /**
     * Returns to CameraActivity with FINISH and cancel extras, then closes this screen.
     */
    private fun finishCameraActivity(cancel: Boolean) {
        // 回到CameraActivity并结束
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("FINISH", true)
        intent.putExtra("cancel", cancel)
        startActivity(intent)
        finish()
    }

    /**
     * Back does not leave directly: it clears the scene id and asks for confirmation, and only a
     * confirmed discard returns to the camera screen.
     */
    override fun onBackPressed() {
        CameraContext.sceneAction?.setSceneIdAction("")
        ConfirmDialog.Companion.newInstance("是否放弃本次拍摄？")
            .setOnClickListener {
                if (it) { // 点击放弃拍摄
                    finishCameraActivity(false)
                }
            }.show(supportFragmentManager, FRAGMENT_DIALOG)
    }

    /**
     * Stops playback and the refresh loop but keeps videoProgress, so onResume can restore the
     * position.
     */
    override fun onPause() {
        vv_preview.stopPlayback()
        currentStatus = STATUS_STOP
        updatePlayUi()
        super.onPause()
        stopUpdateProgress()
    }

    /**
     * Resets to playing with autoPlay and reloads through seekTo, which also starts the first
     * playback after onCreate.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        iv_play.isEnabled = false
        autoPlay = true
        currentStatus = STATUS_START
        updatePlayUi()
        seekTo(videoProgress)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * This override and the lifecycle overrides below only report to the NBS agent and defer to
     * the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    /**
     * Schedules one tick; callers call stopUpdateProgress first so ticks do not pile up.
     */
    private fun updateProgress() {
        //延迟500毫秒去更新UI
        durationHandler.sendEmptyMessageDelayed(EVENT_UPDATE_PROGRESS, DELAY_TIME)
    }

    private fun stopUpdateProgress() {
        durationHandler.removeMessages(EVENT_UPDATE_PROGRESS)
    }

    private fun updatePlayUi() {
        when (currentStatus) {
            STATUS_START -> iv_play.setImageResource(R.drawable.play_start)
            STATUS_STOP, STATUS_PAUSE -> iv_play.setImageResource(R.drawable.play_pause)
        }
    }

    /**
     * 毫秒转换为 mm:ss 格式（四舍五入到秒）
     */
    private fun formatTime(time: Long): String {
        // Adding 500 rounds to the nearest second: 1499 ms shows 00:01 and 1500 ms shows 00:02;
        // 125600 ms gives 126 s, shown as 02:06.
        val seconds = (time + 500) / 1000
        val minute = seconds / 60
        val second = seconds % 60
        return String.format("%02d:%02d", minute, second)
    }

    /**
     * 获取导出视频的路径
     */
    private fun getOutputPath(): String {
        val toDateTime = "output" + System.currentTimeMillis() + ".mp4"
        val outputDir = CameraContext.videoDir.toString()
        // Creates the video directory if it is missing, then appends the file name.
        val toPath = File(outputDir).run {
            if (!exists()) {
                mkdirs()
            }
            outputDir.plus("/").plus(toDateTime)
        }
        return toPath
    }

    /**
     * Sub-file paths of the clip at currentIndex. It is read after each index change, so it always
     * reflects the newly chosen clip.
     */
    private val currentVideoList: ArrayList<String>
        get() {
            return videoList[currentIndex].videoList
        }

    /**
     * 合并视频
     */
    private fun mergeVideo() {
        // An output left by an earlier successful export on this screen goes straight to the
        // editor; a failed merge deletes its file, so a partial file is not reused.
        if (File(videoPath).exists()) {
            startVideoEdit()
            return
        }
        loadingDialog.show(supportFragmentManager, "dialog")

        // Flattens every sub-file in clip order, tagging each with its clip's cameraState.
        val mergeVideoList = arrayListOf<MergeVideoItem>()
        videoList.forEach{ slice->
            slice.videoList.forEach { path->
                mergeVideoList.add(MergeVideoItem(slice.cameraState, path))
            }
        }
        videoMerge = VideoMerge()
        videoMerge?.mergeVideo(mergeVideoList, videoPath!!)

        // On success, it shows completion, then dismisses after 500 ms and opens the editor. On
        // failure, it deletes the output, dismisses through a post to the UI thread and notifies
        // the clip listener.
        videoMerge?.setOnMergeResultListener { success ->
            if (success) {
                LogUtil.d(TAG, "mergeVideo: $videoPath")
                loadingDialog.onComplete("导出成功")
                vv_preview.postDelayed({
                    loadingDialog.dismiss()
                    // 跳转到编辑界面
                    startVideoEdit()
                }, 500)
            } else {
                File(videoPath).delete()
                vv_preview.post { loadingDialog.dismiss() }
                CameraContext.videoClipListener?.onFail()
            }
        }

        videoMerge?.setProgressListener { progress ->
            loadingDialog.setProgress(progress)
        }
    }

    /**
     * Sets the scene id to the template type and opens the editor on the merged output path set in
     * onCreate.
     */
    internal fun startVideoEdit() {
        CameraContext.sceneAction?.setSceneIdAction(TemplateManager.instance.getTemplate().type)
        YDVideoEditManager.instance.startVideoEdit(this, videoPath!!, true)
    }

    /**
     * Per-clip duration record: the total in ms, the number of sub-files, and each sub-file's
     * (duration, path) pair in playback order.
     */
    class VideoDuration(
        var totalDuration: Long = 0L,
        var count: Int = 0,
        var durations: ArrayList<Pair<Long, String>> = arrayListOf()
    ) {
        fun addDuration(pair: Pair<Long, String>) {
            durations.add(pair)
        }
    }

    private fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

}

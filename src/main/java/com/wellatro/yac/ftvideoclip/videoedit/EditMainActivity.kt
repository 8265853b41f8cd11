/*
 * Previews a video given by path through a GL-backed short-video editor and lets the user trim it,
 * overlay text stickers, pick background music and choose a cover, then saves the result and
 * reports it through the listeners held in CameraContext. onCreate checks the path and loads the
 * duration, and initView waits for the bottom bar's first layout before sizing the preview and
 * building the editor, because the preview height depends on the bar's height. Each toolbar button
 * opens one bottom panel through ViewOperator. A successful trim replaces the editor's source with
 * the trimmed file. The finish button saves and reports the edited file, falling back to the
 * current source, together with a cover bitmap. Shared state includes the sticker being edited,
 * the selected and confirmed audio rows, and vertical offsets taken from layout changes that shift
 * the preview while the text panel moves.
 */
package com.wellatro.yac.ftvideoclip.videoedit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.media.ThumbnailUtils
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.qiniu.pili.droid.shortvideo.PLMediaFile
import com.qiniu.pili.droid.shortvideo.PLPaintView
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.R
import com.wellatro.yac.ftvideoclip.listener.AudioAction
import com.wellatro.yac.ftvideoclip.ui.video.ProgressDialog
import com.wellatro.yac.ftvideoclip.utils.FileUtil
import com.wellatro.yac.ftvideoclip.utils.GsonUtils
import com.wellatro.yac.ftvideoclip.videoedit.adapter.BackgroundMusicAdapter
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnCoverBottomOperateListener
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnStickerOperateListener
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnTextBottomOperateListener
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnTrimBottomOperateListener
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusic
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusicItem
import com.wellatro.yac.ftvideoclip.videoedit.model.DownloadState
import com.wellatro.yac.ftvideoclip.videoedit.util.Utils
import com.wellatro.yac.ftvideoclip.videoedit.util.ViewOperator
import com.wellatro.yac.ftvideoclip.videoedit.view.CoverBottomView
import com.wellatro.yac.ftvideoclip.videoedit.view.ListBottomView
import com.wellatro.yac.ftvideoclip.videoedit.view.StickerTextView
import com.wellatro.yac.ftvideoclip.videoedit.view.TextBottomView
import com.wellatro.yac.ftvideoclip.videoedit.view.TrimBottomView

import java.io.File

import me.minetsh.imaging.view.IMGView

class EditMainActivity : AppCompatActivity() {

    /**
     * Attached to the play icon while text editing is active. When that view moves up, it stores
     * the shift in transYFlag and, for portrait video only, moves the edit layout by transYFlag
     * minus transYVideo. It is assigned in initListener, so that must run before any sticker
     * selection or showTextBottomView adds it.
     */
    internal lateinit var transListener: View.OnLayoutChangeListener
    /**
     * Set by initVariableData; initPreViewLayout reads its size and rotation, so initVariableData
     * must run first.
     */
    private lateinit var mediaFile: PLMediaFile
    /**
     * Stays null until the bottom bar's first global layout in initView, which is why most callers
     * use safe calls.
     */
    internal var shortVideoEditor: PLShortVideoEditor? = null
    /**
     * Path the editor currently plays. After a successful trim it points at the trimmed file, so
     * the cover panel, the trim panel and the save fallback all read the trimmed file.
     */
    internal var srcVideoPath: String? = null
    /**
     * Last trimmed file reported by the trim panel; deleteTrimTempVideo compares it with
     * srcVideoPath before deleting it.
     */
    internal var trimPath: String? = null
    internal lateinit var viewOperator: ViewOperator
    /**
     * Save destination, set in onCreate from getOutputPath and passed as the editor's dest path.
     */
    internal var editVideoPath: String = ""
    /**
     * Read from the "from_scenes" extra; when true, onBackPressed skips the cancel callback.
     */
    private var isFromScenes = false
    /**
     * Cleared by initPreViewLayout for 90 or 270 degree rotation; decides whether keyboard and
     * panel shifts move the preview.
     */
    internal var isHorizontalVideo: Boolean = true

    /**
     * Lazy, so the dialog is built only on the first save.
     */
    internal val loadingDialog: ProgressDialog
            by lazy { ProgressDialog.Companion.newInstance("保存中") }

    internal var textBottomView: TextBottomView? = null
    private var musicBottomView: ListBottomView? = null
    private var coverBottomView: CoverBottomView? = null
    internal var trimBottomView: TrimBottomView? = null

    /**
     * Sticker being edited. The code keeps at most one sticker editable by clearing the flag on
     * the old one before switching.
     */
    internal var currentTextView: StickerTextView? = null

    /**
     * Duration in ms. When it exceeds maxTrimRange, the trim panel opens automatically, and
     * closing that panel leaves the activity.
     */
    internal var totalDuration: Long = 0

    private var coverBitmap: Bitmap? = null

    /**
     * Replaced in onCreate by CameraContext.clipVideoMaxTime in seconds times 1000, e.g. 30
     * becomes 30000 ms.
     */
    internal var maxTrimRange: Long = 60 * 1000L
    /**
     * A 5000 ms floor. The "min_trim" extra can raise it but not lower it: 3000 keeps 5000, while
     * 8000 gives 8000.
     */
    private var minTrimRange: Long = 5 * 1000L

    /**
     * Upward shift of the play icon measured as top minus oldTop, so it is negative; e.g. a move
     * from 1200 to 800 stores -400.
     */
    internal var transYFlag = 0
    /**
     * First upward shift of the preview container, recorded once by a self-removing listener and
     * subtracted so portrait video moves only the remaining distance.
     */
    private var transYVideo = 0

    /**
     * Music rows backing the adapter. setAudioData puts a blank item first, and selectedAudio
     * treats position 0 as selectable without a download.
     */
    internal val backgroundMusic = BackgroundMusic()
    internal val musicItemAdapter = BackgroundMusicAdapter(this)

    /**
     * Row whose download was started most recently; downloadAudioComplete auto-applies it only if
     * it is still the selected row.
     */
    internal var lastDownloadAudioPosition: Int = 0
    /**
     * Confirmed row, committed on OK and restored on cancel or reopen.
     */
    internal var audioPosition = 0
    /**
     * Row last passed to selectedAudio. It is updated even when that row is not yet downloaded.
     */
    internal var audioSeletedPosition = 0

    /**
     * Builds a 1x1 paint view that has painting disabled and the preview's layout params, then
     * adds it to the editor with timeline 0 to 1. The trim-success path calls this after swapping
     * the editor's source file.
     */
    internal fun addTrigger() {
        val paintView = PLPaintView(this, 1, 1)
        paintView.run {
            setPaintColor(resources.getColor(R.color.color_000000))
            val glView = this@EditMainActivity.findViewById<GLSurfaceView>(R.id.preview)
            setLayoutParams(glView.layoutParams)
            setPaintSize(1)
            setPaintEnable(false)
        }
        shortVideoEditor?.run {
            addPaintView(paintView)
            setViewTimeline(paintView, 0, 1)
        }
    }

    /**
     * Creates a bold white sticker with the placeholder text, editable with its edit control
     * hidden, and wires the delete, select and double-tap behaviour below.
     */
    private fun createText(): StickerTextView {
        val textView = StickerTextView(this)
        textView.run {
            setText("添加文字")
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            isEditable = true
            showEdit(false)
            framePadding = 10
            frameWidth = 6
            setOnStickerOperateListener(object : OnStickerOperateListener {
                override fun onDeleteClicked(view: StickerTextView) {
                    // Removes the sticker from the editor and then fires the text panel's OK
                    // action, so the panel closes the same way as a confirm.
                    shortVideoEditor!!.removeTextView(view)
                    textBottomView?.performOkClick()
                }

                override fun onEditClicked(view: StickerTextView) {
                }

                // The view's tag holds the time of the previous tap as a Long. On the first tap it
                // is null, so the double-tap check is skipped.
                override fun onStickerSelected(view: StickerTextView) {
                    // A second tap within 300 ms opens the text editor for this sticker
                    view.tag?.run {
                        val currentTime = System.currentTimeMillis()
                        // E.g. tag 1000 and now 1250 gives 250 < 300, so the editor opens for this
                        // sticker and returns before the tag is refreshed.
                        if (currentTime - (view.tag as Long) < 300) {
                            viewOperator.showBottomView(textBottomView)

                            textBottomView?.run {
                                setCurrentStickerText(view)
                            }

                            return
                        }
                    }

                    // Attaches the shift listener again so that panel movement while this sticker
                    // is active can move the preview.
                    this@EditMainActivity.findViewById<ImageView>(R.id.iv_edit_play)
                        .addOnLayoutChangeListener(transListener)

                    // Clears the editable flag on the old sticker before this one becomes
                    // editable, keeping a single editable sticker.
                    currentTextView?.run { isEditable = false }

                    currentTextView = view.apply { isEditable = true }

                    // If the text panel is already open, it switches to this sticker; otherwise
                    // selection only changes the frame.
                    textBottomView?.run {
                        if (isShown) {
                            setCurrentStickerText(view)
                        }
                    }

                    // Stores this tap's time for the next double-tap comparison.
                    view.tag = System.currentTimeMillis()
                }

            })
        }
        return textView
    }

    /**
     * Deletes the trimmed file only when it is not the current source. After a trim succeeds,
     * srcVideoPath already names the new file, so this removes the previous trim output.
     */
    internal fun deleteTrimTempVideo() {
        if (trimPath != null && trimPath != srcVideoPath) {
            val trimTemp = File(trimPath!!)
            if (trimTemp.exists()) {
                FileUtil.deleteDir(trimTemp)
            }
        }
    }

    /**
     * keepOriginFile is true when the editor is first built and false when it switches to a
     * trimmed file.
     */
    internal fun getEditSetting(
        path: String,
        editPath: String,
        keepOriginFile: Boolean
    ): PLVideoEditSetting {
        val setting = PLVideoEditSetting()
        setting.sourceFilepath = path
        setting.destFilepath = editPath
        setting.setKeepOriginFile(keepOriginFile)
        return setting
    }

    /**
     * Returns a timestamped .mp4 path in videoEditDir, creating the folder if needed. onCreate
     * wipes that folder before calling this.
     */
    private fun getOutputPath(): String {
        val name = "videoedit${System.currentTimeMillis()}.mp4"
        val dirPath = CameraContext.videoEditDir.toString()
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return "$dirPath/$name"
    }

    /**
     * Same scheme in the temporary folder; each opening of the trim panel gets a new name.
     */
    private fun getTrimTempPath(): String {
        val name = "videotrim${System.currentTimeMillis()}.mp4"
        val dirPath = CameraContext.videoTemporaryDir.toString()
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return "$dirPath/$name"
    }

    private fun initListener() {
        // Tapping the edit area clears the sticker frame, but only while the text panel is hidden,
        // so taps during text entry keep the sticker editable.
        findViewById<RelativeLayout>(R.id.video_edit_layout)
            .setOnClickListener {
                currentTextView?.run {
                    if (isEditable && textBottomView?.isShown == false) {
                        isEditable = false
                    }
                }
            }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // top < oldTop means the view moved up; downward moves are ignored.
        transListener =
            View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (top < oldTop) {
                    transYFlag = top - oldTop
                    if (!isHorizontalVideo) {
                        translateVideoView(transYFlag - transYVideo)
                    }
                }
            }

        // One-shot listener: it records the first upward move of the preview container and then
        // removes itself, so transYVideo is not overwritten later.
        findViewById<FrameLayout>(R.id.preview_layout)
            .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    if (top < oldTop) {
                        transYVideo = top - oldTop
                        findViewById<FrameLayout>(R.id.preview_layout)
                            .removeOnLayoutChangeListener(this)
                    }
                }
            })

        findViewById<Button>(R.id.btn_finish).setOnClickListener {
            // Shows the progress dialog, clears the sticker frame, installs the save listener and
            // then starts the save.
            loadingDialog.show(supportFragmentManager, "dialog")

            currentTextView?.isEditable = false

            shortVideoEditor?.run {
                setVideoSaveListener(object : PLVideoSaveListener {
                    override fun onSaveVideoFailed(errorCode: Int) {
                        // The UI work runs through runOnUiThread. On failure it reports onFail,
                        // dismisses the dialog and closes the activity.
                        runOnUiThread {
                            CameraContext.videoClipListener?.onFail()
                            loadingDialog.dismiss()
                            loadingDialog.onComplete("保存失败")
                            finish()
                        }
                    }

                    override fun onSaveVideoSuccess(filePath: String?) {
                        runOnUiThread {
                            // Prefers the edited output. If it is missing, it reports srcVideoPath
                            // instead, which may be a trimmed file. If neither exists, no
                            // onComplete is sent, but the dialog still closes and the activity
                            // finishes. The chosen cover is used when set; otherwise a full-screen
                            // thumbnail is taken from the reported file.
                            if (File(editVideoPath).exists()) {
                                CameraContext.videoClipListener?.onComplete(
                                    File(editVideoPath),
                                    coverBitmap ?: ThumbnailUtils.createVideoThumbnail(
                                        editVideoPath,
                                        MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
                                    )
                                )
                            } else if (File(srcVideoPath!!).exists()) {
                                CameraContext.videoClipListener?.onComplete(
                                    File(srcVideoPath),
                                    coverBitmap ?: ThumbnailUtils.createVideoThumbnail(
                                        srcVideoPath,
                                        MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
                                    )
                                )
                            }
                            // Runs after the report. Because srcVideoPath equals trimPath after a
                            // trim, the file just reported is kept.
                            deleteTrimTempVideo()
                            loadingDialog.dismiss()
                            loadingDialog.onComplete("保存成功")
                            finish()
                        }
                    }

                    override fun onSaveVideoCanceled() {
                    }

                    override fun onProgressUpdate(percentage: Float) {

                    }
                })
            }
            // The listener is set just above, so callbacks for this save reach it.
            shortVideoEditor?.save()
        }

        // Each toolbar button opens its panel first and then notifies editVideoAction.
        findViewById<TextView>(R.id.tv_edit_video_music)
            .setOnClickListener {
                showMusicBottomView()
                CameraContext.editVideoAction?.onMusicBtnClick()
            }

        findViewById<TextView>(R.id.tv_edit_video_cover)
            .setOnClickListener {
                showCoverBottomView()
                CameraContext.editVideoAction?.onCoverBtnClick()
            }

        findViewById<TextView>(R.id.tv_edit_video_crop)
            .setOnClickListener {
                showTrimBottomView()
                CameraContext.editVideoAction?.onEditBtnClick()
            }

        findViewById<TextView>(R.id.gif_sticker_btn)
            .setOnClickListener {
                showTextBottomView()
                CameraContext.editVideoAction?.onTextBtnClick()
            }
    }

    /**
     * Registers the AudioAction callbacks on CameraContext. It is called only when the music panel
     * is first built and is cleared in onDestroy.
     */
    private fun initMusicAction() {
        CameraContext.audioAction = object : AudioAction {
            // Replaces the list with the blank first row plus the parsed rows. If parsing gives
            // null, only the blank row remains.
            override fun setAudioData(data: String?) {
                backgroundMusic.run {
                    clear()
                    add(BackgroundMusicItem("", true, "", "", ""))
                    GsonUtils.getINSTANCE().fromJson<BackgroundMusic>(data, BackgroundMusic::class.java)?.let {
                        addAll(it)
                    }
                }
                musicItemAdapter.setData(backgroundMusic)
            }

            // Appends a parsed page to both the list and the adapter, without another blank row.
            override fun addAudioData(data: String?) {
                GsonUtils.getINSTANCE().fromJson<BackgroundMusic>(data, BackgroundMusic::class.java)?.let {
                    backgroundMusic.addAll(it)
                    musicItemAdapter.addData(it)
                }
            }

            override fun downloadAudioProgress(audioId: String, progress: Int) {

            }

            // Marks every row with this id as complete and stores its file path.
            override fun downloadAudioComplete(audioId: String, sourcePath: String) {
                backgroundMusic.forEachIndexed { index, backgroundMusicItem ->
                    if (audioId == backgroundMusicItem.audio_id) {
                        backgroundMusicItem.download_state = DownloadState.COMPLETE.value
                        backgroundMusicItem.is_downloading = false
                        backgroundMusicItem.source_path = sourcePath
                        musicItemAdapter.notifyItemChanged(index)
                        // Applies the audio only if the finished row is both the last download
                        // started and the current selection; e.g. if row 3 was started but the
                        // user has since tapped row 5, nothing is applied.
                        if (lastDownloadAudioPosition == audioSeletedPosition
                            && audioId == backgroundMusic[lastDownloadAudioPosition].audio_id
                        ) {
                            selectedAudio(lastDownloadAudioPosition, false)
                        }
                    }
                }
            }

            // Resets matching rows so they can be downloaded again, showing a toast and refreshing
            // the whole list for each match.
            override fun downloadAudioFail(audioId: String) {
                backgroundMusic.forEachIndexed { _, backgroundMusicItem ->
                    if (audioId == backgroundMusicItem.audio_id) {
                        backgroundMusicItem.download_state = DownloadState.NOT.value
                        Utils.showToast(this@EditMainActivity, "下载失败")
                        musicItemAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun loadAudioDataFail(flag: Boolean) {

            }

        }
    }

    /**
     * Fits the video into the screen width and the screen height minus the bottom bar, so it needs
     * the bar's measured height. Width and height are swapped for 90 or 270 degree rotation.
     */
    internal fun initPreViewLayout() {
        val previewLayoutParams =
            findViewById<FrameLayout>(R.id.preview_layout).layoutParams as RelativeLayout.LayoutParams
        val glViewLayoutParams =
            findViewById<GLSurfaceView>(R.id.preview).layoutParams as FrameLayout.LayoutParams
        var width = mediaFile.videoWidth
        var height = mediaFile.videoHeight
        val degress = mediaFile.videoRotation
        if (degress == 90 || degress == 270) {
            isHorizontalVideo = false
            val temp = width
            width = height
            height = temp
        }

        val previewSize = Utils.getScreenSize(this)

        val screenW = previewSize.x
        val screenH: Int =
            previewSize.y - findViewById<LinearLayout>(R.id.ll_bottom_view).height

        val scaleW = width.toFloat() / screenW
        val scaleH = height.toFloat() / screenH

        // The axis with the larger ratio bounds the size. E.g. 1080x1920 on a 1080x2000 area gives
        // scaleW 1.0 and scaleH 0.96, so the width is 1080 and the height is 1080*1920/1080 =
        // 1920.
        if (scaleW >= scaleH) {
            glViewLayoutParams.width = screenW
            glViewLayoutParams.height = (screenW * height.toFloat() / width).toInt()
        } else {
            glViewLayoutParams.height = screenH
            glViewLayoutParams.width = (screenH * width.toFloat() / height).toInt()
        }
        // Centres the container; its upward move is what the one-shot listener records as
        // transYVideo.
        previewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<FrameLayout>(R.id.preview_layout).layoutParams = previewLayoutParams
        findViewById<GLSurfaceView>(R.id.preview).layoutParams = glViewLayoutParams
    }

    /**
     * Resets the source path, media file and duration. Both onCreate and the trim-success path
     * call it, so after a trim totalDuration is the trimmed length.
     */
    internal fun initVariableData(srcVideoPath: String) {
        this.srcVideoPath = srcVideoPath
        mediaFile = PLMediaFile(srcVideoPath)
        totalDuration = mediaFile.durationMs
    }

    /**
     * Builds ViewOperator now and delays editor creation to the bar's first global layout. The
     * listener removes itself, so sizing and editor creation run once.
     */
    private fun initView() {
        val viewTreeObserver = findViewById<LinearLayout>(R.id.ll_bottom_view).viewTreeObserver
        viewTreeObserver?.run {
            addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<LinearLayout>(R.id.ll_bottom_view).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    initPreViewLayout()
                    // 初始化编辑器
                    val videoGLView = findViewById<GLSurfaceView>(R.id.preview)
                    // Built with keepOriginFile true on the original source, and playback starts
                    // right away.
                    shortVideoEditor = PLShortVideoEditor(
                        videoGLView,
                        getEditSetting(srcVideoPath!!, editVideoPath, true)
                    )
                    shortVideoEditor!!.startPlayback()

                    // Videos longer than the limit open the trim panel through the crop button's
                    // click handler.
                    if (totalDuration > maxTrimRange) {
                        findViewById<TextView>(R.id.tv_edit_video_crop).performClick()
                    }
                }

            })
        }

        // Created synchronously in onCreate, so click handlers and onStop can rely on it once
        // initView has run.
        viewOperator = ViewOperator(
            findViewById(R.id.root_layout),
            findViewById(R.id.title_layout),
            findViewById(R.id.ll_bottom_view),
            findViewById(R.id.video_edit_layout)
        )
    }

    /**
     * Marks a row selected and, unless onlySelect is true, applies its audio. Position 0 always
     * passes; any other row that is not downloaded returns early, with only audioSeletedPosition
     * changed.
     */
    internal fun selectedAudio(position: Int, onlySelect: Boolean) {
        audioSeletedPosition = position
        if (position != 0) {
            if (backgroundMusic[position].download_state != DownloadState.COMPLETE.value) {
                return
            }
        }
        // Refreshes only the rows whose state changes: the previously selected row and the target.
        backgroundMusic.forEachIndexed { index, backgroundMusicItem ->
            if (backgroundMusicItem.selected || index == position) {
                backgroundMusicItem.selected = (index == position)
                musicItemAdapter.notifyItemChanged(index)
            }
        }
        if (onlySelect) {
            return
        }
        // A null path leaves the current mix untouched. The blank row's empty path goes to the
        // else branch, which removes the mix and unmutes the original sound.
        backgroundMusic[position].source_path?.let {
            if (!TextUtils.isEmpty(it) and File(it).exists()) {
                shortVideoEditor?.run {
                    // Clears the mix file before setting the new one, then mutes the original so
                    // only the music plays.
                    setAudioMixFile(null)
                    setAudioMixFile(it)
                    muteOriginAudio(true)
                }
            } else {
                shortVideoEditor?.run {
                    setAudioMixFile(null)
                    muteOriginAudio(false)
                }
            }
            shortVideoEditor?.setAudioMixLooping(true)
        }
    }

    /**
     * Creates a new cover panel on each open. A saved bitmap is kept in coverBitmap and used by
     * the finish flow instead of a thumbnail.
     */
    private fun showCoverBottomView() {
        if (srcVideoPath == null || !File(srcVideoPath!!).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show()
            return
        }
        coverBottomView = CoverBottomView(this@EditMainActivity).apply {
            initData(
                shortVideoEditor, srcVideoPath!!, this@EditMainActivity.findViewById<IMGView>(R.id.image_edit_layout)
            )

            setCoverOperateListener(object : OnCoverBottomOperateListener {
                override fun onCoverClose() {
                    viewOperator.hideBottomView()
                }

                override fun onCoverSave(coverBitmap: Bitmap) {
                    CameraContext.editVideoAction?.addCoverSuccess()
                    this@EditMainActivity.coverBitmap = coverBitmap
                    viewOperator.hideBottomView()
                }
            })
        }
        viewOperator.showBottomView(coverBottomView)
    }

    /**
     * Builds the panel, the audio callbacks and the adapter listener only on the first open, which
     * also asks the host for music data. Later opens just restore the highlight to the confirmed
     * row without reapplying audio.
     */
    internal fun showMusicBottomView() {
        if (musicBottomView == null) {
            musicBottomView = ListBottomView(this@EditMainActivity)
                .apply {
                    setOnBottomViewListener(object : ListBottomView.OnBottomViewListener {
                        override fun onConfirmClicked() {
                            // The size check guards the index; OK then makes the current selection
                            // the confirmed one.
                            if (backgroundMusic.size > 0) {
                                CameraContext.editVideoAction?.addMusicSuccess(backgroundMusic[audioSeletedPosition].audio_id)
                            }
                            viewOperator.hideBottomView()
                            audioPosition = audioSeletedPosition
                        }

                        override fun onCancelClicked() {
                            viewOperator.hideBottomView()
                            // Cancel replays the confirmed row's audio if the selection changed.
                            // The list highlight is restored on the next open.
                            if (audioSeletedPosition != audioPosition) {
                                val sourcePath = backgroundMusic[audioPosition].source_path
                                if (!TextUtils.isEmpty(sourcePath) && File(sourcePath).exists()) {
                                    shortVideoEditor?.run {
                                        setAudioMixFile(null)
                                        setAudioMixFile(sourcePath)
                                        muteOriginAudio(true)
                                    }
                                } else {
                                    shortVideoEditor?.run {
                                        setAudioMixFile(null)
                                        muteOriginAudio(false)
                                    }
                                }
                            }
                        }
                    })
                }
            initMusicAction()
            musicItemAdapter.setOnMusicSelectListener(object : BackgroundMusicAdapter.OnMusicSelectListener {
                override fun onMusicDownload(position: Int) {
                    // Marks the row as downloading and asks the host to fetch it by id. The result
                    // arrives through downloadAudioComplete or downloadAudioFail.
                    lastDownloadAudioPosition = position
                    backgroundMusic[position].download_state = DownloadState.DOWNLOADING.value
                    musicItemAdapter.notifyItemChanged(position)
                    CameraContext.videoClipListener?.onAudioDataDownload(backgroundMusic[position].audio_id)
                }

                override fun onMusicSelected(position: Int) {
                    selectedAudio(position, false)
                }
            })
            musicBottomView?.setAdapter(musicItemAdapter)
            CameraContext.videoClipListener?.onAudioDataRefresh()
            musicBottomView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            })
        } else {
            selectedAudio(audioPosition, true)
        }
        viewOperator.showBottomView(musicBottomView)
    }

    /**
     * Each call adds a new sticker to the editor and makes it current, after clearing the old
     * one's frame. The panel object is reused, but its listener is replaced each time.
     */
    internal fun showTextBottomView() {
        findViewById<ImageView>(R.id.iv_edit_play)
            .addOnLayoutChangeListener(transListener)
        if (textBottomView == null) {
            textBottomView = TextBottomView(this)
        }
        textBottomView!!.setTextOperateListener(object : OnTextBottomOperateListener {
            override fun onTextEditShow() {
                // Landscape video returns to 0; portrait shifts are handled by transListener.
                if (isHorizontalVideo) {
                    translateVideoView(0)
                }
            }

            override fun onColorListShow() {
                // Moves the preview by the last measured play-icon shift.
                translateVideoView(transYFlag)
            }

            override fun onOK() {
                CameraContext.editVideoAction?.addTextSuccess()
                // Drop the sticker when it is blank or still shows the untouched placeholder text
                if ("${currentTextView?.text}".isBlank() || ("添加文字" == "${currentTextView?.text}" && textBottomView!!.findViewById<EditText>(
                        R.id.input_et
                    ).text.isEmpty())
                ) {
                    shortVideoEditor!!.removeTextView(currentTextView!!)
                }
                // Detaches the shift listener and resets the translation so the preview returns to
                // its place before the panel hides.
                findViewById<ImageView>(R.id.iv_edit_play)
                    .removeOnLayoutChangeListener(transListener)
                translateVideoView(0)
                currentTextView?.isEditable = false
                viewOperator.hideBottomView()
            }
        })
        currentTextView?.isEditable = false
        currentTextView = createText().apply {
            shortVideoEditor!!.addTextView(this)
        }
        textBottomView!!.setCurrentStickerText(currentTextView!!, false)
        viewOperator.showBottomView(textBottomView)
        // After 100 ms, once the panel is laid out, an overlapped sticker is moved 50 px above the
        // panel; e.g. panel top 1500, sticker bottom 1600 and height 120 give y = 1330.
        currentTextView?.postDelayed(
            {
                if (textBottomView!!.top < currentTextView!!.bottom)
                    currentTextView!!.y =
                        textBottomView!!.top.toFloat() - currentTextView!!.height - 50
            },
            100
        )
    }

    /**
     * Creates a new trim panel with a new temp output path on each open. It needs an existing
     * source file.
     */
    internal fun showTrimBottomView() {
        if (srcVideoPath == null || !File(srcVideoPath!!).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show()
            return
        }
        var trimLoading: ProgressDialog? = null
        trimBottomView = TrimBottomView(this@EditMainActivity)
            .apply {
                initData(
                    shortVideoEditor,
                    srcVideoPath!!,
                    getTrimTempPath(),
                    maxTrimRange,
                    minTrimRange
                )
                setTrimOperateListener(object : OnTrimBottomOperateListener {
                    override fun onVideoRangeChanged(rangeStartMs: Long, rangeEndMs: Long) {
                    }

                    override fun onTrimStart() {
                        // A new loading dialog is created for each trim run.
                        trimLoading = ProgressDialog.Companion.newInstance("裁剪中")
                        trimLoading?.show(supportFragmentManager, "trim")
                    }

                    override fun onTrimClose() {
                        viewOperator.hideBottomView()
                        // When the video still exceeds the limit, closing the panel leaves the
                        // activity through the back handler, which also reports cancel.
                        if (totalDuration > maxTrimRange) {
                            onBackPressed()
                        }
                    }

                    override fun onSaveVideoFailed(errorCode: Int) {
                        // Posted to the panel so the dialog and toast run on its UI thread.
                        trimBottomView?.post {
                            trimLoading?.dismiss()
                            Toast.makeText(this@EditMainActivity,"上传失败，请选择小于60s的视频",Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onSaveVideoSuccess(path: String?) {
                        CameraContext.editVideoAction?.editVideoSuccess()
                        trimBottomView?.post {
                            trimLoading?.dismiss()
                            if (path != null) {
                                // The edit-area click clears the sticker frame. It runs before and
                                // after the source swap.
                                this@EditMainActivity.findViewById<RelativeLayout>(R.id.video_edit_layout).performClick()
                                shortVideoEditor?.run {
                                    // Points the editor at the trimmed file with keepOriginFile
                                    // false, then reloads the path and duration from it.
                                    setVideoEditSetting(getEditSetting(path, editVideoPath, false))
                                }
                                addTrigger()
                                initVariableData(path)
                                viewOperator.hideBottomView()
                                this@EditMainActivity.findViewById<RelativeLayout>(R.id.video_edit_layout).performClick()

                                // Must run before trimPath is updated: srcVideoPath is already the
                                // new file, so the old trimPath is deleted and the new one is
                                // kept.
                                deleteTrimTempVideo()
                                trimPath = path
                            }
                        }
                    }

                })
            }
        viewOperator.showBottomView(trimBottomView)
    }

    /**
     * Sets an absolute translation, so 0 restores the layout's normal position.
     */
    internal fun translateVideoView(y: Int) {
        findViewById<RelativeLayout>(R.id.video_edit_layout).translationY = y.toFloat()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_main)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Clears the edit output folder before a new output path is chosen in it.
        FileUtil.deleteDir(CameraContext.videoEditDir)
        editVideoPath = getOutputPath()
        isFromScenes = intent.getBooleanExtra("from_scenes", false)
        maxTrimRange = CameraContext.clipVideoMaxTime * 1000L
        val min = intent.getLongExtra("min_trim", minTrimRange)
        minTrimRange = if (min < minTrimRange) minTrimRange else min

        val videoPath = intent.getStringExtra("video_path")
        // A missing file shows a toast and finishes. Only an existing file leads to the data load,
        // the view setup and the listeners, in that order, because initListener needs views found
        // after initView.
        if (videoPath != null) {
            if (!File(videoPath).exists()) {
                Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show()
                finish()
            } else {
                CameraContext.editVideoAction?.onPageExposure()
                initVariableData(videoPath)
                initView()
                initListener()
            }
        }
    }

    /**
     * Releases the trim panel and unregisters the audio callbacks from CameraContext.
     */
    override fun onDestroy() {
        super.onDestroy()
        trimBottomView?.run {
            destroy()
        }
        CameraContext.audioAction = null
    }

    override fun onResume() {
        super.onResume()
        // Before the first layout the editor is null, so this does nothing; playback starts in
        // initView instead.
        shortVideoEditor?.startPlayback()
    }

    override fun onStop() {
        super.onStop()
        shortVideoEditor?.stopPlayback()
        // The check is needed because viewOperator is set only when onCreate reaches initView.
        if (::viewOperator.isInitialized) {
            viewOperator.hideBottomView()
        }
    }

    override fun onBackPressed() {
        // Also reached from the back button and from closing a forced trim; cancel is reported
        // unless the screen was opened from scenes.
        super.onBackPressed()
        if (!isFromScenes) {
            CameraContext.videoClipListener?.onCancel()
        }
    }
}

/*
 * Bridges route actions to native image handling: picking from the gallery, taking a photo, and
 * uploading the picked images. Picking and taking compress each image into a cache folder and
 * return its base64 text under a new UUID. Each picked item is kept in localSelectedImages, and
 * pendingCount is set to the batch size. The caller then sends one uploadImage per UUID; each
 * request resolves a file and joins uploadPicQueue. Once the queue size equals pendingCount,
 * images upload one at a time, each finished upload deleting its files and starting the next.
 */
package com.wellatro.shenghuoquan.bgeneralbusiness.service

import android.app.Activity
import android.net.Uri
import android.os.Build
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.wellatro.bcommon.app.YdBaseApplication
import com.wellatro.bcommon.bean.ActionSelectImageParamsBean
import com.wellatro.bcommon.bean.LocalSelectedImageBean
import com.wellatro.bcommon.bean.LocalUploadImageBean
import com.wellatro.bcommon.bean.SelectedImageBean
import com.wellatro.bcommon.bean.UploadImageBean
import com.wellatro.bcommon.utils.GlideEngine
import com.wellatro.framework.mobile.insight.manage.XInsight
import com.wellatro.framework.mobile.insight.storage.ImageUploadListener
import com.wellatro.framework.mobile.insight.storage.bean.ImageUploadBean
import app.route.ResultCallback2
import app.router.zap.ZapRouteHandler
import app.danmaku.ActivityStack
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

// android 原生实现相册交互：图片选择 拍照 上传等
class ImageService : ZapRouteHandler() {
    private val gson by lazy { Gson() }
    /**
     * Holds picked media by UUID until uploadImage queues it; an entry whose file turns out
     * missing is not removed.
     */
    private val localSelectedImages by lazy { arrayListOf<LocalSelectedImageBean>() }
    /**
     * Reassigned at the start of every handleAction and used as the host of the gallery and camera
     * screens.
     */
    lateinit var curTopActivity: Activity //在用户操作时 获取操作Activity
    /**
     * Ends with a slash so file names can be appended directly; compressed images land here.
     */
    private val picCompressPath: String by lazy { YdBaseApplication.context.externalCacheDir?.absolutePath + "/picture_selector_compress/" }
    /**
     * Receives copies of content URIs on Android 10 and later; each copy is deleted after its
     * upload attempt.
     */
    private val picOriginalPath: String by lazy { YdBaseApplication.context.externalCacheDir?.absolutePath + "/picture_selector_original/" }
    private val uploadPicQueue: ConcurrentLinkedQueue<LocalUploadImageBean> by lazy { ConcurrentLinkedQueue() }
    /**
     * Number of upload requests to wait for before the queue starts; set by the latest pick or
     * photo and lowered for each missing file.
     */
    private var pendingCount: Int = 0

    override fun handleAction(
        path: String,
        action: String,
        params: Any,
        options: Any,
        resolver: ResultCallback2
    ) {

        // Captured before dispatch so the picker opens over whatever activity is on top at call
        // time.
        curTopActivity = ActivityStack.getInstance().topActivity
        // Params must be a JSONObject; any other type fails this cast.
        params as JSONObject

        when (action) {
            "selectImage" -> {
                // Converts the JSON params into the bean through its string form.
                selectImage(resolver, gson.fromJson(params.toString(), ActionSelectImageParamsBean::class.java))
            }

            "takePhoto" -> {
                takePhoto(resolver)
            }

            "previewPic" -> {
                //暂不处理
            }
            "uploadImage" -> {
                // The id is a UUID handed out by an earlier selectImage or takePhoto result.
                uploadImage(resolver, params.optString("id"))
            }
            else -> {}
        }
    }

    /**
     * Creates both cache folders so that later copies and compression have a target.
     */
    override fun initialize() {
        File(picCompressPath).apply {
            if (!exists()) {
                mkdirs()
            }
        }

        File(picOriginalPath).apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    private fun deleteFiles(originalPath: String, compressPath: String) {
        File(originalPath).apply {
            if (exists()) {
                delete()
            }
        }

        File(compressPath).apply {
            if (exists()) {
                delete()
            }
        }
    }

    /**
     * The output file is created before reading, and the content resolver supplies the bytes
     * behind the URI string.
     */
    private fun copyUriToFile(uriString: String, filePath: String) {
        val inputStream = YdBaseApplication.context.contentResolver.openInputStream(Uri.parse(uriString))
        val outputStream = FileOutputStream(filePath)

        inputStream?.apply {
            copyTo(outputStream)
        }
        inputStream?.close()
        outputStream.close()
    }

    /**
     * The selection limit is what is left of maxCount; for example, maxCount 9 with 3 already
     * selected allows 6 more.
     */
    private fun selectImage(resolver: ResultCallback2, params: ActionSelectImageParamsBean) {
        PictureSelector.create(curTopActivity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(params.maxCount - params.selectedImages.size)
            .isWeChatStyle(true)
            .isCompress(true)
            .compressQuality(10)
            .compressSavePath(picCompressPath)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(mediaList: MutableList<LocalMedia>?) {
                    // A null or empty result is reported under the same code as a cancel, 20302.
                    if (mediaList.isNullOrEmpty()) {
                        resolver.onError(20302, "select failed", "选择失败")
                        return
                    }

                    val selectedImages = ArrayList<SelectedImageBean>(params.maxCount - params.selectedImages.size)
                    mediaList.forEach {
                        val uuid = UUID.randomUUID().toString()

                        val compressPath = it.compressPath
                        // Reads the whole compressed file into memory; Base64.DEFAULT breaks the
                        // text into lines.
                        val fis = FileInputStream(compressPath)
                        val base64Str = android.util.Base64.encodeToString(fis.readBytes(), android.util.Base64.DEFAULT)
                        selectedImages.add(SelectedImageBean(uuid, base64Str))
                        fis.close()

                        // The LocalMedia is kept so a later uploadImage with this UUID can find
                        // the original.
                        localSelectedImages.add(LocalSelectedImageBean(uuid, it))
                    }

                    // Overwrites any earlier count; picking 4 images means uploads wait for 4
                    // queued requests.
                    pendingCount = selectedImages.size

                    val jsonString = gson.toJson(selectedImages)
                    resolver.onResult(JSONArray(jsonString))
                }

                override fun onCancel() {
                    resolver.onError(20302, "select cancel", "选择取消")
                }
            })
    }

    /**
     * Takes one item and does nothing if the queue is empty. The next item is polled only from a
     * success or failure callback, so uploads run one after another.
     */
    private fun uploadFromQueue() {
        uploadPicQueue.poll()?.let {
            Timber.tag("ImageService").v("${it.info.uuid} uploading")
            XInsight.uploadImage(
                it.file, ScenarioType.COMMODITY.value, object : ImageUploadListener {
                    override fun onTaskStart(taskId: String?) {
                    }

                    override fun onTaskProgress(progress: Double?, taskId: String?) {
                    }

                    override fun onTaskFinish(taskId: String?) {
                    }

                    override fun onTaskCancel(taskId: String?) {
                    }

                    override fun onTaskFailure(code: Int, message: String?, detail: String?) {
                        Timber.tag("ImageService").v("${it.info.uuid} upload failure")
                        // Each failure goes to the resolver of that image's own uploadImage call,
                        // not to the one that started the queue.
                        it.resolver.onError(20307, "upload failed", "上传失败")
                        //上传失败也把原图压缩图删掉
                        deleteFiles(
                            picOriginalPath + it.info.data.fileName,
                            it.info.data.compressPath
                        )
                        //原图删除之后再继续传下一张
                        uploadFromQueue()
                    }

                    override fun onTaskSuccess(
                        taskId: String?, name: String?,
                        bean: ImageUploadBean?, result: String?
                    ) {
                        Timber.tag("ImageService").v("${it.info.uuid} upload success")
                        // Answers that image's caller with its UUID paired with the server
                        // image_id.
                        it.resolver.onResult(
                            JSONObject(
                                gson.toJson(bean?.image_id?.let { imageId ->
                                    UploadImageBean(
                                        it.info.uuid,
                                        imageId
                                    )
                                })
                            )
                        )
                        //成功之后把原图压缩图删掉
                        deleteFiles(
                            picOriginalPath + it.info.data.fileName,
                            it.info.data.compressPath
                        )
                        //原图删除之后再继续传下一张
                        uploadFromQueue()
                    }
                }, it.info.uuid
            )
        }
    }

    /**
     * Looks up the picked media by UUID, resolves a readable file and queues it. The upload starts
     * only when every expected request has arrived.
     */
    private fun uploadImage(resolver: ResultCallback2, uuid: String) {
        var uploadData: LocalSelectedImageBean? = null
        // Scans the whole list; if a UUID appeared twice, the last match would win.
        localSelectedImages.forEach {
            if (uuid == it.uuid) {
                uploadData = it
            }
        }
        //如果拿不到数据了 就返回错误
        if (uploadData == null) {
            resolver.onError(20306, "file not exist", "文件不存在")
            return
        }

        //如果文件不存在 就返回错误
        val targetFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //SDK>=29 时从URI复制出文件
            copyUriToFile(uploadData!!.data.path, picOriginalPath + uploadData!!.data.fileName)
            // On Android 10 and later, the copy in picOriginalPath is uploaded instead of a direct
            // path.
            File(picOriginalPath + uploadData!!.data.fileName)
        } else {
            // Before Android 10, the media's real file path is read directly.
            File(uploadData!!.data.realPath)
        }
        // A missing file still counts down the batch. For example, pendingCount 3 with 2 already
        // queued drops to 2, which equals the queue size, so uploading starts.
        if (!targetFile.exists()) {
            resolver.onError(20306, "file not exist", "文件不存在")
            //该图片不再计入待上传数量
            pendingCount--
            if (pendingCount > 0 && uploadPicQueue.size == pendingCount) {
                uploadFromQueue()
            }
            return
        }

        //放入队列
        uploadPicQueue.offer(LocalUploadImageBean(uploadData!!, targetFile, resolver))
        // Removing the entry keeps the same UUID from being queued twice.
        localSelectedImages.remove(uploadData!!)
        //所有已选图片都进入队列后再开始上传
        if (uploadPicQueue.size == pendingCount) {
            // Uploading starts only when the queue size equals pendingCount; with pendingCount 3,
            // the third arriving request triggers it.
            Timber.tag("ImageService").v("receive $pendingCount upload request, start upload!")
            //开始上传
            uploadFromQueue()
        }
    }

    /**
     * Captures one compressed photo and returns it the same way selectImage returns a batch, as a
     * single-item array.
     */
    private fun takePhoto(resolver: ResultCallback2) {
        PictureSelector.create(curTopActivity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressQuality(10)
            .compressSavePath(picCompressPath)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(mediaList: MutableList<LocalMedia>?) {
                    if (mediaList.isNullOrEmpty()) {
                        resolver.onError(20302, "take failed", "拍照失败")
                        return
                    }

                    val uuid = UUID.randomUUID().toString()
                    //存入已选择队列
                    localSelectedImages.add(LocalSelectedImageBean(uuid, mediaList[0]))
                    val compressPath = mediaList[0].compressPath
                    val fis = FileInputStream(compressPath)
                    // A photo is a batch of one, so its single uploadImage call starts the queue.
                    pendingCount = 1
                    resolver.onResult(
                        JSONArray(
                            gson.toJson(arrayListOf(
                                SelectedImageBean(uuid,
                                    android.util.Base64.encodeToString(fis.readBytes(), android.util.Base64.DEFAULT)))
                            )
                        )
                    )
                    // The stream is closed only after the result has been sent.
                    fis.close()
                }

                override fun onCancel() {
                    resolver.onError(20302, "take cancel", "拍照取消")
                }
            })
    }

    /**
     * The value string is passed to XInsight.uploadImage as the upload scenario.
     */
    enum class ScenarioType(val value: String) {
        COMMODITY("shq_goods")    // 商品图片
    }
}

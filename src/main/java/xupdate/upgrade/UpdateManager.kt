/*
 * Keeps one downloadable resource up to date: it checks for an update, downloads it through
 * UpdateDownloader, and stores the app, current and pending versions in preferences. Each manager
 * gets its own preferences store, keyed by versionCode, dir and fileName. A finished download is
 * first recorded as tempVersion in the temp directory; restoreTempVersion later copies it over the
 * target and promotes it to currentVersion. refreshAppVersion detects a changed app version by
 * comparing it with the stored value.
 */
package xupdate.upgrade

import android.content.Context
import app.core.download.DownloadCallback
import app.core.download.DownloadListener
import app.resource.UpgradeLog
import app.resource.files.AssetCopier
import app.resource.files.FileRemover
import app.resource.files.ResourceStore
import com.wellatro.xarc.xbase.helper.SPHelper
import com.wellatro.xarc.xbase.update.FileType
import com.wellatro.yac.pm.base.UpdateInfo
import java.io.File

class UpdateManager(

    internal val context: Context,
    versionCode: Int,
    internal val appCurVer: String,
    logEnabled:Boolean,
    forceDownload:Boolean,
    dir:String,
    fileName:String,
    fileType:FileType,
    private val externalStorage:Boolean
){

    private val logger = UpgradeLog("base upgrade")

    private val updater = UpdateDownloader(context,logger,forceDownload)

    private val TAG = "resource-xupdate"

    /**
     * Slashes become dashes so the name is usable as a store name, e.g. versionCode 3, dir
     * "res/web", fileName "app" gives "3-res-web-app".
     */
    private var spHelper = SPHelper(context, "${versionCode}-${dir}-${fileName}".replace("/","-"))

    private val appVersionPref = spHelper.SharedPreference("app_version","0")

    private val currentVersionPref = spHelper.SharedPreference("current_version","0")

    private val tempVersionPref = spHelper.SharedPreference("temp_version","0")

    /**
     * The three version properties read and write preferences through delegation; each one is "0"
     * until it is first set.
     */
    var appVersion: String by appVersionPref

    var currentVersion: String by currentVersionPref

    var tempVersion: String by tempVersionPref

    /**
     * Only APK files get the type's extension appended; every other type keeps fileName unchanged.
     */
    private var targetFileName: String = if (fileType == FileType.APK)
        "${fileName}.${fileType.extension()}"
    else
        fileName

    /**
     * With dir "res", the target is "res/app", the temp copy is "res-temp/app" and downloads go
     * under "res-download".
     */
    val targetPath = "${dir}/${targetFileName}"

    val tempPath = "${dir}-temp/${targetFileName}"

    private val downloadPath = "${dir}-download"

    init {

        logger.setEnabled(logEnabled)

    }


    /**
     * The raw response is handed to onResult before it is parsed; only the first entry in the
     * result list is downloaded, and the download runs with no fallback path.
     */
    fun checkUpdate(upgradeParameters: Map<String, Any?>, onResult: ((String) -> Unit)?, listener: DownloadListener?){
        logger.debug(TAG, "start check update")
        updater.checkVersion(upgradeParameters, object : DownloadCallback() {
            override fun onSucess(result: String) {
                onResult?.invoke(result)
                var info = UpdateInfo.parse(result, Any::class.java)
                val results = info?.result
                var resultInfo = if (results != null && !results.isEmpty()) results[0] else null
                if (resultInfo != null) {
                    download(resultInfo.package_version!!, resultInfo.download_url!!, resultInfo.md5!!, null, listener)
                }
            }
        })


    }


    /**
     * The copy into the target runs before the version is promoted and before the temp copy is
     * deleted, so the stored version changes only after the files are in place.
     */
    fun restoreTempVersion() {
        val  isTemp = ResourceStore(context, tempPath, false).basePath()
        val isTempExists = File(isTemp).exists()
        if(isTempExists){
            logger.debug(TAG,"has temp")
            AssetCopier(context).FileEntryCopier(tempPath).copyToTarget(targetPath)
            currentVersion = tempVersion
            FileRemover(context).delete(File(ResourceStore(context,tempPath,false).basePath()))
        }
    }


    /**
     * Which success callback updates a version depends on fallbackPath: a temp success records
     * tempVersion, while an external success records currentVersion only when fallbackPath is not
     * null.
     */
    fun download(version: String,url: String,md5: String,fallbackPath: String?,externalStorageListening: DownloadListener?){
        updater.download(
            downloadUrl = url,
            downloadPath = ResourceStore(context, downloadPath, false).rootPath(),
            downloadFileName = targetFileName,
            zipTempPath = ResourceStore(context, tempPath, false).rootPath(),
            isExternalStorage = externalStorage,
            targetMD5 = md5,
            fallbackPath = fallbackPath,
            callback = object : UpdateDownloadListener {
                override fun onProgress(total: Int, current: Int) {
                    externalStorageListening?.onProgress(total,current)
                    logger.debug(TAG,"onProgress:${total}")
                }

                override fun onStart() {
                    externalStorageListening?.onStart()
                    logger.debug(TAG,"verifyMd5Fail")
                }

                override fun onEnd() {
                    externalStorageListening?.onEnd()
                    logger.debug(TAG,"onUnZipFail")
                }

                override fun onTempFileSuccess(file: File) {
                    logger.debug(TAG,"onTempFileSuccess")
                    tempVersion = version
                    // Without a fallback path the temp file counts as the final result, so the
                    // listener is told now.
                    if(fallbackPath.isNullOrEmpty()) externalStorageListening?.onSuccess(file)
                }

                override fun onExternalFileSuccess(file: File) {
                    logger.debug(TAG,"onExternalFileSuccess")
                    if (fallbackPath != null) {
                        currentVersion = version
                        externalStorageListening?.onSuccess(file)
                    }
                }

                override fun onFail() {
                    externalStorageListening?.onFail()
                    logger.debug(TAG,"onFail")
                }

            }
        )
    }

    /**
     * Returns true once for each change of appCurVer, including the first run against the default
     * "0", and stores the new value so later calls return false.
     */
    fun refreshAppVersion(): Boolean {
        if(appCurVer != appVersion) {
            appVersion = appCurVer
            return true
        }
        return false
    }


}

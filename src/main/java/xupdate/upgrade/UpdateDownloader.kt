/*
 * Checks for app updates and downloads update packages, each job on a new thread. The check is a
 * GET to the online or the test gateway, chosen by the online flag. A download goes to the
 * download path, and its MD5 is compared when one is given. An .apk is then copied into a freshly
 * emptied temp folder and any other file is unzipped there; on external storage the temp folder is
 * also copied to the fallback path. The listener gets onStart, progress, then either the success
 * steps or onFail, and onEnd closes each download.
 */
package xupdate.upgrade

import android.content.Context
import app.core.Logger
import app.core.download.DownloadCallback
import app.core.download.HttpClient
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

/**
 * Checks for updates and downloads them through the app's HttpClient, each on its own thread.
 * The check asks the update service of the online gateway (or of the test gateway) with the
 * caller's parameters; a download is checked against its MD5, then unpacked (zip) or copied into
 * the temp place, and copied on to the fallback path when one is given.
 */
class UpdateDownloader(
    private val context: Context,
    private val logger: Logger,
    private val online: Boolean
) {

    fun checkUrl(): String = (if (online) ONLINE_GATEWAY else TEST_GATEWAY) + CHECK_PATH

    fun checkVersion(params: Map<String, Any?>, callback: DownloadCallback) {
        thread(name = "xupdate-check") {
            HttpClient.httpGet(logger, checkUrl(), params, callback)
        }
    }

    /**
     * Another name for checkVersion; both send the same request.
     */
    fun checkUpgrade(params: Map<String, Any?>, callback: DownloadCallback) = checkVersion(params, callback)

    fun download(
        downloadUrl: String,
        downloadPath: String,
        downloadFileName: String,
        zipTempPath: String,
        isExternalStorage: Boolean,
        targetMD5: String,
        fallbackPath: String?,
        callback: UpdateDownloadListener
    ) {
        thread(name = "xupdate-download") {
            File(downloadPath).mkdirs()
            val file = File(downloadPath, downloadFileName)
            // Becomes true only if onSucess runs before the check below; otherwise the download
            // counts as failed.
            var downloaded = false
            callback.onStart()
            HttpClient.downloadFile(logger, downloadUrl, file, object : DownloadCallback() {
                override fun onSucess(filename: String) {
                    downloaded = true
                }

                override fun onProgress(size: Int, total: Int) {
                    // Reports the total and the share of it given by size as a percent: size 40
                    // with total 200 gives onProgress(200, 80), using integer division.
                    callback.onProgress(total, total * size / 100)
                }
            })
            try {
                // An empty targetMD5 skips the digest check. The comparison ignores case, since
                // md5() yields lowercase hex.
                if (!downloaded || (targetMD5.isNotEmpty() && !targetMD5.equals(md5(file), ignoreCase = true))) {
                    logger.w(TAG, "download failed or md5 mismatch: $downloadUrl", null)
                    callback.onFail()
                    // Leaving the thread from inside try still runs finally, so onEnd follows
                    // onFail here too.
                    return@thread
                }
                val temp = File(zipTempPath)
                // Emptying the temp folder first keeps files of an earlier package out of the new
                // result.
                temp.deleteRecursively()
                temp.mkdirs()
                if (downloadFileName.endsWith(".apk")) file.copyTo(File(temp, downloadFileName), true) else unzip(file, temp)
                // Listeners receive the copied package for an .apk and the whole folder for an
                // unzipped package.
                callback.onTempFileSuccess(if (downloadFileName.endsWith(".apk")) File(temp, downloadFileName) else temp)
                if (isExternalStorage && fallbackPath != null) {
                    val target = File(fallbackPath)
                    // Existing files at the fallback path are overwritten; any failure here, as in
                    // unzip, lands in the catch and reports onFail.
                    temp.copyRecursively(target, true)
                    callback.onExternalFileSuccess(target)
                }
            } catch (e: Exception) {
                logger.w(TAG, "unpack failed: $downloadUrl", e)
                callback.onFail()
            } finally {
                callback.onEnd()
            }
        }
    }

    companion object {
        const val TAG = "xupdate"
        const val ONLINE_GATEWAY = "https://gateway.cityapp.example/"
        const val TEST_GATEWAY = "https://gateway-test.cityapp.example/"
        const val CHECK_PATH = "app/upgrade/check"

        fun md5(file: File): String {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                // read returns -1 at the end of the file, which ends the loop.
                while (read > 0) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // Each byte becomes two lowercase hex digits, so the result is 32 characters long.
            return digest.digest().joinToString("") { "%02x".format(it) }
        }

        /** Unpacks the zip into the folder; entries that would leave it are refused. */
        fun unzip(zip: File, target: File) {
            ZipInputStream(FileInputStream(zip)).use { input ->
                var entry = input.nextEntry
                while (entry != null) {
                    val out = File(target, entry.name)
                    // The separator is appended so a sibling folder such as "temp2" does not pass
                    // a prefix test against "temp"; an entry named "../x" resolves outside the
                    // folder and throws.
                    if (!out.canonicalPath.startsWith(target.canonicalPath + File.separator)) {
                        throw SecurityException("zip entry outside the target: " + entry.name)
                    }
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        // copyTo reads the current entry to its end; nextEntry then moves to the
                        // next one.
                        out.outputStream().use { input.copyTo(it) }
                    }
                    entry = input.nextEntry
                }
            }
        }
    }
}

package xupdate.upgrade

import java.io.File

/** Steps of an update download: progress, the file put in the temp place, the copy at the fallback path. */
interface UpdateDownloadListener {
    fun onStart()
    fun onProgress(total: Int, current: Int)
    fun onTempFileSuccess(file: File)
    fun onExternalFileSuccess(file: File)
    fun onFail()
    fun onEnd()
}

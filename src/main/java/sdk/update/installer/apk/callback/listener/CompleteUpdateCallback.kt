package sdk.update.installer.apk.callback.listener

import java.io.File

/** Hears how an app package download ends: progress in percent, the downloaded package, or the failure. */
interface CompleteUpdateCallback {
    fun onProgress(percent: Int)
    fun onComplete(apk: File)
    fun onFailure(message: String)
}

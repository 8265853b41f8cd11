package com.wellatro.yac.ftvideoclip.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.wellatro.yac.ftvideoclip.CameraContext
import java.io.File

object FileUtil {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    fun deleteDir(dir: File?) {
        dir?.deleteRecursively()
    }

    fun deleteDir(path: String?) {
        if (!path.isNullOrEmpty()) deleteDir(File(path))
    }

    /**
     * A file path for [uri]: the path itself for a file uri, otherwise a copy of the content in
     * the temporary directory (reported through [listener]). Null when it cannot be read.
     */
    fun getFileAbsolutePath(context: Context, uri: Uri, listener: FileCopyListener?): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        listener?.onStart()
        val target = try {
            val dir = File(CameraContext.videoTemporaryDir.ifEmpty { context.cacheDir.absolutePath })
            dir.mkdirs()
            val name = displayName(context, uri)?.let { File(it).name }
                ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            val file = File(dir, name ?: "video_${System.currentTimeMillis()}.mp4")
            context.contentResolver.openInputStream(uri).use { input ->
                requireNotNull(input) { "cannot open $uri" }
                file.outputStream().use { input.copyTo(it) }
            }
            listener?.onSucess()
            file.absolutePath
        } catch (e: Exception) {
            LogUtil.e("getFileAbsolutePath: ${e.message}")
            listener?.onfail()
            null
        }
        listener?.onEnd()
        return target
    }

    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
}

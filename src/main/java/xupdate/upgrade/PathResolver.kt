package xupdate.upgrade

import java.io.File

/** The file at a path, its parent folders made; null when they cannot be made. */
class PathResolver(private val path: String) {
    fun resolve(): File? {
        val file = File(path)
        val parent = file.parentFile ?: return file
        return if (parent.isDirectory || parent.mkdirs()) file else null
    }
}

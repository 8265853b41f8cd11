package com.wellatro.yac.ftvideoclip.utils

/**
 * Progress of copying a picked video into the module's temporary directory.
 */
interface FileCopyListener {
    fun onStart()
    fun onSucess()
    fun onfail()
    /** After the copy, whether it succeeded or not. */
    fun onEnd()
}

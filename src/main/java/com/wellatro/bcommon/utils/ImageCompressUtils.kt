package com.wellatro.bcommon.utils

import android.content.Context
import android.graphics.Bitmap
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.destination
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import java.io.File
import kotlinx.coroutines.Dispatchers

object ImageCompressUtils {

    /**
     * 图片压缩
     * @param context 上下文对象
     * @param sourceFile 源文件
     * @param destFile 压缩后目标文件 null 不保存文件
     * @param width 目标宽度
     * @param height 目标高度
     * @param quality 压缩质量
     * @param format 图片格式
     * @param isBackground 是否在异步进行压缩
     */
    suspend fun compress(
        context: Context,
        sourceFile: File,
        destFile: File? = null,
        width: Int? = null,
        height: Int? = null,
        quality: Int? = null,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        isBackground: Boolean = true
    ) = Compressor.compress(context, sourceFile,
        if (isBackground) Dispatchers.IO else Dispatchers.Main) {

        // A destination is set only when destFile is non-null.
        destFile?.let { destination(it) }
        val destWidth = width
        val destHeight = height
        // Resolution is applied only when both width and height are given; passing just one is
        // ignored.
        destWidth?.let { w ->
            destHeight?.let { h -> resolution(w, h) }
        }
        // Quality is set only when given, while format is always applied, JPEG by default.
        quality?.let { quality(it) }
        format(format)
    }
}

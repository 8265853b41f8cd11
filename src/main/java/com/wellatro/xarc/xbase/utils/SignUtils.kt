/*
 * Computes a hex digest of a file with the algorithm named by a SignatureType and compares it to
 * an expected string. verifyApk fixes the algorithm to MD5 and calls verify. verify checks the
 * file and the signature, then calls computeDigest, which streams the file into MessageDigest and
 * formats the bytes with bytesToHex.
 */
package com.wellatro.xarc.xbase.utils

import android.text.TextUtils
import com.wellatro.yac.pm.base.constants.SignatureType
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import kotlin.LazyThreadSafetyMode

class SignUtils {
    // 内容的 md5 字符串可以直接用
    fun bytesToHex(md5: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        // Null or empty input gives null, not an empty string.
        if (md5 == null || md5.isEmpty()) return null
        for (len in md5.indices) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff" and 10
            // becomes "a", which is then padded to "0a".
            val neededZero = Integer.toHexString(md5[len].toInt() and 0xFF)
            if (neededZero.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(neededZero)
        }
        return stringBuilder.toString()
    }

    /**
     * 鉴定文件签名
     * @param signature 服务端 文件签名
     */
    fun verify(file: File,type: SignatureType, signature: String?): Boolean {
        if (!file.exists()) return false
        if (TextUtils.isEmpty(signature)) return false
        val digest = computeDigest(file, type) ?: return false
        // The comparison ignores case, so uppercase expected hex matches the lowercase output of
        // bytesToHex.
        return signature!!.equals(digest, ignoreCase = true)
    }

    /**
     * 计算文件的签名摘要
     */
    fun computeDigest(file: File, type : SignatureType): String? {
        if (!file.isFile) return null
        var stream: FileInputStream? = null
        val buffer = ByteArray(1024)
        return try {
            // Any failure, such as an algorithm name MessageDigest does not know or a read error,
            // is caught below and gives null.
            val md5 = MessageDigest.getInstance(type.typeName)
            stream = FileInputStream(file)
            var numRead: Int
            while (stream.read(buffer, 0, 1024).also { numRead = it } != -1) {
                md5.update(buffer, 0, numRead)
            }
            bytesToHex(md5.digest())
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        } finally {
            // Closing in finally releases the stream on both the success path and the failure
            // path.
            stream?.close()
        }
    }

    /**
     * 鉴定MD5 签名
     * @param apkFile  apk文件
     * @param serverSig 服务端 apk签名
     */
    fun verifyApk( apkFile: File,  serverSig: String?): Boolean {
        return this.verify(apkFile, SignatureType.MD5,serverSig);
    }

    companion object {
        val instance: SignUtils
            get() = instanceLazy.value
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SignUtils() }
    }

}

package com.wellatro.yac.pm.base.constants

/**
 * Digest of a downloaded file's signature check; typeName is the MessageDigest algorithm.
 */
enum class SignatureType(val typeName: String) {
    MD5("MD5")
}

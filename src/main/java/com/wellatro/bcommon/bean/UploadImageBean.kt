/*
 * Immutable data holder pairing an image id with its uploaded-key string.
 */
package com.wellatro.bcommon.bean

data class UploadImageBean(
    val id: String,
    val image_uploaded_key: String
)

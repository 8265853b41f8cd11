/*
 * Pairs an image id with its photo as a Base64 string.
 */
package com.wellatro.bcommon.bean

data class SelectedImageBean(val id:String,val photo_base64_str:String)

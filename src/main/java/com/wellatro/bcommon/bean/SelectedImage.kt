/*
 * Identifies one selected image by its id string alone.
 */
package com.wellatro.bcommon.bean

data class SelectedImage (val id:String)

/*
 * Holds the image pick limit and the ids of images already chosen.
 */
package com.wellatro.bcommon.bean

data class ActionSelectImageParamsBean(val maxCount:Int,val selectedImages: List<SelectedImage>)

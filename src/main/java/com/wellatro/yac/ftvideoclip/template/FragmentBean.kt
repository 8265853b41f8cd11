/*
 * Holds one fragment's duration, mask image, title and subtitle; @Keep protects it from code
 * shrinking.
 */
package com.wellatro.yac.ftvideoclip.template

import androidx.annotation.Keep

@Keep
data class FragmentBean(var duration: Int, var mask_image: String,
                        var sub_title: String, var title: String)

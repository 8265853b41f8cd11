package com.wellatro.yac.ftvideoclip.template

import f.b.a

/**
 * Properties are var, so changing a bean changes its data-class hashCode and equality.
 */
@a
data class FragmentBean(var duration: Int, var mask_image: String,
                        var sub_title: String, var title: String)

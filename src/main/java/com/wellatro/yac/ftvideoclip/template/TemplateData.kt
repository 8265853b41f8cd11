/*
 * Groups a template's fragment list with its id, title, and horizontal and vertical images; @Keep
 * protects it from code shrinking.
 */
package com.wellatro.yac.ftvideoclip.template

import androidx.annotation.Keep

@Keep
data class TemplateData(var fragments: List<FragmentBean>,
                        var horizontal_image: String, var template_id: String,
                        var title: String, var vertical_image: String)

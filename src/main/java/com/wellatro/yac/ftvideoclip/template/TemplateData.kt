package com.wellatro.yac.ftvideoclip.template

import f.b.a

/**
 * Equality compares fragments element by element, so fragment order affects equals.
 */
@a
data class TemplateData(var fragments: List<FragmentBean>,
                        var horizontal_image: String, var template_id: String,
                        var title: String, var vertical_image: String)

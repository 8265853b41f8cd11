package com.wellatro.yac.ftvideoclip.template

import f.b.a

/**
 * template_id appears both here and inside template_data, and nothing here keeps the two equal.
 */
@a
data class TemplateResourceItem(var template_data: TemplateData, var template_id: String)

/*
 * Pairs a template id with that template's full TemplateData; @Keep protects it from shrinking.
 */
package com.wellatro.yac.ftvideoclip.template

import androidx.annotation.Keep

@Keep
data class TemplateResourceItem(var template_data: TemplateData, var template_id: String)

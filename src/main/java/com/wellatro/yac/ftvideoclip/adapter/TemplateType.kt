package com.wellatro.yac.ftvideoclip.adapter

/**
 * View types of the template list: the "no template" entry and a normal template.
 */
enum class TemplateType(val value: Int) {
    NONE(0), DEFAULT(1)
}

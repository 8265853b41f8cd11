/*
 * Keeps one shared, ordered list of Template objects and remembers the position last read by
 * index. Call getTemplate(index) before the no-argument getTemplate, because that call reads the
 * stored position.
 */
package com.wellatro.yac.ftvideoclip.template

class TemplateManager private constructor() {

    companion object {
        /**
         * Built lazily under a lock, so every caller gets this same instance.
         */
        val instance: TemplateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TemplateManager()
        }
    }

    val templates = ArrayList<Template>()

    /**
     * Stays -1 until getTemplate(index) runs, and clear() leaves it unchanged.
     */
    private var index = -1
    fun addTemplate(template: Template) {
        templates.add(template)
    }

    fun addTemplates(templates: ArrayList<Template>) {
        this.templates.addAll(templates)
    }

    fun removeTemplate(id: Int? = null) {
        // Intentionally does nothing
    }

    fun clear() {
        templates.clear()
    }

    fun getLastTemplate(): Template? {
        return if (templates.size > 0) {
            templates[templates.size - 1]
        } else {
            null
        }
    }

    fun getTemplate(index: Int): Template {
        // Stored before the lookup, so an out-of-range index is kept even though the lookup
        // throws.
        this.index = index
        return templates[index]
    }

    fun getTemplateSize(): Int {
        return templates.size
    }

    fun getTemplate(): Template {
        return templates[index]
    }
}

/*
 * Keeps an in-memory list of page nodes keyed by their page router. The first node registered for
 * a router wins, and lookups return that node.
 */
package com.wellatro.xpage

import lib.common.page.node.PageNode
import kotlin.LazyThreadSafetyMode

class XPageRouterManager {

    private lateinit var nodes: MutableList<PageNode>

    companion object {
        val instance: XPageRouterManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { XPageRouterManager() }
    }

    constructor() {
        nodes = arrayListOf()
    }


    fun addNode(node: PageNode) {
        // A node whose router is already in the list is ignored, so registering again never
        // replaces the earlier node.
        if (!nodes.any { it.getPageRouter() == node.getPageRouter() }) {
            (nodes as MutableList).add(node);
        }
    }

    fun addNodes(nodes: MutableList<PageNode>) {
        for (element in nodes) {
            addNode(element)
        }
    }

    /**
     * A null or empty name returns null without scanning. Otherwise the list is filtered in order
     * and the first match is returned.
     */
    fun findNode(name: String?): PageNode? {
        if (name.isNullOrEmpty())
            return null
        var realNotes = nodes.filter {
            it.getPageRouter() == name
        }
        return if (realNotes.isEmpty()) null else realNotes[0]
    }

}

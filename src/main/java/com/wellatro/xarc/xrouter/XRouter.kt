/*
 * Wraps a RouteManager behind a process-wide singleton. init4 stores the AppScope, creates the
 * manager on its first run and registers two internal handlers. After that, addNodes and mapPath
 * attach further named handlers and path aliases. Tickets from createTicket are inner PathTickets
 * whose navigate reaches the same manager that dispatch uses.
 */
package com.wellatro.xarc.xrouter

import app.route.AppScope
import app.route.CallbackRegistryHolder
import app.route.NamedHandler
import app.route.RouteManager
import app.route.RouteRequest
import app.route.handler.ServicesRouteHandler
import app.route.handler.TimeRouteHandler

import java.io.Serializable

import kotlin.LazyThreadSafetyMode

/**
 * Singleton router that maps paths to named handlers and dispatches tickets.
 */
class XRouter private constructor() : Serializable {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { XRouter() }
    }

    /**
     * Stays null until init4 runs. Until then every call through router does nothing, and findNode
     * and paths return null.
     */
    private var router: RouteManager? = null

    /**
     * Java serialization calls this on read, so a deserialized copy is replaced by the singleton.
     */
    private fun readResolve(): Any {
        return instance
    }

    fun addNodes(vararg nodes: NamedHandler): XRouter {
        for (node in nodes) {
            router?.addRoute(node)
        }
        return this
    }

    fun mapPath(path: String, name: String): XRouter {
        router?.mapPath(path, name)
        return this
    }

    val paths: Set<String>?
        get() = router?.paths

    fun findNode(name: String): NamedHandler? {
        return router?.getRoute(name)
    }

    fun init4(app: AppScope): XRouter {
        CallbackRegistryHolder.registry.set(app)
        CallbackRegistryHolder.registry.get().logger?.debug("manager", "init($app)")

        // The null check keeps routes already added when init4 runs again.
        if (router == null) {
            router = RouteManager()
        }
        this.addNodes(NamedHandler("/internal/manager", ServicesRouteHandler(this)))
            .mapPath(":internal:manager", "/internal/manager")
        this.addNodes(NamedHandler("/internal/ping", TimeRouteHandler()))
            .mapPath(":internal:ping", "/internal/ping")
        return this
    }

    fun dispatch(ticket: RouteTicket) {
        router?.dispatch(ticket)
    }

    fun createTicket(path: String, request: RouteRequest?): PathTicket {
        return PathTicket(path, request)
    }

    open inner class PathTicket(path: String, request: RouteRequest?) :
        RouteTicket(path, request) {
        override fun navigate() {
            router?.dispatch(this)
        }
    }
}

/*
 * Top-level shortcuts to the XRouter singleton and its ticket factory.
 */
package com.wellatro.xarc.xrouter

import app.route.RouteRequest

val instance = XRouter.instance

val YDXTicket: (String, RouteRequest?) -> XRouter.PathTicket = { path: String, request: RouteRequest? ->
    instance.createTicket(path, request)
}

/*
 * Callback contract for handling a routed script call, given a JsResponse for replying to the
 * page.
 */
package app.router.model;

import com.wellatro.xarc.xbrid.XWebView;

public interface JsHandler {
    void handle(String identifier, XWebView xWebView, RouteDescriptor routeDescriptor, JsResponse jsResponse);
}

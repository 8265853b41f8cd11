/*
 * Hook over a routed script call and its JsResponse that returns a boolean decision.
 */
package app.router.model;

import com.wellatro.xarc.xbrid.XWebView;

public interface JsInterceptor {
    boolean intercept(String identifier, XWebView xWebView, RouteDescriptor routeDescriptor, JsResponse jsResponse);
}

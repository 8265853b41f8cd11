/*
 * Callback contract for handling a named script action in a given web view.
 */
package app.router.model;

import com.wellatro.xarc.xbrid.XWebView;

public interface JsActionHandler {
    void handle(String identifier, XWebView xWebView, ActionDescriptor actionDescriptor);
}

package lib.common.page.node;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import lib.core.router.route.NativeRouteHandler;

/**
 * One page of the page router: its route path ("/FixNavActivity"), type ("native"), the activity
 * showing it (while it lives) and, while an event is sent, the router action (pop, popTo,
 * popToNativeRoot) with its parameters. A page may set a callback to receive messages sent to it.
 * A route registered at start carries the handler that opens its page: a message sent to the route
 * (XPage.dispatchToPage, Router.navigate) opens it, with the parameters as the HashMap its handler
 * reads.
 */
public class PageNode {

    public interface Callback {
        void onReceive(Map<String, ?> params);
    }

    public String pageRouter;
    public String pageType;
    public String uniqueId;
    public String routerType;
    public Map<String, Object> action;
    public boolean dispatchable;
    public Callback callback;
    public WeakReference<Activity> activity;
    public NativeRouteHandler handler;

    public PageNode(String pageRouter, String pageType) {
        this.pageRouter = pageRouter;
        this.pageType = pageType;
    }

    public PageNode(String pageRouter, String pageType, NativeRouteHandler handler) {
        this(pageRouter, pageType);
        this.handler = handler;
        this.callback = params -> handler.open(params == null ? null : new HashMap<>(params));
    }

    public NativeRouteHandler getHandler() {
        return handler;
    }

    public String getPageRouter() {
        return pageRouter;
    }

    public String getPageType() {
        return pageType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getRouterType() {
        return routerType;
    }

    public void setRouterType(String routerType) {
        this.routerType = routerType;
    }

    public Map<String, Object> getAction() {
        return action;
    }

    public void setAction(Map<String, Object> action) {
        this.action = action;
    }

    /** True for a page shown by a live activity, which can act on router events itself. */
    public boolean isDispatchable() {
        return dispatchable;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }
}

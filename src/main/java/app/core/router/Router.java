package app.core.router;

import android.app.Activity;

import app.danmaku.ActivityStack;
import app.util.AppLogger;
import lib.common.page.RouterProvider;
import lib.common.page.node.PageNode;
import lib.core.router.route.RouteEntry;

import java.util.List;
import java.util.Map;

/**
 * The route table of the merchant and order modules: each module registers its paths at start,
 * in the page router's table (one table for Router and XPage), and a page is opened by its path
 * with a parameter map. The back calls close the screen on top.
 */
public class Router {
    public static final String TAG = "Router";

    public static final Router instance = new Router();

    public static Router getInstance() {
        return instance;
    }

    /** The page side of the router, for screens that hand a page path on. */
    public static Router getPage() {
        return instance;
    }

    public void register(List<RouteEntry> entries) {
        for (RouteEntry entry : entries) {
            RouterProvider.routerManager().addNode(new PageNode(entry.getPath(), entry.getType(), entry.getHandler()));
        }
    }

    /** Opens the page registered under the path; false when no page is registered there. */
    public boolean navigate(String path, Map<String, ?> params) {
        PageNode node = RouterProvider.routerManager().findNode(path);
        if (node == null || node.getCallback() == null) {
            AppLogger.logWarn(TAG, "no route for " + path);
            return false;
        }
        node.getCallback().onReceive(params);
        return true;
    }

    public boolean go(String path, Map<String, ?> params) {
        return navigate(path, params);
    }

    public boolean open(String path, Map<String, ?> params) {
        return navigate(path, params);
    }

    public boolean dispatchToPage(String path, Map<String, ?> params) {
        return navigate(path, params);
    }

    /** Closes every open screen, then opens the page. */
    public boolean navigateAndClear(String path, Map<String, ?> params) {
        ActivityStack.getInstance().finishAll();
        return navigate(path, params);
    }

    /** Closes the screen on top; the result map is for pages that wait for one. */
    public void back(Map<String, ?> result) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top != null) {
            top.finish();
        }
    }

    public void goBack(Map<String, ?> result) {
        back(result);
    }

    public void navigateUp(Map<String, ?> result) {
        back(result);
    }

    public void close(Map<String, ?> result) {
        back(result);
    }

    public void closeCurrent(Map<String, ?> result) {
        back(result);
    }

    public void finish(Map<String, ?> result) {
        back(result);
    }

    public void clearActivityStack(Map<String, ?> result) {
        ActivityStack.getInstance().finishAll();
    }
}

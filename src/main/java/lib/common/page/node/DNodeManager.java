package lib.common.page.node;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stack of open pages, one node per living activity (oldest first), and the router events
 * sent to them: "pop" closes the node's page, "popTo" closes every page above it,
 * "popToNativeRoot" closes every page above the first one.
 */
public class DNodeManager {
    private static final DNodeManager INSTANCE = new DNodeManager();

    public final List<PageNode> nodes = new ArrayList<>();

    public static DNodeManager getInstance() {
        return INSTANCE;
    }

    public PageNode createNode(String pageRouter, String pageType, String uniqueId, String routerType,
                               Map<String, Object> action, boolean dispatchable) {
        PageNode node = new PageNode(pageRouter, pageType);
        node.uniqueId = uniqueId;
        node.routerType = routerType;
        node.action = action;
        node.dispatchable = dispatchable;
        return node;
    }

    /** A node for an activity just created; its route is "/" + the activity's class name. */
    public synchronized PageNode attach(Activity activity) {
        PageNode node = createNode("/" + activity.getClass().getSimpleName(), "native",
                String.valueOf(System.identityHashCode(activity)), null, null, true);
        node.activity = new WeakReference<>(activity);
        nodes.add(node);
        return node;
    }

    public synchronized void detach(Activity activity) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).getActivity() == activity || nodes.get(i).getActivity() == null) {
                nodes.remove(i);
            }
        }
    }

    public synchronized PageNode getCurrentNode() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    /** The newest open page of that route, or null. */
    public synchronized PageNode getNodeByRouter(String pageRouter) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).getPageRouter().equals(pageRouter)) {
                return nodes.get(i);
            }
        }
        return null;
    }

    public synchronized void sendEvent(PageNode node) {
        if ("pop".equals(node.routerType)) {
            finish(node);
            return;
        }
        int index = "popToNativeRoot".equals(node.routerType) ? 0 : nodes.indexOf(node);
        if (index < 0) {
            return;
        }
        for (int i = nodes.size() - 1; i > index; i--) {
            finish(nodes.get(i));
        }
    }

    private void finish(PageNode node) {
        Activity activity = node.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}

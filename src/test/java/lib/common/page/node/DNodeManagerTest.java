/*
 * Walks DNodeManager through router events on three stacked activities attached in the order root,
 * middle, top. Each node's router path is built from its activity's class. A popTo event finishes
 * the pages above its node, popToNativeRoot those above the root, and pop the node's own page.
 */
package lib.common.page.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DNodeManagerTest {

    @Test
    public void routerEventsCloseThePagesAboveTheirNode() {
        DNodeManager manager = new DNodeManager();
        Activity root = Robolectric.buildActivity(Activity.class).create().get();
        Activity middle = Robolectric.buildActivity(Activity.class).create().get();
        Activity top = Robolectric.buildActivity(Activity.class).create().get();
        PageNode rootNode = manager.attach(root);
        PageNode middleNode = manager.attach(middle);
        PageNode topNode = manager.attach(top);
        assertEquals("/Activity", rootNode.getPageRouter());
        // All three nodes share the path /Activity, and the lookup returns the one attached last.
        assertEquals(topNode, manager.getNodeByRouter("/Activity"));

        middleNode.setRouterType("popTo");
        manager.sendEvent(middleNode);
        assertTrue(top.isFinishing());
        assertFalse(middle.isFinishing());

        // top is detached after finishing, so the next event acts on root and middle only.
        manager.detach(top);
        // A node made just for the event, with empty fields, carries only its router type.
        manager.sendEvent(manager.createNode("", "", "", "popToNativeRoot", null, false));
        assertTrue(middle.isFinishing());
        assertFalse(root.isFinishing());

        rootNode.setRouterType("pop");
        manager.sendEvent(rootNode);
        assertTrue(root.isFinishing());
    }
}

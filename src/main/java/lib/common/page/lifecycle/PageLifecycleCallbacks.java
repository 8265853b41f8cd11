/*
 * Once registered with the Application, mirrors activity creation and destruction into
 * DNodeManager's page stack; the other lifecycle callbacks do nothing.
 */
package lib.common.page.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lib.common.page.node.DNodeManager;

/** Keeps DNodeManager's page stack in step with the activities that are created and destroyed. */
public class PageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Pushes a node for the new activity on top of the stack, holding it only weakly.
        DNodeManager.getInstance().attach(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes this activity's node and any node whose activity has already been collected.
        DNodeManager.getInstance().detach(activity);
    }
}

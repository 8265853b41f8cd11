/*
 * Wraps the Resources of the Context held in AppContext, fetching it again on each call.
 * AppContext.appContext must be set before any method runs, or getResources throws a
 * NullPointerException.
 */
package app.util3;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class ResourceUtil {


    public static DisplayMetrics getDisplayMetrics3() {
        return getResources().getDisplayMetrics();
    }

    public static int getIdentifier(String name, String defType,
                                    String defPackage) {
        // Returns 0 when no resource matches.
        return getResources().getIdentifier(name, defType, defPackage);
    }

    public static int getDimenPixelSize(int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }
    public static Resources getResources() {
        return AppContext.getContext().getResources();
    }

}

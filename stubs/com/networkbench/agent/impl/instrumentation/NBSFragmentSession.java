// Stand-in for the Tingyun APM agent (not served): no-op hooks; wrappers make the wrapped call.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

/**
 * Every fragment hook has an empty body, so calls record nothing; getInstance always returns the
 * same shared object.
 */
public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String fragmentClass, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String fragmentClass) {
    }

    public static void fragmentSessionResumeBegin(String name, String fragmentClass) {
    }

    public static void fragmentSessionResumeEnd(String name, String fragmentClass) {
    }

    public static void fragmentStartEnd(String name, String fragmentClass) {
    }

    public static void setUserVisibleHint(boolean visible, String name) {
    }

    public void fragmentSessionStarted(String name, String fragmentClass) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }
}

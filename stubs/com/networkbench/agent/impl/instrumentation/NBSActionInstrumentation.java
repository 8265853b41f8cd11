// Stand-in for the Tingyun APM agent (not served): no-op hooks; wrappers make the wrapped call.
package com.networkbench.agent.impl.instrumentation;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(Object source, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onLongClickEventEnter(Object source, Object listener) {
    }

    public static void onLongClickEventExit() {
    }

    public static void onItemClickEnter(Object view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}

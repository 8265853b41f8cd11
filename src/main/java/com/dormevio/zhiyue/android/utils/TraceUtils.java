package com.dormevio.zhiyue.android.utils;

import com.networkbench.agent.impl.NBSAppAgent;

/**
 * Named timing sections, handed to the APM agent's tracer.
 */
public class TraceUtils {

    public static void beginTracer(String name) {
        NBSAppAgent.beginTracer(name);
    }

    public static void endTracer(String name) {
        NBSAppAgent.endTracer(name);
    }
}

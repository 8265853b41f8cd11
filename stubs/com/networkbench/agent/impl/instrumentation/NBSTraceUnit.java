// Stand-in for the Tingyun APM agent (not served): no-op hooks; wrappers make the wrapped call.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}

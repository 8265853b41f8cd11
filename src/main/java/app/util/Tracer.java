/*
 * Thin wrappers that begin and end a named trace in the imported agent, printing any exception
 * instead of throwing it.
 */
package app.util;

import com.networkbench.agent.impl.NBSAppAgent;

public class Tracer {

	public static void beginTrace(String tracerName) {
		try {
			NBSAppAgent.beginTracer(tracerName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void endTrace(String tracerName) {
		try {
			NBSAppAgent.endTracer(tracerName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

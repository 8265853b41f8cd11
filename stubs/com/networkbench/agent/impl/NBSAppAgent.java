// Stand-in for the Tingyun APM agent (not served): no-op hooks; wrappers make the wrapped call.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent setStartOption(int option) {
        return this;
    }

    public NBSAppAgent setHttpEnabled(boolean enabled) {
        return this;
    }

    public void startInApplication(Context context) {
    }

    public static void setUserIdentifier(String userId) {
    }

    public static void beginTracer(String name) {
    }

    public static void endTracer(String name) {
    }
}

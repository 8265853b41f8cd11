// Stand-in for the LinkedME deep-link SDK (not served): opens no deep link.
package com.microquation.linkedme.android;

/** Obfuscated names kept as the callers use them: v0() = the instance, a1(boolean) = set immediate. */
public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();

    public static LinkedME v0() {
        return INSTANCE;
    }

    public void a1(boolean immediate) {
    }
}

/*
 * Two process-wide integers, primary and secondary, with static getters and setters; both are zero
 * until set.
 */
package app.router.model;

public final class StaticIntState {
    public static int secondary;

    public static int primary;

    public static final int getSecondary() {
        return secondary;
    }

    public static final void setSecondary(int secondary) {
        StaticIntState.secondary = secondary;
    }

    public static final int getPrimary() {
        return primary;
    }

    public static final void setPrimary(int primary) {
        StaticIntState.primary = primary;
    }
}

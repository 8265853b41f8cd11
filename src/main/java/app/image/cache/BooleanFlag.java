/*
 * Wraps an AtomicBoolean that starts false, so a value set on one thread is seen by readers on
 * others; ImageRequest uses it for cancellation.
 */
package app.image.cache;

import java.util.concurrent.atomic.AtomicBoolean;

public class BooleanFlag {

    public AtomicBoolean atomFlag;

    public BooleanFlag() {
        atomFlag = new AtomicBoolean();
        atomFlag.set(false);
    }

    public void setFlag(final boolean newValue) {
        atomFlag.set(newValue);
    }

    public final boolean isSet() {
        return atomFlag.get();
    }

}

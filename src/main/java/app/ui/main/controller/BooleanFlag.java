/*
 * Wraps an AtomicBoolean as a flag that threads can read, force to a value, or claim once through
 * compare-and-set.
 */
package app.ui.main.controller;

import java.util.concurrent.atomic.AtomicBoolean;

public class BooleanFlag {

    public AtomicBoolean flag = new AtomicBoolean(false);

    public boolean isSet() {
        return flag.get();
    }

    /**
     * 单次控制器，只能获取一次，获取过返回 false
     */
    public boolean trySet() {
        return flag.compareAndSet(false, true);
    }

    public void setFlag(boolean flag) {
        this.flag.set(flag);
    }

}

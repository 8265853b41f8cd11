/*
 * Holds four int markers, each -1 when unset, and reports whether any of them is set.
 */
package app.region.list;

public class SelectionState {
    public int status = -1;
    public int mode = -1;
    public int index = -1;
    public int offset = -1;

    public boolean isEmpty() {
        // Status or mode count as set only when exactly 1; index and offset count from 0 up.
        if (status == 1)
            return false;
        if (mode == 1)
            return false;
        if (index >= 0 || offset >= 0)
            return false;
        return true;
    }

    public void reset() {
        status = -1;
        mode = -1;
        index = -1;
        offset = -1;
    }
}

/*
 * Keeps one static, shared list of event names that can be cleared or searched; contains compares
 * by equals and scans the whole list.
 */
package app.tracking;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventNameRegistry {

    public static final List<String> names = new ArrayList<>();

    static {
        new SparseArray<>();
    }

    public static void clear() {
        names.clear();
    }


    public static boolean contains(String name) {
        return names.contains(name);
    }
}

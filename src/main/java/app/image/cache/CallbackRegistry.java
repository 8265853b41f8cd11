/*
 * Groups callbacks by query under one lock. add appends to the list for a query and creates that
 * list on first use. remove takes the whole list out at once and returns null when nothing was
 * added, so each added callback is handed out by at most one remove.
 */
package app.image.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallbackRegistry<Query, Callback> {

    public HashMap<Query, ArrayList<Callback>> callbacks = new HashMap<>();

    public Object lock = new Object();

    public void add(Query query, Callback callback) {
        synchronized (lock) {
            ArrayList<Callback> tmp = callbacks.get(query);
            if (tmp != null) {
                tmp.add(callback);
            } else {
                tmp = new ArrayList<>();
                tmp.add(callback);
                callbacks.put(query, tmp);
            }
        }
    }

    public List<Callback> remove(Query query) {
        synchronized (lock) {
            return callbacks.remove(query);
        }
    }
}

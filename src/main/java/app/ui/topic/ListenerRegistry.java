/*
 * Maps tab ids to badge listener lists in a ConcurrentHashMap. A key counts as present even when
 * its list is empty.
 */
package app.ui.topic;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry {
    public Map<String, List<BadgeListener>> listeners = new ConcurrentHashMap<>(0);
    public boolean hasListeners(String key) {
        // ConcurrentHashMap.containsKey throws NullPointerException for a null key, so null is
        // checked first.
        if(key == null || !listeners.containsKey(key)){
            return false;
        }
        return true;
    }

    public List<BadgeListener> getListeners(String key) {
        return listeners.get(key);
    }
}

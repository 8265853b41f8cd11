/*
 * Maps ids to values and to integer positions in both directions, through three HashMaps that put
 * and remove update together. getById and getByPosition return null for unknown keys instead of
 * throwing.
 */
package app.live.room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TrackRegistry<V> {
    public HashMap<String, V> tracksById = new HashMap<>();

    public HashMap<String, Integer> positionsById = new HashMap<>();

    public HashMap<Integer, String> idsByPosition = new HashMap<>();

    public boolean hasPosition(int position) {
        return idsByPosition.containsKey(position);
    }

    public boolean containsId(String id) {
        return tracksById.containsKey(id);
    }

    public V getByPosition(int position) {
        if (!hasPosition(position)) {
            return null;
        }
        String id = idsByPosition.get(position);
        return tracksById.get(id);
    }

    public V getById(String id) {
        if (!containsId(id)) {
            return null;
        }
        return tracksById.get(id);
    }

    public String getIdAt(int position) {
        return idsByPosition.get(position);
    }

    public List<String> getIds() {
        // Returns a new list, so callers can change it without touching the registry.
        return new ArrayList<>(tracksById.keySet());
    }

    public int getPosition(String id) {
        // Throws NullPointerException for an unknown id, because the missing Integer is unboxed to
        // int.
        return positionsById.get(id);
    }

    public List<Integer> getPositions() {
        List<Integer> positions = new ArrayList<>(idsByPosition.keySet());
        // Example: positions {3, 0, 1} come back as [0, 1, 3].
        Collections.sort(positions, (o1, o2) -> o1 - o2);
        return positions;
    }

    public V put(String id, Integer position, V qnTrackInfo) {
        tracksById.put(id, qnTrackInfo);
        positionsById.put(id, position);
        idsByPosition.put(position, id);
        return qnTrackInfo;
    }

    public V remove(String id) {
        if (!containsId(id)) {
            return null;
        }
        // The position is read first so its reverse entry can be cleared before the value is
        // returned.
        int position = positionsById.remove(id);
        idsByPosition.remove(position);
        return tracksById.remove(id);
    }
}

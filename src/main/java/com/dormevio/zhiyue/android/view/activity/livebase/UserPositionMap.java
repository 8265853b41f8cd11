/*
 * Two-way index of room members: a value for each user id and a user id for each position, kept in
 * three HashMaps that put and remove update together. Lookups work in either direction, and
 * getKeys and getPositions return fresh lists that callers can change without touching the map.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UserPositionMap<V> {


    private HashMap<String, V> valuesByUserId = new HashMap<>();
    private HashMap<String, Integer> positionsByUserId = new HashMap<>();
    private HashMap<Integer, String> userIdsByPosition = new HashMap<>();


    public V put(String userId, Integer position, V value) {
        valuesByUserId.put(userId, value);
        positionsByUserId.put(userId, position);
        userIdsByPosition.put(position, userId);
        return value;
    }

    public V remove(String userId) {
        if (!contains(userId)) {
            return null;
        }
        // contains was checked first, so the stored Integer is non-null and unboxing it cannot
        // throw.
        int position = positionsByUserId.remove(userId);
        userIdsByPosition.remove(position);
        return valuesByUserId.remove(userId);
    }

    public int getPositionById(String userId) {
        // userId must be present: for an absent id, get returns null and unboxing it throws
        // NullPointerException.
        return positionsByUserId.get(userId);
    }

    public V get(String userId) {
        if (!contains(userId)) {
            return null;
        }
        return valuesByUserId.get(userId);
    }

    public V get(int position) {
        // This overload takes an int, so get(3) resolves here while get("3") goes to the id
        // lookup.
        if (!contains(position)) {
            return null;
        }
        String userId = userIdsByPosition.get(position);
        return valuesByUserId.get(userId);
    }

    public String getUserIdByPosition(int position) {
        return userIdsByPosition.get(position);
    }


    public List<String> getKeys() {
        return new ArrayList<>(valuesByUserId.keySet());
    }

    public List<Integer> getPositions() {
        List<Integer> keySet = new ArrayList<Integer>(userIdsByPosition.keySet());
        // Positions come back in ascending order, so stored positions 3, 0 and 1 give [0, 1, 3].
        Collections.sort(keySet, (pos1, pos2) -> compareByPosition(pos1, pos2));
        return keySet;
    }

    private static int compareByPosition(Integer pos1, Integer pos2) {
        return pos1 - pos2;
    }

    public boolean contains(String userId) {
        return valuesByUserId.containsKey(userId);
    }

    public boolean contains(int position) {
        return userIdsByPosition.containsKey(position);
    }
}

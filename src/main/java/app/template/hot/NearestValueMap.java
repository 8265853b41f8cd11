package app.template.hot;

import java.util.HashMap;

/**
 * One static map shared by every caller; putting an existing key replaces its value.
 */
public class NearestValueMap {
    public static HashMap<Integer, Integer> values = new HashMap<>();
    public static void put(int key, int value) {
        values.put(key, value);
    }
    // Returns the key whose value is closest to the given one; 0 if no value lies within 100 of it
    public static int findNearestKey(int maxKey) {
        int nearest = 0;
        int diff = 100;
        for (int key:values.keySet()) {
            int value = values.get(key);
            int tempDiff = Math.abs(maxKey - value);
            // An exact match ends the scan. Ties keep whichever key HashMap iteration meets first.
            // With {1:50, 2:130}, findNearestKey(120) returns 2.
            if (tempDiff == 0) {
                nearest = key;
                break;
            }
            if (tempDiff < diff) {
                nearest = key;
                diff = tempDiff;
            }
        }
        return nearest;
    }
}

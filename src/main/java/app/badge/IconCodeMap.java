/*
 * Builds a fixed key-to-code table for one of three layouts chosen by index, and answers lookups
 * with 49 for any key not in it. The constructor fills the table once through initLayout; any
 * index other than 0, 1 or 2 leaves it empty, so every lookup then returns 49.
 */
package app.badge;

import java.util.HashMap;

/**
 * 指定各版本图标定位的索引
 */
public class IconCodeMap {

    public HashMap<Integer, Integer> mHashMap = new HashMap<Integer, Integer>();

    public IconCodeMap(int index, boolean questionTabShowPush) {

        initLayout(index, questionTabShowPush);
    }

    /**
     * Calling this again adds entries without clearing the map; a key set by both layouts keeps
     * the later value.
     */
    public final void initLayout(int index, boolean questionTabShowPush) {
        switch (index) {
            case 0:
                initLayoutZero();
                break;
            case 1:
                initLayoutOne();
                break;
            case 2:
                initLayoutTwo(questionTabShowPush);
                break;
            default:
                break;
        }
    }

    /**
     * index = 0
     */
    public final void initLayoutZero() {

        // Layout zero holds every entry of layout one, with the same values, plus keys 3, 5, 8,
        // 10, 11 and 12 mapped to 0.
        mHashMap.put(22, 3);
        mHashMap.put(24, 3);
        mHashMap.put(21, 3);
        mHashMap.put(23, 3);
        mHashMap.put(28, 3);
        mHashMap.put(27, 3);
        mHashMap.put(29, 3);
        mHashMap.put(26, 3);
        mHashMap.put(25, 3);
        mHashMap.put(3, 0);
        mHashMap.put(6, 5);
        mHashMap.put(7, 5);
        mHashMap.put(46, 5);
        mHashMap.put(36, 5);
        mHashMap.put(5, 0);
        mHashMap.put(12, 0);
        mHashMap.put(11, 0);
        mHashMap.put(9, 8);
        mHashMap.put(8, 0);
        mHashMap.put(10, 0);
        mHashMap.put(33, 34);
    }

    /**
     * index = 1
     */
    public final void initLayoutOne() {

        mHashMap.put(22, 3);
        mHashMap.put(24, 3);
        mHashMap.put(21, 3);
        mHashMap.put(23, 3);
        mHashMap.put(28, 3);
        mHashMap.put(27, 3);
        mHashMap.put(29, 3);
        mHashMap.put(26, 3);
        mHashMap.put(25, 3);
        mHashMap.put(6, 5);
        mHashMap.put(7, 5);
        mHashMap.put(46, 5);
        mHashMap.put(36, 5);
        mHashMap.put(9, 8);
        mHashMap.put(33, 34);
    }

    /**
     * index = 2
     */
    public final void initLayoutTwo(boolean questionTabShowPush) {
        // Layout two shares keys 6, 7, 9, 12, 33, 36 and 46 with layout zero at the same values,
        // but maps 10 and 11 to 14 instead of 0 and adds its own keys.
        mHashMap.put(20, 3);
        mHashMap.put(30, 3);
        mHashMap.put(31, 3);
        mHashMap.put(32, 3);
        mHashMap.put(6, 5);
        mHashMap.put(7, 5);
        mHashMap.put(36, 5);
        mHashMap.put(46, 5);
        mHashMap.put(39, 5);
        mHashMap.put(41, 5);
        mHashMap.put(9, 8);
        mHashMap.put(10, 14);
        mHashMap.put(11, 14);
        mHashMap.put(12, 0);
        mHashMap.put(17, 15);
        mHashMap.put(18, 16);
        mHashMap.put(33, 34);
        mHashMap.put(38, 12);
        mHashMap.put(40, 12);
    }

    /**
     * Example: with index 2, getCode(17) returns 15 and getCode(22) returns 49, since 22 is mapped
     * only in layouts zero and one.
     */
    public int getCode(int key) {
        if(mHashMap.get(key)!=null) {
            return mHashMap.get(key);
        } else {
            return 49;
        }
    }
}

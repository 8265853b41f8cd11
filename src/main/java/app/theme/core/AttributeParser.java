/*
 * Reads a view's XML attributes and records which theme attribute each ThemeItem should resolve
 * later. Values written directly on the tag are scanned first, matched to items by attribute
 * resource id. If a style attribute is present, the item attributes are then resolved again
 * through the style. Any item given a "?id" reference gets that id via setThemeAttr, to be looked
 * up against a Resources.Theme when the theme is applied.
 */
package app.theme.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import app.base.theme.item.ThemeItem;

/**
 * 以下情况都会通过 xml 文件进行了主题的初始化设置
 * 1.  使用 app:attr 配置   2.  使用 style属性进行配置
 */
public class AttributeParser {

    public static <T extends View & Themeable> void applyAttributes(Context context, AttributeSet attrs, SparseArray<ThemeItem<T>> themeableItems) {

        // Nothing to match against or read, so the items keep whatever theme attribute they
        // already hold.
        if (context == null || attrs == null || themeableItems == null || themeableItems.size() == 0) {
            return;
        }

        int styleIndex = -1;

        //带有 style 属性，则需要从 style 中进行初始化；
        for (int i = 0, n = attrs.getAttributeCount(); i < n; i++) {
            String styleName = attrs.getAttributeName(i);
            // The style value itself is not a theme reference. Its index is recorded only as a
            // flag that the style pass below must run.
            if ("style".equals(styleName)) {
                styleIndex = i;
                continue;
            }

            String attrStr = attrs.getAttributeValue(i);

            if (isThemeAttr(attrStr)) {
                // The map is keyed by attribute resource id, so an attribute with no registered
                // item is skipped.
                ThemeItem<T> item = themeableItems.get(attrs.getAttributeNameResource(i));
                if (item != null) {
                    item.setThemeAttr(parseResourceId(attrStr));
                }
            }
        }


        //处理在style中用app:attr来配置引用到主题。
        if (styleIndex != -1) {
            // SparseArray keys are kept in ascending order, and obtainStyledAttributes expects its
            // attribute array sorted, so copying the keys in order satisfies it.
            int[] resourceIds = new int[themeableItems.size()];
            for (int i = 0, size = themeableItems.size(); i < size; i++) {
                int key = themeableItems.keyAt(i);
                resourceIds[i] = key;
            }

            TypedArray typedArray = context.getApplicationContext().obtainStyledAttributes(attrs, resourceIds);

            for (int i = 0, n = typedArray.getIndexCount(); i < n; i++) {
                int index = typedArray.getIndex(i);
                String attrStr = typedArray.getString(index);
                if (isThemeAttr(attrStr)) {
                    // Index refers to a position in resourceIds, which was built from the map's
                    // own keys, so the lookup finds an item.
                    ThemeItem<T> item = themeableItems.get(resourceIds[index]);
                    item.setThemeAttr(parseResourceId(attrStr));
                }
            }
            typedArray.recycle();
        }


    }

    public static int parseResourceId(String attrString) {
        // Expects a decimal id after the leading '?'. For example "?123" yields 123; any other
        // text throws NumberFormatException.
        return Integer.valueOf(attrString.substring(1));
    }

    public static boolean isThemeAttr(String attrString) {
        // Null or empty strings count as not themed.
        return !TextUtils.isEmpty(attrString) && attrString.startsWith("?");
    }

}

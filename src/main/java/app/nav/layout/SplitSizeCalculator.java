/*
 * Computes the item size for a three-column split navigation grid, plus a taller box with room for
 * the label text under each icon. create uses scale 1.0 and calls calculate. calculate uses
 * calcFullWidth when the screen is wider than the content height and calcFitWidth otherwise, and
 * it both stores the result in dimensions and returns it.
 */
package app.nav.layout;

import android.content.Context;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import app.util.AppLogger;
import app.clip.model.config.ClipDimensions;

public class SplitSizeCalculator {

    /**
     * Holds the last result of calculate and stays null until calculate has run.
     */
    public ClipDimensions dimensions;
    public final Resources resources;
    /**
     * calcFitWidth uses this as the number of item rows stacked vertically; the width split always
     * uses three columns.
     */
    public final int columns;
    public final float scale;
    public final ZhiyueApplication app;

    public SplitSizeCalculator(Context context, int columns, float scale) {
        this.resources = context.getResources();
        this.columns = columns;
        this.scale = scale;
        this.app = (ZhiyueApplication) context.getApplicationContext();
    }

    public static ClipDimensions create(Context context, int columns) {
        return new SplitSizeCalculator(context, columns, 1.0f).calculate();
    }

    public ClipDimensions calculate() {
        int deviceWidth = app.getDeviceInfo().getContentHeight();
        // scale only changes the height budget passed to calcFitWidth; the branch test below
        // compares against the unscaled deviceWidth.
        int width = (int) (deviceWidth * scale);

        int screenWidth = app.getDisplayMetrics().widthPixels;
        int screenHeight = app.getDisplayMetrics().heightPixels;

        int size;

        if (screenWidth > deviceWidth) {
            size = calcFullWidth(screenWidth);
        } else {
            size = calcFitWidth(screenWidth, width);
        }

        int textSize = resources.getDimensionPixelSize(R.dimen.font_size_large);
        int textHeight = resources.getDimensionPixelSize(R.dimen.nav_split_item_text_top);

        // The second value adds the large font size, the text top offset and 15 px to the item
        // size; for example 340 + 48 + 12 + 15 = 415.
        return dimensions = new ClipDimensions(size, size + textSize + textHeight + 15);
    }

    public final int calcFullWidth(int width) {
        int numColumn = 3;

        // Example: on a 1080 px screen with padding 20 and spacing 10, (1080 - 40 - 20) / 3 = 340.
        float itemSize = (width
                - resources.getDimensionPixelSize(R.dimen.nav_split_padding_x) * 2
                - resources.getDimensionPixelSize(R.dimen.nav_split_spacing_x) * (numColumn - 1))
                / (float) numColumn;

        return (int) itemSize;
    }

    public final int calcFitWidth(int screenWidth, int height) {
        int numColumn = 3;
        float itemSizeFromWidth = (screenWidth - resources
                .getDimensionPixelSize(R.dimen.nav_split_padding_x) * 2 - resources
                .getDimensionPixelSize(R.dimen.nav_split_spacing_x)
                * (numColumn - 1))
                / (float) numColumn;
        // This is the height left after columns - 1 vertical spacings, one padding, the banner and
        // columns rows of width-sized items.
        float delta = height
                - resources.getDimensionPixelSize(R.dimen.nav_split_spacing_y) * (columns - 1)
                - resources.getDimensionPixelSize(R.dimen.nav_split_padding_y) * 1
                - resources.getDimensionPixelSize(R.dimen.banner_height)
                - columns * itemSizeFromWidth;

        AppLogger.logVerbose("SplitItemCalculater", "getItemSizeV3: itemSizeFromWidth:"
                + itemSizeFromWidth + " delta:" + delta);

        if (delta >= 0) {
            return (int) itemSizeFromWidth;
        }

        // Shrink each row so all rows fit the available height
        float itemSizeFromHeight = itemSizeFromWidth
                - (float) Math.ceil(-delta / (float) columns);

        // Example: with columns 4, height 1500, spacing_y 10, padding_y 20 and banner 300, delta =
        // 1500 - 30 - 20 - 300 - 1360 = -210. Then ceil(210 / 4) = 53, so 340 shrinks to 287.
        return (int) itemSizeFromHeight;
    }
}

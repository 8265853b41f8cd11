/*
 * Computes the square item size for a two-column navigation grid from the screen width, dimension
 * resources and the app's content height. Callers go through create or createWithOffset, which
 * build a throwaway instance and call calculate. calculate uses widthForColumns when the screen is
 * wider than the content height and widthWithDelta otherwise. It then adds the offset to the
 * result.
 */
package app.nav.layout;

import android.content.Context;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import app.util.AppLogger;
import app.clip.model.config.ClipDimensions;

public class GridSizeCalculator {

    public final Resources resources;
    public final ZhiyueApplication app;

    public GridSizeCalculator(Context context) {
        this.resources = context.getResources();
        this.app = (ZhiyueApplication) context.getApplicationContext();
    }

    public static ClipDimensions create(Context context) {
        return new GridSizeCalculator(context).calculate(0);
    }

    public static ClipDimensions createWithOffset(Context context, int offset) {
        return new GridSizeCalculator(context).calculate(offset);
    }

    public ClipDimensions calculate(int offset) {
        int width = app.getDeviceInfo().getContentHeight();

        int screenWidth = app.getDisplayMetrics().widthPixels;
        int size;

        // The height check applies only when the screen width does not exceed the content height;
        // a wider screen takes the width-based size alone.
        if (screenWidth > width) {
            size = widthForColumns(screenWidth);
        } else {
            size = widthWithDelta(screenWidth, width);
        }

        return new ClipDimensions(size + offset);
    }

    public final int widthForColumns(int screenWidth) {
        int numColumn = 2;
        // Example with padding 20 and spacing 10 on a 1080 px screen: (1080 - 40 - 10) / 2 = 515,
        // and the int cast drops the fractional pixels.
        float itemSize = (screenWidth - resources.getDimensionPixelSize(R.dimen.nav_grid_padding_x) * 2
                - resources.getDimensionPixelSize(R.dimen.nav_grid_spacing_x) * (numColumn - 1))
                / (float) numColumn;

        return (int) itemSize;
    }

    public final int widthWithDelta(int screenWidth, int height) {
        int numColumn = 2;
        float itemSizeFromWidth = (screenWidth - resources
                .getDimensionPixelSize(R.dimen.nav_grid_padding_x) * 2 - resources
                .getDimensionPixelSize(R.dimen.nav_grid_spacing_x)
                * (numColumn - 1))
                / (float) numColumn;
        // delta is the height left after two vertical spacings, one vertical padding, the banner
        // and three rows of width-sized items; a negative value means three rows overflow.
        float delta = height
                - resources.getDimensionPixelSize(R.dimen.nav_grid_spacing_y)
                * 2
                - resources.getDimensionPixelSize(R.dimen.nav_grid_padding_y)
                * 1
                - resources.getDimensionPixelSize(R.dimen.banner_height)
                - itemSizeFromWidth * 3;

        AppLogger.logVerbose("GridCalculater", "getItemSizeV3: itemSizeFromWidth:"
                + itemSizeFromWidth + " delta:" + delta);

        if (delta >= 0) {
            return (int) itemSizeFromWidth;
        }

        // Shrink each of the three rows so the grid fits the available height
        float itemSizeFromHeight = itemSizeFromWidth
                - (float) Math.ceil(-delta / 3.0f);

        // Example: with height 1500, spacing_y 10, padding_y 20 and banner 300, delta = 1500 - 20
        // - 20 - 300 - 1545 = -385. Then ceil(385 / 3) = 129 is taken from 515, giving 386, and
        // rounding the shrink up keeps all three rows within the height.
        return (int) itemSizeFromHeight;
    }
}

/*
 * Computes the pixel width of one cell in a three-column photo grid and wraps it in
 * ClipDimensions. createProvider makes a calculator from a Context and asks buildSizeProvider for
 * a zero-margin size. buildSizeProvider picks one of two width formulas by comparing the display
 * width with the device's content width, then adds the requested margin.
 */
package app.comment.gallery;

import android.content.Context;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import app.clip.model.config.ClipDimensions;

/**
 * Produces {@link ClipDimensions} instances tuned for the gallery grid layout.
 */
public class ImageSizeCalculator {

    public final Resources resources;
    public final ZhiyueApplication application;

    public ImageSizeCalculator(Context context) {
        this.resources = context.getResources();
        // The cast throws ClassCastException unless the application context is a
        // ZhiyueApplication.
        this.application = (ZhiyueApplication) context.getApplicationContext();
    }

    /**
     * Builds a size provider without extra margin.
     */
    public static ClipDimensions createProvider(Context context) {
        ImageSizeCalculator controller = new ImageSizeCalculator(context);
        return controller.buildSizeProvider(0);
    }

    /**
     * Splits what is left after both paddings and two gaps into three equal columns with integer
     * division, e.g. (1080 - 12 - 12 - 2*12) / 3 = 344.
     */
    public static int computeColumnWidth(int screenWidth, int leftPadding, int rightPadding, int horizontalSpacing) {
        return (screenWidth - leftPadding - rightPadding - (horizontalSpacing * 2)) / 3;
    }

    public ClipDimensions buildSizeProvider(int marginPx) {
        int horizontalMargin = application.getDeviceInfo().getContentWidth();
        int screenWidth = application.getDisplayMetrics().widthPixels;
        // Screens wider than the content width use computeWidthFromScreen; others use
        // computeWidthFromContent. When the two widths are equal, the second formula is taken.
        int baseWidth = screenWidth > horizontalMargin ? computeWidthFromScreen(screenWidth)
                : computeWidthFromContent(screenWidth, horizontalMargin);
        return new ClipDimensions(baseWidth + marginPx);
    }

    public final int computeWidthFromScreen(int screenWidth) {
        // Removes four photo_gallery_x spacings from the screen width, divides by three in float,
        // then truncates; with a 12px spacing on a 1080px screen this gives 1032 / 3 = 344.
        return (int) ((screenWidth - resources.getDimensionPixelSize(R.dimen.photo_gallery_x) * 2
                - resources.getDimensionPixelSize(R.dimen.photo_gallery_x) * 2) / 3f);
    }

    public final int computeWidthFromContent(int screenWidth, @SuppressWarnings("unused") int contentWidth) {
        int leftPadding = resources.getDimensionPixelSize(R.dimen.photo_gallery_x);
        resources.getDimensionPixelSize(R.dimen.photo_gallery_y);
        // Only photo_gallery_x feeds the result, as both paddings and the gap, so this is the same
        // formula as computeWidthFromScreen.
        return computeColumnWidth(screenWidth, leftPadding, leftPadding, leftPadding);
    }
}

package app.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    /**
     * Create a rounded drawable
     *
     * @param backgroundColor
     *          Drawable backgroundColor
     * @param strokeColor
     *          Stroke color
     * @param strokeWidth
     *          Stroke width
     * @param rad
     *          Radius of the corners
     *
     * @return Rounded drawable
     */
    public static GradientDrawable createRoundedDrawable(int backgroundColor, int strokeColor, int strokeWidth, float rad) {
        try {
            GradientDrawable drawable = new GradientDrawable();

            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(backgroundColor);
            drawable.setStroke(strokeWidth, strokeColor);
            // One radius applies to all four corners. Stroke width is in pixels.
            drawable.setCornerRadius(rad);

            return drawable;
        } catch (Exception ex) {
            // On any failure a plain drawable is returned, so callers never receive null.
            return new GradientDrawable();
        }
    }
}

/*
 * Builds GradientDrawable rectangles with a fill colour. createRoundedRect is the same as
 * createRoundRect, and createStrokeRoundRect adds a solid border to that shape. createStrokedRect
 * sets a radius for each corner and can draw a dashed border.
 */
package app.widget.shape;

import android.graphics.drawable.GradientDrawable;

/** Builds rounded rectangle backgrounds in code. Sizes are in pixels. */
public class ShapeUtil {

    public static GradientDrawable createRoundRect(int fillColor, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(fillColor);
        // A single radius rounds all four corners alike.
        d.setCornerRadius(radius);
        return d;
    }

    public static GradientDrawable createRoundedRect(int fillColor, float radius) {
        return createRoundRect(fillColor, radius);
    }

    public static GradientDrawable createStrokeRoundRect(int fillColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable d = createRoundRect(fillColor, radius);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }

    /**
     * A filled rectangle with a border (dashed when dashWidth is above 0) and its own radius at
     * each corner.
     */
    public static GradientDrawable createStrokedRect(int fillColor, int strokeColor, int strokeWidth, float dashWidth,
                                                     float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(fillColor);
        // dashWidth is used as both dash length and gap. For example, 4 draws 4px dashes with 4px
        // gaps, while 0 draws a solid line.
        d.setStroke(strokeWidth, strokeColor, dashWidth, dashWidth);
        // setCornerRadii takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Repeating each value gives circular corners, so
        // topLeft 8 with the rest 0 rounds only the top-left corner.
        d.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return d;
    }
}

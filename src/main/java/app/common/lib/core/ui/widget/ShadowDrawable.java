package app.common.lib.core.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A card background: a white rounded rectangle with a soft shadow around it. The shape is inset
 * by the shadow radius (and the offsets) so the shadow stays inside the drawable's bounds. Set the
 * sizes and colour, name the view it goes under (its layer is made software, which the shadow
 * needs), then build() before use.
 */
public class ShadowDrawable extends Drawable {
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shapeRect = new RectF();
    private int shapeRadius;
    private int shadowRadius;
    private int offsetX;
    private int offsetY;
    private int shadowColor = Color.argb(0x40, 0, 0, 0);
    private int shapeColor = Color.WHITE;

    public void setShapeRadius(int shapeRadius) {
        this.shapeRadius = shapeRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /** The view this drawable backs: drawn in software so the shadow layer shows. */
    public void setTargetView(View view) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /** Applies the settings to the paint. */
    public ShadowDrawable build() {
        shapePaint.setColor(shapeColor);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        shapeRect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(shapeRect, shapeRadius, shapeRadius, shapePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

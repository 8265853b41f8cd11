/*
 * Adds elevation to translation-based swipe drawing. While a card is actively touched, it is
 * raised one unit above its highest sibling. The elevation it had before is kept in a view tag
 * until clearView restores it and clears the tag.
 */
package app.cardswipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.guanquan.R;

import androidx.core.view.ViewCompat;

public class ElevationSwipeUi extends TranslationSwipeUi {

    @Override
    public void clearView(View view) {
        // The tag holds a saved elevation only between the first active frame and clearView; a tag
        // that is not a Float is ignored.
        Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (originalElevation != null && originalElevation instanceof Float) {
            ViewCompat.setElevation(view, (Float) originalElevation);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        super.clearView(view);
    }

    @Override
    public void onDraw(
            Canvas c,
            RecyclerView recyclerView,
            View view,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive) {
        // Raise the active item above all others, remembering its original elevation.
        if (isCurrentlyActive) {
            Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            // A null tag marks the first active frame, so the lift is applied once per gesture
            // rather than on every frame.
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(view);

                // With siblings at 2 and 4, the card is raised to 5.
                float newElevation = 1f + findMaxElevation(recyclerView, view);
                ViewCompat.setElevation(view, newElevation);
                view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }
        super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Returns 0 when the list has no other children or all of them are at elevation 0 or lower.
     */
    public final float findMaxElevation(RecyclerView recyclerView, View itemView) {
        int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }
}

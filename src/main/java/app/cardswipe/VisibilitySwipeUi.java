/*
 * Draws a swiped item by hiding the real view on selection and painting it onto the RecyclerView's
 * canvas at the current offset instead. Drags are painted in onDrawOver so they appear above other
 * items, other actions in onDraw, and clearView shows the view again.
 */
package app.cardswipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementation of the {@link SwipeUiHelper} interface.
 */
public class VisibilitySwipeUi implements SwipeUiHelper {

    public final void drawItem(Canvas c, RecyclerView recyclerView, View view, float dX, float dY) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        c.translate(dX, dY);
        recyclerView.drawChild(c, view, 0);
        c.restore();
    }

    @Override
    public void onSelected(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                       int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
            drawItem(c, recyclerView, view, dX, dY);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                           int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            drawItem(c, recyclerView, view, dX, dY);
        }
    }
}

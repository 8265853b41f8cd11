package app.cardswipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import f.k.j.z_2;

/** Implementation of the {@link SwipeUiHelper} interface. */
public class TranslationSwipeUi implements SwipeUiHelper {

    @Override
    public void onDraw(
            Canvas c,
            RecyclerView recyclerView,
            View view,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive) {
        // Only the view is updated; the canvas is never used.
        z_2.U0(view, dX);
        z_2.V0(view, dY);
    }

    /**
     * Nothing is drawn over other items.
     */
    @Override
    public void onDrawOver(
            Canvas c,
            RecyclerView recyclerView,
            View view,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive) {}

    @Override
    public void clearView(View view) {
        // Reset the translation.
        z_2.U0(view, 0.0f);
        z_2.V0(view, 0.0f);
    }

    /**
     * Selection needs no setup.
     */
    @Override
    public void onSelected(View view) {}
}

/*
 * Draws a swiped item by moving the view itself. Each onDraw sets its translation to the current
 * offsets and clearView returns it to zero, while selection and drawing over other content do
 * nothing.
 */
package app.cardswipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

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
        // Translation is set absolutely, so repeated frames with the same offsets leave the view
        // where it is.
        ViewCompat.setTranslationX(view, dX);
        ViewCompat.setTranslationY(view, dY);
    }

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
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setTranslationY(view, 0.0f);
    }

    @Override
    public void onSelected(View view) {}
}

/*
 * Lets a swipe helper hand off the look of each item: selection, drawing under and over other
 * content during a gesture, and restoring the view when the gesture ends.
 */
package app.cardswipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeUiHelper {
    /**
     * 选中时的回调
     */
    void onSelected(View view);

    /**
     * 取消选中时的回调
     */
    void clearView(View view);

    /**
     * 绘制item时的回调
     */
    void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                int actionState, boolean isCurrentlyActive);

    /**
     * 在其他内容之上绘制item时的回调
     */
    void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                    int actionState, boolean isCurrentlyActive);
}

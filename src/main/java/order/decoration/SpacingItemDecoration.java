/*
 * Spaces RecyclerView rows vertically. The adapter's first item gets the spacing above it, and
 * every item gets it below. This keeps the gap between rows one spacing wide, not two.
 */
package order.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The value goes unchanged into the offset Rect, so it is in pixels.
     */
    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 判断条目的position
        if (parent.getChildAdapterPosition(view) == 0) {
            // 只设置顶部的间距即可
            outRect.top = spacing;
        }
        // 底部间距统一设置
        outRect.bottom = spacing;
    }
}

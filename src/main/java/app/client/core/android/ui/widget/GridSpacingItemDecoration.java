package app.client.core.android.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid: spacing pixels between columns and between rows, none at the outer edges
 * (the list's own padding gives those). Outside a GridLayoutManager rows get the gap below only.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            outRect.set(0, 0, 0, spacing);
            return;
        }
        int spanCount = ((GridLayoutManager) manager).getSpanCount();
        int column = position % spanCount;
        // Each column gives up the same share of the inner gaps, so all cells stay equally wide.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = position >= spanCount ? spacing : 0;
    }
}

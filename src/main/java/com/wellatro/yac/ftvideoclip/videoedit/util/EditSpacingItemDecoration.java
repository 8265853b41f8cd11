/*
 * Gives the first item a left gap of space pixels and, only when more than ten thumbnails were
 * declared, the item at position thumbnailsCount - 1 a right gap of the same size; every other
 * item gets no horizontal offset.
 */
package com.wellatro.yac.ftvideoclip.videoedit.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EditSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int thumbnailsCount;
    public int space;

    public EditSpacingItemDecoration(int space, int thumbnailsCount) {
        this.space = space;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        if (position == 0) {
            outRect.left = space;
            outRect.right = 0;

        } else if (thumbnailsCount > 10 && position == (thumbnailsCount - 1)) {
            outRect.left = 0;
            outRect.right = space;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }

}

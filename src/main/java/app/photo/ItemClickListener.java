package app.photo;

import android.view.View;

/** A tap on a photo of the grid or the selection strip; the view's tag is its item holder. */
public interface ItemClickListener {
    void onItemClick(View view);
}

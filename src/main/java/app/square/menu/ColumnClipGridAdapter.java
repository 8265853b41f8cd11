/*
 * Shows one pager section and gives each icon the exact width and height of the host layout
 * params. The constructor also records a reserved width of one third of the host item width.
 */
package app.square.menu;

import android.widget.ImageView;

import app.clip.model.config.ClipDimensions;
import app.clip.model.config.ClipRenderContext;
import app.menu.action.ClipPager;

public class ColumnClipGridAdapter extends IndexedClipAdapter {

    public ColumnClipGridAdapter(ClipRenderContext host, ClipPager source, int index) {
        super(host, source, index);
        // reserve a third of the item width
        host.setReserved(host.getDimensions().getWidth() /3 );

    }

    @Override
    public void bindImage(ImageView imageView, ClipDimensions dimension) {
        // The layout params are only touched when both the view and the dimensions are present.
        if (imageView != null && dimension != null) {
            imageView.getLayoutParams().width = dimension.getWidth();
            imageView.getLayoutParams().height = dimension.getHeight();
        }
    }


}

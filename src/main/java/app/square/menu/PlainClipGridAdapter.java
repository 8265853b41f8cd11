/*
 * Shows one pager section without resizing icons: bindImage does nothing, so icons keep whatever
 * size the inflated layout gives them.
 */
package app.square.menu;

import android.widget.ImageView;

import app.clip.model.config.ClipDimensions;
import app.clip.model.config.ClipRenderContext;
import app.menu.action.ClipPager;

public class PlainClipGridAdapter extends IndexedClipAdapter {

    public PlainClipGridAdapter(ClipRenderContext host, ClipPager source, int index) {
        super(host, source, index);
    }

    @Override
    public void bindImage(ImageView imageView, ClipDimensions dimension) {
    }
}

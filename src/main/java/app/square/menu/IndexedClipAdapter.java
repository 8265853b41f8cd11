/*
 * Restricts the grid to one section of a ClipPager. The count, the items and the clip lookups all
 * pass the fixed section index together with the position, so each instance shows only that
 * section's clips. Icon sizing is left to subclasses.
 */
package app.square.menu;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import app.clip.model.config.ClipRenderContext;
import app.menu.action.ClipPager;

public abstract class IndexedClipAdapter extends ClipGridAdapter {

    public final ClipPager source;
    public final int sectionIndex;

    public IndexedClipAdapter(ClipRenderContext host,ClipPager source,int index) {
        super(host);
        this.source = source;
        this.sectionIndex = index;
    }

    @Override
    public ClipMeta getClipMeta(int pos) {
        return source.getClip(sectionIndex, pos);
    }



    @Override
    public int getCount() {
        return source.getItemCountInPage(sectionIndex);
    }

    @Override
    public Object getItem(int position) {
        return source.getClip(sectionIndex,position);
    }

}

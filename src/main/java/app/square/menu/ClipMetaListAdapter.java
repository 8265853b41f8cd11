/*
 * Backs the grid with a ClipMetaList; a null list shows as an empty grid. setClips swaps in a new
 * list and calls notifyDataSetChanged, which drops every cached view so the items rebuild from the
 * new list. bindImage is empty, so icons keep their layout size.
 */
package app.square.menu;

import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

import app.clip.model.config.ClipDimensions;
import app.clip.model.config.ClipRenderContext;

public class ClipMetaListAdapter extends ClipGridAdapter {

    public ClipMetaList clips;

    public ClipMetaListAdapter(ClipRenderContext ctx, ClipMetaList clips) {
        super(ctx);
        this.clips = clips;
    }

    public void setClips(ClipMetaList clips) {
        this.clips = clips;
        notifyDataSetChanged();
    }

    @Override
    public ClipMeta getClipMeta(int pos) {
        return clips.get(pos);
    }

    @Override
    public void bindImage(ImageView imageView, ClipDimensions dimension) {

    }

    @Override
    public int getCount() {
        return clips == null ? 0 : clips.size();
    }

    @Override
    public Object getItem(int position) {
        return clips == null ? null : clips.get(position);
    }

}

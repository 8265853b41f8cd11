/*
 * Holds one clip cell's views together with its ClipMeta and clip type; the binders read clipType
 * to choose per-type backgrounds, placeholders and text shrinking.
 */
package app.clip.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

public class ClipViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView desc;
    public View background;

    public View secondaryView;
    public ImageView secondaryImage;
    public ImageView badgeImage;

    public ClipMeta meta;
    public int clipType;

}

/*
 * Builds view holders from an inflated photo item layout by looking up child views by id: one kind
 * for the selected-photo panel with a delete button, one for the selectable grid with a duration
 * bar and select mark.
 */
package app.photo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;

public class ItemHolders {

    public static PhotoItemHolder createPhotoHolder(final View itemView) {
        final PhotoItemHolder holder = new PhotoItemHolder();
        holder.setContainer(itemView.findViewById(R.id.photo_grid_item));
        holder.setImageView((ImageView) itemView.findViewById(R.id.grid_item_img));
        holder.setDeleteButton((ImageView) itemView.findViewById(R.id.btn_delete));
        holder.setOffsetLabel((TextView) itemView.findViewById(R.id.grid_offset));
        return holder;
    }

    public static SelectableItemHolder createSelectableHolder(final View blockView) {
        final SelectableItemHolder holder = new SelectableItemHolder();
        holder.setContainer(blockView.findViewById(R.id.photo_grid_item));
        holder.setImageView((ImageView) blockView.findViewById(R.id.grid_item_img));
        holder.setOffsetLabel((TextView) blockView.findViewById(R.id.grid_offset));
        holder.setDurationBar((LinearLayout) blockView.findViewById(R.id.pi_ll_duration));
        // The select mark is set only when the layout contains it; otherwise the holder's mark
        // stays null.
        if (blockView.findViewById(R.id.grid_pic_selete) != null) {
            holder.setSelectMark(blockView.findViewById(R.id.grid_pic_selete));
        }
        return holder;
    }

}

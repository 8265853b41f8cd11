/*
 * Shows a list of strings as rows and highlights the one row whose adapter position equals
 * selectedPosition, giving it the white background and the 1852F1 text color. Every other row gets
 * the F2F2F2 background and 333333 text. setSelectedPosition stores a new index and redraws all
 * rows, so the highlight moves.
 */
package app.career;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 选择一级经营品类Adapter
 *
 */
public final class FirstCareerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before setSelectedPosition is ever called.
     */
    public int selectedPosition;
    public FirstCareerAdapter() {
        super(R.layout.item_career_first_list, null);
    }

    @Override
    public void convert( BaseViewHolder holder,  String item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView  tvFirstCareer = holder.getView(R.id.tv_first_career);
        int adapterPosition = holder.getAdapterPosition();
        tvFirstCareer.setText(item);
        // Matches by the holder's current position, not by the item text, so two rows with the
        // same string are told apart.
        if (this.selectedPosition == adapterPosition) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            tvFirstCareer.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1852F1));
            return;
        }
        holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFF2F2F2));
        tvFirstCareer.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed so the row that was highlighted before is rebound with the
        // plain colors.
        notifyDataSetChanged();
    }
}

/*
 * Shows a list of strings and marks the row at selectedPosition by giving its text the 1852F1
 * color, while other rows get 333333. Only the text color changes, not the background.
 * setSelectedPosition moves the mark and redraws every row.
 */
package app.career;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 二级经营品类Adapter
 *
 */
public final class SecondCareerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is marked until a position is set.
     */
    public int selectedPosition;

    public SecondCareerAdapter() {
        super(R.layout.item_career_second_list, null);
    }

    @Override
    public void convert( BaseViewHolder holder,  String item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        int adapterPosition = holder.getAdapterPosition();
        TextView tv_second_career=holder.getView(R.id.tv_second_career);
        tv_second_career.setText(item);
        if (this.selectedPosition == adapterPosition) {
            tv_second_career.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1852F1));
        } else {
            tv_second_career.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds all rows so the row that was marked before goes back to the plain color.
        notifyDataSetChanged();
    }

}

/*
 * Binds one transaction record per row: a name, a date formatted with dots, and an amount whose
 * text color marks its sign. The base adapter calls fillData for each visible row with the item at
 * that index, and each call rewrites every view it touches, so a recycled row keeps nothing from
 * an earlier item.
 */
package app.account.deal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.vip.account.meta.DealDetailItemMeta;
import com.guanquan.R;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import app.util.DateUtils;

import java.util.Map;

public class DealDetailAdapter extends BGARecyclerViewAdapter<DealDetailItemMeta> {
    public DealDetailAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int i, DealDetailItemMeta content) {
        viewHolder.getTextView(R.id.tv_idd_type).setText(content.getTradeName());
        viewHolder.getTextView(R.id.tv_idd_time).setText(DateUtils.formatDottedDateTime(content.getTradeDate()));
        String amount = content.getAmount();
        // Any "-" in the amount picks the resource color, e.g. "-12.50" takes iOS7_a, while
        // "12.50", an empty string or null falls to the fixed hex color.
        if (!TextUtils.isEmpty(amount) && amount.contains("-")) {
            viewHolder.getTextView(R.id.tv_idd_count).setTextColor(mRecyclerView.getResources().getColor(R.color.iOS7_a));
        } else {
            viewHolder.getTextView(R.id.tv_idd_count).setTextColor(Color.parseColor("#ff7c4b"));
        }
        viewHolder.getTextView(R.id.tv_idd_count).setText(content.getAmount());
    }

    public void setParams(Map<String, String> params) {
    }
}

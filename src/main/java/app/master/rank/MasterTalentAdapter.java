/*
 * Binds one title per row, showing this week's rank, the title name, its status and an icon loaded
 * as a circle. Whether the user holds the title picks one of two styles. Each style sets all three
 * text colors and the rank arrow, so a recycled row never mixes both. The Resources are fetched
 * once in the constructor from the context the base adapter holds, and reused for every color
 * lookup.
 */
package app.master.rank;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeTalentsBean;
import com.guanquan.R;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import app.filter.ImageLoader2;

/**
 * 头衔列表adapter
 */
public class MasterTalentAdapter extends BGARecyclerViewAdapter<MasterHomeTalentsBean> {

    public Resources resources;

    public MasterTalentAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
        resources = mContext.getResources();
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the adapter's item layout with no parent, so layout attributes on the layout's
        // root are not resolved against the RecyclerView.
        View root = View.inflate(mContext, mItemLayoutId, null);
        return new BGARecyclerViewHolder(this, root);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, MasterHomeTalentsBean bean) {
        viewHolder.setText(R.id.tv_limh_rank, "本周排名：" + bean.getwPosition());
        viewHolder.setText(R.id.tv_limh_title, bean.getName());
        // Only "1" counts as held: the status then reads as acquired with the expiry appended.
        // Every other value, null included, shows the not-acquired text in the other colors with
        // the grey arrow.
        if ("1".equals(bean.getIsTalent())) {
            viewHolder.setText(R.id.tv_limh_time, "已获得,有效期至" + bean.getExpire());
            viewHolder.setTextColor(R.id.tv_limh_time, resources.getColor(R.color.iOS7_b));
            viewHolder.setTextColor(R.id.tv_limh_title, resources.getColor(R.color.iOS7_a));
            viewHolder.setTextColor(R.id.tv_limh_rank, resources.getColor(R.color.iOS7_b));
            viewHolder.getTextView(R.id.tv_limh_rank).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_master_list_arrow_right_black, 0);
        } else {
            viewHolder.setText(R.id.tv_limh_time, "未获得");
            viewHolder.setTextColor(R.id.tv_limh_time, resources.getColor(R.color.iOS7_c));
            viewHolder.setTextColor(R.id.tv_limh_title, resources.getColor(R.color.iOS7_b));
            viewHolder.setTextColor(R.id.tv_limh_rank, resources.getColor(R.color.iOS7_c));
            viewHolder.getTextView(R.id.tv_limh_rank).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_master_list_arrow_right_grey, 0);
        }
        ImageView view = viewHolder.getImageView(R.id.riv_limh_portrait);
        ImageLoader2.getInstance().displayCircleImage(bean.getIcon(), view);
    }
}

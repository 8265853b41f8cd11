/*
 * Binds one ranked user per row: rank text, avatar, name, a labelled score, and a like count with
 * an icon showing whether the viewer has liked. Taps on the like view are registered as item child
 * clicks, so they reach the child click listener the owner sets on the adapter instead of being
 * handled here. The type is read during each bind, so after setType, rows already on screen keep
 * the old label until they are bound again.
 */
package app.master.rank;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankUserBean;
import com.guanquan.R;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import app.filter.ImageLoader2;

/**
 * 达人排行榜adapter
 */
public class MasterRankAdapter extends BGARecyclerViewAdapter<MasterRankUserBean> {

    public String type;

    public MasterRankAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper headerViewHolder, int header) {
        super.setItemChildListener(headerViewHolder, header);
        // Makes tv_lmr_love report taps through the adapter's item child click callback for the
        // holder passed in.
        headerViewHolder.setItemChildClickListener(R.id.tv_lmr_love);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, MasterRankUserBean bean) {
        // A null bean returns before touching any view, so that row keeps whatever it showed
        // before.
        if (bean == null) {
            return;
        }
        TextView rankingText = viewHolder.getTextView(R.id.tv_lmr_id);
        rankingText.setText(bean.getwPosition());
        // position is the row index, not the shown rank. Rows 0–2 are bold at size 15; rows past index
        // 999 drop to size 12.
        if (position < 3) {
            rankingText.setTextSize(15);
            // Both branches set or clear the fake bold flag, because a recycled row may still
            // carry the other state.
            if (!rankingText.getPaint().isFakeBoldText()){
                rankingText.getPaint().setFakeBoldText(true);
            }
        } else {
            if (rankingText.getPaint().isFakeBoldText()) {
                rankingText.getPaint().setFakeBoldText(false);
            }
            if (position > 999) {
                rankingText.setTextSize(12);
            } else {
                rankingText.setTextSize(15);
            }
        }

        // An empty or null avatar URL shows the bundled default avatar instead of loading one.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoader2.getInstance().displayImageDefault(bean.getAvatar(),viewHolder.getImageView(R.id.riv_lmr_portrait));
        } else {
            viewHolder.getImageView(R.id.riv_lmr_portrait).setImageResource(R.drawable.default_avatar_ios7);
        }

        viewHolder.setText(R.id.tv_lmr_name, bean.getName());

        // Type "1" picks the 活跃度 label, "3" picks 魅力值, and any other value, null included, picks
        // 影响力; the score follows the label's trailing space.
        viewHolder.setText(R.id.tv_lmr_effect,
                ("1".equals(type) ? "活跃度 "
                : "3".equals(type) ? "魅力值 "
                    : "影响力 ") + bean.getScore());

        TextView loveText = viewHolder.getTextView(R.id.tv_lmr_love);
        // The count must be an integer string, since parseInt throws NumberFormatException
        // otherwise. Above 999 it is capped as text, e.g. "1500" shows "1k+" and "999" shows
        // "999".
        int loveNumber = Integer.parseInt(bean.getAgreedCnt());
        if (loveNumber > 999) {
            loveText.setText("1k+");
        } else {
            loveText.setText(String.valueOf(loveNumber));
        }
        // Only "1" selects the clicked drawable above the text; anything else selects the
        // unclicked one.
        if ("1".equals(bean.getAgreed())) {
           loveText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_click, 0, 0);
        } else {
            loveText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_unclick, 0, 0);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

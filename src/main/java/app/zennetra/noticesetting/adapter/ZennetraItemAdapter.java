/*
 * Adapter for a RecyclerView list of user entries. Each row is filled from a ZennetraItemsBean
 * with its name, a description or join-time line, avatar, sex icon, age, area, a tag strip and the
 * like time. Avatars go through loadAvatar, which uses Glide for http addresses and ImageLoader2
 * for other ids. Tags are handed to the row's SingleLineLayout.
 */
package app.zennetra.noticesetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraTagsBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.dormevio.zhiyue.android.view.widget.SingleLineLayout;
import com.guanquan.R;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import app.filter.ImageLoader2;
import app.util.DateUtils;

import java.util.List;

/**
 * Binds one ZennetraItemsBean to a row. Rows are reused, so every branch sets both text and
 * visibility, so nothing from a previous item is left showing.
 */
public class ZennetraItemAdapter extends BGARecyclerViewAdapter<ZennetraItemsBean> {
    public Context context;

    public ZennetraItemAdapter(RecyclerView view, int layoutId) {
        super(view, layoutId);
        // Context is taken from the RecyclerView once and reused by Glide when loading the sex
        // icon.
        context = view.getContext();
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, ZennetraItemsBean zennetraItemsBean) {
        holder.getTextView(R.id.ijlli_tv_name).setText(TextUtils.isEmpty(zennetraItemsBean.getName()) ? "" : zennetraItemsBean.getName());
        TextView descTextView = holder.getTextView(R.id.ijlli_tv_desc);
        String desc = zennetraItemsBean.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            descTextView.setText(desc);
            descTextView.setVisibility(View.VISIBLE);
        } else {
            // Fallback when there is no description: show how long ago the user joined.
            String durationStr = "";
            try {
                // Any exception from formatting is swallowed, leaving the empty string, so the
                // line is hidden below.
                durationStr = DateUtils.formatElapsedDuration(zennetraItemsBean.getJoinAppTime());
            } catch (Exception e) {

            }
            if (!TextUtils.isEmpty(durationStr)) {
                descTextView.setText(String.format("已加入生活圈: %1$s", durationStr));
                descTextView.setVisibility(View.VISIBLE);
            } else {
                descTextView.setText("");
                descTextView.setVisibility(View.GONE);
            }
        }
        ImageView avatarImageView = holder.getImageView(R.id.ijlli_iv_avatar);
        String avatarId = zennetraItemsBean.getImageId();
        if (!TextUtils.isEmpty(avatarId)) {
            // For a comma-separated list only the first id is used, so "a1,b2" gives "a1". For ","
            // alone, split drops trailing empty strings and returns an empty array, hence the
            // length check, which passes "" and ends up showing the white placeholder.
            if (avatarId.contains(",")) {
                String[] ids = avatarId.split(",");
                loadAvatar(ids.length > 0 ? ids[0] : "", avatarImageView);
            } else {
                loadAvatar(avatarId, avatarImageView);
            }
        } else {
            avatarImageView.setImageResource(R.color.bg_white);
        }

        int sex = zennetraItemsBean.getSex();
        ImageView sexImageView = holder.getImageView(R.id.ijlli_iv_sex);
        // A value of 0 hides the icon, 1 shows the man icon, and any other value shows the woman
        // icon.
        if (sex == 0) {
            sexImageView.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(sex == 1 ? R.drawable.icon_user_info_man : R.drawable.icon_user_info_woman).into(sexImageView);
            sexImageView.setVisibility(View.VISIBLE);
        }

        int age = zennetraItemsBean.getAge();
        TextView ageTextView = holder.getTextView(R.id.ijlli_tv_age);
        // Zero or a negative age hides the label.
        if (age > 0) {
            ageTextView.setText(age + "岁");
            ageTextView.setVisibility(View.VISIBLE);
        } else {
            ageTextView.setText("");
            ageTextView.setVisibility(View.GONE);
        }

        String area = zennetraItemsBean.getArea();
        TextView areaTextView = holder.getTextView(R.id.ijlli_tv_location);
        if (!TextUtils.isEmpty(area)) {
            areaTextView.setVisibility(View.VISIBLE);
            areaTextView.setText(area);
        } else {
            areaTextView.setVisibility(View.GONE);
            areaTextView.setText("");
        }

        List<ZenneTraTagsBean> tags = zennetraItemsBean.getTags();
        SingleLineLayout singleLineLayout = (SingleLineLayout) holder.getView(R.id.ijlli_single_line_layout);
        // Cleared before binding so a reused row never keeps the previous item's tags; a null or
        // empty list leaves the strip empty.
        singleLineLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            bindTags(tags, singleLineLayout);
        }

        long time = zennetraItemsBean.getLikeTime();
        TextView timeTextView = holder.getTextView(R.id.ijlli_tv_time);
        // Zero counts as a valid time, and only negative values blank the label.
        if (time >= 0) {
            timeTextView.setText(DateUtils.formatRelativeTime(time));
        } else {
            timeTextView.setText("");
        }
    }

    public final void bindTags(List<ZenneTraTagsBean> tags, SingleLineLayout singleLineLayout) {
        singleLineLayout.setData(tags);
    }

    public void loadAvatar(String avatarId, ImageView avatarView) {
        if (TextUtils.isEmpty(avatarId)) {
            avatarView.setImageResource(R.color.bg_white);
            return;
        }
        // The "http" prefix also matches "https" addresses, which Glide loads directly.
        if (avatarId.startsWith("http")) {
            Glide.with(avatarView.getContext()).load(avatarId).into(avatarView);
        } else {
            // Any other non-empty value is treated as an image id and handed to ImageLoader2
            // without a size.
            ImageLoader2.getInstance().displayImageNoSize(avatarId, avatarView, null);
        }
    }
}

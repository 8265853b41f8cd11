/*
 * Shows up to twenty circular avatar images in a RecyclerView, each built in code as a 32dp square
 * with a 5dp right margin. The caller assigns the public avatars list, and uses setArticleId to
 * set the article whose agree-user list a tap opens. getItemCount caps the list at twenty, and
 * onBindViewHolder loads each URL or a default avatar.
 */
package app.article.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.List;

public class AvatarRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Read on every count and bind. There is no setter, so callers assign it directly and trigger
     * the refresh themselves.
     */
    public List<String> avatars;
    public Activity activity;
    public int itemSize;
    public int spacing;
    public RecyclerView.LayoutParams layoutParams;
    public String articleId;

    public AvatarRecyclerAdapter(Activity activity) {
        this.activity = activity;
        this.itemSize = DensityUtils.dp2px(activity, 32.0F);
        this.spacing = DensityUtils.dp2px(activity, 5.0F);
        // This LayoutParams object is a template; each item view gets its own copy of it.
        layoutParams = new RecyclerView.LayoutParams(itemSize, itemSize);
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items, and 35 avatars give 20, so only the first twenty
        // are ever bound.
        if (avatars != null && avatars.size() >= 0) {
            if (avatars.size() > 0 && avatars.size() <= 20) {//最多显示20个
                return avatars.size();
            } else if (avatars.size() > 20) {
                return 20;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (avatars != null && avatars.size() > 0) {
                // An entry without text gets the bundled default avatar instead of a network load.
                if (StringUtils.hasText(avatars.get(position))) {
                    ImageLoader2.getInstance().displayWideImage(avatars.get(position), (RoundImageView) holder.itemView);
                } else {
                    ((RoundImageView) holder.itemView).setImageResource(R.drawable.default_avatar_ios7);
                }
            }
            ((RoundImageView) holder.itemView).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArticleAgreeUsersActivity.start(activity, articleId,0);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RoundImageView avatarView = new RoundImageView(parent.getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setType(0);
        // The right margin on each item is what creates the 5dp gap between avatars.
        RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(layoutParams);
        itemParams.setMargins(0, 0, spacing, 0);
        avatarView.setLayoutParams(itemParams);
        return new AvatarViewHolder(avatarView);
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        public View avatarView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView;
        }
    }
}

/*
 * Backs a grid of liked-user avatars, showing at most twenty and overlaying a more marker on the
 * twentieth when the total exceeds twenty. setData replaces the list and the total, then notifies
 * the grid. getView inflates a new cell each time and loads the avatar URL or a default image.
 */
package app.article.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.StringUtils;

import java.util.List;

/**
 * 点赞头像的适配器
 */
public class LikedAvatarAdapter extends BaseAdapter {
    /**
     * Raw list whose entries getView casts to String avatar URLs.
     */
    public List userAvatars;
    public RoundImageView avatarView;
    public ImageView moreView;
    public Activity activity;
    /**
     * The full like count, which may exceed the list size. It alone decides whether the more
     * marker appears.
     */
    public int totalCount = 0;

    public LikedAvatarAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List userAvatars, int totalCount) {
        this.userAvatars = userAvatars;
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (userAvatars != null && userAvatars.size() >= 0) {
            if (userAvatars.size() > 0 && userAvatars.size() <= 20) {
                return userAvatars.size();
            } else if (userAvatars.size() > 20) {
                return 20;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return userAvatars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (userAvatars != null) {
            String userAvatar = (String) userAvatars.get(i);
            view = View.inflate(activity, R.layout.grid_article_liked_user_avatar_item, null);
            avatarView = (RoundImageView) view.findViewById(R.id.avatar_user_article_liked);
            moreView = (ImageView) view.findViewById(R.id.avatar_user_article_liked_more);
            if (StringUtils.hasText(userAvatar)) {
                ImageLoader2.getInstance().displayMediumThumbnail(userAvatar, avatarView, ImageLoader2.getDefaultAvatarPlaceholder());
            } else {
                avatarView.setImageResource(R.drawable.default_avatar_ios7);
            }
        }
        // Index 19 is the last cell the cap allows. With totalCount 35 and twenty URLs, cell 19
        // shows the marker, while totalCount 20 shows none.
        if (i == 19 && totalCount > 20) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        return view;
    }
}

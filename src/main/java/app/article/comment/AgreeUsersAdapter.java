/*
 * Feeds a grid of avatars of users who agreed with an article, capped so that the last cell
 * becomes a "more" tile. getCount works out how many cells exist from the user list, maxCount and,
 * outside the UX test branch, columnCount. getView then renders each cell and switches to the more
 * icon at index maxCount*columnCount-1. The UX test flag from the shared ZhiyueModel picks both
 * the cap and the layout, and getView sets columnCount to 1 on that branch. Every avatar tap, the
 * more tile included, opens the full agree-user list for articleId.
 */
package app.article.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.StringUtils;

import java.util.List;

public class AgreeUsersAdapter extends BaseAdapter {

    /**
     * setUsers replaces this list without calling notifyDataSetChanged, so the owner has to
     * refresh the grid itself.
     */
    public List<AgreeUser> users;
    public final Activity activity;
    public int maxCount;
    public String articleId;
    public int avatarSize;
    /**
     * Multiplies maxCount into the cell cap. It defaults to two, and getView forces it to 1 when
     * the UX test branch inflates a cell.
     */
    public int columnCount = 2;
    public ZhiyueModel model;

    public AgreeUsersAdapter(Activity activity, String articleId,
                             List<AgreeUser> listUsers, int maxCount, int avatarSize) {
        this.activity = activity;
        this.users = listUsers;
        this.articleId = articleId;
        this.maxCount = maxCount;
        this.avatarSize = avatarSize;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    public void setUsers(List<AgreeUser> listUsers) {
        this.users = listUsers;
    }

    @Override
    public int getCount() {
        if (users == null) {
            return 0;
        }
        // The +1 reserves room for the more tile. With maxCount 5 and columnCount 2, nine users
        // give 9+1 >= 10 and so ten cells, the tenth being the more tile. Eight users give 8 cells
        // and no tile.
        if (model.isUxAbtest() == 1) {
            if (users.size() + 1 >= maxCount) {
                return maxCount;
            }
        } else {
            if (users.size() + 1 >= maxCount * columnCount) {
                return maxCount * columnCount;
            }
        }

        return users.size();
    }

    @Override
    public Object getItem(int i) {
        if (i >= users.size()) {
            return null;
        }
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        AgreeUserViewHolder viewHolder = null;
        if (view == null) {
            if (model.isUxAbtest() == 1) {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.ux_agree_avatar_grid_item, null);
                columnCount = 1;
            } else {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.agree_avatar_grid_item, null);
            }
            viewHolder = new AgreeUserViewHolder();
            viewHolder.avatar = (RoundImageView) view
                    .findViewById(R.id.aagi_grid_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AgreeUserViewHolder) view.getTag();
        }
        if (model.isUxAbtest() == 1) {
            viewHolder.avatarParent = (FrameLayout) view
                    .findViewById(R.id.aagi_grid_img_parent);
            // The UX layout sizes the frame around the avatar rather than the avatar itself.
            viewHolder.avatarParent.getLayoutParams().width = avatarSize;
            viewHolder.avatarParent.getLayoutParams().height = avatarSize;
        } else {
            viewHolder.avatar.getLayoutParams().width = avatarSize;
            viewHolder.avatar.getLayoutParams().height = avatarSize;
        }
        // The last capped slot never reads users. This matters because getCount can report one
        // more cell than there are users.
        if (i >= maxCount * columnCount - 1) {
            viewHolder.avatar.setImageResource(R.drawable.article_details_agree_more);
        } else {
            AgreeUser user = users.get(i);
            if (user != null) {
                if (StringUtils.hasText(user.getAvatar())
                        && !"defaultavatar".equals(user.getAvatar())) {
                    // Skips the image load when the activity is closing.
                    if (!activity.isFinishing())
                        ImageLoader2.getInstance().displayCoverImage(
                                user.getAvatar(), viewHolder.avatar,
                                ImageLoader2.getIosAvatarPlaceholder());
                } else {
                    viewHolder.avatar.setImageResource(R.drawable.default_avatar_ios7);
                }
            } else {
                viewHolder.avatar.setImageResource(R.drawable.default_avatar_ios7);
            }
        }

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArticleAgreeUsersActivity.start(activity, articleId, 0);
            }
        });
        return view;
    }

    public class AgreeUserViewHolder {
        public RoundImageView avatar;
        public FrameLayout avatarParent;
    }

}

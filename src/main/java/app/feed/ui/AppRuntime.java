package app.feed.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.comment.GenericListController;

/**
 * Base of the feed rows that work with the app model: the model (AppHolder), the row's view and
 * the views of the author header the row layouts share (avatar, name, source clip, time, badges).
 * A list binds a row through FeedItemBinder.bind, which hands on to bindData.
 */
public abstract class AppRuntime extends GenericListController.ListItemHolder implements FeedItemBinder {

    /** The app model every row reads the user, the settings and the requests from. */
    public static final ZhiyueModel AppHolder = ZhiyueApplication.getInstance().getZhiyueModel();

    public final View rootView;
    public MixFeedItemBvo boundItem;
    public User boundUser;

    public ImageView avatarView;
    public TextView nameView;
    public TextView fromView;
    public TextView timeView;
    public View lineView;
    public ImageView vipView;
    public ImageView hgView;
    public View hgWhiteView;

    public AppRuntime(View view) {
        this.rootView = view;
        if (view != null) {
            avatarView = view.findViewById(R.id.umliu_riv_user_avatar);
            nameView = view.findViewById(R.id.umliu_tv_user_name);
            fromView = view.findViewById(R.id.umliu_tv_from);
            timeView = view.findViewById(R.id.umliu_tv_createTime);
            lineView = view.findViewById(R.id.umliu_v_line);
            vipView = view.findViewById(R.id.umliu_iv_vip_v);
            hgView = view.findViewById(R.id.umliu_iv_hg);
            hgWhiteView = view.findViewById(R.id.umliu_white_for_hg);
        }
    }

    @Override
    public void bind(Context context, MixFeedItemBvo item, User user) {
        bindData(context, item, user);
    }

    /** Keeps the row's item and the user it was bound for. */
    public void bindData(Context context, MixFeedItemBvo feedItem, User user) {
        this.boundItem = feedItem;
        this.boundUser = user;
    }
}

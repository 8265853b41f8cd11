package com.dormevio.zhiyue.android.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.widget.VImageView;

/**
 * Base of the feed rows: the app model, the list's action handler (set when the rows sit in a
 * topic list) and the author header the row layouts share (avatar, name, time, source clip, V
 * badge, ticket mark, talent badges). A list binds a row with bindData, which hands on to setData.
 */
public class ModelHolder extends ListAdapter.ListItemHolder {

    /** The app model every row reads the user and the settings from. */
    public static final ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();

    /** The action handler of the list the rows are shown in; null outside a topic list. */
    public static CommentHelper.ActionHandler listener;

    protected ImageView avatarView;
    protected TextView nameText;
    protected TextView dateText;
    protected View clipLayout;
    protected TextView clipText;
    protected VImageView vIconView;
    protected View ticketView;
    protected View talentIcon;
    protected View newsTalentIcon;
    protected View shareTalentIcon;

    public ModelHolder(View view) {
        if (view != null) {
            avatarView = (ImageView) view.findViewById(R.id.lilhu_iv_avatar);
            nameText = (TextView) view.findViewById(R.id.lilhu_tv_name);
            dateText = (TextView) view.findViewById(R.id.lilhu_tv_date);
            clipLayout = view.findViewById(R.id.lilhu_ll_clip);
            clipText = (TextView) view.findViewById(R.id.lilhu_tv_clip);
            vIconView = (VImageView) view.findViewById(R.id.lilhu_iv_v);
            ticketView = view.findViewById(R.id.lilhu_ll_ticket);
            talentIcon = view.findViewById(R.id.lilhu_iv_talent);
            newsTalentIcon = view.findViewById(R.id.lilhu_iv_news_talent);
            shareTalentIcon = view.findViewById(R.id.lilhu_iv_share_talent);
        }
    }

    /** Binds a row: hands on to setData, which subclasses extend. */
    public void bindData(Context context, MixFeedItemBvo feedItem, User user) {
        setData(context, feedItem, user);
    }

    /** The row's own binding; subclasses fill their views. */
    public void setData(Context context, MixFeedItemBvo feedItem, User user) {
    }

    /** Shows the badges of a talent, a breaking-news talent and a share talent. */
    protected void showTalentIcons(boolean talent, boolean newsTalent, boolean shareTalent) {
        show(talentIcon, talent);
        show(newsTalentIcon, newsTalent);
        show(shareTalentIcon, shareTalent);
    }

    private static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}

package app.feed.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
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
    /** The source clip's name. */
    public TextView fromView;
    public TextView timeView;
    /** The mark beside the source clip (shown with it). */
    public View lineView;
    public VImageView vipView;
    public HgImageView hgView;
    public View hgWhiteView;
    /** The second header style of the subject rows: source clip, V badge, ticket mark, talent badges. */
    public View clipLayout;
    public TextView clipText;
    public VImageView vIconView;
    public View ticketView;
    public View talentIcon;
    public View newsTalentIcon;
    public View shareTalentIcon;

    /**
     * Looks the header views up in the row. A header view the row's layout lacks is replaced by a
     * detached, hidden stand-in, so binding code may show, hide and fill every header view of
     * every row layout.
     */
    public AppRuntime(View view) {
        this.rootView = view;
        if (view != null) {
            Context c = view.getContext();
            avatarView = orStub(view.findViewById(R.id.umliu_riv_user_avatar), new ImageView(c));
            nameView = orStub(view.findViewById(R.id.umliu_tv_user_name), new TextView(c));
            fromView = orStub(view.findViewById(R.id.umliu_tv_from), new TextView(c));
            timeView = orStub(view.findViewById(R.id.umliu_tv_createTime), new TextView(c));
            lineView = orStub(view.findViewById(R.id.umliu_v_line), new View(c));
            vipView = orStub(view.<View>findViewById(R.id.umliu_iv_vip_v), new VImageView(c));
            hgView = orStub(view.<View>findViewById(R.id.umliu_iv_hg), new HgImageView(c));
            hgWhiteView = orStub(view.findViewById(R.id.umliu_white_for_hg), new View(c));
            clipLayout = orStub(view.findViewById(R.id.lilhu_ll_clip), new View(c));
            clipText = orStub(view.findViewById(R.id.lilhu_tv_clip), new TextView(c));
            vIconView = orStub(view.<View>findViewById(R.id.lilhu_iv_v), vipView);
            ticketView = orStub(view.findViewById(R.id.lilhu_ll_ticket), new View(c));
            talentIcon = orStub(view.findViewById(R.id.lilhu_iv_talent), new View(c));
            newsTalentIcon = orStub(view.findViewById(R.id.lilhu_iv_news_talent), new View(c));
            shareTalentIcon = orStub(view.findViewById(R.id.lilhu_iv_share_talent), new View(c));
        }
    }

    /** found when it is a T, else the stand-in (made GONE). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T orStub(View found, T standIn) {
        if (found != null && standIn.getClass().isInstance(found)) {
            return (T) found;
        }
        if (standIn.getParent() == null) {
            standIn.setVisibility(View.GONE);
        }
        return standIn;
    }

    /** Shows the badges of a talent, a breaking-news talent and a share talent. */
    public void showTalentIcons(boolean talent, boolean newsTalent, boolean shareTalent) {
        if (talentIcon != null) talentIcon.setVisibility(talent ? View.VISIBLE : View.GONE);
        if (newsTalentIcon != null) newsTalentIcon.setVisibility(newsTalent ? View.VISIBLE : View.GONE);
        if (shareTalentIcon != null) shareTalentIcon.setVisibility(shareTalent ? View.VISIBLE : View.GONE);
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

/*
 * Turns a mixed-feed item into a bound row in two passes over the item's typeSwitch. LayoutPicker
 * records a layout id for each payload type. After the host inflates that layout and keeps
 * createHolder's result as the view's plain tag, Binder checks the holder's class and calls its
 * bind method, falling back to bindWhole for FeedItemBinder holders. The layout id is the only
 * link between the passes, so a new item type needs a LayoutPicker branch, a createHolder branch
 * and a Binder method that agree. Per-row state lives only in view tags under R.id keys, and
 * fillCpcTags is a separate label helper.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedAdMeta;
import com.dormevio.zhiyue.android.api.model.meta.FeedCorporate;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiSubjectBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiUserBvo;
import com.dormevio.zhiyue.android.api.model.meta.ShowBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.UserDynamic;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidFeedBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.guanquan.R;

import java.util.List;

import app.ad.mix.FeedAdViewHolder;
import app.comment.GenericListController.ItemPosition;
import app.comment.GenericListController.ListItemHolder;
import app.feed.holder.AreaNewsView;
import app.feed.holder.ArticleBasalHolderView;
import app.feed.holder.ArticleFeedView;
import app.feed.holder.ArticleThreeImageHolderView;
import app.feed.holder.CorporateHolderView;
import app.feed.holder.FeedGroupBookingHolder;
import app.feed.holder.FeedItemResumeHolderView;
import app.feed.holder.FeedTopicViewHolder;
import app.feed.holder.FeedVideoViewHolder;
import app.feed.holder.HtmlFeedItemHolderView;
import app.feed.holder.JobFeedItemHolderView;
import app.feed.holder.MixFeedItemHolder;
import app.feed.holder.MultiArticleHolderView;
import app.feed.holder.MultiLocalServiceHolder;
import app.feed.holder.MultiQAHolderView;
import app.feed.holder.MultiSellHolderView;
import app.feed.holder.MultiSubjectHolder;
import app.feed.holder.MultiTicketHolder;
import app.feed.holder.MultiUserHolder;
import app.feed.holder.MutualArticlesView;
import app.feed.holder.MutualHelpFeedHolder;
import app.feed.holder.OneKeyBinder;
import app.feed.holder.ProclamationHolderView;
import app.feed.holder.QueryTask;
import app.feed.holder.ShowItemView;
import app.feed.holder.SubjectArticleHolderView;
import app.feed.holder.TicketHolderView;
import app.feed.holder.TicketNewHolderView;
import app.feed.holder.UxMultiArticleHolder;
import app.feed.ui.FeedItemBinder;
import app.feed.ui.TwoColumnFeedHolder;
import app.feed.ui.UxCommentViewHolder;
import app.grab.ui.CartItem;
import app.order.shop.ShopItemHolder;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import i.g.a.a.l0.g.localservice.LocalServiceViewHolder;

/**
 * Builds and binds the rows of the mixed feed (articles, ads, jobs, tickets, multi-item cards...).
 *
 * <p>A list asks {@link #resolveLayout} for the layout of an item and uses that layout id as the
 * view type, inflates it, and asks {@link #createHolder} for the holder it keeps as the row's tag.
 * {@link #bindItem} then hands the item to that holder: the item's {@code typeSwitch} picks the
 * payload, and the holder bind method for that payload gets it together with the list position,
 * the row settings ({@link FeedConfig}) and the callbacks this factory was built with.
 *
 * <p>The host's listeners ride on the row view as tags: {@link #withListeners} stores the action and
 * click listeners, which holders read back with {@link #getItemActionTag} and
 * {@link #getItemClickTag}; the kill callback ({@link MixItemCallback}) is stored by bindItem and
 * read with {@link #getMixItemCallbackTag}.
 */
public class MixFeedItemViewFactory {

    /**
     * Log tag for the two warnings this class writes: when typeSwitch throws while picking a
     * layout, and when it throws while binding.
     */
    private static final String TAG = "MixFeedItemViewFactory";

    /** Row settings a list shares among its rows. */
    public static class FeedConfig {
        /**
         * The factory itself reads only compact, through Binder.showTime; this and the other
         * fields reach holders inside the config object that bindItem passes on.
         */
        public int layoutType;
        public boolean fromClip;
        public boolean useListLayout;
        public boolean showAreaCard;
        public boolean enabled;
        public boolean twoColumn;
        public boolean compact;
        public String extraText;

        public int getLayoutType() { return layoutType; }
        public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
        public boolean isFromClip() { return fromClip; }
        public void setFromClip(boolean fromClip) { this.fromClip = fromClip; }
        public boolean isUseListLayout() { return useListLayout; }
        public void setUseListLayout(boolean useListLayout) { this.useListLayout = useListLayout; }
        public boolean isShowAreaCard() { return showAreaCard; }
        public void setShowAreaCard(boolean showAreaCard) { this.showAreaCard = showAreaCard; }
        public boolean isTwoColumn() { return twoColumn; }
        public void setTwoColumn(boolean twoColumn) { this.twoColumn = twoColumn; }

        /** The list's flag (e.g. "opened from a topic/district page"); isFlagged reads the same value. */
        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public boolean isFlagged() { return enabled; }
        /**
         * setEnabled, setFlag and refresh all write the one field enabled, so whichever ran last
         * decides both isEnabled and isFlagged.
         */
        public void setFlag(boolean flag) { this.enabled = flag; }
        /** Sets the flag too (kept for the hosts that call it so). */
        public void refresh(boolean flag) { this.enabled = flag; }

        /** Compact rows show the publish time instead of the counters; isShowTime reads the same value. */
        public boolean isCompact() { return compact; }
        public void setCompact(boolean compact) { this.compact = compact; }
        /**
         * Binder.showTime reads this through a null-checked config, so a null FeedConfig means no
         * publish time.
         */
        public boolean isShowTime() { return compact; }

        /** Free text for a holder, e.g. "help" makes the mutual-help row show its help wording. */
        public String getExtraText() { return extraText; }
        public void setExtraText(String extraText) { this.extraText = extraText; }
    }

    /** Marks a row as belonging to a host list (stored as a tag by setItemTag). */
    public interface FeedTagMarker {
    }

    /** A host's row-state listener (stored as a tag by bindStateListener). */
    public interface ItemStateListener {
    }

    /** The host learns of a tapped item, and of the end of an action (like, follow) on a row. */
    public interface ItemActionListener {
        /**
         * Called with the item the user tapped; the listener handed to holders forwards it to
         * whatever listener is on the row's tag at that moment.
         */
        void onItemAction(MixFeedItemBvo item);

        /**
         * Empty by default, so a host that only cares about taps can implement onItemAction alone;
         * rowActionListener forwards this call the same way.
         */
        default void onActionFinished(ActionResult result) {
        }
    }

    /** The host learns of a click on one part of a row (viewId), with the click's details. */
    public interface ItemClickListener {
        /**
         * viewId tells which part of the row was clicked; holders fetch this listener from the row
         * with getItemClickTag, which gives null when none was stored.
         */
        void onItemClick(MixFeedItemBvo item, int viewId, View view, MixFeedClickMeta clickMeta);
    }

    /** Told which article a row opened, so the host can update it when the detail page returns. */
    public interface DetailCallback {
        void onDetailLoaded(VoArticleDetail article);
    }

    /** Told when the user closes ("not interested") an item. */
    public interface MixItemCallback {
        /**
         * bindItem stores this callback on each row it binds, but only when the factory was built
         * with one.
         */
        void onItemSelected(MixFeedItemBvo item);
    }

    /** How the host should refresh after an action on a row. */
    public enum NotificationType {
        /**
         * The host picks its adapter call from this value; nothing in this class builds an
         * ActionResult, and the value reaches the host only through onActionFinished.
         */
        notifyDataSetChanged,
        notifyItemChanged,
        removeItem,
        none
    }

    /** The end of an action on a row: how to refresh, the view acted on, the item and its position. */
    public static class ActionResult {
        /**
         * Fields are final and public, so a result is fixed once made; the getters below return
         * the same values.
         */
        public final NotificationType type;
        public final View view;
        public final MixFeedItemBvo item;
        public final int position;

        public ActionResult(NotificationType type, View view, MixFeedItemBvo item, int position) {
            this.type = type;
            this.view = view;
            this.item = item;
            this.position = position;
        }

        public NotificationType getType() { return type; }
        public View getView() { return view; }
        public MixFeedItemBvo getItem() { return item; }
        public int getPosition() { return position; }
    }

    /** Holder of a row whose binder is no ListItemHolder (shop, mall and local-service rows). */
    public static class BinderHolder extends ListItemHolder {
        /**
         * The wrapped row binder; Binder.bindWhole unwraps it before checking for FeedItemBinder,
         * so a wrapped binder is bound like a holder that is one itself.
         */
        public final FeedItemBinder binder;

        public BinderHolder(FeedItemBinder binder) {
            this.binder = binder;
        }
    }

    /**
     * Fixed at construction and passed to most holders by createHolder; the three callbacks below
     * may each be null.
     */
    public final Activity activity;
    /**
     * Passed unchanged to the article, multi-article and multi-QA holders as they bind.
     */
    public final MixFeedItemBvo.ITypeSwitchHandle typeSwitchHandle;
    /**
     * Handed to the article-type, multi-article and multi-QA holders along with the row.
     */
    public final DetailCallback detailCallback;
    /**
     * When non-null, bindItem puts it on every row it binds under mix_feed_callback_tag, where
     * holders find it with getMixItemCallbackTag.
     */
    public final MixItemCallback mixItemCallback;

    public MixFeedItemViewFactory(Activity activity) {
        // Builds a factory with no callbacks: bindItem then stores no kill callback, and holders
        // receive null for detailCallback and typeSwitchHandle.
        this(activity, null, null, null);
    }

    public MixFeedItemViewFactory(Activity activity, MixFeedItemBvo.ITypeSwitchHandle typeSwitchHandle,
                                  DetailCallback detailCallback, MixItemCallback mixItemCallback) {
        this.activity = activity;
        this.typeSwitchHandle = typeSwitchHandle;
        this.detailCallback = detailCallback;
        this.mixItemCallback = mixItemCallback;
    }

    // ---------------------------------------------------------------- tags on the row view

    /** Stores the host's listeners on the row; holders read them back when they bind or are clicked. */
    public MixFeedItemViewFactory withListeners(View view, ItemActionListener actionListener,
                                                ItemClickListener clickListener) {
        // A null view is skipped, but this is still returned, so chained calls keep working.
        if (view != null) {
            // Both tags are always written, so passing null clears a listener stored earlier on a
            // recycled row.
            view.setTag(R.id.mix_feed_action_tag, actionListener);
            view.setTag(R.id.mix_feed_click_tag, clickListener);
        }
        return this;
    }

    /**
     * Same as withListeners.
     */
    public MixFeedItemViewFactory bindListeners(View view, ItemActionListener actionListener,
                                                ItemClickListener clickListener) {
        return withListeners(view, actionListener, clickListener);
    }

    public MixFeedItemViewFactory setItemTag(View view, FeedTagMarker marker) {
        if (view != null) {
            view.setTag(R.id.mix_feed_marker_tag, marker);
        }
        return this;
    }

    public MixFeedItemViewFactory bindStateListener(View view, ItemStateListener listener) {
        if (view != null) {
            view.setTag(R.id.mix_feed_state_tag, listener);
        }
        return this;
    }

    public static ItemActionListener getItemActionTag(View view) {
        // A null view, a missing tag or a tag of another type all give null, so callers need only
        // a null check.
        Object tag = view == null ? null : view.getTag(R.id.mix_feed_action_tag);
        return tag instanceof ItemActionListener ? (ItemActionListener) tag : null;
    }

    /** The action listener of the row this view belongs to: the view's own, else its nearest parent's. */
    public static ItemActionListener findActionListener(View view) {
        // Walks from the view up through its parents until one carries an action listener. For
        // example, a button inside a row has none and its container has none, but the row view has
        // the tag set by withListeners.
        View v = view;
        while (v != null) {
            ItemActionListener listener = getItemActionTag(v);
            if (listener != null) {
                return listener;
            }
            // At the top of the hierarchy getParent can return a ViewParent that is not a View;
            // the walk then stops and the method returns null.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return null;
    }

    public static ItemClickListener getItemClickTag(View view) {
        // Like getItemActionTag, but only the view itself is checked, not its parents.
        Object tag = view == null ? null : view.getTag(R.id.mix_feed_click_tag);
        return tag instanceof ItemClickListener ? (ItemClickListener) tag : null;
    }

    public static MixItemCallback getMixItemCallbackTag(View view) {
        // Set by bindItem, not by withListeners; null when the factory had no callback.
        Object tag = view == null ? null : view.getTag(R.id.mix_feed_callback_tag);
        return tag instanceof MixItemCallback ? (MixItemCallback) tag : null;
    }

    public static FeedTagMarker getItemMarkerTag(View view) {
        Object tag = view == null ? null : view.getTag(R.id.mix_feed_marker_tag);
        return tag instanceof FeedTagMarker ? (FeedTagMarker) tag : null;
    }

    // ---------------------------------------------------------------- layouts

    /** The row layout of an item (the classic article row unless the item is in the UX test). */
    public static int resolveLayout(MixFeedItemBvo item) {
        // All three flags are false, so only the item's own isUxAbtest decides between the UX and
        // classic rows.
        return resolveLayoutFull(item, false, false, false);
    }

    /**
     * Same as resolveLayout.
     */
    public static int getLayoutId(MixFeedItemBvo item) {
        return resolveLayout(item);
    }

    /** useListLayout keeps articles on the classic list row even for items in the UX test. */
    public static int resolveLayoutWithList(MixFeedItemBvo item, boolean useListLayout) {
        // compact stays false here, so only useListLayout can force the classic row.
        return resolveLayoutFull(item, false, useListLayout, false);
    }

    /**
     * The row layout of an item. Only plain articles have a choice: the UX row when the item is in
     * the UX test and neither useListLayout nor compact asks for the classic list row. twoColumn
     * and fromClip do not change the layout.
     */
    public static int resolveLayoutFull(MixFeedItemBvo item, boolean compact, boolean useListLayout, boolean fromClip) {
        // A null item gets the invalid row rather than an exception; createHolder has no branch
        // for that layout, so such rows get a bare ListItemHolder.
        if (item == null) {
            return R.layout.feed_item_invalid;
        }
        // ux is worked out once per item. Example: an item in the UX test with compact true gives
        // ux false, so a plain article gets new_discover_main_feed_item instead of
        // ux_feed_item_article_ux.
        LayoutPicker picker = new LayoutPicker(item.isUxAbtest() && !useListLayout && !compact);
        // A throwing typeSwitch is logged and falls back to the invalid row, so the list can still
        // inflate something.
        try {
            item.typeSwitch(picker);
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "resolveLayout error", e);
            return R.layout.feed_item_invalid;
        }
        // If typeSwitch called no handler, the picker's default, the invalid layout, is returned.
        return picker.layout;
    }

    /** Sets the layout of the item type typeSwitch reports. */
    static final class LayoutPicker implements MixFeedItemBvo.ITypeSwitchHandle {
        final boolean ux;
        /**
         * Starts as the invalid layout; each handler overwrites it, and only articleHandle and
         * multiArticleHandle look at ux.
         */
        int layout = R.layout.feed_item_invalid;

        LayoutPicker(boolean ux) {
            this.ux = ux;
        }

        @Override public void articleHandle(VoArticleDetail a, ClipMeta c, FeedInfoBvo f) {
            layout = ux ? R.layout.ux_feed_item_article_ux : R.layout.new_discover_main_feed_item;
        }
        @Override public void articleNewHandle(VoArticleDetail a, ClipMeta c, FeedInfoBvo f) {
            // Unlike articleHandle, this type always takes the UX row, whatever ux is.
            layout = R.layout.ux_feed_item_article_ux;
        }
        @Override public void articleThreeImageHolder(VoArticleDetail a, ClipMeta c, FeedInfoBvo f) {
            layout = R.layout.ux_feed_item_article_three_image;
        }
        @Override public void commentHandle(CommentBvo c, MixFeedItemBvo.RefArticle r, ClipInfo ci, FeedInfoBvo f) {
            layout = R.layout.layout_ux_item_list_comment;
        }
        @Override public void agreeHandle(MixFeedItemBvo.Agree a, ClipInfo c, MixFeedItemBvo.RefArticle r, FeedInfoBvo f) {
            layout = R.layout.layout_ux_item_list_comment;
        }
        @Override public void agreeCommentHandle(MixFeedItemBvo.Agree a, ClipInfo c, CommentBvo cm, MixFeedItemBvo.RefArticle r, FeedInfoBvo f) {
            layout = R.layout.layout_ux_item_list_comment;
        }
        @Override public void subjectHandle(TopicListBean t, FeedInfoBvo f) {
            layout = R.layout.feed_item_multi_article_item;
        }
        @Override public void subjectArticleHandle(TopicListBean t, FeedInfoBvo f) {
            layout = R.layout.layout_ux_my_item_list_subject;
        }
        @Override public void newFeedSubject() {
            layout = R.layout.layout_ux_item_list_group_booking;
        }
        @Override public void adHandle(FeedAdMeta ad, FeedInfoBvo f) {
            layout = R.layout.feed_item_ad_article;
        }
        @Override public void headlineHandle(ShowBvo s, LinkBvo l, FeedInfoBvo f) {
            layout = R.layout.feed_item_url;
        }
        @Override public void anyHandle(ShowBvo s, LinkBvo l, FeedInfoBvo f) {
            layout = R.layout.feed_item_url;
        }
        @Override public void multiUserHandle(MultiUserBvo m, FeedInfoBvo f) {
            layout = R.layout.feed_item_multi_user;
        }
        @Override public void multiArticleHandle(MultiArticleBvo m, FeedInfoBvo f) {
            // Multi-article cards follow ux too: the UX card when ux is true, else the classic
            // card, and createHolder gives the two different holders.
            layout = ux ? R.layout.ux_feed_item_multi_article : R.layout.feed_item_multi_article;
        }
        @Override public void multiPostsHandle() {
            layout = R.layout.ux_feed_item_multi_qa;
        }
        @Override public void multiSubjectHandle(MultiSubjectBvo m, FeedInfoBvo f) {
            layout = R.layout.feed_item_multi_subject;
        }
        /**
         * userDynamic and tabloid items get the invalid layout and so the bare holder from
         * createHolder; Binder still sends them through bindWhole.
         */
        @Override public void userDynamic(UserDynamic u) {
            layout = R.layout.feed_item_invalid;
        }
        @Override public void tabloid(TabloidFeedBvo t) {
            layout = R.layout.feed_item_invalid;
        }
        @Override public void littleVideo(List<MixFeedItemBvo> v) {
            // Short videos share one two-column row; Binder hands the video list, not the item, to
            // its holder.
            layout = R.layout.feed_item_two_column;
        }
        @Override public void invalidTypeHandle() {
            layout = R.layout.feed_item_invalid;
        }
        @Override public void mutualAnswer(MixFeedItemBvo m) {
            layout = R.layout.item_mutual_answer;
        }
        @Override public void mutualHelpHandle(VoArticleDetail a, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.layout_mutual_help_item;
        }
        @Override public void mutualHelpNewHandle(VoArticleDetail a, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.layout_mutual_help_item;
        }
        @Override public void proclamationHandle(MixFeedItemBvo m) {
            layout = R.layout.ux_feed_item_proclamation;
        }
        @Override public void areaNews(MixFeedItemBvo m) {
            layout = R.layout.item_area_news;
        }
        @Override public void ttAd(MixFeedItemBvo m) {
            // Both ad kinds share this layout and FeedAdViewHolder, and Binder's wellaTroAd runs
            // ttAd.
            layout = R.layout.item_tt_ad_item;
        }
        @Override public void wellaTroAd(MixFeedItemBvo m) {
            layout = R.layout.item_tt_ad_item;
        }
        @Override public void corporateHandle(FeedCorporate c, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.feed_item_corporate;
        }
        @Override public void multiSellHolder(List<OrderItemMeta> l, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.layout_multi_sell_list;
        }
        @Override public void multiLocalServiceHolder(List<LocalServiceResultBean.LocalServiceBean> l, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.layout_multi_local_service_list;
        }
        @Override public void multiTicketHolder(List<VoTicket> l, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.layout_multi_ticket_list;
        }
        @Override public void htmlHandle(FeedItemHtmlBvo h, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.feed_item_html;
        }
        @Override public void ticketHandle(VoTicket t, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.layout_ticket_list_item;
        }
        @Override public void ticketNewHandle(VoTicket t, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.ticket_common_item;
        }
        @Override public void localServiceHolder(LocalServiceResultBean l) {
            layout = R.layout.local_service_item_layout;
        }
        @Override public void jobHolder(JobBvo j, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.layout_job_list_item;
        }
        @Override public void resumeHolder(ResumeBvo r, FeedInfoBvo f, FeedAdMeta ad) {
            layout = R.layout.recommend_resume_list_item;
        }
        @Override public void collectPostHolder(CardMetaAtom a) {
            // Collected posts reuse the classic article row, so their holder is a
            // MixFeedItemHolder, and Binder.collectPostHolder binds them as articles when the item
            // has one.
            layout = R.layout.new_discover_main_feed_item;
        }
        @Override public void collectRimHolder(SpItem s) {
            layout = R.layout.sp_list_item;
        }
        @Override public void collectShopHolder(OrderItemMeta o) {
            layout = R.layout.shop_list_item;
        }
        @Override public void feedVideoHolder() {
            layout = R.layout.feed_item_video;
        }
        @Override public void UxFeedVideoHolder() {
            // UX videos get their own layout, whose holder in createHolder is QueryTask.
            layout = R.layout.ux_feed_item_video;
        }
    }

    // ---------------------------------------------------------------- holders

    /**
     * The holder for a row inflated from layoutId (a layout resolveLayout gives). Unknown layouts
     * get a bare holder, whose rows bind nothing.
     */
    public ListItemHolder createHolder(View view, int layoutId) {
        // Each branch compares against a distinct layout id, so their order does not matter. Every
        // layout LayoutPicker can set, except feed_item_invalid, has a branch here, and a layout
        // added there needs one here too.
        Activity a = activity;
        if (layoutId == R.layout.new_discover_main_feed_item) return new MixFeedItemHolder(view, a);
        if (layoutId == R.layout.ux_feed_item_article_ux) return new ArticleBasalHolderView(view, a);
        if (layoutId == R.layout.ux_feed_item_article_three_image) return new ArticleThreeImageHolderView(view, a);
        if (layoutId == R.layout.layout_ux_item_list_comment) return new UxCommentViewHolder(view);
        if (layoutId == R.layout.feed_item_multi_article_item) return new FeedTopicViewHolder(view);
        if (layoutId == R.layout.layout_ux_my_item_list_subject) return new SubjectArticleHolderView(view, a);
        if (layoutId == R.layout.layout_ux_item_list_group_booking) return new FeedGroupBookingHolder(view, a);
        if (layoutId == R.layout.feed_item_ad_article) return new OneKeyBinder(view, a);
        // This and the other ViewGroup casts need the inflated root to be a ViewGroup; any other
        // view throws ClassCastException here, where no try catches it.
        if (layoutId == R.layout.feed_item_url) return new ShowItemView((ViewGroup) view, a);
        if (layoutId == R.layout.feed_item_multi_user) return new MultiUserHolder((ViewGroup) view, a);
        if (layoutId == R.layout.ux_feed_item_multi_article) return new UxMultiArticleHolder(view, a);
        if (layoutId == R.layout.feed_item_multi_article) return new MultiArticleHolderView((ViewGroup) view, a);
        if (layoutId == R.layout.ux_feed_item_multi_qa) return new MultiQAHolderView(view, a);
        if (layoutId == R.layout.feed_item_multi_subject) return new MultiSubjectHolder((ViewGroup) view, a);
        if (layoutId == R.layout.feed_item_two_column) return new TwoColumnFeedHolder(view);
        if (layoutId == R.layout.item_mutual_answer) return new MutualArticlesView(view);
        if (layoutId == R.layout.layout_mutual_help_item) return new MutualHelpFeedHolder(view, a);
        if (layoutId == R.layout.ux_feed_item_proclamation) return new ProclamationHolderView(view, a);
        if (layoutId == R.layout.item_area_news) return new AreaNewsView(view, a);
        if (layoutId == R.layout.item_tt_ad_item) return new FeedAdViewHolder(view, a);
        if (layoutId == R.layout.feed_item_corporate) return new CorporateHolderView(view, a);
        if (layoutId == R.layout.layout_multi_sell_list) return new MultiSellHolderView(view, a);
        if (layoutId == R.layout.layout_multi_local_service_list) return new MultiLocalServiceHolder(view, a);
        if (layoutId == R.layout.layout_multi_ticket_list) return new MultiTicketHolder(view, a);
        if (layoutId == R.layout.feed_item_html) return new HtmlFeedItemHolderView(view, a);
        if (layoutId == R.layout.layout_ticket_list_item) return new TicketHolderView(view, a);
        if (layoutId == R.layout.ticket_common_item) return new TicketNewHolderView(view, a);
        // These three binders are wrapped because the method must return a ListItemHolder;
        // Binder.bindWhole takes the binder back out of the wrapper.
        if (layoutId == R.layout.local_service_item_layout) return new BinderHolder(new LocalServiceViewHolder(view, a));
        if (layoutId == R.layout.layout_job_list_item) return new JobFeedItemHolderView(view, a);
        if (layoutId == R.layout.recommend_resume_list_item) return new FeedItemResumeHolderView(view);
        if (layoutId == R.layout.sp_list_item) return new BinderHolder(new CartItem(view, a));
        if (layoutId == R.layout.shop_list_item) return new BinderHolder(new ShopItemHolder(view));
        if (layoutId == R.layout.feed_item_video) return new FeedVideoViewHolder(view, a);
        if (layoutId == R.layout.ux_feed_item_video) return new QueryTask(view, a);
        // The fallback for layouts not listed above, feed_item_invalid among them.
        return new ListItemHolder();
    }

    // ---------------------------------------------------------------- binding

    public MixFeedItemViewFactory bindItem(View view, MixFeedItemBvo item, int position, FeedConfig config) {
        // Reads the view type an earlier bind stored, or 0 on a row bound for the first time, so
        // this overload keeps the row's previous type.
        int viewType = view != null && view.getTag(R.id.mix_feed_layout_tag) instanceof Integer
                ? (Integer) view.getTag(R.id.mix_feed_layout_tag) : 0;
        // Wraps the int position together with that type and stores it back through the main
        // overload.
        return bindItem(view, item, new ItemPosition(position, viewType), config);
    }

    /**
     * Binds item into the row view (whose tag is the holder createHolder made). Null rows, items or
     * holders bind nothing; a holder that does not fit the item's type is left as it was.
     */
    public MixFeedItemViewFactory bindItem(View view, MixFeedItemBvo item, ItemPosition position, FeedConfig config) {
        // Nothing is stored on a null row or for a null item.
        if (view == null || item == null) {
            return this;
        }
        // The view type is stored even when no holder is found below, so the int overload can read
        // it on the next bind.
        if (position != null) {
            view.setTag(R.id.mix_feed_layout_tag, position.viewType);
        }
        // Written only when non-null: a factory without a callback leaves in place any callback an
        // earlier bind stored on a recycled row.
        if (mixItemCallback != null) {
            view.setTag(R.id.mix_feed_callback_tag, mixItemCallback);
        }
        // The row's plain tag must already hold the holder from createHolder; bindItem never makes
        // one, so binding before that tag is set does nothing.
        Object holder = view.getTag();
        if (holder == null) {
            return this;
        }
        try {
            // A fresh Binder per call carries this row's view, holder, position and config into
            // whichever handler typeSwitch calls.
            item.typeSwitch(new Binder(view, holder, item, position, config));
        } catch (Exception e) {
            // A throw inside a holder is only logged; the row keeps whatever was bound before the
            // failure.
            AppLogger.logWarning(TAG, "bindItem error", e);
        }
        return this;
    }

    /**
     * Same as the ItemPosition form of bindItem.
     */
    public MixFeedItemViewFactory bindData(View view, MixFeedItemBvo item, ItemPosition position, FeedConfig config) {
        return bindItem(view, item, position, config);
    }

    /** The action listener handed to holders: it asks the row's tag at the time of the action. */
    final ItemActionListener rowActionListener(final View view) {
        // The tag is read at each action, not at bind time. A listener stored with withListeners
        // after binding still receives the action, and an action on a row with no listener is
        // dropped.
        return new ItemActionListener() {
            @Override
            public void onItemAction(MixFeedItemBvo item) {
                ItemActionListener listener = getItemActionTag(view);
                if (listener != null) {
                    listener.onItemAction(item);
                }
            }

            @Override
            public void onActionFinished(ActionResult result) {
                ItemActionListener listener = getItemActionTag(view);
                if (listener != null) {
                    listener.onActionFinished(result);
                }
            }
        };
    }

    /**
     * Each step may be null: no application instance or no model gives a null user, which
     * bindWhole passes on to the binder.
     */
    static User currentUser() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        ZhiyueModel model = app == null ? null : app.getZhiyueModel();
        return model == null ? null : model.getUser();
    }

    /** Hands each payload to the holder method made for it. */
    final class Binder implements MixFeedItemBvo.ITypeSwitchHandle {
        final View view;
        final Object holder;
        final MixFeedItemBvo item;
        final ItemPosition position;
        final FeedConfig config;
        final int index;

        Binder(View view, Object holder, MixFeedItemBvo item, ItemPosition position, FeedConfig config) {
            this.view = view;
            this.holder = holder;
            this.item = item;
            this.position = position;
            this.config = config;
            // With no ItemPosition, the holders get index 0.
            this.index = position == null ? 0 : position.getPosition();
        }

        /**
         * Builds a new forwarding listener on each call; the only thing it shares is the row view.
         */
        ItemActionListener listener() {
            return rowActionListener(view);
        }

        boolean showTime() {
            // A null config counts as not compact, so no publish time is shown.
            return config != null && config.isShowTime();
        }

        /** Rows whose holder binds the whole item by itself. */
        void bindWhole() {
            // A BinderHolder is unwrapped first; anything that is still not a FeedItemBinder after
            // that is left unbound.
            Object h = holder instanceof BinderHolder ? ((BinderHolder) holder).binder : holder;
            if (h instanceof FeedItemBinder) {
                FeedItemBinder binder = (FeedItemBinder) h;
                User user = currentUser();
                // bindUser runs before bind, and both get the same user, read once above.
                binder.bindUser(view.getContext(), user);
                binder.bind(view.getContext(), item, user);
            }
        }

        void bindArticle(VoArticleDetail article, ClipMeta clip, FeedInfoBvo feedInfo) {
            // The three article holders take the same arguments and differ only in method name;
            // any other holder goes to bindWhole. Example: a UX-test article inflated
            // ux_feed_item_article_ux, got ArticleBasalHolderView and lands in the second branch.
            if (holder instanceof MixFeedItemHolder) {
                ((MixFeedItemHolder) holder).bind(view, position, article, clip, feedInfo, index, showTime(), item,
                        config, detailCallback, typeSwitchHandle, listener());
            } else if (holder instanceof ArticleBasalHolderView) {
                ((ArticleBasalHolderView) holder).bindArticleData(view, position, article, clip, feedInfo, index,
                        showTime(), item, config, detailCallback, typeSwitchHandle, listener());
            } else if (holder instanceof ArticleThreeImageHolderView) {
                ((ArticleThreeImageHolderView) holder).bindArticle(view, position, article, clip, feedInfo, index,
                        showTime(), item, config, detailCallback, typeSwitchHandle, listener());
            } else {
                bindWhole();
            }
        }

        /**
         * articleHandle, articleNewHandle and articleThreeImageHolder all share bindArticle, so
         * the holder's class, not the handler, picks the bind call.
         */
        @Override public void articleHandle(VoArticleDetail article, ClipMeta clip, FeedInfoBvo feedInfo) {
            bindArticle(article, clip, feedInfo);
        }

        @Override public void articleNewHandle(VoArticleDetail article, ClipMeta clip, FeedInfoBvo feedInfo) {
            bindArticle(article, clip, feedInfo);
        }

        @Override public void articleThreeImageHolder(VoArticleDetail article, ClipMeta clip, FeedInfoBvo feedInfo) {
            bindArticle(article, clip, feedInfo);
        }

        @Override public void commentHandle(CommentBvo c, MixFeedItemBvo.RefArticle r, ClipInfo ci, FeedInfoBvo f) {
            // Comment and agree rows go straight to bindWhole, so they are bound only if their
            // holder is a FeedItemBinder.
            bindWhole();
        }

        @Override public void agreeHandle(MixFeedItemBvo.Agree a, ClipInfo c, MixFeedItemBvo.RefArticle r, FeedInfoBvo f) {
            bindWhole();
        }

        @Override public void agreeCommentHandle(MixFeedItemBvo.Agree a, ClipInfo c, CommentBvo cm, MixFeedItemBvo.RefArticle r, FeedInfoBvo f) {
            bindWhole();
        }

        @Override public void subjectHandle(TopicListBean topic, FeedInfoBvo feedInfo) {
            if (holder instanceof FeedTopicViewHolder) {
                ((FeedTopicViewHolder) holder).bindTopic(view, item);
            } else {
                bindWhole();
            }
        }

        @Override public void subjectArticleHandle(TopicListBean topic, FeedInfoBvo feedInfo) {
            if (holder instanceof SubjectArticleHolderView) {
                ((SubjectArticleHolderView) holder).setArticleData(view, position, feedInfo, item, config);
            } else {
                bindWhole();
            }
        }

        @Override public void newFeedSubject() {
            // This handler gets no payload, so the feed info is taken from the item itself.
            if (holder instanceof FeedGroupBookingHolder) {
                ((FeedGroupBookingHolder) holder).bindArticle(view, position, item.getFeedInfo(), item, config);
            } else {
                bindWhole();
            }
        }

        @Override public void adHandle(FeedAdMeta ad, FeedInfoBvo feedInfo) {
            // The ad row gets the ad and feed info from the switch, together with the whole item.
            if (holder instanceof OneKeyBinder) {
                ((OneKeyBinder) holder).bindArticleData(view, position, ad, feedInfo, item);
            } else {
                bindWhole();
            }
        }

        @Override public void headlineHandle(ShowBvo show, LinkBvo link, FeedInfoBvo feedInfo) {
            // Headline items are bound exactly like any-type items.
            anyHandle(show, link, feedInfo);
        }

        @Override public void anyHandle(ShowBvo show, LinkBvo link, FeedInfoBvo feedInfo) {
            if (holder instanceof ShowItemView) {
                ((ShowItemView) holder).bind(item);
            } else {
                bindWhole();
            }
        }

        @Override public void multiUserHandle(MultiUserBvo users, FeedInfoBvo feedInfo) {
            // This handler and several below have no bindWhole fallback: a holder of another class
            // leaves the row as it was.
            if (holder instanceof MultiUserHolder) {
                ((MultiUserHolder) holder).bindUsers(item);
            }
        }

        @Override public void multiArticleHandle(MultiArticleBvo articles, FeedInfoBvo feedInfo) {
            // The UX card and the classic card take different arguments; only the UX one receives
            // the position, detail callback and typeSwitchHandle.
            if (holder instanceof UxMultiArticleHolder) {
                ((UxMultiArticleHolder) holder).setArticleData(view, position, feedInfo, item, config,
                        detailCallback, typeSwitchHandle, listener());
            } else if (holder instanceof MultiArticleHolderView) {
                ((MultiArticleHolderView) holder).setData(item, config, listener());
            }
        }

        @Override public void multiPostsHandle() {
            // This type has no payload, so MultiQAHolderView gets the whole item.
            if (holder instanceof MultiQAHolderView) {
                ((MultiQAHolderView) holder).bindArticles(view, position, item, config, detailCallback,
                        typeSwitchHandle, listener());
            }
        }

        @Override public void multiSubjectHandle(MultiSubjectBvo subjects, FeedInfoBvo feedInfo) {
            // Multi-subject rows get only the item and config.
            if (holder instanceof MultiSubjectHolder) {
                ((MultiSubjectHolder) holder).bind(item, config);
            }
        }

        @Override public void userDynamic(UserDynamic dynamic) {
            bindWhole();
        }

        @Override public void tabloid(TabloidFeedBvo tabloid) {
            bindWhole();
        }

        @Override public void littleVideo(List<MixFeedItemBvo> videos) {
            // The holder receives the video list from the switch, not the containing item.
            if (holder instanceof TwoColumnFeedHolder) {
                ((TwoColumnFeedHolder) holder).bindItems(videos);
            }
        }

        /**
         * Invalid items bind nothing, whatever the holder.
         */
        @Override public void invalidTypeHandle() {
        }

        @Override public void mutualAnswer(MixFeedItemBvo mixFeedItemBvo) {
            if (holder instanceof MutualArticlesView) {
                ((MutualArticlesView) holder).bind(item);
            }
        }

        @Override public void mutualHelpHandle(VoArticleDetail article, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            // The older mutual-help type gets no action listener; the newer type in the next
            // handler does.
            if (holder instanceof MutualHelpFeedHolder) {
                ((MutualHelpFeedHolder) holder).bindMutualHelp(view, article, feedInfo, item, config);
            }
        }

        @Override public void mutualHelpNewHandle(VoArticleDetail article, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            if (holder instanceof MutualHelpFeedHolder) {
                ((MutualHelpFeedHolder) holder).bindMutualHelpData(view, article, feedInfo, item, config, listener());
            }
        }

        @Override public void proclamationHandle(MixFeedItemBvo mixFeedItemBvo) {
            // Proclamation rows get the forwarding listener, so actions there reach the listener
            // on the row's tag.
            if (holder instanceof ProclamationHolderView) {
                ((ProclamationHolderView) holder).setData(view, item, config, listener());
            }
        }

        @Override public void areaNews(MixFeedItemBvo mixFeedItemBvo) {
            if (holder instanceof AreaNewsView) {
                ((AreaNewsView) holder).bind(item);
            }
        }

        @Override public void ttAd(MixFeedItemBvo mixFeedItemBvo) {
            if (holder instanceof FeedAdViewHolder) {
                ((FeedAdViewHolder) holder).bindAd(item);
            }
        }

        @Override public void wellaTroAd(MixFeedItemBvo mixFeedItemBvo) {
            // Both ad kinds bind alike through FeedAdViewHolder.bindAd.
            ttAd(mixFeedItemBvo);
        }

        @Override public void corporateHandle(FeedCorporate corporate, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            // Corporate rows have no fallback and are left as they are under any other holder.
            if (holder instanceof CorporateHolderView) {
                ((CorporateHolderView) holder).bindCorporate(view, corporate, feedInfo, item);
            }
        }

        @Override public void multiSellHolder(List<OrderItemMeta> items, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            // Sell, ticket, job and resume rows fall back to bindWhole when their own holder is
            // not there.
            if (holder instanceof MultiSellHolderView) {
                ((MultiSellHolderView) holder).bindSellItems(view, items, feedInfo, item);
            } else {
                bindWhole();
            }
        }

        @Override public void multiLocalServiceHolder(List<LocalServiceResultBean.LocalServiceBean> services,
                                                       FeedInfoBvo feedInfo, FeedAdMeta ad) {
            // Multi local-service rows always go through bindWhole, so their holder is bound only
            // if it is a FeedItemBinder.
            bindWhole();
        }

        @Override public void multiTicketHolder(List<VoTicket> tickets, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            if (holder instanceof MultiTicketHolder) {
                ((MultiTicketHolder) holder).bindTickets(view, tickets, feedInfo, item);
            } else {
                bindWhole();
            }
        }

        @Override public void htmlHandle(FeedItemHtmlBvo html, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            if (holder instanceof HtmlFeedItemHolderView) {
                ((HtmlFeedItemHolderView) holder).bindHtmlData(view, position, html, feedInfo, item);
            }
        }

        @Override public void ticketHandle(VoTicket ticket, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            if (holder instanceof TicketHolderView) {
                ((TicketHolderView) holder).bindTicket(view, ticket, feedInfo, item);
            }
        }

        @Override public void ticketNewHandle(VoTicket ticket, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            if (holder instanceof TicketNewHolderView) {
                ((TicketNewHolderView) holder).bindTicket(view, ticket, feedInfo, item);
            }
        }

        @Override public void localServiceHolder(LocalServiceResultBean localService) {
            // The single local-service row's binder sits in a BinderHolder, which bindWhole
            // unwraps.
            bindWhole();
        }

        @Override public void jobHolder(JobBvo job, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            if (holder instanceof JobFeedItemHolderView) {
                ((JobFeedItemHolderView) holder).setJobData(view, job, feedInfo, item, config);
            } else {
                bindWhole();
            }
        }

        @Override public void resumeHolder(ResumeBvo resume, FeedInfoBvo feedInfo, FeedAdMeta ad) {
            if (holder instanceof FeedItemResumeHolderView) {
                ((FeedItemResumeHolderView) holder).setResumeData(view, resume, feedInfo, item);
            } else {
                bindWhole();
            }
        }

        @Override public void collectPostHolder(CardMetaAtom atom) {
            // The article comes from the item itself, not from the card atom. With no article, or
            // with a different holder, the atom is bound if the holder is an ArticleFeedView.
            if (holder instanceof MixFeedItemHolder && item.getArticle() != null) {
                bindArticle(item.getArticle(), item.getClipMeta(), item.getFeedInfo());
            } else if (holder instanceof ArticleFeedView && atom != null) {
                ((ArticleFeedView) holder).bind(atom);
            }
        }

        @Override public void collectRimHolder(SpItem spItem) {
            // Rim and shop rows are BinderHolders from createHolder, so bindWhole unwraps and
            // binds them.
            bindWhole();
        }

        @Override public void collectShopHolder(OrderItemMeta orderItemMeta) {
            bindWhole();
        }

        @Override public void feedVideoHolder() {
            // The classic and UX video rows have separate holders, each given the whole item and
            // config.
            if (holder instanceof FeedVideoViewHolder) {
                ((FeedVideoViewHolder) holder).bind(item, config);
            }
        }

        @Override public void UxFeedVideoHolder() {
            if (holder instanceof QueryTask) {
                ((QueryTask) holder).bindItem(item, config);
            }
        }
    }

    // ---------------------------------------------------------------- cpc tags

    /**
     * Fills layout with one small grey label per entry of the comma-separated cpcTag (blank entries
     * skipped) and hides it when there is none. A positive maxWidth (px) stops adding labels once
     * the next one would pass it; 0 adds them all.
     */
    public static void fillCpcTags(Context context, ViewGroup layout, String cpcTag, int maxWidth) {
        // Nothing to do without a layout.
        if (layout == null) {
            return;
        }
        // Old labels are removed first, so a reused row never keeps an earlier item's labels, even
        // when the new cpcTag is blank.
        layout.removeAllViews();
        // A blank cpcTag or a null context hides the row.
        if (context == null || StringUtils.isBlank(cpcTag)) {
            layout.setVisibility(View.GONE);
            return;
        }
        int used = 0;
        int added = 0;
        // Each comma-separated entry that is not blank becomes one label, shown trimmed.
        for (String tag : cpcTag.split(",")) {
            if (StringUtils.isBlank(tag)) {
                continue;
            }
            TextView textView = new TextView(context);
            // Each label is 17dp high and as wide as its text, with 7dp padding on each side and a
            // 6dp gap to its right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 17));
            params.setMargins(0, 0, DensityUtils.dp2px(context, 6), 0);
            textView.setLayoutParams(params);
            textView.setPadding(DensityUtils.dp2px(context, 7), 0, DensityUtils.dp2px(context, 7), 0);
            textView.setTextColor(Color.parseColor("#595959"));
            textView.setBackgroundResource(R.drawable.shape_ux_cpctag);
            textView.setTextSize(10);
            textView.setGravity(android.view.Gravity.CENTER);
            textView.setText(tag.trim());
            if (maxWidth > 0) {
                // The 20dp added to the text width is the 7dp padding on both sides plus the 6dp
                // right margin. Example at 2 px per dp with maxWidth 200: texts of 60 and 70 px
                // give 100 and 110; 100 fits but 210 does not, so only one label shows.
                float width = textView.getPaint().measureText(tag.trim()) + DensityUtils.dp2px(context, 20);
                if (used + width > maxWidth) {
                    // break, not continue: once a label does not fit, later ones are dropped even
                    // if they are shorter.
                    break;
                }
                // The fraction of each width is cut off when added, so used can fall slightly
                // below the sum of the widths.
                used += (int) width;
            }
            layout.addView(textView);
            added++;
        }
        // Also hides the row when every entry was blank or the first label was already too wide.
        layout.setVisibility(added > 0 ? View.VISIBLE : View.GONE);
    }
}

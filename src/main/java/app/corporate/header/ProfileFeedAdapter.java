/*
 * Backs a corporate profile list whose first row is a header view supplied by
 * CorporateHomeHeaderView and whose other rows are mixed feed items. getItemViewType maps each
 * item's type string to a numeric code. createViewHolder inflates the layout and holder for that
 * code, and matchesViewType decides whether a recycled row fits it. Every holder is bound through
 * FeedItemBinder, after the item has been marked as shown from the profile. Actions from the like,
 * sp, shop and service holders are forwarded to the ItemActionListener, and each refresh stops
 * playing videos first.
 */
package app.corporate.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.guanquan.R;

import app.feed.ui.ArticleCardHolder;
import app.feed.ui.AgreeView;
import app.feed.ui.CommentAgreeView;
import app.feed.ui.CommentQuoteHolder;
import app.feed.ui.FeedItemBinder;
import app.feed.ui.PostsViewHolder2;
import app.util.StringUtils;
import app.clip.list.MyLikeViewHolder;
import app.grab.ui.CartItem;
import app.order.shop.ShopItemHolder;
import i.g.a.a.l0.g.localservice.LocalServiceViewHolder;
import app.ticket.headline.TicketHolderView;
import app.feed.holder.FeedJobHolderView;
import app.feed.holder.JobFeedItemHolderView;

import java.util.List;

public class ProfileFeedAdapter extends BaseAdapter {

    /**
     * Receives actions raised inside rows. Each callback is invoked from a holder callback set up
     * in createViewHolder, and the adapter's own context is passed along.
     */
    public interface ItemActionListener {
        void onArticleClick(Article item, Context mContext, View view);

        void onServiceClick(View view);

        void onOrderClick(OrderItemMeta item, Context mContext, View view);

        void onSpClick(SpItem item, Context mContext, View view);
    }

    public List<MixFeedItemBvo> items;
    public final LayoutInflater inflater;
    public Context context;
    public VoCorporateProfile profile;
    public ItemActionListener actionListener;
    public final CorporateHomeHeaderView headerProvider;
    public boolean showMyJobs;

    /**
     * getItemViewType sets this to the item index of the position it was last asked about, and it
     * is handed to a newly created like holder. It therefore reflects whichever position the list
     * queried most recently.
     */
    public int currentIndex;

    /**
     * The header provider is asked for its view each time position 0 is drawn. showMyJobs picks
     * which job layout and holder code 7 uses, and matchesViewType reads it as well, so recycled
     * job rows of the other kind are rebuilt.
     */
    public ProfileFeedAdapter(Context context, List<MixFeedItemBvo> items, CorporateHomeHeaderView provider, VoCorporateProfile profile, boolean showMyJobs) {
        this.context = context;
        this.items = items;
        this.profile = profile;
        inflater = LayoutInflater.from(context);
        this.headerProvider = provider;
        this.showMyJobs = showMyJobs;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Each code gets its own layout and holder, and the holder is stored as the view tag for later
     * reuse and binding. Code -1 inflates the invalid-item layout and leaves the tag null, so
     * getView returns that row unbound. Most holders also receive the profile uid as their source.
     */
    public final View createViewHolder(int typeCode) {
        View view = null;
        Object holder = null;

        switch (typeCode) {
            case -1:
                view = inflater.inflate(R.layout.feed_item_invalid, null);
                break;
            case 1:
                view = inflater.inflate(R.layout.layout_item_list_posts, null);
                PostsViewHolder2 holder2 = new PostsViewHolder2(view);
                holder2.setEntryName(profile.getUid());
                holder = holder2;
                break;
            case 2:
                // Codes 2, 4 and 5 share the comment layout but use different holders, so
                // matchesViewType keeps their recycled rows apart.
                view = inflater.inflate(R.layout.layout_item_list_comment, null);
                holder = new CommentQuoteHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.layout_item_list_subject, null);
                holder = new ArticleCardHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.layout_item_list_comment, null);
                holder = new AgreeView(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.layout_item_list_comment, null);
                holder = new CommentAgreeView(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.layout_my_ticket_list_item, null);
                TicketHolderView holderView = new TicketHolderView(view);
                holderView.setSourceTag(profile.getUid());
                holder = holderView;
                break;
            case 7:
                // Job rows use the "my job" layout and holder when showMyJobs is set, and the
                // general job layout otherwise. Both receive the profile uid as source.
                if (showMyJobs) {
                    view = inflater.inflate(R.layout.layout_my_job_list_item, null);
                    FeedJobHolderView holderJobView = new FeedJobHolderView(view);
                    holderJobView.setSource(profile.getUid());
                    holder = holderJobView;
                } else {
                    view = inflater.inflate(R.layout.layout_job_list_item, null);
                    JobFeedItemHolderView holderJobView = new JobFeedItemHolderView(view);
                    holderJobView.setSource(profile.getUid());
                    holder = holderJobView;
                }
                break;
            case 8:
                view = inflater.inflate(R.layout.forum_item_normal, null);
                // The like holder captures currentIndex at creation, which is the index of the
                // item whose type was computed just before this row was built.
                MyLikeViewHolder likeViewHolder = new MyLikeViewHolder(view, context, currentIndex);
                likeViewHolder.setListener(new MyLikeViewHolder.ArticleActionListener() {
                    @Override
                    public void onArticleAction(Article item, View view) {
                        // actionListener is called directly here and in the sp, shop and service
                        // callbacks. setActionListener must therefore run before those rows raise
                        // actions.
                        actionListener.onArticleClick(item, context, view);
                    }
                });
                likeViewHolder.setSourceTag(profile.getUid());
                holder = likeViewHolder;
                break;
            case 9:
                view = inflater.inflate(R.layout.sp_list_item, null);

                CartItem spHolder = new CartItem(view, context);
                spHolder.setClickListener(new CartItem.SpItemClickListener() {
                    @Override
                    public void onItemLongClick(SpItem item, View view) {
                        actionListener.onSpClick(item, context, view);
                    }
                });
                spHolder.setSourceTag(profile.getUid());
                holder = spHolder;
                break;
            case 10:
                //商品
                view = inflater.inflate(R.layout.shop_list_item, null);

                ShopItemHolder shopItemHolder = new ShopItemHolder(view);
                shopItemHolder.setLongClickListener(new ShopItemHolder.ItemLongClickListener() {
                    @Override
                    public void onItemLongClick(OrderItemMeta item, View view) {
                        actionListener.onOrderClick(item, context, view);
                    }
                });
                shopItemHolder.setSourceId(profile.getUid());
                holder = shopItemHolder;
                break;
            case 11:
                view = inflater.inflate(R.layout.local_service_item_layout, null);

                LocalServiceViewHolder serviceViewHolder = new LocalServiceViewHolder(view, context);
                serviceViewHolder.setUpdateListener(new LocalServiceViewHolder.ItemUpdateListener() {
                    @Override
                    public void onUpdated(View v) {
                        actionListener.onServiceClick(v);
                    }
                });
                holder = serviceViewHolder;
                break;
        }

        view.setTag(holder);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }

    /**
     * Checks a recycled row's tag holder against the wanted code. For code 7, the holder class
     * must also agree with the current showMyJobs value. A false result makes getView build a
     * fresh row.
     */
    public final boolean matchesViewType(Object tag, int typeCode) {
        return typeCode == 1 && tag instanceof PostsViewHolder2
                || typeCode == 4 && tag instanceof AgreeView
                || typeCode == 2 && tag instanceof CommentQuoteHolder
                || typeCode == 3 && tag instanceof ArticleCardHolder
                || typeCode == 5 && tag instanceof CommentAgreeView
                || typeCode == 6 && tag instanceof TicketHolderView
                || typeCode == 7 && tag instanceof JobFeedItemHolderView && !showMyJobs
                || typeCode == 7 && tag instanceof FeedJobHolderView && showMyJobs
                || typeCode == 8 && tag instanceof MyLikeViewHolder
                || typeCode == 9 && tag instanceof CartItem
                || typeCode == 10 && tag instanceof ShopItemHolder
                || typeCode == 11 && tag instanceof LocalServiceViewHolder
                || typeCode == -1 && tag instanceof CommentAgreeView;
    }


    /**
     * A null argument leaves the rows unchanged. The list is refilled in place, so the list passed
     * to the constructor is what changes.
     */
    public void setItems(List<MixFeedItemBvo> feedItems) {
        if (feedItems != null) {
            this.items.clear();
            this.items.addAll(feedItems);
            notifyDataSetChanged();
        }
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getViewTypeCount() {
        // A fixed number of row kinds that the list recycles separately.
        return 12;
    }

    // 第0个位置为header
    @Override
    public int getCount() {
        // The extra row is the header, so a null list still yields one row.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifts by one to skip the header. For example, position 3 returns items[2], and position
        // 0 returns null.
        return items != null && position > 0 ? items.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        // Records the item index as a side effect before mapping. "article" and "articleNew" both
        // map to 1, and a null item or unknown type falls through to -1. For example, position 4
        // with item 3 of type "job" gives code 7.
        currentIndex = position - 1;

        String type = items.get(currentIndex) == null ? null : items.get(currentIndex).getType();
        if (StringUtils.nullSafeEquals(type, "article"))
            return 1;
        if (StringUtils.nullSafeEquals(type, "articleNew"))
            return 1;
        if (StringUtils.nullSafeEquals(type, "comment"))
            return 2;
        if (StringUtils.nullSafeEquals(type, "agree"))
            return 4;
        if (StringUtils.nullSafeEquals(type, "subjectArticle"))
            return 3;
        if (StringUtils.nullSafeEquals(type, "agreeComment"))
            return 5;
        if (StringUtils.nullSafeEquals(type, "ticket"))
            return 6;
        if (StringUtils.nullSafeEquals(type, "job"))
            return 7;
        if (StringUtils.nullSafeEquals(type, "post"))
            return 8;
        if (StringUtils.nullSafeEquals(type, "rim"))
            return 9;
        if (StringUtils.nullSafeEquals(type, "shop"))
            return 10;
        if (StringUtils.nullSafeEquals(type, "service"))
            return 11;

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header row bypasses recycling and holders and returns the provider's view as is.
        int layoutTypeCode = getItemViewType(position);

        if (layoutTypeCode == 0) {
            return headerProvider.getHeaderView();
        }

        View view = convertView;
        // A recycled view is reused only when its tag holder fits the code; otherwise a new row is
        // inflated for that code.
        if (convertView == null || convertView.getTag() == null || !matchesViewType(convertView.getTag(), layoutTypeCode)) {
            view = createViewHolder(layoutTypeCode);
        }

        // Every non-null holder is treated as a FeedItemBinder, and rows with a null tag are
        // returned without binding.
        FeedItemBinder holder = (FeedItemBinder) view.getTag();

        if (holder != null) {
            // The item index is the position minus one for the header, so position 1 binds
            // items[0]. The item is stamped with that index and the "profile" origin, and user
            // binding runs with null before the item is bound.
            MixFeedItemBvo item = items.get(position - 1);
            item.setPostion(position - 1);
            item.setFrom("profile");
            item.isFromProfile = true;
            holder.bindUser(context, null);
            holder.bind(context, item, null);
        }

        return view;
    }
}

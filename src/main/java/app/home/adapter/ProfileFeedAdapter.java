/*
 * Feeds a profile page list with one header row followed by one row per feed item. Each position
 * maps to a view type code through the item's type string. createView inflates the matching layout
 * and holder for that code, and isHolderOfType decides whether a recycled row can be rebound or
 * must be rebuilt. Positions are shifted by one throughout, so list index 0 is the header and
 * position p reads feeds.get(p - 1). Every data refresh first releases all Jzvd video players.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageHeaderView;
import com.guanquan.R;

import app.comment.GenericListController;
import app.feed.holder.MultiLocalServiceHolder;
import app.feed.holder.MultiSellHolderView;
import app.feed.holder.MultiTicketHolder;
import app.feed.ui.AgreeView;
import app.feed.ui.ArticleCardHolder;
import app.feed.ui.CommentAgreeView;
import app.feed.ui.CommentQuoteHolder;
import app.feed.ui.FeedItemBinder;
import app.feed.ui.PostsViewHolder;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileFeedAdapter extends BaseAdapter {

    public List<MixFeedItemBvo> feeds;
    public PersonalHomePageHeaderView header;
    public ActionListener listener;

    public Context context;

    public final LayoutInflater inflater;
    /**
     * Holds the zero-based feeds index of the last non-header position passed to getItemViewType.
     */
    public int position;
    public User user;


    public ProfileFeedAdapter(Context context, List<MixFeedItemBvo> feeds, PersonalHomePageHeaderView header, User user) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.feeds = feeds;
        this.user = user;
        this.header = header;
    }


    @Override
    public int getCount() {
        // One extra row is counted for the header, so a null or empty list still yields 1, and
        // three feeds yield 4.
        return (feeds != null ? feeds.size() : 0) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and yields null; position 3 yields feeds.get(2).
        return (feeds != null && position > 0 ? feeds.get(position - 1) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Real rows use codes 0 through 8, so ten slots cover them.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        int type = position - 1;

        // Records the index as shared state; getView does not read it and computes position - 1
        // itself.
        this.position = type;

        // A null element maps to a null type, which matches no case below and ends at -1.
        String itemType = (feeds.get(this.position) == null ? null : feeds.get(this.position).getType());

        // 根据不同的类型返回不同的视图类型，0 为头部
        if (StringUtils.nullSafeEquals(itemType, "article")) {
            return 1;
        } else if (StringUtils.nullSafeEquals(itemType, "articleNew")) {
            // Both article variants share code 1, and so share the posts holder and layout.
            return 1;
        } else if (StringUtils.nullSafeEquals(itemType, "comment")) {
            return 2;
        } else if (StringUtils.nullSafeEquals(itemType, "agree")) {
            return 4;
        } else if (StringUtils.nullSafeEquals(itemType, "subjectArticle")) {
            return 3;
        } else if (StringUtils.nullSafeEquals(itemType, "agreeComment")) {
            return 5;
        } else if (StringUtils.nullSafeEquals(itemType, "profileSellItems")) {
            return 8;
        } else if (StringUtils.nullSafeEquals(itemType, "profileLocalServices")) {
            return 6;
        } else if (StringUtils.nullSafeEquals(itemType, "profileTickets")) {
            return 7;
        } else {
            // Unknown types fall through to -1, for which createView builds an empty view with no
            // holder.
            return -1;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (type == 0) {
            // The header view is returned directly and never goes through the holder path.
            return header.getRootView();
        }

        // A recycled row is reused only if its tag is the holder class for this code. A comment
        // row (code 2) offered for an agree item (code 4) is rebuilt, even though both use the
        // same layout.
        if (convertView == null || convertView.getTag() == null || !isHolderOfType(convertView.getTag(), type)) {
            convertView = createView(type);
        }

        // Tags are stored as list item holders but cast to FeedItemBinder here, so every holder
        // made in createView must also be a FeedItemBinder. The -1 view has a null tag and is
        // returned unbound.
        FeedItemBinder holder = (FeedItemBinder) convertView.getTag();
        if (holder != null) {
            MixFeedItemBvo feedItemBvo = feeds.get(position - 1);
            // The stored position is the zero-based feeds index, so list position 1 stores 0.
            feedItemBvo.setPostion(position - 1);//设置当前item在列表中的位置
            feedItemBvo.setFrom("profile");//设置来源页面为个人中心页面
            feedItemBvo.isFromProfile = true;
            // Both calls run on every bind, so a user changed through setUser reaches recycled
            // rows on their next redraw.
            holder.bindUser(context, user);
            holder.bind(context, feedItemBvo, user);
        }

        return convertView;
    }


    /**
     * Builds a fresh row for a type code and stores its holder as the view tag, which
     * isHolderOfType later checks. Codes 6, 7 and 8 cast the context to Activity, so the adapter
     * needs an Activity context whenever those types can appear.
     */
    public final View createView(int type) {
        View v = null;
        GenericListController.ListItemHolder tag = null;

        switch (type) {
            case 1:
                v = inflater.inflate(R.layout.layout_item_list_my_posts, null);
                tag = new PostsViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.layout_item_list_comment, null);
                tag = new CommentQuoteHolder(v);
                break;
            case 3:
                v = inflater.inflate(R.layout.layout_item_list_subject, null);
                tag = new ArticleCardHolder(v);
                break;
            case 4:
                v = inflater.inflate(R.layout.layout_item_list_comment, null);
                tag = new AgreeView(v);
                break;
            case 5:
                v = inflater.inflate(R.layout.layout_item_list_comment, null);
                tag = new CommentAgreeView(v);
                break;
            case 8:
                v = inflater.inflate(R.layout.layout_multi_sell_list, null);
                MultiSellHolderView multiSellHolderView = new MultiSellHolderView(v, (Activity) context);
                multiSellHolderView.setUser(user);
                tag = multiSellHolderView;
                break;
            case 6:
                v = inflater.inflate(R.layout.layout_multi_local_service_list, null);
                MultiLocalServiceHolder multiLocalServiceHolder = new MultiLocalServiceHolder(v, (Activity) context);
                multiLocalServiceHolder.setUser(user);
                // A dismiss in the local-service row is forwarded to the listener from
                // setListener, so that listener must be set before such a row can be dismissed.
                multiLocalServiceHolder.setListener(new MultiLocalServiceHolder.DismissListener() {
                    @Override
                    public void onDismiss() {
                        listener.onAction();
                    }
                });
                tag = multiLocalServiceHolder;
                break;
            case 7:
                v = inflater.inflate(R.layout.layout_multi_ticket_list, null);
                MultiTicketHolder multiTicketHolder = new MultiTicketHolder(v, (Activity) context);
                multiTicketHolder.setUser(user);
                tag = multiTicketHolder;
                break;
            default:
                v = new View(context);
                break;
        }
        v.setTag(tag);
        return v;
    }


    /**
     * Must mirror the code-to-holder pairs in createView; a code missing here gets a fresh view on
     * every redraw. Codes 0 and -1 always give false.
     */
    public final boolean isHolderOfType(Object holder, int type) {
        if ((type == 1) && holder instanceof PostsViewHolder) {
            return true;
        } else if ((type == 4) && holder instanceof AgreeView) {
            return true;
        } else if ((type == 2) && holder instanceof CommentQuoteHolder) {
            return true;
        } else if ((type == 3) && holder instanceof ArticleCardHolder) {
            return true;
        } else if ((type == 5) && holder instanceof CommentAgreeView) {
            return true;
        }else if ((type == 6) && holder instanceof MultiLocalServiceHolder) {
            return true;
        }else if((type == 8) && holder instanceof MultiSellHolderView){
            return true;
        }else if((type == 7) && holder instanceof MultiTicketHolder){
            return true;
        }
        return false;
    }

    public void setFeeds(List<MixFeedItemBvo> to_load_feeds) {
        if (to_load_feeds != null) {
            // A null argument is ignored. Otherwise the list given to the constructor, or a new one
            // if that was null, is cleared and refilled in place.
            if (feeds == null) {
                feeds = new ArrayList<>();
            }
            feeds.clear();
            feeds.addAll(to_load_feeds);
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Stops all Jzvd players before rows are rebound, since video rows may be handed different
        // items.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onAction();
    }

    /**
     * Stored without a refresh; new holders get it in createView and existing rows get it through
     * bindUser on their next getView.
     */
    public void setUser(User user) {
        this.user = user;
    }
}

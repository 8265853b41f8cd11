/*
 * Shows a list of mixed feed entries for a profile page, with a fixed header at row 0 and one row
 * per entry after it. getItemViewType turns each entry's type string into a view type, and
 * createViewForType inflates a layout for that type and stores a holder as the view's tag. getView
 * reuses a recycled view only when isViewOfType confirms its tag belongs to the row's type. Before
 * the holder binds an entry, getView stamps the entry with its list index and a profile origin.
 * Holders for types 6 to 9 pass their events to the single ItemActionListener given through
 * setListener.
 */
package app.feed.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.util.StringUtils;
import app.clip.list.MyLikeViewHolder;
import app.grab.ui.OtherProfileHeaderView;
import app.grab.ui.CartItem;
import app.order.shop.ShopItemHolder;
import i.g.a.a.l0.g.localservice.LocalServiceViewHolder;

import java.util.List;

public class FeedListAdapter extends BaseAdapter {

  private ItemActionListener listener;
  private Context context;
  /**
   * Backing list that clearItems and replaceItems change in place, so the list given to the
   * constructor must be modifiable and is shared with the caller.
   */
  private List<MixFeedItemBvo> items;
  private final LayoutInflater inflater;
  /**
   * Supplies the header for row 0, which is returned directly each time and never goes through the
   * recycling check.
   */
  private final OtherProfileHeaderView emptyViewFactory;
  private User user;
  /**
   * Entry index that getItemViewType stored most recently; the type-6 holder receives it when
   * created, and it matches that row because getView computes the type just before creating the
   * view.
   */
  private int position;

  public FeedListAdapter(Context context, List<MixFeedItemBvo> items, OtherProfileHeaderView emptyViewFactory, User user) {
    this.context = context;
    this.items = items;
    this.user = user;
    this.inflater = LayoutInflater.from(context);
    this.emptyViewFactory = emptyViewFactory;
  }

  public void clearItems() {
    items.clear();
    notifyDataSetChanged();
  }

  /**
   * A null argument is ignored and leaves the current entries; otherwise the new entries are
   * copied into the existing list rather than replacing the reference.
   */
  public void replaceItems(List<MixFeedItemBvo> items) {
    if (items != null) {
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  public void setListener(ItemActionListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    // One extra row for the header, so an empty or null list still gives a count of 1; for
    // example, 3 entries give 4 rows.
    return null != items ? 1 + items.size() : 1;
  }

  @Override
  public Object getItem(int i) {
    // Row 0, the header, yields null; row i maps to entry i - 1.
    return null != items && i > 0 ? items.get(i - 1) : null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getViewTypeCount() {

    // Must be larger than the highest type returned, 9, because types run from 0 to count - 1; the
    // -1 used for unknown entries is the framework's ignore value, so those rows are not recycled.
    return 10;
  }

  @Override
  public int getItemViewType(int i) {

    // position 0 is the header, feed items start at position 1
    if (i == 0) return 0;
    // Stores the entry index in the shared field as a side effect; a null entry or an unknown type
    // string gives -1. For example, row 3 reads items.get(2), and "comment" yields 2, while
    // "article" and "articleNew" both yield 1.
    position = i - 1;
    String typeString = items.get(position) == null ? null : items.get(position).getType();

    if (StringUtils.nullSafeEquals(typeString, "article")) {
      return 1;//feed文章
    } else if (StringUtils.nullSafeEquals(typeString, "articleNew")) {
      return 1;//feed新文章
    } else if (StringUtils.nullSafeEquals(typeString, "comment")) {
      return 2;//feed评论
    } else if (StringUtils.nullSafeEquals(typeString, "agree")) {
      return 4;//赞流
    } else if (StringUtils.nullSafeEquals(typeString, "subjectArticle")) {
      return 3;//专题文章流
    } else if (StringUtils.nullSafeEquals(typeString, "agreeComment")) {
      return 5;//评论流
    } else if (StringUtils.nullSafeEquals(typeString, "post")) {
      return 6;//帖子
    } else if (StringUtils.nullSafeEquals(typeString, "rim")) {
      return 7;//圈子视图
    } else if (StringUtils.nullSafeEquals(typeString, "shop")) {
      return 8;//店铺
    } else if (StringUtils.nullSafeEquals(typeString, "service")) {
      return 9;//本地服务
    } else {
      return -1;
    }
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {

    int itemType = getItemViewType(i);

    // The header row skips recycling and binding entirely.
    if (itemType == 0) {
      return emptyViewFactory.getHeaderView();
    }

    // A recycled view is reused only when its tag is the holder class for this row's type;
    // otherwise a new layout and holder are built, so no view is bound with another type's holder.
    if (null != view && null != view.getTag() && isViewOfType(view.getTag(), itemType)) {
      // reuse
    } else {
      view = createViewForType(itemType);
    }

    // Rows of type -1 carry a null tag, so they are returned without binding.
    FeedItemBinder item = (FeedItemBinder) view.getTag();
    if (null != item) {
      item.bindUser(context, user);
      // Index and origin are set before bind so the holder can read them; for example, row 5 is
      // stamped with position 4.
      MixFeedItemBvo alItem = items.get(i - 1);
      //为文章列表动作添加位置
      alItem.setPostion(i - 1);
      //传递是从个人资料的地方进行文章的跳转
      alItem.setFrom("profile");
      alItem.isFromProfile = true;
      item.bind(context, alItem, user);
    }

    return view;
  }

  private View createViewForType(int itemType) {

    View view = null;
    Object item = null;
    switch (itemType) {
      case -1: {
        // Unknown types get a placeholder layout and no holder.
        view = this.inflater.inflate(R.layout.feed_item_invalid, null);
        break;
      }
      case 1: {
        view = this.inflater.inflate(R.layout.layout_item_list_posts, null);
        item = new PostsViewHolder2(view);
        break;
      }
      case 2: {
        view = this.inflater.inflate(R.layout.layout_item_list_comment, null);
        item = new CommentQuoteHolder(view);
        break;
      }
      case 3: {

        view = this.inflater.inflate(R.layout.layout_item_list_subject, null);
        item = new ArticleCardHolder(view);
        break;
      }
      case 4: {

        view = this.inflater.inflate(R.layout.layout_item_list_comment, null);
        item = new AgreeView(view);
        break;
      }
      case 5: {
        view = this.inflater.inflate(R.layout.layout_item_list_comment, null);
        item = new CommentAgreeView(view);
        break;
      }
      case 6: {
        view = this.inflater.inflate(R.layout.forum_item_normal, null);
        MyLikeViewHolder holder = new MyLikeViewHolder(view, context, position);
        item = holder;
        // The listener field is read when the event fires rather than when the view is created, so
        // setListener may be called after rows exist.
        holder.setListener(new MyLikeViewHolder.ArticleActionListener() {
          @Override
          public void onArticleAction(Article article, View view) {
            listener.onArticleClick(article, context, view);
          }
        });
        break;
      }
      case 7: {
        view = this.inflater.inflate(R.layout.sp_list_item, null);
        CartItem holder = new CartItem(view, context);
        item = holder;
        holder.setClickListener(new CartItem.SpItemClickListener() {
          @Override
          public void onItemLongClick(SpItem item, View view) {
            listener.onSpItemClick(item, context, view);
          }
        });
        break;
      }
      case 8: {
        view = this.inflater.inflate(R.layout.shop_list_item, null);
        ShopItemHolder holder = new ShopItemHolder(view);
        item = holder;
        holder.setLongClickListener(new ShopItemHolder.ItemLongClickListener() {
          @Override
          public void onItemLongClick(OrderItemMeta order, View view) {
            listener.onShopItemClick(order, context, view);
          }
        });
        break;
      }
      case 9: {
        view = this.inflater.inflate(R.layout.local_service_item_layout, null);

        LocalServiceViewHolder holder = new LocalServiceViewHolder(view, context);
        item = holder;

        holder.setUpdateListener(new LocalServiceViewHolder.ItemUpdateListener() {
          @Override
          public void onUpdated(View view) {
            listener.onServiceClick(view);
          }
        });
        break;
      }
      default: {
        break;
      }
    }

    // The holder becomes the tag that getView and isViewOfType rely on, and stays null for the
    // placeholder layout.
    view.setTag(item);

    return view;
  }

  private boolean isViewOfType(Object tag, int itemType) {
    // Must stay in step with createViewForType, with each type matched to the holder class created
    // there; type -1 never matches, so placeholders are rebuilt each time.
    return (itemType == 1 && tag instanceof PostsViewHolder2)
            || (itemType == 4 && tag instanceof AgreeView)
            || (itemType == 2 && tag instanceof CommentQuoteHolder) ||
            (itemType == 3 && tag instanceof ArticleCardHolder)
            || (itemType == 5 && tag instanceof CommentAgreeView)
            || (itemType == 6 && tag instanceof MyLikeViewHolder)
            || (itemType == 7 && tag instanceof CartItem)
            || (itemType == 8 && tag instanceof ShopItemHolder)
            || (itemType == 9 && tag instanceof LocalServiceViewHolder);
  }

  @Override
  public void notifyDataSetChanged() {
    // Stops any playing video before rows are rebuilt, so clearItems and replaceItems also release
    // video.
    Jzvd.releaseAllVideos();
    super.notifyDataSetChanged();
  }

  /**
   * Receives holder events together with the adapter's context.
   */
  public interface ItemActionListener {
    void onArticleClick(Article article, Context context, View view);

    void onSpItemClick(SpItem item, Context context, View view);

    void onShopItemClick(OrderItemMeta order, Context context, View view);

    void onServiceClick(View view);
  }
}

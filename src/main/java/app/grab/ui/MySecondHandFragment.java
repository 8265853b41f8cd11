/*
 * Shows the second-hand listings of the model's current user for one trade type in a paged list,
 * and lets the user close an open listing. newInstance stores the trade type in the arguments,
 * onCreate reads it along with the shared model, and onCreateView builds the empty state and then
 * calls setupAdapter, which creates the list controller once. The controller's listeners call
 * loadMetas, which fetches through the model's second-hand manager in the background and passes
 * the items to the controller and the empty view. Closing a listing runs showTradeMenu, then
 * toggleTradeClosed, then a server update, then loadMetas(true, true) to reload.
 */
package app.grab.ui;

import app.task.QueryTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMetas;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.filter.ImageLoader2;
import app.nav.main.NavLauncher;
import app.task.ArticleTrader;
import app.task.ImageUploadTask2;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MySecondHandFragment extends Fragment{
    /**
     * Caches one row's views, built in createHolder and read back from the row's tag when the row
     * is filled. The fields without a suffix serve the sell layout, and the fields ending in 2
     * serve the layout used for any other trade type.
     */
    public class SecondHandViewHolder extends GenericListController.ListItemHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView statusView;
        public TextView imageCountView;
        public TextView priceView2;
        public TextView statusView2;
        public TextView dateView;
        public FrameLayout imageFrame;
        public ImageView imageView;
        public LinearLayout imageCountLayout;
        public RelativeLayout sellLayout;
        public RelativeLayout buyLayout;
        public Button statusButton;
    }

    /**
     * Puts the trade type in the arguments Bundle rather than a field, so Android can restore it
     * when it recreates the fragment; onCreate reads it back under the same "trade_type" key.
     */
    public static MySecondHandFragment newInstance(String tradeType) {
        MySecondHandFragment fragment = new MySecondHandFragment();
        Bundle args = new Bundle();
        args.putString("trade_type", tradeType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Compared against the string form of TRADE_TYPE_SELL in onCreateView, and passed as the cache
     * key to every second-hand manager call in loadMetas. It stays null if the fragment was
     * created without arguments.
     */
    public String tradeType;
    public ZhiyueApplication app;
    public ZhiyueModel model;

    public LoadMoreListView listView;
    /**
     * Created lazily by setupAdapter and kept for the fragment's lifetime; loadMetas reads it in
     * its callback, so setupAdapter must run before any load completes.
     */
    public PagedListController adapter;

    public LinearLayout emptyView;
    public Button emptyButton;
    public TextView emptyText;


    /**
     * Asks the server to flip the article's closed flag by sending the negation of the current
     * local value. The local article is changed only after the server's answer differs from it, so
     * a failed or ignored request leaves the row as it was.
     */
    public final void toggleTradeClosed(final ArticleBvo article) {
        // 更新服务器上的Article对象
        new ArticleTrader(model).tradeArticleItem(article.getItemId(), !article.isTradeClosed(), new QueryTask.QueryCallback<ArticleBvo>() {
            @Override
            public void handle(Exception ex, ArticleBvo result, int taskId) {
                // The callback can arrive after the fragment is detached, when getActivity() would
                // give nothing to update, so it stops early.
                if (!isAdded()) {
                    return;
                }
                getActivity().findViewById(R.id.header_progress).setVisibility(View.GONE);
                if (ex != null) {
                    ToastUtils2.showError(getActivity(), ex);
                } else if (result == null || article.isTradeClosed() == result.isTradeClosed()) { // 操作是否成功，对比本地和服务器上返回的trade_closed
                    ToastUtils2.showResource(getActivity(), R.string.error_unknown);
                } else {
                    // The local article still holds its old value here, so "not closed" means the
                    // trade has just been closed, and only that direction shows the closed toast.
                    if (!article.isTradeClosed()) {
                        ToastUtils2.showResource(getActivity(), R.string.forum_trade_closed);
                    }

                    // 同步修改本地的Article对象并重新加载
                    article.setClosed(result.getClosed());
                    // Reloads with replace and inProgress both true, which clears the cached metas
                    // for this trade type before reloading, so the list shows the new status
                    // instead of cached data.
                    loadMetas(true, true);
                }
            }

            @Override
            public void onBegin() {
                // Shows the activity's header progress indicator; handle hides it again once the
                // request ends.
                getActivity().findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Formats a millisecond timestamp to minute precision after the localized "post time" label.
     */
    public final String buildPostTimeText(long time) {
        return getString(R.string.post_time) + DateUtils.formatDateMinute(time);
    }

    /**
     * Used for the buy-type rows: any positive price is shown with the price-limit unit, while
     * zero or a negative value both mean negotiable.
     */
    public final String buildBuyPriceText(double price) {
        String salePrice;
        if (price > 0) {
            salePrice = StringUtils.formatPrice(price) + getString(R.string.unit_price_limit);
        } else {
            salePrice = getString(R.string.negotiable);
        }
        return salePrice;
    }

    /**
     * Used for sell rows, where the sign carries meaning: for example 25.0 gives the formatted
     * price plus the currency unit, -1 gives "negotiable", and exactly 0 gives "free".
     */
    public final String buildSalePriceText(double price) {
        String salePrice;
        if (price > 0) {
            salePrice = StringUtils.formatPrice(price) + getString(R.string.pay_account_unit);
        } else if (price < 0) {
            salePrice = getString(R.string.negotiable);
        } else {
            salePrice = getString(R.string.free);
        }
        return salePrice;
    }

    /**
     * Builds the paged controller on the first call only, with load-more off until loadMetas sees
     * that the server has a next page. notifyListener(true) runs on every call, including later
     * calls after the adapter already exists.
     */
    public final void setupAdapter() {
        if (adapter == null) {
            (adapter = new PagedListController<ArticleBvo>(getActivity(), R.layout.mine_secondhand_item,
                    listView, null, new ItemClickAdapter<ArticleBvo>() {
                @Override
                public void onItemClick(View itemView, final ArticleBvo article, final GenericListController.ItemPosition position) {
                    // This callback fills one row's views from its article. Rows whose article or
                    // second-hand data is null are left untouched.
                    SecondHandViewHolder viewHolder = (SecondHandViewHolder) itemView.getTag();
                    if (article != null && article.getSecondHand() != null) {
                        final ArticleBvo.SecondHand secondHand = article.getSecondHand();
                        viewHolder.titleView.setText(article.getTitle());

                        // Sell rows show the image frame and the sell layout and hide the buy
                        // layout. Every other trade type takes the else branch and shows the buy
                        // layout instead.
                        if (secondHand.getTradeType() == ArticleBvo.SecondHand.TRADE_TYPE_SELL) {
                            viewHolder.imageFrame.setVisibility(View.VISIBLE);
                            viewHolder.sellLayout.setVisibility(View.VISIBLE);

                            viewHolder.priceView.setText(buildSalePriceText(secondHand.getSalePrice()));
                            // A closed sell trade shows the sold-out text in one color, and an
                            // open one shows "selling" in another color.
                            if (secondHand.isTradeColse()) {
                                viewHolder.statusView.setText(R.string.second_hand_btn_text_sell_out);
                                viewHolder.statusView.setTextColor(ZhiyueApplication.getInstance().getResources()
                                        .getColor(R.color.iOS7_c__district));
                            } else {
                                viewHolder.statusView.setText(R.string.selling);
                                viewHolder.statusView.setTextColor(ZhiyueApplication.getInstance().getResources()
                                        .getColor(R.color.iOS7_f0__district));
                            }

                            viewHolder.buyLayout.setVisibility(View.GONE);
                            // The image count badge is hidden first and made visible again only
                            // when there are two or more images. For example, 3 images shows "3",
                            // while a single image shows no badge.
                            viewHolder.imageCountLayout.setVisibility(View.GONE);

                            int imageSize = article.getImageIds() != null ? article.getImageIds().size() : 0;
                            if (imageSize > 0) {
                                if (imageSize > 1) {
                                    viewHolder.imageCountLayout.setVisibility(View.VISIBLE);
                                    viewHolder.imageCountView.setText("" + imageSize);
                                }

                                // Only the first image id is loaded, drawn as a circle, with the
                                // failure placeholder if loading fails.
                                ImageLoader2.getInstance().displayCircleImageWithPlaceholder(
                                        article.getImageIds().get(0), viewHolder.imageView,
                                        ImageLoader2.getFailedImagePlaceholder());
                            } else {
                                // With no images the drawable is cleared, so the row does not keep
                                // an image from an earlier binding.
                                viewHolder.imageView.setImageDrawable(null);
                            }
                        } else {
                            viewHolder.imageFrame.setVisibility(View.GONE);
                            viewHolder.buyLayout.setVisibility(View.VISIBLE);

                            viewHolder.priceView2.setText(buildBuyPriceText(secondHand.getSalePrice()));
                            // Same status pattern as the sell branch, but with the buy-side texts
                            // in the second status view.
                            if (secondHand.isTradeColse()) {
                                viewHolder.statusView2.setText(R.string.second_hand_btn_text_buy);
                                viewHolder.statusView2.setTextColor(ZhiyueApplication.getInstance().getResources()
                                        .getColor(R.color.iOS7_c__district));
                            } else {
                                viewHolder.statusView2.setText(R.string.buying);
                                viewHolder.statusView2.setTextColor(ZhiyueApplication.getInstance().getResources()
                                        .getColor(R.color.iOS7_f0__district));
                            }

                            viewHolder.sellLayout.setVisibility(View.GONE);
                        }

                        // The article time is multiplied by 1000 to give milliseconds, for example
                        // 1500000000 becomes 1500000000000. The long literal keeps the product in
                        // long arithmetic.
                        viewHolder.dateView.setText(buildPostTimeText(article.getArticleTime() * 1000L));

                        // The status button is shown only for open trades, because closing is the
                        // only action the menu offers. Closed rows hide it, since a reused row
                        // could otherwise keep a listener from an earlier article.
                        if (!secondHand.isTradeColse()) {
                            viewHolder.statusButton.setVisibility(View.VISIBLE);
                            viewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    showTradeMenu(article);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        } else {
                            viewHolder.statusButton.setVisibility(View.GONE);
                        }

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // Opens the article detail by item id, then records the open as a
                                // statistics stamp. The stamp carries the row position and the
                                // article's clip id.
                                new ArticleJumper(getActivity()).openArticleByIdAt(article.getItemId(), false, 1);
                                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(
                                        ViewArticleCommiter.OtherEntry.MY_SECONDHAND,
                                        article.getItemId(), position.getPosition(),
                                        ViewArticleCommiter.getArticleClipId(article)));
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            }, new PagedListController.PagedDataListener() {
                @Override
                public void onLoadMore2(List<Object> result) {
                    // A load-more request appends to the list (replace false). inProgress is
                    // ignored on that path.
                    loadMetas(false, false);
                }

                @Override
                public void onLoadStateChanged(boolean inProgress) {
                    // A state change triggers a replacing reload. The cache for this trade type is
                    // cleared first only when inProgress is true.
                    loadMetas(true, inProgress);
                }
            }) {
                @Override
                public GenericListController.ListItemHolder createHolder(final View convertView) {
                    SecondHandViewHolder viewHolder = new SecondHandViewHolder();
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_mshi_title);
                    viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_mshi_price_1);
                    viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_mshi_status_1);
                    viewHolder.imageCountView = (TextView) convertView.findViewById(R.id.tv_mshi_image_count);
                    viewHolder.priceView2 = (TextView) convertView.findViewById(R.id.tv_mshi_price_2);
                    viewHolder.statusView2 = (TextView) convertView.findViewById(R.id.tv_mshi_status_2);
                    viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_mshi_date);
                    viewHolder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_mshi_image);
                    viewHolder.imageView = (ImageView) convertView.findViewById(
                            R.id.iv_mshi_image);
                    viewHolder.imageCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_mshi_image_count);
                    viewHolder.sellLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mshi_1);
                    viewHolder.buyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mshi_2);
                    viewHolder.statusButton = (Button) convertView.findViewById(R.id.btn_mshi_status);
                    return viewHolder;
                }
            }).setLoadMoreEnabled(false);
        }
        adapter.notifyListener(true);
    }

    /**
     * Runs the fetch on an ImageUploadTask2 and delivers the result through the callback. replace
     * chooses between loading a fresh first page and loading the next page, and inProgress also
     * clears the manager's cache before a fresh load.
     */
    public final void loadMetas(final boolean replace, final boolean inProgress) {
        new ImageUploadTask2<ArticleMetas>() {
            @Override
            public void query(ImageUploadTask2<ArticleMetas>.ImageUploadResult taskResult) throws Exception {
                if (replace) {
                    if (inProgress) {
                        model.getMySecondHandManager().clear(tradeType);
                    }
                    ArticleMetas metas = model.getMySecondHandManager().loadNew(
                            model.getUserId(), tradeType);
                    taskResult.data = metas;
                    // The count is the number of fetched items, or 0 when the metas or their item
                    // list are null.
                    taskResult.count = taskResult.data != null && metas.getItems() != null ? metas.getItems().size() : 0;
                } else {
                    // On the append path, loadMore reports how many items it added, and the data
                    // handed back is whatever metas the manager now holds for this trade type.
                    taskResult.count = model.getMySecondHandManager().loadMore(model.getUserId(), tradeType);
                    taskResult.data = model.getMySecondHandManager().getMetas(tradeType);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ArticleMetas>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ArticleMetas result, int taskId) {
                // loadMoreIfNeeded is called first on every completion, whether the load succeeded
                // or failed.
                adapter.loadMoreIfNeeded();
                if (e == null && result != null) {
                    // Every successful load, append included, passes result.getItems() to
                    // replaceData rather than adding to the current rows.
                    adapter.replaceData(result.getItems());
                    // A next marker equal to "-1" means there are no more pages. For example, next
                    // "-1" turns load-more off, while any other value, null included, leaves it
                    // on.
                    boolean hasMore = !StringUtils.nullSafeEquals(result.getNext(), String.valueOf(-1));
                    adapter.setLoadMoreEnabled(hasMore);
                    // The empty view is shown when the item list is null or has no entries, and
                    // hidden otherwise.
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else if (isAdded()) {
                    ToastUtils2.showCenteredText(getActivity(),
                            getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
                }
            }
        }).execute();
    }

    /**
     * Builds a one-entry option dialog whose title depends on the trade type. The toast for an
     * already closed trade does not stop the method, so the menu is still shown.
     */
    public final void showTradeMenu(final ArticleBvo article) {
        if (article.isTradeClosed()) {
            ToastUtils2.showCenteredText(getActivity(), getString(R.string.forum_trade_closed));
        }

        List<OptionItem> items = new ArrayList<>();

        String title = "";
        int type = article.getSecondHand().getTradeType();
        // A trade type that is neither sell nor buy leaves the title as an empty string.
        if (type == ArticleBvo.SecondHand.TRADE_TYPE_SELL) {
            title = getString(R.string.second_hand_btn_text_sell_out);
        } else if (type == ArticleBvo.SecondHand.TRADE_TYPE_BUY) {
            title = getString(R.string.second_hand_btn_text_buy);
        }

        // The 0 given here is the id that the click listener reads back from the view's tag and
        // matches in its switch.
        items.add(new OptionItem(title, 0));
        OptionDialog.show(getActivity(), items, new OptionDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int id = (int) view.getTag();
                // Only id 0 is handled. Any other tag value does nothing.
                switch (id) {
                    case 0:
                        toggleTradeClosed(article);
                        break;
                }
            }
        });
    }

    /**
     * Reads the trade type from the arguments and gets the application and its model from the host
     * activity, so the fragment must already be attached. The NBS calls around it only mark the
     * start and end of tracing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MySecondHandFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tradeType = getArguments().getString("trade_type");
        }
        app = (ZhiyueApplication) getActivity().getApplication();
        model = ((ZhiyueApplication) getActivity().getApplication()).getZhiyueModel();
        NBSFragmentSession.fragmentOnCreateEnd(MySecondHandFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MySecondHandFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MySecondHandFragment", container);
        final View v = inflater.inflate(R.layout.fragment_my_second_hand, container, false);
        listView = (LoadMoreListView) v.findViewById(R.id.list);
        // setup empty view
        emptyView = (LinearLayout) v.findViewById(com.guanquan.R.id.ll_fmsh_empty);
        emptyButton = (Button) v.findViewById(com.guanquan.R.id.btn_fmsh_empty);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the app's second-hand clip feed in the main activity, using the clip's
                // template, tags, sort and parameters. Nothing happens if the model has no
                // second-hand clip.
                ClipMeta clip = model.getAppClips().getSecondHandClip();
                if (clip != null) {
                    final String clipId = clip.getId();
                    final String clipName = clip.getName();
                    final int columnType = clip.getColumnType();
                    final int type = CardLink.getType(clip.getTemplate(), app.getDefaultShowType());
                    // columnType is passed as a boolean that is true only when it equals 11.
                    new NavLauncher(MySecondHandFragment.this.getActivity()).reloadMain(type, clipName, IReLoadableMainActivity.DataType.CLIP_FEED, clipId,
                            clip.getFirstTag(), clip.getSort(), clip.getSub(),
                            clip.isLbs(), columnType == 11, true, clip.getTags(), false, clip.getParams());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        emptyText = (TextView) v.findViewById(com.guanquan.R.id.tv_fmsh_empty);
        // tradeType is stored as a string, so it is compared with the string form of
        // TRADE_TYPE_SELL. Any other value, null included, gets the "want" empty text.
        if (StringUtils.nullSafeEquals(tradeType, "" + ArticleBvo.SecondHand.TRADE_TYPE_SELL)) {
            emptyText.setText(R.string.sale_second_hand_empty);
        } else {
            emptyText.setText(R.string.want_second_hand_empty);
        }

        // Runs last, once listView and the empty views exist, because the controller is built on
        // listView and its loads update emptyView.
        setupAdapter();

        NBSFragmentSession.fragmentOnCreateViewEnd(MySecondHandFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MySecondHandFragment");
        return v;
    }

    @Override
    public void onPause() {
        // The lifecycle overrides below only report fragment session events to NBS around the
        // super calls. They do not change the fragment's behavior.
        NBSFragmentSession.getInstance().fragmentSessionPause(MySecondHandFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MySecondHandFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MySecondHandFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MySecondHandFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MySecondHandFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MySecondHandFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MySecondHandFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MySecondHandFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MySecondHandFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the instrumentation before passing it to the framework.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MySecondHandFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}

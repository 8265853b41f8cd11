/*
 * Shows the user's liked shops in a pull-to-refresh list. Pages come from SpAsyncLoader into
 * SpListAdapter, and each load ends in updateListState, which picks the empty view, the
 * end-of-list footer or a load-more callback. A row can leave the list in two ways: a long press
 * with a confirmed unlike, or a detail screen that returns an unliked result for the row last
 * opened. onAttach must store the context, and onViewCreated must build the loader, meta, views
 * and adapter, before the first loadData runs.
 */
package app.grab.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.StringUtils;
import app.util.ToastUtils2;
import app.analytics.EventTracker;
import app.image.upload.CallDialogHelper;
import app.badge.AnimationHelper;
import app.ui.widget.DialogHelper;
import app.task.QueryTask;
import app.task.SpAsyncLoader;
import app.task.UserActionLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商铺列表
 */
@NBSInstrumented
public class MyCollectedSpFragment extends Fragment {

    /**
     * Created in onViewCreated and shared by loadData and loadMore; the unlike path builds its own
     * loader instead.
     */
    public SpAsyncLoader dataSource;
    public ZhiyueApplication application;
    /**
     * Set in onAttach and used for toasts, event tracking, dialogs and row inflation, so it is
     * null before the fragment is attached.
     */
    public Context context;

    public LoadMoreListView listView;
    public SpListAdapter adapter;
    public View noDataView;

    /**
     * Built in onViewCreated; its clip id is passed to the badge animation, call commits, the
     * detail screen and view stamps.
     */
    public MainMeta meta;
    /**
     * Read by updateListState to choose between the end-of-list footer and a load-more callback;
     * rewritten at the end of every load callback.
     */
    public boolean hasMore = true;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collected_sp, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loader, meta and views are all set up here, before loadData, which reads listView,
        // dataSource and adapter.
        application = ZhiyueApplication.getInstance();
        dataSource = new SpAsyncLoader(application.getZhiyueModel());

        meta = new MainMeta();
        meta.setTitle(getString(R.string.spcat_liked_title));
        meta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
        // The liked-clip id from the application becomes the clip id used by every later request
        // and stamp in this fragment.
        meta.setClipId(application.getMyLikeClipId());
        meta.setTag(null);
        meta.setSubType(ClipMeta.SubType.SP.ordinal());
        meta.setShowSearch(false);
        meta.setShowBack(true);
        meta.setShowPost(false);

        // 初始化视图
        listView = (LoadMoreListView) view.findViewById(R.id.lv);
        noDataView = view.findViewById(R.id.nodata);
        // Must come after listView is assigned, because it attaches the listener to listView's
        // inner ListView.
        bindItemLongClick();

        adapter = new SpListAdapter();
        listView.setAdapter(adapter);
        // A pull-down reruns loadData, which replaces the adapter's list with a fresh first page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        // 加载数据
        loadData();
    }

    /**
     * Shows the refresh indicator, then asks the loader for the liked list with true as its first
     * argument. The callback stops the indicator and, only when items are non-null, replaces the
     * adapter list. A failure leaves the current rows in place, and an exception with a message is
     * also shown as a toast.
     */
    public void loadData() {
        listView.setRefreshing();
        dataSource.loadLikedList(true, new SpAsyncLoader.ItemListCallback() {
            @Override
            public void onItemsResult(Exception e, ContentProviderTemplateMethod.ExcuteResult from, SpItemList items, int pageId, boolean hasMore) {
                listView.onRefreshComplete();
                if (e == null) {
                    if (items != null) {
                        // The badge animation refresh is posted to run 10 ms later instead of
                        // running inside the callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnimationHelper.refresh(context, meta.clipId);
                            }
                        }, 10);
                        // Replaces the adapter's whole list with this page's items rather than
                        // appending to it.
                        adapter.setItems(items.getItems());
                        EventTracker.trackFeedLoad(context, "load success");
                        EventTracker.trackQueryResult(context, "success", from);
                    } else {
                        EventTracker.trackFeedLoad(context, "load unkwon error");
                        EventTracker.trackQueryResult(context, "unkown error", from);
                    }
                } else {
                    EventTracker.trackQueryResult(context, "exception", from);
                    if (StringUtils.hasText(e.getMessage())) {
                        ToastUtils2.showError(context, e);
                        EventTracker.trackFeedLoad(context, "load failed " + e.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(context, "load failed, no exception msg");
                    }
                }
                MyCollectedSpFragment.this.hasMore = !hasMore;
                // Runs on success and failure alike, so a failed first load on an empty list still
                // ends with the no-data view showing.
                updateListState(adapter.getItems());
            }

            @Override
            public void onBegin() {
            }
        });
    }

    /**
     * Called only from the load-more callback that updateListState installs, and it shows no
     * refresh indicator. The adapter list is replaced only when pageId is above 0. A result with
     * pageId 0 leaves the rows unchanged but is still tracked as a success.
     */
    public void loadMore() {
        dataSource.loadLikedMore(new SpAsyncLoader.ItemListCallback() {
            @Override
            public void onItemsResult(Exception e, ContentProviderTemplateMethod.ExcuteResult from, SpItemList items, int pageId, boolean hasMore) {
                if (e == null) {
                    if (items != null) {
                        if (pageId > 0)
                            adapter.setItems(items.getItems());
                        EventTracker.trackFeedLoad(context, "load more success");
                        EventTracker.trackQueryResult(context, "success", from);
                    } else {
                        EventTracker.trackFeedLoad(context, "load more unkwon error");
                        EventTracker.trackQueryResult(context, "unkown error", from);
                    }
                } else {
                    EventTracker.trackQueryResult(context, "exception", from);
                    if (StringUtils.hasText(e.getMessage())) {
                        ToastUtils2.showError(context, e);
                        EventTracker.trackFeedLoad(context, "load more failed " + e.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(context, "load more failed, no exception msg");
                    }
                }

                MyCollectedSpFragment.this.hasMore = !hasMore;
                updateListState(adapter.getItems());
            }

            @Override
            public void onBegin() {
            }
        });
    }

    /**
     * Hides the no-data view first, then picks exactly one state. A null or empty list calls
     * setNoData and shows the no-data view. Otherwise hasMore false gives the end-of-list footer,
     * and any other case installs a load-more callback. Example: 5 items with hasMore true gives
     * setMore.
     */
    public final void updateListState(List<SpItem> items) {
        noDataView.setVisibility(View.GONE);
        if (items != null) {
            if (items.size() == 0) {
                listView.setNoData();
                noDataView.setVisibility(View.VISIBLE);
            } else if (!hasMore) {
                listView.setNoMoreData();
            } else {
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                    @Override
                    public boolean onLoadMore() {
                        // Returning false when a refresh or another load-more is running means no
                        // second request starts; true reports that loadMore was started.
                        if (listView.isRefreshing() || listView.isLoadingMore())
                            return false;

                        loadMore();
                        return true;
                    }
                });
            }
        } else {
            listView.setNoData();
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the row's child views once per inflated row. bind reassigns text and listeners on
     * every call because rows are recycled across positions.
     */
    public class SpViewHolder {
        public View itemView;
        public TextView nameText;
        public TextView addressText;
        public ImageView iconView;
        public ImageView locIcon;
        public TextView callCountText;
        public View callButton;
        public View moveArea;

        public SpViewHolder(View view) {
            itemView = view;
            nameText = (TextView) view.findViewById(R.id.text_name);
            addressText = (TextView) view.findViewById(R.id.text_address);
            iconView = (ImageView) view.findViewById(R.id.ico_image);
            locIcon = (ImageView) view.findViewById(R.id.ico_loc);
            callCountText = (TextView) view.findViewById(R.id.text_callcount);
            callButton = view.findViewById(R.id.btn_call);
            moveArea = view.findViewById(R.id.move_area);
        }

        /**
         * Fills one row from item. Position is kept only so that a click can store it in
         * pendingPosition.
         */
        public void bind(final SpItem item, final int position) {

            nameText.setText(item.getName());
            if (!StringUtils.isBothZero(item.getLat(), item.getLng())) {
                addressText.setText(item.getAddress());
            } else {
                addressText.setText(item.getAddress());
            }
            // The call button works only when the tel has text. A click opens the call dialog with
            // the first number, then commits the call, and on a non-null message without exception
            // it redraws the count from item.getTimes().
            if (StringUtils.hasText(item.getTel())) {
                callButton.setVisibility(View.VISIBLE);
                callButton.setClickable(true);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), getActivity(), item.getFirstTel());
                        new UserClickCommiter(application).commitCall(item.getTel(), item.getId(), meta.getClipId(), item, new UserClickCommiter.ClickCallback() {
                            @Override
                            public void handle(Exception ex, ActionMessage msg) {
                                if (ex == null && msg != null) {
                                    callCountText.setText(String.format(MyCollectedSpFragment.this.getString(R.string.called_count), "" + item.getTimes()));
                                    callCountText.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            } else {
                // INVISIBLE keeps the button's layout space, so rows with and without a phone stay
                // aligned.
                callButton.setVisibility(View.INVISIBLE);
            }

            // The count text is set on every bind, even for shops without a phone; the times value
            // is inserted as a string into the called_count format.
            callCountText.setText(String.format(getString(R.string.called_count), "" + item.getTimes()));

            // The icon shows only when the item has an image whose id has text.
            if (item.getImage() != null && StringUtils.hasText(item.getImage().getImageId())) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            if (StringUtils.hasText(item.getLat())) {
                locIcon.setVisibility(View.VISIBLE);
            } else {
                locIcon.setVisibility(View.GONE);
            }

            // Stores the position before starting the detail screen with request code 12, so that
            // onActivityResult knows which row to remove.
            moveArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingPosition = position; // 记录位置
                    SpDetailActivity.startForResult(MyCollectedSpFragment.this, meta.getClipId(), item.getId(), true, false, null, true, 12);
                    StatisticalUtil.commit(ViewArticleCommiter.clipStamp(meta.getClipId(), item.getId(), 0, ViewArticleCommiter.CatType.UNKNOW));
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.ME, UserActionLogger.PositionType.LIKE,
                            "2", UserActionLogger.ViewType.AROUND, UserActionLogger.ClickType.EMPTY, item.getId(), "");
                }
            });

            // Returning false leaves the long press unconsumed, so it is not handled at this view.
            moveArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
    }

    /**
     * Written by row clicks and read by onActivityResult, then reset to -1 after a removal; Java
     * starts it at 0.
     */
    public int pendingPosition; // 打开详情的条目位置，取消收藏后据此删除

    /**
     * getItem returns null and getItemId returns 0, so code that needs rows reads the list through
     * getItems.
     */
    public class SpListAdapter extends BaseAdapter {
        public List<SpItem> items = new ArrayList<SpItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public List<SpItem> getItems() {
            return items;
        }

        /**
         * After removing the row it calls updateListState, so removing the last row switches to
         * the no-data view.
         */
        public void removeItem(int position) {
            items.remove(position);
            notifyDataSetChanged();
            updateListState(items);
        }

        /**
         * Keeps the given list reference without copying it, so removeItem later changes that same
         * list object.
         */
        public void setItems(List<SpItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Inflates a row and attaches its holder only when there is no view to recycle; every call
         * rebinds the holder to the item at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpItem show = items.get(position);
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.sp_list_item, null);
                SpViewHolder holder = new SpViewHolder(convertView);
                convertView.setTag(holder);
            }

            SpViewHolder holder = (SpViewHolder) convertView.getTag();
            holder.bind(show, position);
            return convertView;
        }
    }

    /**
     * A long press subtracts one from the ListView position to index the adapter list, and the
     * same offset is used when removing the row. The dialog asks for confirmation, and the confirm
     * button starts an unlike request through a new loader.
     */
    public final void bindItemLongClick() {
        ((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final SpItem selectedItem = adapter.getItems().get(position - 1);
                DialogHelper.showPostTipDialog(context, getLayoutInflater(null), "是否取消收藏", selectedItem.getName(), "确定", "取消", true, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpAsyncLoader loader = new SpAsyncLoader(application.getZhiyueModel());
                        if (selectedItem == null) {
                            return;
                        }

                        loader.unlikeItem(null, selectedItem, new QueryTask.QueryCallback<ActionMessage>() {
                            @Override
                            public void handle(Exception ex, ActionMessage msg) {
                                // A success needs both no exception and a message with code 0. An
                                // exception is shown with its message, and any other case gets the
                                // plain failure text.
                                if (ex == null && msg != null && msg.getCode() == 0) {
                                    ToastUtils2.showCenteredText(context, "已取消收藏");
                                    // The row goes only after a reply with code 0; an exception or
                                    // any other code leaves the list as it was.
                                    adapter.removeItem(position - 1);
                                } else if (ex != null) {
                                    ToastUtils2.showCenteredText(context, getString(R.string.shop_undo_like_failed) + ":"
                                            + ex.getMessage());
                                } else {
                                    ToastUtils2.showResource(context, R.string.shop_undo_like_failed);
                                }
                            }

                            @Override
                            public void onBegin() {
                            }
                        });

                    }
                }, null);

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Acts only when resultCode is 1 and data is present. isLiked defaults to true, so a result
     * without that extra removes nothing. Example: a reply with isLiked false and pendingPosition
     * 3 removes row 3 and sets pendingPosition to -1, so a repeated result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1 && data != null) {
            boolean isLiked = data.getBooleanExtra("isLiked", true);
            if (!isLiked && pendingPosition >= 0) {
                // 如果 isLiked 为 false，说明取消了收藏，需要删除
                adapter.removeItem(pendingPosition);
                pendingPosition = -1; // 重置
            }
        }
    }
}

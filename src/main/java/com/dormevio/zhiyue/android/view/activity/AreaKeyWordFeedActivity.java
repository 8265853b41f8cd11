/*
 * Shows a paged feed of mixed articles for one area, identified by the areaId and areaName extras
 * that start puts into the Intent. initViews builds the layout and a PagedListController; its data
 * listener calls loadFirstPage on a refresh and loadNextPage on a load-more request. Both pages
 * request areaArticles with the keyword field as a cursor, store the response's next value in it,
 * and turn load more off once that value is "-1". Item clicks tag the item with entry information
 * and submit a view-article statistic. The lifecycle overrides call instrumentation hooks around
 * the superclass calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleImageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;
import app.task.UserActionLogger;
import app.comment.GenericListController;
import app.comment.PagedListController;
import app.comment.ItemClickAdapter;
import app.comment.MixFeedItemViewFactory;

import java.io.IOException;
import java.util.List;

/**
 * 区域关键词
 */
@NBSInstrumented
public class AreaKeyWordFeedActivity extends ZhiyueSlideActivity {

    /**
     * Taken from the application singleton in initViews and used for every feed request.
     */
    public ZhiyueModel zhiyueModel;

    /**
     * Used as a paging cursor: "" for the first page, then the next value from each response. "-1"
     * turns load more off.
     */
    public String keyword;
    public String areaName;
    public String areaId;
    /**
     * Owns the list data and the load-more footer. Both page callbacks write into it.
     */
    public PagedListController<MixFeedItemBvo> adapter;
    public LoadMoreListView listView;

    @Override
    public void setStatusBar() {
        // Returns early where a dark status-bar font is not supported, leaving immersionBar as the
        // superclass set it.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(512)
                .init();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        super.initViews(savedInstanceState);

        setContentView(R.layout.activity_area_key_word_feed);

        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();

        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A missing extra gives null. setText(null) then shows an empty title, and areaId goes to
        // requests as null.
        Intent intent = getIntent();
        areaId = intent.getStringExtra("areaId");
        areaName = intent.getStringExtra("areaName");

        setTitle(areaName);

        listView = (LoadMoreListView) findViewById(R.id.lmlv_akwf);

        // The controller receives the item-click adapter, the paging listener, and overrides for
        // creating holders and choosing item layouts.
        adapter = new PagedListController<MixFeedItemBvo>(this, listView, null, new ItemClickAdapter<MixFeedItemBvo>() {
            @Override
            public void onItemClick(View convertView, MixFeedItemBvo item, GenericListController.ItemPosition itemPosition) {
                super.onItemClick(convertView, item, itemPosition);
                // Entry fields are set before binding, so the bound listeners and the statistics
                // see them.
                item.entry = UserActionLogger.ElementType2.KEYWORD_FEED;
                item.entryId = getAreaId(AreaKeyWordFeedActivity.this);
                item.subEntry = UserActionLogger.PositionType.LOCATION;

                MixFeedItemViewFactory factory = new MixFeedItemViewFactory(AreaKeyWordFeedActivity.this);
                factory.bindItem(convertView, item, itemPosition, null).withListeners(convertView, new MixFeedItemViewFactory.ItemActionListener() {
                    @Override
                    public void onItemAction(MixFeedItemBvo itemBvo) {
                        ArticleImageBvo image = itemBvo.getArticle();
                        // Falls back to "0" when the item has no article or the article's id is
                        // blank.
                        String articleId = "0";
                        if (image != null && !StringUtils.isBlank(image.getId())) {
                            articleId = image.getId();
                        }
                        ViewArticleCommiter.ViewArticleStamp m = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.KEYWORD_FEED, articleId, itemBvo.getPostion(), ViewArticleCommiter.CatType.NORMAL);
                        m.source = "keywordFeed";

                        StatisticalUtil.commit(m);
                    }
                }, null);
            }
        }, new PagedListController.PagedDataListener() {
            // A load-more request fetches the next page. Any load-state change reloads the first
            // page, whatever the flag says.
            @Override
            public void onLoadMore2(List<Object> datas) {
                loadMoreArticles(AreaKeyWordFeedActivity.this);
            }

            @Override
            public void onLoadStateChanged(boolean refresh) {
                refreshArticles(AreaKeyWordFeedActivity.this);
            }
        }) {
            @Override
            public GenericListController.ListItemHolder newHolder(View convertView, int listType) {
                return new MixFeedItemViewFactory(AreaKeyWordFeedActivity.this).createHolder(convertView, listType);
            }

            // A null item is shown with the invalid-item layout instead of a resolved mixed-feed
            // layout.
            @Override
            public int getItemType(MixFeedItemBvo item) {
                if (item != null) {
                    return MixFeedItemViewFactory.resolveLayoutWithList(item, true);
                }
                return R.layout.feed_item_invalid;
            }
        };

    }

    public final void setTitle(String title) {
        TextView textTitle = (TextView) findViewById(R.id.tv_amw_title);
        textTitle.setText(title);
    }

    public static void refreshArticles(AreaKeyWordFeedActivity activity) {
        activity.loadFirstPage();
    }

    /**
     * Resets the cursor and requests page one. loadMoreIfNeeded runs on every response, before any
     * check. Example: success with 10 articles and next "abc" replaces the list and keeps load
     * more on; next "-1" turns it off. An empty list clears the data and shows the no-data state.
     * A failed response or a null article list leaves the list as it was.
     */
    public final void loadFirstPage() {
        keyword = "";
        zhiyueModel.areaArticles(this, areaId, keyword, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse rs) throws IOException {
                super.onResponse(rs);
                adapter.loadMoreIfNeeded();
                if (rs.isSuccess() && rs.getData() != null && rs.getData() instanceof MixFeedBvo) {

                    MixFeedBvo mixFeed = (MixFeedBvo) rs.getData();
                    List<MixFeedItemBvo> articles = mixFeed.getArticles();
                    if (articles != null) {
                        keyword = mixFeed.getNext();
                        if (articles.size() > 0) {
                            adapter.replaceData(articles);
                            adapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(getKeyword(AreaKeyWordFeedActivity.this), "-1"));
                        } else {
                            adapter.clearData();
                            adapter.notifyChanged();
                            adapter.showNoData("");
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return MixFeedBvo.class;
            }

            @Override
            public Class parserResultListOrMap() {
                return super.parserResultListOrMap();
            }
        });

    }

    public static String getAreaId(AreaKeyWordFeedActivity activity) {
        return activity.areaId;
    }

    public static void loadMoreArticles(AreaKeyWordFeedActivity activity) {
        activity.loadNextPage();
    }

    /**
     * Sends the current cursor. This callback checks only the data type, not isSuccess. The cursor
     * is updated whenever an article list is present, but an empty page leaves the shown data and
     * the load-more state unchanged.
     */
    public final void loadNextPage() {
        zhiyueModel.areaArticles(this, areaId, keyword, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse rs) throws IOException {
                super.onResponse(rs);
                adapter.loadMoreIfNeeded();
                if (rs.getData() != null && rs.getData() instanceof MixFeedBvo) {

                    MixFeedBvo mixFeed = (MixFeedBvo) rs.getData();
                    List<MixFeedItemBvo> articles = mixFeed.getArticles();
                    if (articles != null) {
                        keyword = mixFeed.getNext();
                        if (articles != null) {
                            keyword = mixFeed.getNext();
                            if (articles.size() > 0) {
                                adapter.setData(articles);
                                adapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(getKeyword(AreaKeyWordFeedActivity.this), "-1"));
                            }
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return MixFeedBvo.class;
            }

            @Override
            public Class parserResultListOrMap() {
                return super.parserResultListOrMap();
            }
        });

    }

    /**
     * Static accessors let the anonymous callbacks read and write the cursor.
     */
    public static String getKeyword(AreaKeyWordFeedActivity activity) {
        return activity.keyword;
    }

    public static String setKeyword(AreaKeyWordFeedActivity activity, String keyword) {
        activity.keyword = keyword;
        return keyword;
    }

    /**
     * Passes the area through the Intent extras that initViews reads.
     */
    public static void start(Activity act, String areaId, String areaName) {
        Intent intent = new Intent(act, AreaKeyWordFeedActivity.class);
        intent.putExtra("areaId", areaId);
        intent.putExtra("areaName", areaName);
        act.startActivity(intent);
    }

    /**
     * Tracing starts before super.onCreate and creation is marked finished after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AreaKeyWordFeedActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AreaKeyWordFeedActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AreaKeyWordFeedActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AreaKeyWordFeedActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AreaKeyWordFeedActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Only onStop reports before the superclass call and adds no end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(AreaKeyWordFeedActivity.class.getName());
        super.onStop();
    }

}

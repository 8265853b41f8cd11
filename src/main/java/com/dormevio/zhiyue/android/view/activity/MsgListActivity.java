/*
 * Shows the messages of one message group in a paged list. Callers start it through openMsgList or
 * openMsgListWithType, which pass the group id and an optional report type as extras. initActivity
 * reads them and builds a PagedListController whose data listener maps load-more to loadMoreFeed
 * and load-state changes to refreshFeed. Both fetch the group through the app model by msgId,
 * store the next cursor and turn load-more off once it is "-1". refreshFeed also fills the title
 * and creation time from the group's clip info, while item clicks tag each item for reporting and
 * commit an article view stamp.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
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
import com.dormevio.zhiyue.android.utils.DateFormatUtils;
import app.util.StringUtils;
import shared.base.app.android.view.report.EventReporter;
import app.comment.GenericListController;
import app.comment.PagedListController;
import app.comment.MixFeedItemViewFactory;
import app.comment.ItemClickAdapter;

import java.io.IOException;
import java.util.List;

/**
 * 消息分组入口
 */
@NBSInstrumented
public class MsgListActivity extends ZhiyueSlideActivity {

    private LoadMoreListView listView;
    /**
     * Next cursor from the last response; refreshFeed sets it to "" before its request, and "-1"
     * means there are no more pages.
     */
    private String nextCursor;
    private PagedListController<MixFeedItemBvo> feedAdapter;
    private String msgId;
    /**
     * Null when started through openMsgList; copied into the subEntry of every clicked item.
     */
    private String reportType;
    /**
     * App-wide model taken from the application in initActivity; both loaders issue their requests
     * through it.
     */
    private ZhiyueModel model;

    /**
     * Both launchers write the extras "MSG_ID" and "REPORT_TYPE" that initActivity reads back by
     * the same keys.
     */
    public static void openMsgList(Activity activity, String msgId) {
        Intent intent = new Intent(activity, MsgListActivity.class);
        intent.putExtra("MSG_ID", msgId);
        activity.startActivity(intent);
    }

    public static void openMsgListWithType(Activity activity, String msgId, String reportType) {
        Intent intent = new Intent(activity, MsgListActivity.class);
        intent.putExtra("MSG_ID", msgId);
        intent.putExtra("REPORT_TYPE", reportType);
        activity.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        // On devices without dark status-bar text support it returns before immersionBar is
        // created, leaving the status bar untouched.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(512).init();
    }

    private void loadMoreFeed() {
        // Requests the group by msgId and hands a non-empty page to setData, where refreshFeed
        // uses replaceData; isSuccess is not checked here.
        model.groupMsg(this, msgId, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse r) throws IOException {
                super.onResponse(r);
                // Called before any check, so it runs even when the response carries no usable
                // data.
                feedAdapter.loadMoreIfNeeded();
                if (r.getData() == null || !(r.getData() instanceof MixFeedBvo)) {
                    return;
                }
                MixFeedBvo feedBvo = (MixFeedBvo) r.getData();
                List<MixFeedItemBvo> articles = feedBvo.getArticles();
                if (articles == null) {
                    return;
                }
                nextCursor = feedBvo.getNext();
                if (articles == null) {
                    return;
                }
                nextCursor = feedBvo.getNext();
                // An empty page leaves the list and the load-more flag unchanged; otherwise
                // load-more stays on unless next equals "-1", e.g. next "-1" turns it off.
                if (articles.size() > 0) {
                    feedAdapter.setData(articles);
                    feedAdapter.setLoadMoreEnabled(!StringUtils.isEqual(nextCursor, "-1"));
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

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_key_word_feed);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
                NBSActionInstrumentation.onClickEventEnter(v,this);
                finish();
               
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        Intent intent = getIntent();
        // Extras written by the two launchers; a missing REPORT_TYPE leaves reportType null.
        msgId = intent.getStringExtra("MSG_ID");
        reportType = intent.getStringExtra("REPORT_TYPE");

        listView = (LoadMoreListView) findViewById(R.id.lmlv_akwf);
        // Its click adapter, paged data listener and holder and layout overrides drive all loading
        // and binding of this list.
        feedAdapter = new PagedListController<MixFeedItemBvo>(this, listView, null,
                new ItemClickAdapter<MixFeedItemBvo>() {
                    @Override
                    public void onItemClick(View v,
                                            final MixFeedItemBvo cardAtom, GenericListController.ItemPosition position) {
                        super.onItemClick(v, cardAtom, position);
                        // Tags the item with the message-list entry, the launch report type and
                        // its list position before binding, so reports made from its view carry
                        // them.
                        cardAtom.entry = EventReporter.Entry.MESSAGE_LIST;
                        cardAtom.subEntry = reportType;
                        if (position != null) {
                            cardAtom.position = position.getPosition();
                        }
                        // The clicked view is bound again and given listeners on every click; the
                        // action listener commits the article view stamp.
                        new MixFeedItemViewFactory(MsgListActivity.this).bindItem(v, cardAtom, position, null).withListeners(v, new MixFeedItemViewFactory.ItemActionListener() {
                            @Override
                            public void onItemAction(MixFeedItemBvo behavior) {
                                VoArticleDetail ad = behavior.getArticle();
                                // The article id falls back to "0" when the item has no article or
                                // a blank id, and the category falls back to NORMAL when there is
                                // no article.
                                String articleId = "0";

                                if (ad != null && !StringUtils.isBlank(ad.getId())) {
                                    articleId = ad.getId();
                                }

                                ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.otherEntryStamp(
                                        ViewArticleCommiter.OtherEntry.MESSAGE_SUBJECT, articleId,
                                        behavior.getPostion(),
                                        ad == null ? ViewArticleCommiter.CatType.NORMAL : ViewArticleCommiter.getCatType(ad));
                                // Marks the stamp as coming from a notice before it is committed.
                                stamp.source = "notice";
                                StatisticalUtil.commit(stamp);
                            }
                        }, null);
                    }
                }, new PagedListController.PagedDataListener() {
            @Override
            public void onLoadMore2(List<Object> data) {
                loadMoreFeed();
            }

            @Override
            public void onLoadStateChanged(boolean inProgress) {
                // inProgress is ignored, so any load-state change triggers a full refresh.
                refreshFeed();
            }
        }) {
            @Override
            public GenericListController.ListItemHolder newHolder(View view, int layout) {
                // A new factory per holder builds the holder for the given layout.
                MixFeedItemViewFactory cardAdapter = new MixFeedItemViewFactory(MsgListActivity.this);
                return cardAdapter.createHolder(view, layout);
            }

            @Override
            public int getItemType(MixFeedItemBvo item) {
                // Null items get the invalid-item layout instead of a resolved one.
                if (item != null) {
                    return MixFeedItemViewFactory.resolveLayoutWithList(item, true);
                } else
                    return R.layout.feed_item_invalid;
            }
        };

        // Pull-to-refresh is off, so loading starts only from the controller callbacks.
        listView.setPullToRefreshEnabled(false);
    }

    private void setTitleText(String title) {
        TextView titleTV = (TextView) findViewById(R.id.tv_amw_title);
        titleTV.setText(title);
    }

    private void refreshFeed() {
        // Resets the cursor before the request; a successful response with articles sets it again.
        nextCursor = "";
        model.groupMsg(this, msgId, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse r) throws IOException {
                super.onResponse(r);

                feedAdapter.loadMoreIfNeeded();

                // Unlike loadMoreFeed, a refresh also requires isSuccess before touching the list
                // or the header.
                if (r.isSuccess() && r.getData() != null && r.getData() instanceof MixFeedBvo) {
                    MixFeedBvo feedBvo = (MixFeedBvo) r.getData();
                    List<MixFeedItemBvo> articles = feedBvo.getArticles();
                    if (articles != null) {
                        nextCursor = feedBvo.getNext();
                        if (articles.size() > 0) {
                            // A non-empty page replaces the list; an empty one clears it, redraws
                            // and shows the empty state with an empty message.
                            feedAdapter.replaceData(articles);
                            feedAdapter.setLoadMoreEnabled(!StringUtils.isEqual(nextCursor, "-1"));
                        } else {
                            feedAdapter.clearData();
                            feedAdapter.notifyChanged();
                            feedAdapter.showNoData("");
                        }
                    }

                    // Clip info is applied even when articles is null: its creation time is
                    // formatted into the time view, which is made visible, and its name becomes
                    // the title.
                    ClipInfo clipInfo = feedBvo.getClip();

                    if (clipInfo != null) {
                        TextView createTimeTV = (TextView) findViewById(R.id.tv_akwf_time);
                        createTimeTV.setText(DateFormatUtils.formatTime(clipInfo.getCreateTime()));
                        createTimeTV.setVisibility(View.VISIBLE);

                        setTitleText(clipInfo.getName());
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 记录Activity启动
        NBSTraceEngine.startTracing(MsgListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
        // Each override below brackets the superclass call with the instrumentation agent's hooks
        // and otherwise keeps the default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode,MsgListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
       
        NBSAppInstrumentation.activityRestartBeginIns(MsgListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
       
        NBSAppInstrumentation.activityResumeBeginIns(MsgListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
       
        NBSApplicationStateMonitor.getInstance().activityStarted(MsgListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
       
        NBSApplicationStateMonitor.getInstance().activityStopped(MsgListActivity.class.getName());
        super.onStop();
    }
}

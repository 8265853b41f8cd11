/*
 * Shows a paged feed of items for one keyword category, with a header where the user can follow or
 * unfollow that category. launch puts clipId, categoryId, name and type into the Intent;
 * initContent reads them back, builds the title bar and follow header, and wires a
 * PagedListController whose listener calls refreshArticles and loadMoreArticles. Those two methods
 * share nextCursor and inform: refresh resets both and replaces the list, while load-more sends
 * the stored values and appends. followState is fetched by initFollowHeader and toggled by
 * followTag, and anonymous users pass through login first, after which onActivityResult retries
 * the toggle.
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
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCodeData;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.core.app.NotificationManagerCompat;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.task.UserActionLogger;
import app.comment.ItemClickAdapter;
import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.comment.PagedListController;

import java.io.IOException;
import java.util.List;

/**
 * Each lifecycle and key override below brackets its super call with NBS instrumentation begin and
 * end calls, so the super call must stay between them.
 */
@NBSInstrumented
public class KeyWordFeedActivity extends ZhiyueSlideActivity {

    /**
     * The static accessors below let the anonymous callbacks and listeners declared inside this
     * class read and write instance state through an explicit activity reference.
     */
    public static String getCategoryId(KeyWordFeedActivity keyWordFeedActivity) {
        return keyWordFeedActivity.categoryId;
    }

    public static String getType(KeyWordFeedActivity keyWordFeedActivity) {
        return keyWordFeedActivity.type;
    }

    /**
     * Routes to followTag; the value passed is the current follow state, which decides whether the
     * request follows or unfollows.
     */
    public static void invokeFollowTag(KeyWordFeedActivity keyWordFeedActivity, int follow) {
        keyWordFeedActivity.followTag(follow);
    }

    /**
     * Holds 1 when the category is followed and any other value when it is not; set from the
     * server in initFollowHeader and flipped in followTag after a successful request.
     */
    public int followState;

    /**
     * Returns the static entry tag that followTag attaches to the subscribe click log.
     */
    public static String getEntry() {
        return entry;
    }

    public static void onRefreshRequested(KeyWordFeedActivity keyWordFeedActivity) {
        keyWordFeedActivity.refreshArticles();
    }

    public static void onLoadMoreRequested(KeyWordFeedActivity keyWordFeedActivity) {
        keyWordFeedActivity.loadMoreArticles();
    }

    /**
     * Stores the value and returns the same value, so callers can assign and use it in one
     * expression.
     */
    public static String setInform(KeyWordFeedActivity keyWordFeedActivity, String inform) {
        keyWordFeedActivity.inform = inform;
        return inform;
    }

    public static String getNextCursor(KeyWordFeedActivity keyWordFeedActivity) {
        return keyWordFeedActivity.nextCursor;
    }

    /**
     * Returns the cursor just stored; loadMoreArticles and refreshArticles call this before
     * reading it back with getNextCursor.
     */
    public static String setNextCursor(KeyWordFeedActivity keyWordFeedActivity, String nextCursor) {
        keyWordFeedActivity.nextCursor = nextCursor;
        return nextCursor;
    }

    public static TextView getFollowButton(KeyWordFeedActivity keyWordFeedActivity) {
        return keyWordFeedActivity.followButton;
    }

    public static View getFollowLayout(KeyWordFeedActivity keyWordFeedActivity) {
        return keyWordFeedActivity.followLayout;
    }

    public static ZhiyueModel getModel(KeyWordFeedActivity keyWordFeedActivity) {
        return keyWordFeedActivity.model;
    }

    public static int getRequestCode(KeyWordFeedActivity keyWordFeedActivity) {
        return keyWordFeedActivity.requestCode;
    }


    /**
     * Static and public, so one value is shared by every instance of this activity.
     */
    public static String entry = UserActionLogger.ElementType2.KEYWORD_FEED;

    /**
     * Request code handed to the login screen; onActivityResult compares against it, so only
     * results from that login retry the follow.
     */
    public int requestCode = 102;

    /**
     * Owns the list items and load-more state; created in initContent, so the fetch callbacks
     * depend on initContent having run first.
     */
    public PagedListController<MixFeedItemBvo> feedAdapter;
    /**
     * Opaque value returned with each page and sent back on the next load-more request; cleared to
     * empty on refresh.
     */
    public String inform;
    public LoadMoreListView listView;
    /**
     * Paging cursor from the server; a value of "-1" turns load-more off, and refresh resets it to
     * empty so paging starts again.
     */
    public String nextCursor;
    public View openNotificationView;
    public String clipId;

    public TextView followButton;
    public View followLayout;
    public ZhiyueModel model;
    public String categoryId;
    public String name;
    /**
     * Never reassigned in this class, so every category request sends an empty filter.
     */
    public String filter = "";
    /**
     * A value of "1" switches the header text to the positions wording; it is also sent with every
     * request and appended to each item's subEntry.
     */
    public String type;
    public TextView keyDescView;

    /**
     * The extra keys written here must match the ones initContent reads with getStringExtra, or
     * those fields arrive as null.
     */
    public static void launch(final Activity activity, final String clipId, final String categoryId,
                              final String name, final String type) {

        final Intent intent = new Intent(activity, KeyWordFeedActivity.class);
        intent.putExtra("clipId", clipId);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void setStatusBar() {
        // When dark status-bar text is unsupported the method returns early and leaves the status
        // bar unstyled.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true)
                .keyboardMode(512).init();
    }


    /**
     * Sends a follow request when follow is 0 and an unfollow request otherwise. For example,
     * followState 0 gives followTag(0), and a result code of 0 sets followState to 1 and shows the
     * followed styling; calling again with 1 reverts it to 0.
     */
    public final void followTag(final int follow) {

        // Disabling the button stops repeated taps from sending overlapping requests; the callback
        // re-enables it on every response, whether or not the request succeeded.
        followButton.setClickable(false);

        model.follow(this, categoryId, follow, type, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse resp) throws IOException {
                super.onResponse(resp);

                followButton.setClickable(true);
                if (resp.isSuccess()) {
                    NormalResultCode normalResult = (NormalResultCode) resp.getData();
                    if (normalResult != null) {
                        // Only result 0 changes state; any other result, a failed response or null
                        // data leaves followState and the button unchanged.
                        if (normalResult.getResult() == 0) {
                            if (follow == 0) {
                                followState = 1;
                                // Only the follow direction logs a subscribe click; unfollowing
                                // logs nothing.
                                new UserClickCommiter(ZhiyueApplication.getInstance())
                                        .commit("subscribe", "", getEntry(), getCategoryId(KeyWordFeedActivity.this), null);
                                followButton.setText("已关注");
                                followButton.setTextColor(getResources().getColor(R.color.iOS7_b));
                                followButton.setBackgroundResource(R.drawable.shape_e0_2);
                            } else {
                                followState = 0;
                                followButton.setText("关注");
                                followButton.setTextColor(getResources().getColor(R.color.font_white));
                                followButton.setBackgroundResource(R.drawable.shape_h0_2);
                            }
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return NormalResultCode.class;
            }
        });
    }

    /**
     * Requests the next page with the stored nextCursor and inform, then appends it. Unlike
     * refreshArticles, the response handling here does not check isSuccess and relies only on the
     * data being a MixFeedBvo.
     */
    public final void loadMoreArticles() {
        model.categoryItems(this, categoryId, clipId, nextCursor, inform, filter, type, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                // Called for every response, before the data is examined.
                feedAdapter.loadMoreIfNeeded();

                if (response.getData() != null && response.getData() instanceof MixFeedBvo) {
                    MixFeedBvo feedBvo = (MixFeedBvo) response.getData();
                    List<MixFeedItemBvo> articles = feedBvo.getArticles();
                    if (articles != null) {
                        setInform(KeyWordFeedActivity.this, feedBvo.getInform());
                        setNextCursor(KeyWordFeedActivity.this, feedBvo.getNext());
                        if (articles != null) {
                            setInform(KeyWordFeedActivity.this, feedBvo.getInform());
                            setNextCursor(KeyWordFeedActivity.this, feedBvo.getNext());

                            // An empty page appends nothing and leaves the load-more setting as it
                            // was.
                            if (articles.size() > 0) {
                                feedAdapter.appendItems(articles);
                                // a next cursor of "-1" means there is nothing more to load
                                feedAdapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(getNextCursor(KeyWordFeedActivity.this), "-1"));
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
     * Fills in the header text, then asks the server whether the category is followed. The header
     * stays hidden, and the button has no click listener, until that call returns a non-null
     * NormalResultCode.
     */
    public final void initFollowHeader() {
        followLayout = findViewById(R.id.ll_akwf_follow);
        followLayout.setVisibility(View.GONE);
        keyDescView = (TextView) findViewById(R.id.tv_akwf_key_desc);
        followButton = (TextView) findViewById(R.id.tv_akwf_follow);
        // Type "1" labels the list as related positions; any other type, including null, labels it
        // as related posts.
        if (StringUtils.nullSafeEquals("1", type)) {
            keyDescView.setText(name + "相关职位：");
        } else {
            keyDescView.setText(name + "相关帖子：");
        }
        model.followingTag(this, categoryId, type, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse resp) throws IOException {
                super.onResponse(resp);
                if (resp.isSuccess()) {
                    NormalResultCode normalResult = (NormalResultCode) resp.getData();
                    if (normalResult != null) {
                        NormalResultCodeData normalResultData = normalResult.getData();
                        if (normalResultData != null) {
                            // Any value other than 1 is rendered with the unfollowed styling.
                            followState = normalResultData.getFollowing();
                            if (followState == 1) {
                                followButton.setText("已关注");
                                followButton.setTextColor(getResources().getColor(R.color.iOS7_b));
                                followButton.setBackgroundResource(R.drawable.shape_e0_2);
                            } else {
                                followButton.setText("关注");
                                followButton.setTextColor(getResources().getColor(R.color.font_white));
                                followButton.setBackgroundResource(R.drawable.shape_h0_2);
                            }
                        }
                        // Shown even when the inner data is null, in which case the button keeps
                        // its layout default text and styling.
                        followLayout.setVisibility(View.VISIBLE);
                        followButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                User user = getModel(KeyWordFeedActivity.this).getUser();
                                // A missing or anonymous user is sent to login instead; the follow
                                // then resumes in onActivityResult with the same followState.
                                if (user == null
                                        || user.isAnonymous()) {
                                    VipLoginActivity.startForResult(
                                            KeyWordFeedActivity.this,
                                            getRequestCode(KeyWordFeedActivity.this));
                                } else {
                                    followTag(followState);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return NormalResultCode.class;
            }
        });

    }

    /**
     * Must run after setContentView and after name is read from the Intent, since it looks up
     * views and shows name as the title.
     */
    public final void initTitleBar() {
        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView titleText = (TextView) findViewById(R.id.tv_amw_title);
        titleText.setText(name);
    }

    /**
     * Starts paging from the beginning and replaces the list contents with the first page.
     */
    public final void refreshArticles() {
        // Clearing the shared cursor fields first means a load-more that runs before this response
        // arrives also requests from the start.
        nextCursor = "";
        inform = "";

        model.categoryItems(this, categoryId, clipId, "", "", filter, type, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                feedAdapter.loadMoreIfNeeded();

                // A failed response leaves the current items in place.
                if (response.isSuccess()) {
                    if (response.getData() != null && response.getData() instanceof MixFeedBvo) {
                        MixFeedBvo feedBvo = (MixFeedBvo) response.getData();
                        List<MixFeedItemBvo> articles = feedBvo.getArticles();
                        if (articles != null) {
                            setInform(KeyWordFeedActivity.this, feedBvo.getInform());
                            setNextCursor(KeyWordFeedActivity.this, feedBvo.getNext());

                            if (articles.size() > 0) {
                                feedAdapter.setItems(articles);
                                // Load-more stays on unless the server returned "-1" as the next
                                // cursor; a null cursor also keeps it on.
                                feedAdapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(getNextCursor(KeyWordFeedActivity.this), "-1"));
                            } else {
                                // An empty first page clears old items, turns off load-more and
                                // sets an empty no-data message.
                                feedAdapter.clearItems();
                                feedAdapter.markNoMore();
                                feedAdapter.setNoDataText("");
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the login screen retries the follow tap that triggered login, using
        // the followState value current at that moment.
        if (requestCode == this.requestCode
                && resultCode == 1) {
            followTag(followState);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(KeyWordFeedActivity.class.getName());
        super.onResume();
        // Checked on every resume, so the banner disappears after the user returns from system
        // settings with notifications turned on. openNotificationView is assigned in initContent,
        // which must run before this.
        openNotificationView.setVisibility(!NotificationManagerCompat.from(this).areNotificationsEnabled() ? View.VISIBLE : View.GONE);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Order matters: the layout must be set before any findViewById, the model and the Intent
     * extras must be loaded before initTitleBar and initFollowHeader use them, and feedAdapter is
     * built last.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_key_word_feed);
        super.initSlidingMenu();
        // The 0 passed to setTouchModeAbove is the touch mode set on the sliding menu that
        // initSlidingMenu has just set up.
        slidingMenu.setTouchModeAbove(0);

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        openNotificationView = findViewById(R.id.ll_akwf_open_notification);
        findViewById(R.id.btn_akwf_open_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PermissionUtils2.openNotificationSettings(KeyWordFeedActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        Intent intent = getIntent();
        clipId = intent.getStringExtra("clipId");

        categoryId = intent.getStringExtra("categoryId");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");

        initTitleBar();

        initFollowHeader();

        listView = (LoadMoreListView) findViewById(R.id.lmlv_akwf);
        // Item taps stamp tracking fields and bind click listeners; the paging listener forwards
        // load-more and load-state events to the fetch methods.
        feedAdapter = new PagedListController<MixFeedItemBvo>(this, listView, null, new ItemClickAdapter<MixFeedItemBvo>() {
            @Override
            public void onItemClick(final View v, final MixFeedItemBvo item, final GenericListController.ItemPosition position) {
                super.onItemClick(v, item, position);

                // The tracking fields are set on the item before binding, so the bound views and
                // any later logging read these values.
                item.entry = UserActionLogger.ElementType2.KEYWORD_FEED;
                item.entryId = getCategoryId(KeyWordFeedActivity.this);
                // Builds the subEntry as the SEARCH position constant, an underscore and the type;
                // for example, type "1" gives that constant followed by "_1".
                item.subEntry = UserActionLogger.PositionType.SEARCH + "_" + getType(KeyWordFeedActivity.this);
                // With no position, the item's position field keeps whatever value it already had.
                if (position != null) {
                    item.position = position.getPosition();
                }
                MixFeedItemViewFactory factory = new MixFeedItemViewFactory(KeyWordFeedActivity.this);
                factory.bindItem(v, item, position, null).withListeners(v, new MixFeedItemViewFactory.ItemActionListener() {
                    @Override
                    public void onItemAction(MixFeedItemBvo mixFeedItemBvo) {
                        ArticleImageBvo article = mixFeedItemBvo.getArticle();
                        // Falls back to "0" when the item has no article or the article id is
                        // blank, so the stamp always carries an id.
                        String articleId = "0";
                        if (article != null
                                && !StringUtils.isBlank(article.getId())) {
                            articleId = article.getId();
                        }
                        ViewArticleCommiter.ViewArticleStamp vas = ViewArticleCommiter
                                .otherEntryStamp(ViewArticleCommiter.OtherEntry.KEYWORD_FEED, articleId,
                                        mixFeedItemBvo.getPostion(), ViewArticleCommiter.CatType.NORMAL);
                        // Tags the view stamp with the keyword feed as its source before it is
                        // committed.
                        vas.source = "keywordFeed";
                        StatisticalUtil.commit(vas);
                    }
                }, null);
            }
        }, new PagedListController.PagedDataListener() {
            @Override
            public void onLoadMore2(List<Object> refreshedList) {
                onLoadMoreRequested(KeyWordFeedActivity.this);
            }

            // Every load-state change triggers a full refresh, whatever the start flag holds.
            @Override
            public void onLoadStateChanged(boolean start) {
                onRefreshRequested(KeyWordFeedActivity.this);
            }
        }) {
            @Override
            public GenericListController.ListItemHolder newHolder(View view, int itemType) {
                return new MixFeedItemViewFactory(KeyWordFeedActivity.this).createHolder(view, itemType);
            }

            @Override
            public int getItemType(MixFeedItemBvo item) {
                // Null items get the invalid-item layout; any other item gets the layout chosen
                // for it in list mode.
                return item != null ? MixFeedItemViewFactory.resolveLayoutWithList(item, true) : R.layout.feed_item_invalid;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the work done inside it falls within the
        // trace.
        NBSTraceEngine.startTracing(KeyWordFeedActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, KeyWordFeedActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(KeyWordFeedActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(KeyWordFeedActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        // Reports the stop to the state monitor before the superclass handles it, mirroring
        // onStart, which reports before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(KeyWordFeedActivity.class.getName());
        super.onStop();
    }


}

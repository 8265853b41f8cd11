/*
 * Shows the user's job résumé summary above a paged feed of recommended job posts. The screen
 * requires a résumé JSON extra and closes at once when that extra is blank or fails to parse.
 * After the views and listeners are set up and the résumé is bound, the feed controller is created
 * on a later UI-thread turn. Its load-state callback fetches the first page through loadRecommend,
 * and its load-more callback pages on through loadMoreRecommend using nextCursor. The unread count
 * from the first page drives the title and drops as unread articles are opened, and an OK result
 * from the edit screen reloads the résumé from the server.
 */
package com.dormevio.zhiyue.android.view.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleImageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedListBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeBean;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeData;
import com.dormevio.zhiyue.android.model.meta.job.ResumeBean;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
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
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.UserActionLogger;
import app.json.JsonParser;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.MixFeedItemViewFactory;
import app.comment.PagedListController;

import java.io.IOException;
import java.util.List;

/**
 * 求职助手
 */
@NBSInstrumented
public class JobHelperActivity extends ZhiyueSlideActivity implements MixFeedItemViewFactory.ItemActionListener, MixFeedItemViewFactory.ItemClickListener {
    public ZhiyueModel zhiyueModel;

    /**
     * Paging cursor returned by the server. It is reset to "" before each first-page load, and
     * "-1" means there are no further pages.
     */
    public String nextCursor;
    /**
     * Created in buildAdapter, which runs only after initContent returns. Code that uses the
     * adapter must not run before then.
     */
    public PagedListController<MixFeedItemBvo> adapter;

    public LoadMoreListView listView;
    public TextView unreadView;
    public TextView nameView;
    public TextView statusView;
    public LinearLayout tipsLayout;

    /**
     * Parsed from the intent JSON at start, and replaced by the server copy after a successful
     * edit. bindResumeView reads it.
     */
    public JobResumeBean resume;
    public String resumeJson;
    /**
     * Set from the first page of recommendations and lowered as unread articles are opened.
     * onItemAction never lets it go below zero.
     */
    public int unreadCount;

    /**
     * The JSON is passed as-is under "RESUME". initContent reads that key and closes the screen
     * when the content is blank or can't be parsed.
     */
    public static void start(Activity activity, String json) {
        Intent intent = new Intent(activity, JobHelperActivity.class);
        intent.putExtra("RESUME", json);
        activity.startActivity(intent);
    }

    @Override
    public void setStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(512).init();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_job_helper);
        initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);

        resumeJson = getIntent().getStringExtra("RESUME");
        // With a blank or missing extra there is no résumé to show, so the screen closes before
        // any view is touched.
        if (StringUtils.isBlank(resumeJson)) {
            finish();
            return;
        }

        // A parse failure also closes the screen. finish only schedules the close, so the return
        // is what stops the rest of setup from running with a null résumé.
        try {
            resume = JsonParser.parseObjectDefault(resumeJson, JobResumeBean.class);
        } catch (DataParserException e) {
            e.printStackTrace();
            finish();
            return;
        }

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();

        // Order matters: bindResumeView writes to the views that initView looks up, so initView
        // must run first.
        initView();
        initListener();
        bindResumeView();

        // The feed controller is built in a posted Runnable rather than inline, so it is created
        // later on the UI thread, after initContent has returned.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                buildAdapter();
            }
        }, 0);
    }

    /**
     * Fetches the current résumé. With code 0 and non-null data it replaces resume and rebinds the
     * header; with any other code it shows the server message as a centered toast. A failed
     * request or a null body changes nothing.
     */
    public final void loadResume() {
        zhiyueModel.jobResume(this, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                if (response.isSuccess()) {
                    JobResumeBean bean = (JobResumeBean) response.getData();
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                resume = bean;
                                bindResumeView();
                            }
                        } else {
                            String message = bean.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils2.showCenteredText(JobHelperActivity.this, message);
                            }
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return JobResumeBean.class;
            }
        });
    }

    /**
     * Connects the list to the recommendation requests: the load-state callback triggers
     * loadRecommend for the first page, and the load-more callback triggers loadMoreRecommend for
     * the next page.
     */
    public final void buildAdapter() {
        adapter = new PagedListController<MixFeedItemBvo>(this, listView, null,
                new ItemClickAdapter<MixFeedItemBvo>() {
                    @Override
                    public void onItemClick(View v, MixFeedItemBvo data, GenericListController.ItemPosition lastPosition) {
                        super.onItemClick(v, data, lastPosition);
                        // Before binding, the clicked item is flagged for greyed read display and
                        // tagged with the job entry and the recommend-page sub-entry. Its list
                        // position is added when one is given.
                        data.needShowReadGray = true;
                        data.entry = UserActionLogger.ElementType2.JOB;
                        data.subEntry = UserActionLogger.PositionType.RECOMMEND_PAGE;
                        if (lastPosition != null) {
                            data.position = lastPosition.getPosition();
                        }

                        final MixFeedItemViewFactory mixFeedItemViewFactory = new MixFeedItemViewFactory(JobHelperActivity.this);
                        // This activity is passed to the factory as both the action listener and
                        // the click listener, which it implements as onItemAction and onItemClick.
                        mixFeedItemViewFactory.bindItem(v, data, lastPosition, null).withListeners(v, JobHelperActivity.this, JobHelperActivity.this);

                    }
                }, new PagedListController.PagedDataListener() {

            @Override
            public void onLoadMore2(List<Object> list) {
                loadMoreRecommend();
            }

            @Override
            public void onLoadStateChanged(boolean onLoading) {
                loadRecommend();
            }
        }) {

            @Override
            public GenericListController.ListItemHolder newHolder(View view, int type) {
                MixFeedItemViewFactory mixFeedItemViewFactory = new MixFeedItemViewFactory(JobHelperActivity.this);
                return mixFeedItemViewFactory.createHolder(view, type);
            }

            @Override
            public int getItemType(MixFeedItemBvo item) {
                if (item != null) {
                    return MixFeedItemViewFactory.resolveLayoutWithList(item, true);
                }
                return R.layout.feed_item_invalid;
            }
        };
    }

    public final void initView() {
        listView = (LoadMoreListView) findViewById(R.id.lmlv_ajh);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_ajh_tips);
        nameView = (TextView) findViewById(R.id.tv_ajh_name);
        statusView = (TextView) findViewById(R.id.tv_ajh_status);
        unreadView = findViewById(R.id.tv_ajh_unread);
    }

    public final void initListener() {
        findViewById(R.id.ll_ajh_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 10010 is the request code that onActivityResult checks, so both must change
                // together.
                ModifyJobSummary.startActivityForResult(JobHelperActivity.this, UserActionLogger.PositionType.JSAPI, 10010);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns early and leaves the views untouched when the résumé, its data or its inner résumé
     * is null. The status label gets the job-seeking suffix only for status "1" and is empty
     * otherwise, and a name without text is shown as empty.
     */
    public final void bindResumeView() {
        if (resume == null) {
            return;
        }
        JobResumeData data = resume.getData();
        if (data == null) {
            return;
        }
        ResumeBean bean = data.getResume();
        if (bean == null) {
            return;
        }

        String status = bean.getStatus();
        statusView.setText(StringUtils.nullSafeEquals(status, "1") ? "—求职中" : "");

        if (StringUtils.hasText(bean.getName())) {
            nameView.setText(bean.getName());
        } else {
            nameView.setText("");
        }

        List<CategoryItemBean> category = data.getCategory();
        // Cleared first, so rebinding after an edit replaces the category tags instead of adding
        // to them. Entries that are null or have a blank name produce no tag.
        tipsLayout.removeAllViews();
        if (category != null && category.size() > 0) {
            for (int i = 0; i < category.size(); i++) {
                CategoryItemBean item = category.get(i);
                if (item != null) {
                    if (StringUtils.isBlank(item.getName())) {
                        continue;
                    }
                    String name = item.getName();
                    TextView textView = new TextView(this);
                    // Padding is converted from dp to pixels so that tags keep the same physical
                    // size across screen densities.
                    int padding3dp = DensityUtils.dp2px(this, 3);
                    int padding5dp = DensityUtils.dp2px(this, 5);
                    textView.setPadding(padding5dp, padding3dp, padding5dp, padding3dp);
                    textView.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                    textView.setBackgroundResource(R.drawable.shape_l_4);
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine(true);
                    textView.setMaxLines(1);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(name);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = DensityUtils.dp2px(this, 10);

                    // 最后一个标签不加右边距
                    if (i == category.size() - 1) {
                        tipsLayout.addView(textView);
                    } else {
                        tipsLayout.addView(textView, params);
                    }
                }
            }
        }
    }

    /**
     * Loads the first page with cursor "0" and resets nextCursor first. loadMoreIfNeeded is called
     * on every response, before any check on the result. With result 0 and data present, the
     * method stores the next cursor and the unread count, refreshes the title and replaces the
     * list when articles exist. It then shows the no-more-data footer for cursor "-1" and enables
     * load-more otherwise. A nonzero result shows the server message.
     */
    public final void loadRecommend() {
        nextCursor = "";
        zhiyueModel.jobRecommendItem(this, "0", new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                adapter.loadMoreIfNeeded();
                if (response.isSuccess() && response.getData() != null) {
                    if (response.getData() instanceof MixFeedListBvo) {
                        MixFeedListBvo bean = (MixFeedListBvo) response.getData();
                        if (bean.getResult() == 0) {
                            MixFeedBvo data = bean.getData();
                            // With no data, the cursor stays "" and the title is not updated.
                            if (data == null) {
                                return;
                            }

                            nextCursor = data.getNext();
                            unreadCount = data.getJobUnread();
                            updateUnreadTitle();
                            if (data.getArticles() != null) {
                                List<MixFeedItemBvo> items = data.getArticles();
                                adapter.replaceData(items);
                            }

                            if (StringUtils.nullSafeEquals(nextCursor, "-1")) {
                                adapter.showNoMoreData();
                            } else {
                                adapter.setLoadMoreEnabled(true);
                            }
                        } else {
                            if (StringUtils.hasText(bean.getMessage())) {
                                showMessage(bean.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return MixFeedListBvo.class;
            }

            @Override
            public Class parserResultListOrMap() {
                return super.parserResultListOrMap();
            }

        });
    }

    /**
     * A count of zero shows the plain title; otherwise the count is appended and highlighted. The
     * span starts at index 5, just past the four title characters and the opening parenthesis. It
     * ends at the length of the prefix that runs up to the count. For example, with 12 unread the
     * prefix has length 7, so characters 5 and 6, the digits "12", take the highlight color.
     */
    public void updateUnreadTitle() {
        if (unreadCount == 0) {
            unreadView.setText("职位推荐");
        } else {
            String title = "职位推荐(" + unreadCount + "条未读)";
            SpannableString spannableString = new SpannableString(title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.iOS7_h0__district));

            // 高亮括号后的未读数
            String title1 = "职位推荐（" + unreadCount;
            spannableString.setSpan(colorSpan, 5, title1.length(), 0);
            unreadView.setText(spannableString);
        }
    }

    /**
     * Requests the page after nextCursor. Unlike loadRecommend, it leaves unreadCount and the
     * title alone and passes items to setData only when the page is non-empty. When the data or
     * its article list is null it changes nothing, not even the cursor.
     */
    public final void loadMoreRecommend() {
        zhiyueModel.jobRecommendItem(this, nextCursor, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                adapter.loadMoreIfNeeded();

                if (response.isSuccess() && response.getData() != null) {
                    if (response.getData() instanceof MixFeedListBvo) {
                        MixFeedListBvo bean = (MixFeedListBvo) response.getData();
                        if (bean.getResult() == 0) {
                            MixFeedBvo data = bean.getData();

                            if (data != null && data.getArticles() != null) {
                                List<MixFeedItemBvo> items = data.getArticles();
                                nextCursor = data.getNext();
                                if (items.size() > 0) {
                                    adapter.setData(items);
                                }

                                if (StringUtils.nullSafeEquals(nextCursor, "-1")) {
                                    adapter.showNoMoreData();
                                } else {
                                    adapter.setLoadMoreEnabled(true);
                                }
                            }
                        } else {
                            if (StringUtils.hasText(bean.getMessage())) {
                                JobHelperActivity.this.showMessage(bean.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return MixFeedListBvo.class;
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

        // 10010 matches the request code given to ModifyJobSummary in initListener. Only an OK
        // result triggers a server reload of the résumé; a cancel keeps what is already shown.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            loadResume();
        }
    }


    @Override
    public void onItemClick(MixFeedItemBvo item, int type, View view, MixFeedClickMeta clickMeta) {
    }

    /**
     * Handles an opened feed item. An unread article (read 0) is marked read, the list is redrawn
     * and the unread count drops by one, never below zero, before the title is refreshed. For
     * example, with 3 unread, opening an unread post makes the title show 2. Every item that has
     * an article, read or not, then commits a view statistic tagged as a job-recommend entry on
     * "recommendPage".
     */
    @Override
    public void onItemAction(MixFeedItemBvo item) {
        ArticleImageBvo bvo = item.getArticle();
        if (bvo == null) {
            return;
        }

        if (bvo.getRead() == 0) {
            bvo.setRead(1);
            adapter.notifyChanged();

            if (unreadCount > 0) {
                unreadCount = unreadCount - 1;
            }
            updateUnreadTitle();
        }

        String id = bvo.getId();
        ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.JOB_RECOMMEND, id, item.getPostion(), ViewArticleCommiter.CatType.NORMAL);
        stamp.pageName = "recommendPage";
        StatisticalUtil.commit(stamp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(JobHelperActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, JobHelperActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(JobHelperActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(JobHelperActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(JobHelperActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(JobHelperActivity.class.getName());
        super.onStop();
    }

}

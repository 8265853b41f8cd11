/*
 * Shows one tabloid issue as a scrolling article list and lets the reader append older issues
 * below it. callLoadTabloid fetches the issue and stamps each article with that issue's date,
 * title and join count. It then adds a header and, when nextId is not -1, a footer whose button
 * calls callLoadPreviousIssues. The scroll listener shares scrollOffset, headerAlpha and the
 * jump-button bounds: it fades the title bar in as the list scrolls and slides the jump button
 * between minJumpTop and maxJumpTop. A CommentInputController handles comment input, emoticons and
 * keyboard events, and many scroll, tap and exit paths call its submitComment first.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemArticleBean;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.dormevio.zhiyue.android.view.widget.JoinUsersAvatarLayout;
import com.guanquan.R;

import app.recycler.ReplyListener;
import app.recycler.ItemLongClickListener;
import app.recycler.ItemClickListener;
import lib.adapter.base.listener.ItemChildClickListener;

import app.emoticon.ui.EmoticonGridFragment;
import emoticon.span.Emoticon;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.filter.ImageLoader2;
import app.article.comment.NetworkErrorView;
import app.ui.gifrefresh.GifRefreshHeader;
import app.tabloid.comment.PaperListAdapter;
import app.ui.widget.CommentInputController;
import app.task.QueryTask;

import java.util.List;

/**
 * Implements the refresh delegate, the adapter's item and reply listeners, the emoticon callbacks
 * and the keyboard listener, so the refresh layout, adapter and comment controller all report back
 * to this activity.
 */
public class TabloidListActivity extends FrameActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, ItemLongClickListener, ItemClickListener, ItemChildClickListener,
        ReplyListener, EmoticonGridFragment.OnEmoticonClickListener, EmotionInputFragment.OnBackspaceClickListener, EmoticonTextEdit.Callback, CommentInputController.KeyboardListener {
    public TextView titleText;
    public ImageButton backButton;
    public TextView backText;
    public LinearLayout finishButton;
    public RelativeLayout headerLayout;
    public BGARefreshLayout refreshLayout;
    /**
     * Background drawable of headerLayout, taken once in initView; only its alpha is changed to
     * fade the title bar, and onResume reapplies headerAlpha to it.
     */
    public Drawable headerBackground;
    /**
     * Last alpha computed by the scroll listener, in 0–255: 8 near the top, 255 past
     * scrollThreshold, and a linear blend in between.
     */
    public int headerAlpha;
    public RecyclerView articleList;
    public TopLayoutManager layoutManager;
    public NetworkErrorView loadFailedHolder;

    /**
     * Its left, top, right and bottom are cached in the next four fields on the first scroll, then
     * the button is repositioned directly through layout() with those tracked values.
     */
    public TranslateImgView jumpButton;
    public int jumpLeft;
    public int jumpTop;
    public int jumpRight;
    public int jumpBottom;

    public LinearLayout collapsedUserLayout;
    public JoinUsersAvatarLayout avatarLayout;
    public TextView agreeCountText;


    /**
     * Bounds for jumpTop in pixels, converted from 11 dp and 95 dp in initContent;
     * callMoveJumpButton clamps to them and callMoveHeaderLayout pins to one of them.
     */
    public int minJumpTop;
    public int maxJumpTop;

    /**
     * Running sum of the vertical scroll deltas seen while no upload is pending, used as the
     * list's distance from the top.
     */
    public int scrollOffset;
    /**
     * Pixel distance after which the title bar is fully opaque: 127 dp minus 44 dp, so 83 dp; at
     * density 2 that is 254 − 88 = 166 px.
     */
    public int scrollThreshold;

    /**
     * Footer holding the load-earlier button, kept so callLoadPreviousIssues can remove this exact
     * view after a button-driven load.
     */
    public View footerView;

    public CommentInputController commentPresenter;

    public TextView paperDateText;
    public TextView paperTitleText;
    public TextView paperJoinCountText;

    /**
     * Issue from the first successful load; createHeaderOf reads its avatars and count, so it must
     * be assigned before the header is built.
     */
    public TabloidBean tabloid;

    public PaperListAdapter adapter;

    /**
     * True from a footer-button tap until the list next goes idle; while true, onScrolled leaves
     * the issue texts alone and callLoadPreviousIssues scrolls and drops the footer.
     */
    public boolean loadingEarly = false;

    /**
     * Intent extra keys shared by start and by the reads in initContent and initView.
     */
    private static final String KEY_TABLOID_ID = "TABLOID_ID";

    private static final String KEY_TABLOID_TITLE = "TABLOID_TITLE";

    private static final String KEY_TABLOID_FROM = "TABLOID_FROM";

    public long tabloidId;

    /**
     * Id of the next older issue to fetch, taken from the last loaded TabloidBean; -1 means there
     * is none, which blocks further loads and the footer.
     */
    public long nextId;

    /**
     * Packs the id, title and origin flag into the intent; isFromTabloidList decides whether the
     * jump button to the earlier-issues screen is shown.
     */
    public static void start(Activity activity, long tabloidId, String tabloidTitle, boolean isFromTabloidList) {
        Intent intent = new Intent(activity, TabloidListActivity.class);
        intent.putExtra(KEY_TABLOID_ID, tabloidId);
        intent.putExtra(KEY_TABLOID_TITLE, tabloidTitle);
        intent.putExtra(KEY_TABLOID_FROM, isFromTabloidList);
        activity.startActivity(intent);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_paper_list);
        super.setTitleBarVisible(false);
        initView();

        DensityUtils.dp2px(getActivity(), 105);

        tabloidId = getIntent().getLongExtra(KEY_TABLOID_ID, 0);

        minJumpTop = DensityUtils.dp2px(getActivity(), 11);
        maxJumpTop = DensityUtils.dp2px(getActivity(), 95);

        callLoadTabloid(tabloidId);
    }

    public final void initView() {

        titleText = (TextView) findViewById(R.id.tv_header_title);

        // The passed title is shown at once only if it has text; a successful load later replaces
        // it with the issue's own title.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra(KEY_TABLOID_TITLE);
            if (StringUtils.hasText(title)) {
                titleText.setText(title);
            }
        }

        headerLayout = (RelativeLayout) findViewById(R.id.activity_tabloid_header);
        // The empty listener makes the header clickable, so taps on it are consumed by the header
        // instead of reaching the list beneath.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backButton = (ImageButton) findViewById(R.id.btn_header_left);
        finishButton = (LinearLayout) findViewById(R.id.btn_header_finish);
        backText = (TextView) findViewById(R.id.tv_header_back);
        // Stays hidden until scrollOffset passes scrollThreshold.
        backText.setVisibility(View.INVISIBLE);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout_tabloid_list);
        refreshLayout.setDelegate(this);
        // Pull-down is off; only the load-more half of the delegate does work, and
        // onBGARefreshLayoutBeginRefreshing just ends any refresh.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        collapsedUserLayout = (LinearLayout) findViewById(R.id.layout_paper_agree_user_collapsed);
        // Shown only once the title bar is opaque; a tap calls submitComment when the comment
        // input is visible and otherwise does nothing.
        collapsedUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentPresenter.isRootVisible()) {
                    commentPresenter.submitComment();
                }
            }
        });


        paperDateText = (TextView) findViewById(R.id.activity_paper_list_date);
        paperTitleText = (TextView) findViewById(R.id.activity_paper_list_title);
        paperJoinCountText = (TextView) findViewById(R.id.activity_paper_list_join_count);


        // The error view is inflated from the stub; retry reloads the same tabloidId read in
        // initContent.
        loadFailedHolder = new NetworkErrorView((ViewStub) findViewById(R.id.article_load_failed_stub), new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                callLoadTabloid(tabloidId);
                loadFailedHolder.updateState(View.VISIBLE, true);
            }
        });

        jumpButton = (TranslateImgView) findViewById(R.id.btn_to_jump_papers_list);

        // Defaults to shown when the extra is absent.
        if (getIntent().getBooleanExtra(KEY_TABLOID_FROM, true)) {
            jumpButton.setVisibility(View.VISIBLE);
        } else {
            jumpButton.setVisibility(View.GONE);
        }
        // Calls submitComment before opening the earlier-issues screen.
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPresenter.submitComment();
                startActivity(new Intent(getActivity(), TabloidEarlyListActivity.class));
            }
        });

        articleList = (RecyclerView) findViewById(R.id.paper_article_list);
        layoutManager = new TopLayoutManager(this, TopLayoutManager.VERTICAL, false);
        articleList.setLayoutManager(layoutManager);

        // The list gets the adapter's header-and-footer wrapper, so views later added through
        // addHeaderView and addFooterView appear around the article rows.
        adapter = new PaperListAdapter(getActivity(), articleList);
        adapter.setItemClickListener(this);
        adapter.setItemChildClickListener(this);
        adapter.setReplyListener(this);
        adapter.setItemLongClickListener(this);

        articleList.setAdapter(adapter.getHeaderAndFooterAdapter());

        scrollThreshold = DensityUtils.dp2px(getActivity(), 127) - DensityUtils.dp2px(getActivity(), 44);
        headerBackground = headerLayout.getBackground();
        // Returning false lets the list still handle the touch; a finger-down while the comment
        // input is visible calls submitComment first.
        articleList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && commentPresenter.isRootVisible()) {
                    commentPresenter.submitComment();
                }
                return false;
            }
        });

        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Cleared after the jump button's bounds are first cached, so later scrolls keep
            // moving from the tracked values instead of re-reading the view.
            public boolean firstScroll = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle ends a button-driven early load, so loadingEarly stays true through the
                // programmatic scroll started in callLoadPreviousIssues until it settles.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //控件静止
                        if (loadingEarly) {
                            loadingEarly = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //触摸拖拽
                        commentPresenter.submitComment();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shows the date, title and join count of the issue owning the first visible row,
                // which works because every bean was stamped with its issue on load. Positions at
                // or beyond the data size are skipped, and nothing updates during a button-driven
                // early load.
                int firstVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleIndex < adapter.getData().size()) {
                    if (!loadingEarly) {
                        TabloidItemArticleBean item = adapter.getItem(firstVisibleIndex);
                        if (item != null) {
                            paperDateText.setText(item.getTabloidDate());
                            paperTitleText.setText(item.getTabloidTitle());
                            paperJoinCountText.setText(item.getTabloidJoinCount());
                        }
                    }
                }

                // While the comment controller reports pending uploads, scrolling changes neither
                // scrollOffset, the title bar nor the jump button.
                if (commentPresenter.pendingUploads > 0) {
                    return;
                }

                // With scrollThreshold 166: offset 83 gives ratio 0.5 and alpha (0.05 + 0.475) ×
                // 255 = 133.875, cast to 133; any offset under 10 forces 8; above 166 the bar is
                // 255 with dark icon and title, and the back text and collapsed users appear.
                scrollOffset += dy;
                if (scrollOffset > scrollThreshold) {
                    headerAlpha = 255;
                    backButton.setImageResource(R.drawable.ico_tabloid_article_back_black);
                    collapsedUserLayout.setVisibility(View.VISIBLE);
                    backText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                } else {
                    float ratio = scrollOffset * 1.0F / scrollThreshold;
                    headerAlpha = (int) ((0.05 + ratio * 0.95) * 255);
                    headerAlpha = scrollOffset < 10 ? 8 : headerAlpha;
                    backButton.setImageResource(R.drawable.ico_tabloid_article_back_white);
                    collapsedUserLayout.setVisibility(View.INVISIBLE);
                    backText.setVisibility(View.INVISIBLE);
                    titleText.setTextColor(getResources().getColor(R.color.iOS7_h__district));
                }

                headerBackground.setAlpha(headerAlpha);


                // 记录跳转按钮的初始位置
                if (firstScroll) {
                    jumpLeft = jumpButton.getLeft();
                    jumpTop = jumpButton.getTop();
                    jumpRight = jumpButton.getRight();
                    jumpBottom = jumpButton.getBottom();
                    firstScroll = false;
                }

                // Within the threshold the button is re-enabled and moves opposite to the scroll;
                // past it, callMoveHeaderLayout pins it to one end by scroll direction.
                if (scrollOffset <= scrollThreshold) {
                    jumpButton.setLayoutEnable(true);
                    callMoveJumpButton(-dy);
                } else {
                    callMoveHeaderLayout(dy);
                }

            }
        });

        // The controller is created last although the listeners above use it; those listeners only
        // run on later events, when the field is already set. Its own back callback is empty, and
        // this activity registers itself for emoticon and keyboard events instead.
        commentPresenter = new CommentInputController(this, (CuttInputView) findViewById(R.id.comment_input_view), new EmoticonTextEdit.Callback() {
            @Override
            public void onBack() {

            }
        }, false);

        commentPresenter.setEmoticonCallback(this);
        commentPresenter.addLayoutListener(this);
    }

    /**
     * Fetches the issue by id, passed as a string, and fills the first page. Both failure
     * branches, an exception or a null result, show the error view, move the jump button, and make
     * the title bar opaque with the dark back icon and dark title.
     */
    public final void callLoadTabloid(final long tabloidId) {
        ZhiyueApplication.getInstance().getZhiyueModel().getTabloidDetail(String.valueOf(tabloidId), new QueryTask.QueryCallback<TabloidBean>() {
            @Override
            public void onBegin() {
                showLoadingInfo(TabloidListActivity.this, "正在加载数据，请稍候");
            }

            @Override
            public void handle(Exception e, TabloidBean result, int method) {

                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();

                if (e != null) {
                    showLoadFailedInfo(TabloidListActivity.this, getString(R.string.load_data_failed) + e.getMessage());
                    loadFailedHolder.updateState(View.VISIBLE, false);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A left margin of screen width minus button width puts the button flush with
                    // the right edge, 20 dp from the top.
                    p.setMargins(DensityUtils.screenWidth - jumpButton.getWidth(), DensityUtils.dp2px(getActivity(), 20), 0, 0);
                    jumpButton.setLayoutParams(p);

                    backButton.setImageResource(R.drawable.ico_tabloid_article_back_black);
                    headerBackground.setAlpha(255);
                    titleText.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                    return;
                }


                if (result != null) {
                    loadFailedHolder.updateState(View.GONE, false);
                    // Issue strings of 6 characters or fewer leave month and year empty; longer
                    // ones are split into year, month and day by the format helpers.
                    String month = "", year = "";

                    if (result.getIssue().length() > 6) {
                        month = formatMonthDayOf(TabloidListActivity.this, result.getIssue());
                        year = formatYearOf(TabloidListActivity.this, result.getIssue());
                    }

                    paperDateText.setText(month);
                    paperTitleText.setText(result.getTitle());
                    // The join text is the count followed by a fixed suffix, built the same way
                    // for each article bean below.
                    paperJoinCountText.setText(result.getCount() + "个人参加了");
                    List<TabloidItemArticleBean> articleList = result.getItems();
                    if (articleList != null && articleList.size() > 0) {
                        // Stamping every bean with its issue lets onScrolled show the right issue
                        // for the top row once older issues are appended.
                        for (TabloidItemArticleBean bean : articleList) {
                            bean.setTabloidDate(month);
                            bean.setTabloidYear(year);
                            bean.setTabloidJoinCount(result.getCount() + "个人参加了");
                            bean.setTabloidTitle(result.getTitle());
                            bean.setTabloidBean(result);

                        }
                        // When the issue has no articles, nothing is added, no header or footer is
                        // built, and tabloid and nextId keep their previous values.
                        adapter.addMoreData(articleList);
                        tabloid = result;
                        nextId = tabloid.getNextId();

                        // Starts nearly transparent (13 of 255) with the white icon and light
                        // title, the same look the scroll listener gives near the top.
                        headerBackground.setAlpha(13);
                        titleText.setTextColor(getResources().getColor(R.color.iOS7_h__district));
                        backButton.setImageResource(R.drawable.ico_tabloid_article_back_white);

                        //设置headerview
                        titleText.setText(tabloid.getTitle());

                        // Built after tabloid is assigned, because createHeaderOf reads avatars
                        // and count from it.
                        adapter.addHeaderView(createHeaderOf(TabloidListActivity.this, tabloid.getHeadImage(), month));

                        if (nextId != -1) {
                            adapter.addFooterView(createFooterOf(TabloidListActivity.this));
                        }
                    }
                } else {
                    showLoadFailedMessage(TabloidListActivity.this, getString(R.string.load_data_failed));
                    loadFailedHolder.updateState(View.VISIBLE, false);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.setMargins(DensityUtils.screenWidth - jumpButton.getWidth(), DensityUtils.dp2px(getActivity(), 20), 0, 0);
                    jumpButton.setLayoutParams(p);

                    headerBackground.setAlpha(255);
                    backButton.setImageResource(R.drawable.ico_tabloid_article_back_black);
                    titleText.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                }
            }
        });
    }

    /**
     * Appends the issue with the given id below those already loaded, and only shows a message
     * when nextId is -1. Unlike the first load, failures only show a message and leave the list
     * and title bar as they are.
     */
    public final void callLoadPreviousIssues(long tabloidId) {

        if (nextId != -1) {
            ZhiyueApplication.getInstance().getZhiyueModel().getTabloidDetail(String.valueOf(tabloidId), new QueryTask.QueryCallback<TabloidBean>() {
                @Override
                public void onBegin() {
                    showEarlyLoadingInfo(TabloidListActivity.this, "正在加载往期");
                }

                @Override
                public void handle(Exception e, TabloidBean result, int method) {

                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();

                    if (e != null) {
                        showEarlyLoadFailedInfo(TabloidListActivity.this, getString(R.string.load_data_failed) + e.getMessage());
                        return;
                    }

                    if (result != null) {

                        String month = "", year = "";

                        if (result.getIssue().length() > 6) {
                            month = formatMonthDayOf(TabloidListActivity.this, result.getIssue());
                            year = formatYearOf(TabloidListActivity.this, result.getIssue());
                        }

                        // nextId advances to the fetched issue's own nextId, so each call walks
                        // one step down the chain of older issues until -1.
                        nextId = result.getNextId();

                        paperDateText.setText(month);
                        paperTitleText.setText(result.getTitle());
                        paperJoinCountText.setText(result.getCount() + "个人参加了");
                        List<TabloidItemArticleBean> articleList = result.getItems();
                        if (articleList != null && articleList.size() > 0) {
                            for (int i = 0; i < articleList.size(); i++) {
                                TabloidItemArticleBean bean = articleList.get(i);
                                if (bean != null) {
                                    // The first article of each appended issue gets showDate, so
                                    // its row can mark where a new issue begins.
                                    if (i == 0) {
                                        bean.setShowDate(true);
                                    }
                                    bean.setTabloidDate(month);
                                    bean.setTabloidYear(year);
                                    bean.setTabloidJoinCount(result.getCount() + "个人参加了");
                                    bean.setTabloidTitle(result.getTitle());
                                    bean.setTabloidBean(result);
                                }
                            }
                            adapter.addMoreData(articleList);

                            // Only a footer-button load scrolls: by the absolute value of the last
                            // attached child's top minus 40 dp, e.g. top 900 px and 40 dp = 80 px
                            // at density 2 gives 820 px. It also sets the issue texts from the
                            // first new article and removes the footer.
                            int offSet = 0;
                            if (loadingEarly) {
                                // 滚动到最后一个子view的位置
                                if (adapter.getItemCount() != 0) {
                                    RecyclerView list = TabloidListActivity.this.articleList;
                                    offSet = list.getChildAt(list.getChildCount() - 1).getTop()
                                            - DensityUtils.dp2px(getActivity(), 40);
                                }
                                TabloidListActivity.this.articleList.smoothScrollBy(0, Math.abs(offSet));
                                TabloidItemArticleBean item = articleList.get(0);
                                if (item != null) {
                                    paperDateText.setText(item.getTabloidDate());
                                    paperTitleText.setText(item.getTabloidTitle());
                                    paperJoinCountText.setText(item.getTabloidJoinCount());
                                }

                                if (adapter.getFooterCount() > 0) {
                                    // The footer is not added back here, so later loads go through
                                    // the load-more delegate, which starts only when no footer is
                                    // present.
                                    adapter.removeFooterView(footerView);
                                }
                            }

                        }
                    } else {
                        showEarlyLoadFailedMessage(TabloidListActivity.this, getString(R.string.load_data_failed));
                    }
                }
            });
        } else {
            showMessage("数据错误");
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A fetch starts only when an older issue exists and no footer is shown, so the footer
        // button and pull-up loading never both apply; nextId is passed as the id to fetch.
        // Otherwise loading is ended at once and false is returned.
        if (nextId != -1 && adapter.getFooterCount() == 0) {
            callLoadPreviousIssues(nextId);
            return true;
        }
        refreshLayout.endLoadingMore();
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshLayout.endRefreshing();
    }

    @Override
    public void onBack() {
        commentPresenter.submitComment();
    }

    @Override
    public void btnActionHeaderLeft(View v) {
        super.btnActionHeaderLeft(v);
    }

    @Override
    public void onHeaderAction(int action) {
        super.onHeaderAction(action);
    }

    // 按滚动方向把跳转按钮固定在最高或最低位置
    public final void callMoveHeaderLayout(int diff) {
        if (diff > 0) {
            jumpTop = minJumpTop;
            jumpBottom = jumpTop + jumpButton.getHeight();
            jumpButton.layout(jumpLeft, jumpTop, jumpRight, jumpBottom);
            jumpButton.setLayoutEnable(false);
        } else {
            jumpTop = maxJumpTop;
            jumpBottom = jumpTop + jumpButton.getHeight();
            jumpButton.layout(jumpLeft, jumpTop, jumpRight, jumpBottom);
            jumpButton.setLayoutEnable(false);
        }
    }

    /**
     * Shifts the cached bounds by dy and clamps the top into [minJumpTop, maxJumpTop], rebuilding
     * the bottom from the height when clamped. With min 22 and max 190: top 100 and dy −30 gives
     * 70; top 30 and dy −20 gives 10, clamped to 22. Left and right stay as first cached.
     */
    public void callMoveJumpButton(int dy) {
        //改变其在布局中的位置。
        jumpTop += dy;
        jumpBottom += dy;
        if (jumpTop <= minJumpTop) {
            jumpTop = minJumpTop;
            jumpBottom = jumpTop + jumpButton.getHeight();
        } else if (jumpTop >= maxJumpTop) {
            jumpTop = maxJumpTop;
            jumpBottom = jumpTop + jumpButton.getHeight();
        }
        jumpButton.layout(jumpLeft, jumpTop, jumpRight, jumpBottom);
    }

    /**
     * Inflates the header with the issue image, date text, avatars and count; it also assigns
     * avatarLayout and agreeCountText, so each call points those fields at the new header's views.
     */
    public final View createHeaderOf(String headImage, String date) {
        View header = getLayoutInflater().inflate(R.layout.item_header_rv_paper_list, null);
        ImageView headImg = (ImageView) header.findViewById(R.id.img_paper);
        ImageLoader2.getInstance().displayImageSmall(headImage, headImg);

        TextView headerDate = (TextView) header.findViewById(R.id.paper_list_date);
        avatarLayout = (JoinUsersAvatarLayout) header.findViewById(R.id.paper_agree_user_avatars);
        agreeCountText = (TextView) header.findViewById(R.id.paper_agree_user_count);
        avatarLayout.showAvatars(tabloid.getAvatars(), 0, 4);
        agreeCountText.setText(tabloid.getCount() + "个人参加了本期讨论");


        headerDate.setText(date);
        return header;
    }

    public final View createFooterOf() {
        // Fixed 90 dp tall; stored in footerView so callLoadPreviousIssues removes this exact
        // instance.
        footerView = getLayoutInflater().inflate(R.layout.item_footer_rv_paper_list, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 90));
        footerView.setLayoutParams(lp);

        View btnLoadEarly = footerView.findViewById(R.id.btn_load_early);

        btnLoadEarly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request starts, so the response knows to scroll and drop the
                // footer.
                loadingEarly = true;
                callLoadPreviousIssues(TabloidListActivity.this, nextId);
            }
        });

        return footerView;
    }

    @Override
    public void finish() {
        // super.finish runs first, then submitComment on the comment controller.
        super.finish();
        commentPresenter.submitComment();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight, int statusCode) {
        // When the keyboard hides, onInputButtonClick is called on the controller.
        if (!visible) {
            commentPresenter.onInputButtonClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 501 and 502 go to the comment controller; 500 only redraws the list.
        if (requestCode == 501 || requestCode == 502) {
            commentPresenter.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 500) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        commentPresenter.deleteEmoticon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the last computed headerAlpha to the header background when the screen
        // returns.
        headerBackground.setAlpha(headerAlpha);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View child, int position) {
        return false;
    }

    @Override
    public void onItemClick(ViewGroup parent, View child, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View child, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View child, int position) {

    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        // Emoticon taps and backspace both go straight to the comment controller.
        commentPresenter.insertEmoticon(emoticon);
    }

    public CommentInputController getCommentPresenter() {
        return commentPresenter;
    }

    /**
     * Reads the string as year, month, day: characters 4–5 are the month and everything from 6 on
     * is the day. For ABCDEFGH it returns EF月GH日; with 7 characters the day part has one
     * character.
     */
    public final String formatMonthDayOf(String dateYMD) {

        return dateYMD.substring(4, 6) + "月" + dateYMD.substring(6, dateYMD.length()) + "日";

    }

    /**
     * Returns the first four characters followed by 年, e.g. ABCD年 for ABCDEFGH; callers only pass
     * strings longer than 6.
     */
    public final String formatYearOf(String dateYMD) {
        return dateYMD.substring(0, 4) + "年";

    }

    /**
     * Static helpers from here to the end forward to the instance methods; the anonymous callbacks
     * above call them with this activity.
     */
    public static void callLoadTabloid(TabloidListActivity activity, long tabloidId) {
        activity.callLoadTabloid(tabloidId);
    }

    public static void callMoveHeaderLayout(TabloidListActivity activity, int dy) {
        activity.callMoveHeaderLayout(dy);
    }

    /**
     * Each message helper, for loading, failure and early loading, just calls showMessage with the
     * given text.
     */
    public static void showLoadFailedInfo(TabloidListActivity activity, String message) {
        activity.showMessage(message);
    }


    public static void showLoadingInfo(TabloidListActivity activity, String message) {
        activity.showMessage(message);
    }

    public static String formatMonthDayOf(TabloidListActivity activity, String dateYMD) {
        return activity.formatMonthDayOf(dateYMD);
    }

    public static String formatYearOf(TabloidListActivity activity, String dateYMD) {
        return activity.formatYearOf(dateYMD);
    }

    public static View createHeaderOf(TabloidListActivity activity, String headImage, String date) {
        return activity.createHeaderOf(headImage, date);
    }

    public static View createFooterOf(TabloidListActivity activity) {
        return activity.createFooterOf();
    }

    public static void showLoadFailedMessage(TabloidListActivity activity, String message) {
        activity.showMessage(message);
    }

    public static void showEarlyLoadingInfo(TabloidListActivity activity, String message) {
        activity.showMessage(message);
    }

    public static void showEarlyLoadFailedInfo(TabloidListActivity activity, String message) {
        activity.showMessage(message);
    }

    /**
     * Used by the footer button with the current nextId.
     */
    public static void callLoadPreviousIssues(TabloidListActivity activity, long previousId) {
        activity.callLoadPreviousIssues(previousId);
    }

    public static void showEarlyLoadFailedMessage(TabloidListActivity activity, String message) {
        activity.showMessage(message);
    }

}

/*
 * Shows one comment conversation for a tabloid article, paging its replies into a RecyclerView and
 * letting the user post a reply. start passes three string ids as extras. doCreate reads them,
 * builds the views and adapter in initView, then calls loadComments, or closes if the comment id
 * is empty. loadComments appends each page and keeps the server's next cursor in nextCursor, which
 * the load-more callback checks before asking for more; a successful reply triggers another load.
 * On finish, liked-state changes from the adapter go back to the caller as the activity result.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lib.adapter.base.listener.ItemChildClickListener;
import app.recycler.ItemClickListener;
import app.recycler.ItemLongClickListener;

import app.util.StringUtils;
import emoticon.span.Emoticon;
import app.emoticon.ui.EmoticonGridFragment;
import app.ui.widget.CommentInputController;
import app.ui.gifrefresh.GifRefreshHeader;
import app.tabloid.comment.TabloidCommentAdapter;
import app.task.QueryTask;

import java.io.Serializable;

@NBSInstrumented
public class TabloidCommentTalkActivity extends FrameActivity
        implements EmoticonGridFragment.OnEmoticonClickListener, EmotionInputFragment.OnBackspaceClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, ItemClickListener, ItemLongClickListener, ItemChildClickListener,
        EmoticonTextEdit.Callback, CommentInputController.CommentResultListener,
        CommentInputController.KeyboardListener {

    public                 RecyclerView         recyclerView;
    public                 TabloidCommentAdapter commentAdapter;
    public                 TextView             titleView;
    public                 LinearLayout         finishButton;
    public                 ImageButton          backButton;
    public                 CuttInputView        inputView;
    public                 CommentInputController inputHelper;
    public                 BGARefreshLayout     refreshLayout;
    /**
     * nextCursor is null before the first page and afterwards holds the next value from the last
     * response. Load-more stops once it equals "-1".
     */
    public                 String               nextCursor;
    /**
     * The three ids are read from the intent in doCreate before initView runs, because initView
     * passes them to the adapter's constructor.
     */
    public                 String               commentId;
    public                 String               articleId;
    public                 String               articleItemId;

    public final void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.tabloid_article_comment_list);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        finishButton = (LinearLayout) findViewById(R.id.btn_header_finish);
        titleView.setTextColor(getResources().getColor(R.color.iOS7_a__district));
        backButton = (ImageButton) findViewById(R.id.btn_header_left);
        backButton.setImageResource(R.drawable.ico_tabloid_article_back_black);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        titleView.setText("对话详情");
        inputView = (CuttInputView) findViewById(R.id.input_view);
        inputHelper = new CommentInputController(
                getActivity(),
                inputView,
                new EmoticonTextEdit.Callback() {
                    @Override
                    public void onBack() {

                    }
                },
                false
        );
        inputHelper.setEmoticonCallback(this);
        inputHelper.addLayoutListener(this);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        // Pull-down refresh is off, so onBGARefreshLayoutBeginRefreshing stays empty. Paging
        // happens only through load-more at the bottom of the list.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));
        // The adapter takes the ids as they are at this moment. If initView ran before doCreate
        // read the extras, it would receive nulls.
        commentAdapter = new TabloidCommentAdapter(getActivity(), recyclerView, articleId, articleItemId, commentId);
        commentAdapter.setItemClickListener(this);
        commentAdapter.setItemLongClickListener(this);
        commentAdapter.setItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        setContentView(R.layout.activity_tabloid_comment_talk);
        super.initFrame(false);
        // The extras are read using the keys that start writes. Any missing extra comes back as
        // null.
        commentId = getIntent().getStringExtra("TABLOID_TALK_COMMENT_ID");
        articleId = getIntent().getStringExtra("TABLOID_TALK_ARTICLE_ID");
        articleItemId = getIntent().getStringExtra("TABLOID_TALK_ARTICLE_ITEM_ID");
        initView();
        // Without a comment id there is nothing to fetch, so the screen closes at once. initView
        // has already run, so the finish override finds the adapter and input helper in place.
        if (StringUtils.hasText(commentId)) {
            loadComments();
        } else {
            finish();
        }
    }

    /**
     * Requests the page after nextCursor (null for the first page) and appends it to the adapter.
     * The callback ends both the refreshing and loading-more states first, so the indicator stops
     * whether the call failed or not. An error shows a toast. Any non-null result with items is
     * still appended and still moves the cursor.
     */
    public final void loadComments() {
        ZhiyueApplication.getInstance().getZhiyueModel()
                .getTabloidArticleCommentList(commentId, nextCursor,
                        new QueryTask.QueryCallback<ArticleComments>() {
                            @Override
                            public void onBegin() {

                            }

                            @Override
                            public void handle(Exception e, ArticleComments comments, int wait) {
                                refreshLayout.endLoadingMore();
                                refreshLayout.endRefreshing();
                                if (e != null) {
                                    Toast.makeText(TabloidCommentTalkActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                                }
                                if (comments != null && comments.getItems() != null) {
                                    nextCursor = comments.getNext();
                                    commentAdapter.addMoreData(comments.getItems());
                                }
                            }
                        });
    }

    /**
     * Uses request code 1. The caller receives any liked-state changes in its onActivityResult
     * under that code, since finish sets RESULT_OK only when changes exist.
     */
    public static void start(Activity activity, String commentId, String articleId, String articleItemId) {
        Intent it = new Intent(activity, TabloidCommentTalkActivity.class);
        it.putExtra("TABLOID_TALK_COMMENT_ID", commentId);
        it.putExtra("TABLOID_TALK_ARTICLE_ID", articleId);
        it.putExtra("TABLOID_TALK_ARTICLE_ITEM_ID", articleItemId);
        activity.startActivityForResult(it, 1);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Returning true keeps the layout in its loading-more state until loadComments' callback ends
     * it. When the cursor is "-1", the state is ended here and false is returned. For example, a
     * page answering next="20" lets the next scroll load from "20", while next="-1" stops further
     * loads.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!StringUtils.nullSafeEquals(nextCursor, "-1")) {
            loadComments();
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 501 and 502 are forwarded to the input helper. Every other result
        // stops at super.
        if (requestCode == 501 || requestCode == 502)
            inputHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View view, int position) {
        return false;
    }

    public CommentInputController getInputHelper() {
        return inputHelper;
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        inputHelper.insertEmoticon(emoticon);
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        inputHelper.deleteEmoticon();
    }

    // 点击后退按钮
    @Override
    public void btnActionHeaderLeft(View v) {
        super.btnActionHeaderLeft(v);
    }

    // 完成动作
    @Override
    public void finish() {
        // The liked states are returned only when the adapter reports at least one. The cast
        // succeeds only if the returned object is Serializable; otherwise it throws
        // ClassCastException.
        if (commentAdapter != null && commentAdapter.getLikedStates() != null && commentAdapter.getLikedStates().size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("TABLOID_TALK_COMMENT_LIKE_CHANGED", (Serializable) commentAdapter.getLikedStates());
            setResult(RESULT_OK, intent);
        }
        super.finish();
        // submitComment runs after super.finish(), which marks the activity as finishing without
        // destroying it on the spot, so the helper is still reachable. This path is reached from
        // the header button, from doCreate, and from any other finish() call.
        inputHelper.submitComment();
    }

    @Override
    public void onBack() {
        // Makes the same submitComment call that finish makes.
        inputHelper.submitComment();
    }

    // 评论回调
    @Override
    public void onCommentResult(ActionMessage commentResult, boolean result) {
        // Reloads only when the message code is 0 and the flag is true. The reload reuses
        // nextCursor, so it fetches the page after the last one loaded and appends it rather than
        // starting over.
        if (commentResult != null && commentResult.getCode() == 0 && result) {
            loadComments();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isShow, int keyHeight, int changeHeight) {
        // Hiding the keyboard calls onInputButtonClick on the helper. Showing the keyboard does
        // nothing here.
        if (!isShow) {
            inputHelper.onInputButtonClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing brackets super.onCreate, so the doCreate work reached through it is measured.
        // The other lifecycle overrides below follow the same begin/super/end pattern.
        NBSTraceEngine.startTracing(TabloidCommentTalkActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TabloidCommentTalkActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TabloidCommentTalkActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TabloidCommentTalkActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TabloidCommentTalkActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TabloidCommentTalkActivity.class.getName());
        super.onStop();
    }
}

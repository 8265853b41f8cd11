/*
 * Hosts four message tabs in a ViewPager with a SlidingTabLayout, plus one shared comment input
 * box. onCreateActivity sets the layout, sizes the status bar spacer and finds the views, then
 * binds the comment input and builds the pager. The comment helper and controller are created
 * before the tab fragments, because the interaction tab receives the helper along with reply and
 * back-press listeners made from this activity. Emoticon clicks and activity results for request
 * codes 21 and 22 go to the comment controller, and a code 1 result can mark an order message
 * confirmed.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.db.model.CommentDraft2;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderMessageMeta;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import app.util.StringUtils;
import app.emoticon.ui.EmoticonGridFragment;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import emoticon.span.Emoticon;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import app.comment.input.CommentInputController;
import app.comment.input.CommentInputController2;
import app.comment.input.CommentInputView2;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedDetailActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

/**
 * @des 内容管理主界面
 */
@NBSInstrumented
public class MyContentsActivity extends FrameActivityBase implements EmotionInputFragment.OnBackspaceClickListener, EmoticonGridFragment.OnEmoticonClickListener {

    View stateBarView;
    /**
     * Read from DisplayUtils before initView, which uses it to size the state bar view.
     */
    int statusBarHeight;
    View backButton;

    private ViewPager viewPager;
    private ContentsPagerAdapter pagerAdapter;
    /**
     * Filled once in initViewPager; its order must match tabTitles, since the tab layout pairs
     * pages and titles by position.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private final String[] tabTitles = {"@我的", "点赞/评论/关注", "看过我的", "我的回帖"};
    private String userId;
    private ZhiyueModel zhiyueModel;
    private ZhiyueApplication application;

    // 评论管理类
    CommentInputView2 commentInputHelper;
    // 评论评论框
    CommentInputController2 commentView;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(getLayoutId());
        statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // initView must run before initData, because initViewPager uses the viewPager and
        // tabLayout that initView finds.
        initView();
        initData();
    }

    public void initView() {
        stateBarView = findViewById(R.id.v_state_bar);
        // A height of 0 or less leaves the spacer at its layout height.
        if (statusBarHeight > 0) {
            stateBarView.getLayoutParams().height = statusBarHeight;
        }
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new CloseActivityClickListener(MyContentsActivity.this));
        viewPager = findViewById(R.id.my_contents_viewpager);
        tabLayout = findViewById(R.id.my_contents_tab);
    }

    public void initData() {
        application = (ZhiyueApplication) getApplicationContext();
        zhiyueModel = application.getZhiyueModel();
        userId = zhiyueModel.getUserId();
        // bindCommentView must come first: initViewPager passes commentInputHelper to
        // MyContentsFragment, which would otherwise get null.
        bindCommentView();
        initViewPager();
    }

    private void initViewPager() {
        CommentReplyListener commentReplyListener = new CommentReplyListener(MyContentsActivity.this);
        BackPressListener backPressListener = new BackPressListener(MyContentsActivity.this);
        CallMeRecordFragment callMeRecordFragment = new CallMeRecordFragment();
        // Only the interaction tab gets the comment helper and the reply and back-press listeners;
        // the other three tabs are built with no arguments.
        MyContentsFragment interactionFragment = new MyContentsFragment(commentInputHelper, commentReplyListener, backPressListener);
        LookMeRecordFragment lookMeRecordFragment = new LookMeRecordFragment();
        MyReplyFragment myReplyFragment = new MyReplyFragment();

        fragments.add(callMeRecordFragment);
        fragments.add(interactionFragment);
        fragments.add(lookMeRecordFragment);
        fragments.add(myReplyFragment);
        // The adapter is created only if none exists, and it shares the fragments list by
        // reference.
        if (pagerAdapter == null) {
            pagerAdapter = new ContentsPagerAdapter(fragments, this.getSupportFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);
        // With four tabs, a limit of 3 pages on each side keeps all of them alive, so switching
        // tabs does not recreate their views.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager, tabTitles);
    }


    /**
     * This layout must provide v_state_bar, btn_back, my_contents_viewpager, my_contents_tab,
     * start_comment and voice_post_bg. (activity_my_contents is MyInteractionActivity's, with a
     * ViewPager2 and a MagicIndicator under those ids.)
     */
    public int getLayoutId() {
        return R.layout.activity_my_contents_tabs;
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    /**
     * Both emoticon callbacks need commentView, which bindCommentView sets during
     * onCreateActivity.
     */
    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        commentView.insertItem(emoticon);
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        commentView.setExtraView(v);
    }

    private void bindCommentView() {
        View commentLayout = MyContentsActivity.this.findViewById(R.id.start_comment);
        RelativeLayout lay_start_record = commentLayout.findViewById(R.id.lay_start_record);
        RelativeLayout lay_cancel_record = commentLayout.findViewById(R.id.lay_cancel_record);
        View voice_post_bg = MyContentsActivity.this.findViewById(R.id.voice_post_bg);
        // Comment id and article id start empty, so sendComment saves no draft until the helper
        // holds non-blank values for both.
        commentInputHelper = new CommentInputView2(commentLayout, "", lay_start_record, lay_cancel_record, voice_post_bg, new EmoticonBackListener(MyContentsActivity.this), zhiyueModel.getUserId(), "", "", "article");
        // Request codes 21 and 22 are given to the controller here; onActivityResult forwards
        // results with those codes back to it.
        commentView = new CommentInputController2((ZhiyueActivity) getActivity(), commentInputHelper, 0, true, new CommentInputController.ReplyMeta("", null, null, ""), 21, 22, null);
        // The box starts hidden, and onActivityResult shows it after a 21 or 22 result.
        commentInputHelper.setRootVisible(false);
        commentView.setCommentCallback(new CommentDismissAfterSend(MyContentsActivity.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is handled only with RESULT_OK, and only when the returned intent says the order
        // was confirmed; that order's message is then marked confirmed in the current user's grab
        // manager.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (OrderPlacedDetailActivity.hasOrderConfirmed(data)) {
                String orderId = OrderPlacedDetailActivity.getOrderId(data);
                // 更改为已确认
                zhiyueModel.getMessageManagers().grabManager(zhiyueModel.getUserId()).setOrderStatus(orderId, OrderMessageMeta.OrderStatus.confirmed);
            }
        } else if (requestCode == 22 || requestCode == 21) {
            // After the controller handles the result, the box is shown and the send-time callback
            // is replaced, so the next comment result hides the box again through
            // CommentDismissAfterCancel.
            commentView.onActivityResult(requestCode, resultCode, data);
            commentInputHelper.setRootVisible(true);
            commentView.setCommentCallback(new CommentDismissAfterCancel(MyContentsActivity.this));
        }
    }

    /**
     * Saves what is typed in the start_comment box as a draft for the helper's current article and
     * comment. Example: input "  hi  " with both ids set and the box visible yields a draft with
     * content "hi", type "article" and the current time in milliseconds as a decimal string.
     */
    public void sendComment() {
        View commentLayout = this.findViewById(R.id.start_comment);
        TextView inputEditText = commentLayout.findViewById(R.id.text);
        String content = inputEditText.getText().toString().trim();

        // The content is trimmed but may still be empty. When the box is hidden or either id is
        // blank, no draft is saved.
        if (commentLayout.getVisibility() == View.VISIBLE && commentView != null && commentInputHelper != null && StringUtils.isNotBlank(commentInputHelper.getCommentId()) && StringUtils.isNotBlank(commentInputHelper.getArticleId())) {
            // 赋值
            commentView.setPlaceholder(commentInputHelper.getCommentId());
            commentView.setReplyTarget(zhiyueModel.getUserId());
            CommentDraft2 commentRequest = new CommentDraft2(
                    zhiyueModel.getUserId(),
                    "article",
                    commentInputHelper.getArticleId(),
                    commentInputHelper.getCommentId(), content, System.currentTimeMillis() + "");
            commentView.pushDraftToView(commentRequest);
        }
    }

    /**
     * onCreate, onRestart, onResume, onStart and onStop wrap their super calls in NBS
     * instrumentation and add nothing else.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}

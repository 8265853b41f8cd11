/*
 * Shows a topic's feed, run by TopicMainController, above a comment input bar run by
 * CommentInputController. onCreate reads the clip id, name and sort key that launch puts in the
 * intent. It then sets up the back button, the footer and the feed controller. Keyboard, emoticon
 * and activity-result events are routed to whichever controller owns them. Feed autoplay is paused
 * while the keyboard is open, and a posted comment is announced on the EventBus.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.event.MixFeedItemNumChangeEvent;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.topic.community.TopicMainController;
import app.ui.widget.CommentInputController;
import app.util.AppLogger;
import app.util.Versioned;
import emoticon.span.Emoticon;
import app.emoticon.ui.EmoticonGridFragment;

import io.rong.eventbus.EventBus;

@Versioned(2)
public class TopicCommunityActivity extends FrameActivityBase implements EmoticonGridFragment.OnEmoticonClickListener, EmotionInputFragment.OnBackspaceClickListener, CommentInputController.KeyboardListener, EmoticonTextEdit.Callback {

    public int savedBottom;
    public String clipId;
    public String clipSort;
    public TopicMainController atmManager;
    /**
     * Intent keys shared by launch and onCreate.
     */
    public static String EXTRA_CLIP_ID = "CLIP_ID";
    public static String EXTRA_CLIP_NAME = "CLIP_NAME";
    public static String EXTRA_CLIP_SORT = "CLIP_SORT";
    public CommentInputController footerController;

    public TopicCommunityActivity() {
    }


    public static void launch(Context context, String clipId, String clipName, String clipSort) {
        Intent intent = new Intent(context, TopicCommunityActivity.class);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_CLIP_NAME, clipName);
        intent.putExtra(EXTRA_CLIP_SORT, clipSort);
        context.startActivity(intent);
    }


    @Override
    public void initStatusBar(){
        // The status bar is left untouched on devices that cannot draw a dark status-bar font.
        if(!ImmersionBar.isSupportStatusBarDarkFont()){
            return;
        }
            immersionBar=ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
                .init();


    }

    @Override
    public Context getHostContext() {
        super.getHostContext();
        return this;
    }


    @Override
    public void reloadData() {
        footerController.submitComment();
    }


    public CommentInputController getFooterController() {
        return footerController;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isVisibility, int l, int t) {
        if (isVisibility) {
            atmManager.setAutoPlay(false);
            if (savedBottom > t) {
                int commentHeight = getFooterController().getInputEditText().getHeight();
                ((ListView) atmManager.getListView().getRefreshableView()).smoothScrollBy(savedBottom - t + commentHeight + 100, 100);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.footer);
            footerController.getRootView().setLayoutParams(lp);
        } else {
            // On close, the footer's input-button handler runs and then autoplay resumes.
            footerController.onInputButtonClick();
            atmManager.setAutoPlay(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 501 and 502 go to the footer controller; every other code goes to the feed
        // controller.
        if (requestCode == 501 || requestCode == 502) {
            footerController.onActivityResult(requestCode, resultCode, data);
        } else {
            atmManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any setup exception is logged and swallowed, so the activity can stay open with
        // atmManager or footerController still null. The null checks in onPause, onResume and
        // onDestroy depend on this.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_topic_community);

            super.initSlidingMenu();
            slidingMenu.setTouchModeAbove(0);
            clipId = getIntent().getStringExtra(EXTRA_CLIP_ID);
            clipSort = getIntent().getStringExtra(EXTRA_CLIP_SORT);

            View btnBack = findViewById(R.id.btn_header_left);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            RelativeLayout tabBar = (RelativeLayout) findViewById(R.id.rl_tab_container);
            // The tab bar is optional in the layout; when present, its margins are zeroed in
            // place.
            if (tabBar != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabBar.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
            }

            footerController = new CommentInputController(this, (CuttInputView) findViewById(R.id.footer), this, false);
            footerController.addLayoutListener(this);
            footerController.setResultListener(new CommentInputController.CommentResultListener() {
                @Override
                public void onCommentResult(ActionMessage actionMessage, boolean isSuccess) {
                    // Fires on both success and failure, with an empty article id when the message
                    // carries no comment object.
                    EventBus.getDefault()
                            .post(new MixFeedItemNumChangeEvent(actionMessage.getCommentBvo() != null ? actionMessage.getCommentBvo().getArticleId() : "", "", false, true));
                }
            });

            atmManager = new TopicMainController(this, findViewById(R.id.ll_atm_main), true);
            atmManager.setClipId(clipId);
            atmManager.setSortKey(clipSort);
            atmManager.setTitle(getIntent().getStringExtra(EXTRA_CLIP_NAME));
            atmManager.setup2(savedInstanceState, null);
        } catch (Exception e) {
            AppLogger.logWarning("TopicMainActivity", "onCreate error ", e);
        }
    }

    @Override
    public void onDestroy() {
        // initContent runs before super.onDestroy, and only if onCreate got far enough to create
        // the controller.
        if (this.atmManager != null) {
            this.atmManager.initContent();
        }

        super.onDestroy();
    }

    @Override
    public void onEmoticonBackspaceClicked(View view) {
        footerController.deleteEmoticon();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (atmManager != null) {
            atmManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (atmManager != null) {
            // Each resume records a page view through the feed controller.
            atmManager.trackPageView(null, true);
        }
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        footerController.insertEmoticon(emoticon);
    }
}

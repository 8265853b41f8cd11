/*
 * Hosts the comment composer as a separate screen that hands the typed text, images and videos
 * back to the caller as its result. A caller uses start to pack the media options into extras, and
 * onCreateContent reads them back with defaults, builds the CommentInputController around the
 * NativeInputView footer, and publishes the options as sticky EventBus events. Half a second after
 * creation, a send listener is attached; a send turns the text and media lists into a RESULT_OK
 * intent and finishes. Emoticon taps, backspace, keyboard changes and results for request codes
 * 700 and 702 are passed on to the controller.
 */
package com.dormevio.zhiyue.android.view.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.event.ArticleRefreshEvent;
import app.event.VideoClipEvent;
import app.util.AppLogger;
import emoticon.span.Emoticon;
import app.emoticon.ui.EmoticonGridFragment;
import app.comment.input2.CommentInputController;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * Receives emoticon clicks, backspace clicks and keyboard changes itself, so the controller and
 * emoticon panels can report back through this one object.
 */
@NBSInstrumented
public class CommentNativeInputActivity extends FrameActivityBase implements EmoticonGridFragment.OnEmoticonClickListener,
        EmotionInputFragment.OnBackspaceClickListener, CommentInputController.OnKeyboardChangeListener, EmoticonTextEdit.Callback {
    /**
     * Set in onCreateContent; the callbacks and finish dereference it, so they assume creation has
     * already run.
     */
    public CommentInputController presenter;
    /**
     * Used as the log tag when a send is reported.
     */
    public String tag = "CommentNativeInputActivity";
    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // Keyboard adaptation is switched off in the bar library; the layout instead reacts in
        // onKeyboardChanged.
        immersionBar.keyboardEnable(false);
        immersionBar.init();
    }
    /**
     * The extra keys written here must match the ones onCreateContent reads. The result comes back
     * to the caller's onActivityResult under requestCode, with extras "text", "myImageList" and
     * "myVideoList".
     */
    public static void start(Activity activity, int requestCode, boolean isJsApi, boolean supportVideo, boolean isOnlyVideo, boolean noImageAndVideo, int maxVideoCount, int maxImageCount) {

        Intent intent = new Intent(activity, CommentNativeInputActivity.class);
        intent.putExtra("isJsApi", isJsApi);
        intent.putExtra("supportVideo", supportVideo);
        intent.putExtra("isOnlyVideo", isOnlyVideo);
        intent.putExtra("noImageAndVideo", noImageAndVideo);
        intent.putExtra("maxVideoCount", maxVideoCount);
        intent.putExtra("maxImageCount", maxImageCount);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBack() {
        // Back only closes the open keyboard or panels through the controller; it does not call
        // finish.
        presenter.hideAll();
    }

    @Override
    public void finish() {
        // Panels are hidden before the activity closes, so no keyboard or panel stays open during
        // the transition.
        presenter.hideAll();
        super.finish();
    }

    @Override
    public void onKeyboardChanged(boolean shown, int keyboardHeight, int currentPanelHeight) {
        // When the keyboard appears, the controller's root view gets fresh wrap-content params
        // anchored to the bottom of its parent. This replaces any params it had before.
        if (shown){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.footer);
            presenter.getRootView().setLayoutParams(params);
        }else {
            // When the keyboard goes away, the controller decides whether the panels should also
            // close.
            presenter.hidePanelsIfIdle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only codes 700 and 702 reach the controller; every other result is ignored after the
            // base class has seen it.
            case 702:
            case 700:
                presenter.onActivityResult(requestCode, resultCode, data);
            default:
                break;
        }
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        // Backspace on the emoticon panel deletes the character or emoticon before the cursor.
        NativeInputView footer = (NativeInputView) findViewById(R.id.footer);
        EmotionInputFragment.deleteEmoticon(footer.textEdit);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CommentNativeInputActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        // Inserting the emoticon at the cursor is left to the controller.
        presenter.insertEmotion(emoticon);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The layout has to be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_native_input);
        initFrame();

        // Tapping the area around the composer closes the screen without a result, because
        // setResult is only called on send.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        NativeInputView footer = (NativeInputView) findViewById(R.id.footer);

        boolean isJsApi = getIntent().getBooleanExtra("isJsApi", false);
        boolean supportVideo = getIntent().getBooleanExtra("supportVideo", false);
        boolean isOnlyVideo = getIntent().getBooleanExtra("isOnlyVideo", false);
        boolean noImageAndVideo = getIntent().getBooleanExtra("noImageAndVideo", false);
        // When an extra is missing, the caller gets 9 images and 1 video as limits.
        int imageMaxNum = getIntent().getIntExtra("maxImageCount", 9);
        int videoMaxNum = getIntent().getIntExtra("maxVideoCount", 1);
        // The controller receives this activity both as its host and as the emoticon-text
        // callback. The false argument is a fixed option that this screen never varies.
        presenter = new CommentInputController(this,
                footer, this, false, imageMaxNum, videoMaxNum, noImageAndVideo, supportVideo, isOnlyVideo);
        // Registering here is what routes keyboard show and hide to onKeyboardChanged.
        presenter.addLayoutListener(this);
        // Older sticky events are removed first, so subscribers read only the options of this
        // launch. Example: supportVideo=true, isOnlyVideo=false, maxVideoCount=1 posts
        // ArticleRefreshEvent(false, false, 1) and VideoClipEvent(1).
        EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
        EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
        EventBus.getDefault().postSticky(new ArticleRefreshEvent(!supportVideo, isOnlyVideo, videoMaxNum));
        EventBus.getDefault().postSticky(new VideoClipEvent(supportVideo ? 1 : 0));
        // Target and send listener are attached 500 ms later on the main thread. A send made
        // before then has no listener here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target is created with empty strings and false, so the composer is not tied
                // to any specific item.
                CommentInputController.CommentTarget target = CommentInputController.CommentTarget.create("",
                        "", "", "", false);

                if (presenter != null){
                    presenter.setCommentTarget(target);
                    presenter.setSendListener(new CommentInputController.OnSendListener() {
                        @Override
                        public void onSend(String text, List<ImageDraftImpl> myImageList, List<ImageDraftImpl> myVideoList) {
                            Intent intent = new Intent();
                            // Both lists must be non-null, because size() is called on them before
                            // the result is built.
                            AppLogger.logVerbose(tag, "text=" + text + " myImageList.size()=" + myImageList.size() + " myVideoList.size()=" + myVideoList.size());
                            intent.putExtra("text", text);
                            // Extras require Serializable, so the list types the controller passes
                            // must implement it or the cast throws ClassCastException.
                            intent.putExtra("myImageList", (Serializable) myImageList);
                            intent.putExtra("myVideoList", (Serializable) myVideoList);
                            // The result is set before finish so the caller receives RESULT_OK
                            // together with the content.
                            setResult(RESULT_OK, intent);
                            finish();
                            AppLogger.logVerbose(tag,"走了点击发送的回调");
                        }
                    });
                }
            }
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call in begin and end instrumentation hooks, so
        // the traced span covers the base-class work.
        NBSTraceEngine.startTracing(CommentNativeInputActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CommentNativeInputActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CommentNativeInputActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CommentNativeInputActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CommentNativeInputActivity.class.getName());
        super.onStop();
    }
}

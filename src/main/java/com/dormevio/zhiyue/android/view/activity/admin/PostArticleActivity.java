/*
 * An Android screen where a user composes a post for one clip: title, body, images or video, an
 * optional reprinted link, location, phone, anonymity, an identity tag and a topic, then publishes
 * it. onInitContent builds the screen in a fixed order: read the clip id, bind views, apply the
 * clip's PostArticleConfigMeta, then load a draft from the saved bundle, the intent or the local
 * PostInfoDao cache. Edits flow into the shared TougaoDraft field through text watchers and
 * buildDraft. Publishing runs validateInput, then buildDraft, then a LoginBindGuard. After the
 * guard, the draft goes either to VideoDraftUploadService with a delayed jump to the preview, or
 * straight to TougaoPreviewActivity. A broadcast receiver, registered in onResume and removed in
 * onPause, follows the upload service's progress for this clip, and a PostHandler hands cached
 * drafts from a worker thread back to the main thread.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.PostArticleConfigMeta;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.dating.UserSelfHtmlBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectSearchActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.carpool.CarpoolHelperActivity;
import com.dormevio.zhiyue.android.view.activity.job.ExactPushActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.MentionEditText;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.xarc.xbrid.XBrid;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import app.event.VideoRuleListEvent;
import app.analytics.AnalyticsHub;
import app.api.request.ApiUrls;
import app.comment.LinkJumper;
import app.comment.panel.KeyboardWatcher;
import app.db.model.ArticleDraft2;
import app.db2.PostInfoDao;
import app.filter.ImageLoader2;
import app.image.upload.ImageUploadController;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.meta.parser.MetaParser;
import app.secondhand.ui.LinkPopupWindow;
import app.secondhand.ui.LoginBindGuard;
import app.task.ContactLoader;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.ui.widget.PostLinkBar;
import app.userhome.DraftNavigator;
import app.util.AppLogger;
import app.util.AreaBinder;
import app.util.DensityUtils;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.UserPrefs;
import app.util.ViewTouchUtils;
import app.util.ViewUtils;

import app.media.util.FileTypeUtils;
import app.util.ScreenUtils;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * Form state lives in public fields that callbacks, dialogs and PostHandler read and write
 * directly, so most methods need initView to have bound the views first. The *MustSelect ints use
 * 0 for required, 1 for optional and -1 for not configured, and validateInput treats -1
 * differently for different fields.
 */
@NBSInstrumented
public class PostArticleActivity extends FrameActivity {
    /**
     * Chosen topic id. It is set by tapping an inline topic label or returned from
     * SubjectSearchActivity under request code 1002, and buildDraft copies it into the draft as
     * the issue id only when it has text.
     */
    public String subjectId;
    public View backButtonView;
    public EditText titleEdit;
    public LinearLayout contentLayout;
    public GridView imageGrid;
    public EditText contentEdit;
    public RelativeLayout linkRow;
    public View postButtonView;
    public TextView addressView;
    public EiDataBean eiDataBean;
    public EiSourceBean eiSourceBean;
    public EventInfoBean eventInfoBean;
    public String lbs;
    public String address;
    public LinearLayout phoneLayout;
    public LinearLayout anonymityLayout;
    public LinkPopupWindow clipboardPopup;
    public SwitchView anonymitySwitch;
    public KeyboardWatcher flowHelper;
    /**
     * Maps a subject id to the inline label container built by buildSubjectView, so a topic
     * returned from search can be selected by clicking its label. A later topic with the same id
     * overwrites the earlier entry.
     */
    public Map<String, LinearLayout> subjectLayouts;
    public String clipboardUrl;
    public Dialog anonymityDialog;
    public TextView phoneView;
    public Dialog phoneDialog;
    public UserPrefs userService;
    public TextView linkView;
    public LinearLayout linkLayout;
    public View identifyLine;
    /**
     * Media kind passed to the image picker; only 1 and 2 are applied. validateInput also words
     * its "add media" toast from it: 1 gives photo, 2 gives video, anything else photo or video.
     */
    public int photoType = 0;
    public LinearLayout identifyLayout;
    public LinearLayout identifyItemsLayout;
    /**
     * Selected identity item text. It starts empty, initConfig pre-fills it from UserPrefs per
     * clip and user, and validateInput saves it back there once it has text.
     */
    public String identifyId = "";
    public LinearLayout topicLayout, hintLayout;
    public FrameLayout topicSelectedLayout;
    public ViewGroup linkBar;
    public ViewGroup lbsLayout;
    public PostLinkBar linkBarController;
    public View openNotificationView;
    public KeyboardWatcher.KeyboardListener flowCallback;
    public FrameLayout webContainer;
    public JsWebView webView;
    /**
     * Set the first time the anonymity dialog opens; after that, switching on applies anonymity at
     * once without asking again.
     */
    public boolean anonymityDialogShown;
    /**
     * Static so setupImagePicker can read the thumbnail size; initView sets both to 100dp before
     * initData builds the picker.
     */
    public static int imageWidth;
    public static int imageHeight;
    public LinearLayout imagesLayout;

    public PostArticleConfigMeta postConfig = null;

    public TextView hintView;
    public ImageView hintLeftIcon, hintRightIcon;

    public ImageUploadController imagePicker;
    public ZhiyueModel model;
    /**
     * Default cap of 9 media items, replaced by the config's picCounts in initConfig before the
     * picker is built.
     */
    public int maxImages = 9;
    public ClipMeta clipMeta;
    public String clipId;

    public LoginBindGuard publishHelper;
    /**
     * Copied from ClipMeta in loadClipMeta; onResume uses the values 8 and 9 to decide whether to
     * show the notification prompt.
     */
    public int clipSub;

    public TougaoDraft draft;
    /**
     * Set by PostHandler when a non-empty cached row was found. buildDraft copies it into the
     * draft's saved-to-DB flag, and only when it is true.
     */
    public boolean draftSaved;
    public ArticleDraft2 cachedDraft;
    public MetaParser draftManager;
    public PostInfoDao draftCache;
    /**
     * Baseline for an article-detail edit, taken from a second parse of the same draft string and
     * compared by isDraftChanged. It is dropped again when that draft turns out to be empty.
     */
    public TougaoDraft originalDraft;

    public int contactMode = 0; /* 0 : 不可见 1 : 可见 */
    public int photoMustSelect = -1; /* 0 : 必填 1 : 不必填 */
    public int positionMustSelect = -1;
    public int telMustSelect = -1;
    public int identifyMustSelect = -1;
    public String phone;
    public int titleMustSelect = -1;//判断标题是否必填 0为必填 1为不必填 -1为默认
    public int contentMustSelect = -1;//判断正文是否必填 0为必填 1为不必填 -1为默认
    public int topicMustSelect = -1;
    public int showMoreTopic = -1;
    /**
     * Copied from the config. When it is 1, a non-blank loaded phone is shown and contactMode is
     * switched to 1.
     */
    public int showPhoneNumber;
    public TextView headerTitleView;
    public VerticalScrollView scrollView;
    public String userId = "";
    public String tagId;//标签

    /**
     * Raised by checkAnonymous for an anonymous user. onResume clears it and retries publishDraft
     * if the user is no longer anonymous, so publishing resumes after login.
     */
    public boolean needLogin = false;

    public Dialog sendingDialog;
    /**
     * Set just before the activity finishes after enqueueing an upload; while it is true, the
     * receiver's type-2 branch returns without closing or jumping.
     */
    public boolean sending = false;
    /**
     * True between enterLinkMode and exitLinkMode. It switches off the title, body, length and
     * photo checks in validateInput, and once it is cleared, late link-resolve responses are
     * ignored.
     */
    public boolean linkMode = false;
    /**
     * Set when the user chooses to add media from the tip dialog. The next picker result (request
     * 1990) may then publish automatically, after which the flag is cleared.
     */
    public boolean pendingPost = false;
    /**
     * Reacts to "post.intent.action.UiUpdateService" broadcasts; the type extra picks between
     * showing the sending dialog, finishing, or just dismissing it.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only broadcasts carrying this screen's clip id are handled, so progress for uploads
            // in other clips does not touch this form.
            if (StringUtils.nullSafeEquals(action, "post.intent.action.UiUpdateService")
                    && StringUtils.nullSafeEquals(clipId, DraftNavigator.getClipId(intent))) {
                int type = DraftNavigator.getType(intent);
                switch (type) {
                    case 1:
                        // The loading dialog is built once and then reused. Its cancel button only
                        // dismisses it, and cancelling by back or outside touch is turned off each
                        // time it is shown.
                        if (sendingDialog == null) {
                            sendingDialog = DialogHelper.createLoadingDialogWithCancel(
                                    PostArticleActivity.this.getActivity(), PostArticleActivity.this.getLayoutInflater(),
                                    R.string.msg_sending, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            sendingDialog.dismiss();
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });
                        }
                        sendingDialog.show();
                        sendingDialog.setCancelable(false);
                        sendingDialog.setCanceledOnTouchOutside(false);
                        break;
                    case 2:
                        // Type 2 closes this screen with RESULT_OK and opens ExactPushActivity for
                        // the target item id, unless publishArticle has already marked the
                        // activity as sending.
                        if (PostArticleActivity.this.sending) {
                            return;
                        }
                        if (sendingDialog != null) {
                            sendingDialog.setOnDismissListener(null);
                            sendingDialog.dismiss();
                        }
                        PostArticleActivity.this.setResult(RESULT_OK);
                        finish();

                        String itemId = DraftNavigator.getTarget(intent);
                        ExactPushActivity.start(PostArticleActivity.this.getActivity(), itemId);
                        break;
                    case 3:
                        // Type 3 only dismisses the dialog and leaves the form open. Clearing the
                        // dismiss listener first means no earlier listener runs on this dismissal.
                        if (sendingDialog != null) {
                            sendingDialog.setOnDismissListener(null);
                            sendingDialog.dismiss();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Set true by registerReceiver on every onResume, and set false after each unregister.
     */
    private boolean receiverRegistered;

    /**
     * Called from each onResume and undone in onPause, so the receiver only listens while the
     * screen is in the foreground.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("post.intent.action.UiUpdateService");
        registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    /**
     * Every report method first calls resetEventBeans so no field from an earlier report leaks in.
     * It then fills the source and data beans, serializes the event with Gson and hands the JSON
     * to UserActionLogger under fixed type and log codes.
     */
    public final void reportPostClick() {
        resetEventBeans();
        eiSourceBean.setbType("10000");
        eiSourceBean.setCe("post");
        eventInfoBean.setS(eiSourceBean);
        eiDataBean.setClipId(clipId);
        eiDataBean.setStatus("click");
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setT("900005");
        Gson gson = new Gson();
        String msgData = NBSGsonInstrumentation.toJson(gson, eventInfoBean);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10008", msgData);

    }

    @Override
    public void initStatusBar() {
        // Returns without configuring the bar when dark status-bar icons are not supported;
        // otherwise the bar is white with dark icons.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(0).init();
    }

    /**
     * Same pattern as reportPostClick, but it sets page, origin and position-name fields and uses
     * a different event type and log code.
     */
    public final void reportPublishClick() {
        resetEventBeans();
        eiSourceBean.setPage("editPost");
        eiSourceBean.setFrom("clipHome");
        eiSourceBean.setCe("pubPost");
        eiSourceBean.setPosName("发布");
        eventInfoBean.setS(eiSourceBean);
        eiDataBean.setClipId(clipId);
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setT("900033");
        Gson gson = new Gson();
        String msgData = NBSGsonInstrumentation.toJson(gson, eventInfoBean);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10020", msgData);

    }

    /**
     * Entry point for the post button and for the post-login retry in onResume. Validation runs on
     * the live views first, then buildDraft syncs the shared draft. Only drafts from an
     * article-detail edit are then checked against originalDraft, before the login guard runs.
     */
    public void publishDraft() {
        if (!validateInput()) {
            return;
        }

        draft = buildDraft();

        // 详情编辑 不能重新发布未改过的文章
        if (originalDraft != null && originalDraft.isFromArticleDetailEdit()) {
            if (!isDraftChanged()) {
                showToast("未重新编辑过的文章不能重新发布");
                return;
            }
        }

        // checkAnonymous must run before the guard: if the guard sends an anonymous user to log
        // in, needLogin lets onResume call publishDraft again afterwards.
        checkAnonymous();
        getPublishHelper().checkAndProceed();
    }

    /**
     * Used for job clips. If an upload is already running it only shows a "too fast" toast.
     * Otherwise it hands the draft to VideoDraftUploadService with the location extras, and two
     * seconds later closes this screen and opens the preview with its final flag false.
     */
    public void publishArticle() {
        if (VideoDraftUploadService.isUploadActive()) {
            ToastUtils2.showToast(PostArticleActivity.this, "你的动作太快了，稍微等一下吧", 17, 0, 0);
        } else {
            model.setDraftAreaManager(new AreaBinder());
            VideoDraftUploadService.stopService(PostArticleActivity.this);

            Intent videoIntent = new Intent();
            videoIntent.putExtra("postStr", "");
            videoIntent.putExtra("targetId", "");
            videoIntent.putExtra("clipId", clipId);
            videoIntent.putExtra("type", "Article");
            videoIntent.putExtra("lbs", lbs);
            videoIntent.putExtra("locationType", 1);
            videoIntent.putExtra("address", address);
            VideoDraftUploadService.enqueue(PostArticleActivity.this, draft, videoIntent, true);
            // Posted on uiHandler, which onDestroy clears, so it never runs if the screen is
            // destroyed within the two seconds. It marks the screen as sending and drops the
            // receiver so no more broadcasts arrive, then finishes and opens the preview.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PostArticleActivity.this.sending = true;
                    if (receiver != null && receiverRegistered) {
                        PostArticleActivity.this.unregisterReceiver(receiver);
                    }
                    receiver = null;
                    receiverRegistered = false;
                    PostArticleActivity.this.setResult(RESULT_OK);
                    PostArticleActivity.this.finish();

                    TougaoPreviewActivity.startPreview(PostArticleActivity.this.getActivity(), draft, clipId, userId,
                            1, address, lbs, false);
                }
            }, 2 * 1000);


        }
    }

    /**
     * Main-thread handler used only for the delayed publish step; onDestroy removes all its
     * callbacks.
     */
    public Handler uiHandler = new Handler();

    /**
     * Builds nested page, channel and life-circle maps for a page-exposure event, adding
     * channel_name only when the clip list is loaded. Any exception from building the maps or from
     * the tracker is logged, not thrown.
     */
    public void reportExpose() {
        try {
            Map pageInfo = new HashMap();
            pageInfo.put("page", "POST_MOMENT_PAGE");
            Map channelInfo = new HashMap();
            channelInfo.put("channel_id", clipId);
            ClipMetaList clipMetaList = model.getAppClips();
            if (clipMetaList != null) {
                channelInfo.put("channel_name", clipMetaList.getClipName(clipId));
            }
            pageInfo.put("channel_info", channelInfo);
            Map lifeCircleInfo = new HashMap();
            lifeCircleInfo.put("city_id", ZhiyueApplication.getInstance().getAppConfig().getCityId());
            pageInfo.put("life_circle", lifeCircleInfo);
            Map eventInfo = new HashMap();
            eventInfo.put("event_id", "SHQNG_R_1631784175031");
            AnalyticsHub.EventTracker.track("EXPOSE_PAGE", pageInfo,
                    null, eventInfo);
        } catch (Exception re) {
            AppLogger.logWarning("PostArticleActivity", "exposeOnReport ReportUtils.report error ", re);
        }
    }

    /**
     * Reuses the shared draft, creating it if null, so fields set elsewhere survive: item link,
     * tag id, at-users and anonymity. It then overwrites images, title, text, contact, identity
     * and target from the current views and fields.
     */
    public final TougaoDraft buildDraft() {
        String postText = contentEdit.getText().toString();
        String title = titleEdit.getText().toString();

        if (draft == null) {
            draft = new TougaoDraft();
        }
        draft.setImages(imagePicker.getImages());
        draft.setTitle(title);
        draft.setPostText(postText);
        // The saved-DB flag is only ever set to true here; when draftSaved is false, the draft
        // keeps whatever value it already had.
        if (draftSaved) {
            draft.setSavedDB(draftSaved);
        }

        // The address always goes into the contact, but the phone only when contactMode is 1;
        // otherwise the phone is an empty string. Example: with contactMode 0 the contact carries
        // the address and "".
        Contact contact = new Contact(null, "", address, (contactMode == 1) ? phone : "");
        draft.setContact(contact);
        // Anonymity is set to "1" here only when the switch reports state 4. Clearing it to "" is
        // done by the switch-off listener and by the refusal button of the anonymity dialog.
        if (anonymitySwitch.getState() == 4)
            draft.setIsAnonymity("1");

        draft.setIdentify(identifyId);
        draft.setTarget(clipId);
        //如果需要有话题
        if (StringUtils.hasText(subjectId)) {
            draft.setIssueId(subjectId);
        }
        return draft;
    }

    /**
     * Inflates one topic label. With inline true it is a choice in the topic row: tapping it
     * stores its subject id, shows a non-inline copy in topicSelectedLayout, and the label is
     * registered in subjectLayouts. With inline false it is that selected copy, and tapping it
     * opens the subject search under request 1002.
     */
    public final View buildSubjectView(final TopicListBean bean, final boolean inline) {
        View fain = getActivity().getLayoutInflater().inflate(R.layout.ux_layout_post_article_subject_label, null);
        LinearLayout subjectLayout = (LinearLayout) fain.findViewById(R.id.ll_fain_subject_container);
        TextView textView = (TextView) fain.findViewById(R.id.tv_fain_subject_title);
        ImageView topicIcon = (ImageView) fain.findViewById(R.id.iv_fain_subject_icon);
        subjectLayout.setVisibility(View.VISIBLE);
        textView.setText(bean.getTitle());
        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (inline) {
                    subjectId = bean.getSubjectId();
                    topicSelectedLayout.setVisibility(View.VISIBLE);
                    topicSelectedLayout.removeAllViews();
                    topicSelectedLayout.addView(buildSubjectView(bean, false));
                } else {
                    SubjectSearchActivity.startForClip(getActivity(), clipId, 1002);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Topics without a type icon id get their icon set to GONE, so the label takes no icon
        // space.
        if (StringUtils.hasText(bean.getTypeIconId())) {
            ImageLoader2.getInstance().displayImageFallbackDefault(bean.getTypeIconId(), topicIcon);
            topicIcon.setVisibility(View.VISIBLE);
        } else {
            topicIcon.setVisibility(View.GONE);
        }
        if (inline) {
            subjectLayouts.put(bean.getSubjectId(), subjectLayout);
        }
        return fain;
    }

    /**
     * Lazily builds the login/bind guard with request code 100, which is why onActivityResult
     * forwards unclaimed codes of 100 or more to it. onSuccess rechecks the upload service and the
     * network, then copies mentioned user ids from the MentionEditText. Job clips then upload
     * directly through publishArticle; others finish and open the preview with its final flag
     * true.
     */
    public LoginBindGuard getPublishHelper() {
        if (publishHelper == null) {
            publishHelper = new LoginBindGuard(getActivity(), 100, new LoginBindGuard.Callback() {

                @Override
                public void onSuccess() {
                    if (VideoDraftUploadService.isUploadActive()) {
                        ToastUtils2.showToast(PostArticleActivity.this, "你的动作太快了，稍微等一下吧", 17, 0, 0);
                        return;
                    }
                    if (!ZhiyueApplication.getInstance().getDeviceInfo().isNetworkAvailable()) {
                        PostArticleActivity.this.showToastRes(R.string.error_network_disable);
                        return;
                    }
                    // The cast requires contentEdit to be a MentionEditText in the layout.
                    draft.setAtUserIds(((MentionEditText) contentEdit).getAtUserIds());
                    if (isJobClip()) {
                        publishArticle();
                    } else {
                        // finish only marks the activity for closing, so the at-users copy and the
                        // preview start below still run after it.
                        setResult(RESULT_OK);
                        finish();
                        draft.setAtUsers(((MentionEditText) contentEdit).getAtUsers());
                        TougaoPreviewActivity.startPreview(getActivity(), draft, clipId, userId, 1, address,
                                lbs, true);
                    }
                }

                @Override
                public void onFailed() {

                }
            }, clipId);
        }
        return publishHelper;
    }

    /**
     * Fetches video rule definitions in the background. A DataParserException is swallowed with
     * null data, and the callback then returns, as it does for any error. A non-empty list turns
     * on camera capture in the picker and replaces any older sticky VideoRuleListEvent.
     */
    public final void loadVideoRules() {
        new ImageUploadTask2<List<VideoRuleDefineBean>>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                try {
                    result.data = PostArticleActivity.this.model.getVideoRuleDefineList("");
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void handle(Exception e, Object args, int count) {
                if (e != null || args == null) {
                    return;
                }
                List<VideoRuleDefineBean> data = (List<VideoRuleDefineBean>) args;
                if (data.size() > 0) {
                    if (imagePicker != null) {
                        imagePicker.setAllowCamera(true);
                    }
                    EventBus.getDefault().removeStickyEvent(VideoRuleListEvent.class);
                    EventBus.getDefault().postSticky(new VideoRuleListEvent(data));
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * Shows the carpool helper bar unless this user closed it before; UserPrefs records that per
     * user id. Tapping the bar logs a view and opens CarpoolHelperActivity; its close icon records
     * the choice and hides the bar. A KeyboardWatcher hides the bar while the keyboard is up, and
     * the null check keeps only one watcher per screen.
     */
    public void initCarpoolFlow() {
        final String uid = model.getUserId();
        final boolean closed = userService.isClosePincheHelperTipShown(uid);
        final View carpoolFlow = this.findViewById(R.id.cp_acp_flow);

        if (closed) {
            hideCarpoolFlow();
        } else {
            carpoolFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.BAR, "", clipId, UserActionLogger.ViewType.PINCHE, "", "", "");
                    CarpoolHelperActivity.start(PostArticleActivity.this, clipId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            carpoolFlow.findViewById(R.id.iv_vct_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    userService.markClosePincheHelperTip(uid);
                    hideCarpoolFlow();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            if (null == flowHelper) {
                flowHelper = new KeyboardWatcher(this);
                flowCallback = new KeyboardWatcher.KeyboardListener() {
                    @Override
                    public void onKeyboardShown(int keyboardSize) {
                        carpoolFlow.setVisibility(View.GONE);
                    }

                    @Override
                    public void onKeyboardHidden(int size) {
                        // New params realign the bar to the parent bottom on each keyboard hide;
                        // RelativeLayout.LayoutParams only take effect when the bar's parent is a
                        // RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        carpoolFlow.setLayoutParams(layoutParams);
                        carpoolFlow.setVisibility(View.VISIBLE);

                    }
                };

                flowHelper.setListener(flowCallback);
            }
        }
    }

    /**
     * Runs after initView and initConfig, so the views exist, and maxImages, photoType and
     * showPhoneNumber already hold config values when the picker and the contact logic read them.
     * The draft comes from the saved bundle if there is one, else from the intent. The clip
     * metadata, phone and anonymity switch then follow from that draft.
     */
    public final void initData(Bundle savedInstanceState) {
        ZhiyueApplication.getInstance();
        userService = ZhiyueApplication.getInstance().getUserPrefs();
        userId = model.getUserId();
        draftCache = new PostInfoDao(getApplicationContext(), userId);
        draftManager = new MetaParser(new app.json.JsonParser());
        // The picker takes clipId as its save path, so loadClipId has to run before this point.
        setupImagePicker(new ImageUploadController.OnImageRemovedListener() {
            @Override
            public void onRemoved() {

            }
        });


        // Restoring from the bundle wins; the intent draft is read only on a fresh start.
        if (savedInstanceState != null) {
            restoreDraftFromBundle(savedInstanceState);
        } else if (getIntent() != null) {
            loadDraftFromIntent();
        }
        loadClipMeta();
        // When the draft has no contact name, the contact is fetched from the server; otherwise
        // the draft's own phone is used. In both paths the phone is shown and contactMode set to 1
        // only if showPhoneNumber is 1 and the phone has text. Example: showPhoneNumber 0 keeps
        // contactMode 0, so buildDraft sends an empty phone.
        if (draft == null || draft.getContact() == null || StringUtils.isBlank(draft.getContact().getName())) {
            new ContactLoader(model).loadContact(new ContactLoader.ContactCallback() {
                @Override
                public void onContactResult(Exception e, Contact contact) {
                    if (e != null) {
                        ToastUtils2.showError(getActivity(), e);
                        return;
                    }

                    if (contact == null) {
                        showToast(getString(R.string.load_contact_failed));
                        return;
                    }

                    phone = contact.getPhone();
                    if (showPhoneNumber == 1 && StringUtils.hasText(phone)) {
                        contactMode = 1;
                        phoneView.setText(phone);
                    }
                }

                @Override
                public void onBegin() {

                }
            });
        } else {
            if (draft != null && draft.getContact() != null && StringUtils.hasText(draft.getContact().getName())) {
                phone = draft.getContact().getPhone();
                if (showPhoneNumber == 1 && StringUtils.hasText(phone)) {
                    contactMode = 1;
                    phoneView.setText(phone);
                }
            }
        }
        // Only "1" turns the switch on; any other value leaves it as laid out.
        if (draft != null && draft.getIsAnonymity() != null) {
            if (draft.getIsAnonymity().equals("1"))
                anonymitySwitch.setState(true);
        }
        findViewById(R.id.btn_acp_open_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                PermissionUtils2.openNotificationSettings(PostArticleActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Must run before initView and initData, which read clipId for the clip metadata, the picker
     * save path and the cache lookup.
     */
    public final void loadClipId() {
        clipId = PublishActivityFactory.getClipId(getIntent());
    }


    /**
     * Rebuilds the identity chips from scratch on each call and highlights the chip equal to
     * identifyId. A tap stores that item and calls this method again with the same list, so the
     * highlight moves to the tapped chip. Identical item strings would highlight together. A null
     * or empty list returns without clearing existing chips, and errors are logged.
     */
    public final void renderIdentify(final List<String> items) {
        try {
            if (items == null || items.size() == 0) {
                return;
            }

            identifyItemsLayout.removeAllViews();
            for (final String item : items) {
                View view = getLayoutInflater().inflate(R.layout.layout_post_article_identify_item, null);
                TextView tvName = (TextView) view.findViewById(R.id.lpaii_tv_name);

                tvName.setText(item);
                if (item.equals(identifyId)) {
                    tvName.setTextColor(Color.parseColor("#FFFFFF"));
                    tvName.setBackgroundResource(R.drawable.shape_btn_1283ff_r13);
                } else {
                    tvName.setTextColor(Color.parseColor("#666666"));
                    tvName.setBackgroundResource(R.drawable.shape_btn_f6f7f8_r13);
                }

                tvName.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        identifyId = item;
                        renderIdentify(items);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
                identifyItemsLayout.addView(view);
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostArticleActivity", "initIdentifyView error ", e);
        }

    }

    /**
     * Runs on every resume. Only the plugin "pinche" shows the carpool bar; any other non-blank
     * plugin hides it, and a blank plugin leaves the bar as it is.
     */
    public void checkClipPlugin() {
        String plugin = model.getClipPlugin(clipId);
        if (StringUtils.isBlank(plugin)) {
            return;
        }

        switch (plugin) {
            case "pinche":
                initCarpoolFlow();
                break;
            default:
                hideCarpoolFlow();
        }
    }

    /**
     * Resets subjectLayouts, then adds inline labels to the wrapping row for at most the first 10
     * topics; index 10 and beyond break the loop. The topic block shows only if at least one label
     * was registered. The "more" link and the selected label both open the subject search under
     * request 1002. With showMoreTopic 1, the "more" link and its arrow are hidden.
     */
    public final void renderTopics(List<TopicListBean> items) {
        if (items != null && items.size() > 0) {
            int count = items.size();
            if (subjectLayouts != null) {
                subjectLayouts.clear();
            } else {
                subjectLayouts = new HashMap<>(count);
            }

            for (int i = 0; i < count; i++) {
                final TopicListBean bean = items.get(i);
                if (i >= 10) {
                    break;
                }
                View fain = buildSubjectView(bean, true);
                topicLineView.addView(fain);
            }
            if (subjectLayouts != null && subjectLayouts.size() > 0) {
                topicLayout.setVisibility(View.VISIBLE);
            } else {
                topicLayout.setVisibility(View.GONE);
                topicSelectedLayout.setVisibility(View.GONE);
            }
            topicMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SubjectSearchActivity.startForClip(getActivity(), clipId, 1002);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            topicSelectedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SubjectSearchActivity.startForClip(getActivity(), clipId, 1002);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            topicLayout.setVisibility(View.GONE);
        }
        if (showMoreTopic == 1) {
            topicMoreView.setVisibility(View.GONE);
            topicMoreArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Only raises needLogin and never clears it; onResume clears it after use. Exceptions from the
     * user lookup are logged.
     */
    public final void checkAnonymous() {
        try {
            if (model != null && model.getUser() != null && model.getUser().isAnonymous()) {
                needLogin = true;
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostArticleActivity", "isNeedLoging error ", e);
        }
    }

    public ChangeLineView topicLineView;
    public ImageView topicMoreArrow;
    public TextView topicMoreView;

    /**
     * Opens the link input dialog prefilled with initial. A non-blank valid URL switches into link
     * mode, which clears title and body, and starts resolving the link. A non-URL gets a toast,
     * and blank input does nothing.
     */
    public final void pickLink(String initial) {
        DialogHelper.showLinkInputDialog(this.getActivity(), initial, new DialogHelper.ConfirmListener() {

            @Override
            public void onConfirm(View view, final String url) {
                if (StringUtils.hasText(url)) {
                    if (StringUtils.isUrl(url)) {
                        enterLinkMode();
                        resolveLink(url);
                    } else {
                        PostArticleActivity.this.showToast("链接不符合规则，请重新输入");
                    }
                }
            }
        }, null);
    }


    /**
     * Entering link mode wipes the title and body, so the user is asked first when either has
     * text. The prefill is the last clipboard URL found by popClipboardUrl and may still be null.
     */
    public final void pickClipboardOrLink() {
        if (StringUtils.hasText(titleEdit.getText().toString())
                || StringUtils.hasText(contentEdit.getText().toString())) {

            DialogHelper.showLinkWarnDialog(getActivity(), new DialogHelper.ClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pickLink(clipboardUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null);
        } else {
            pickLink(clipboardUrl);
        }
    }

    /**
     * Parses the string from PublishActivityFactory.getDraft into the shared draft and pushes each
     * non-empty part into its view: title, body with mentions, images, link bar, phone and
     * anonymity. Parse errors are logged and leave the form empty. A tag id in the intent is
     * stored in the draft, creating one if needed, but only inside this block, so only when a
     * draft string exists.
     */
    public final void loadDraftFromIntent() {
        String draftId = PublishActivityFactory.getDraft(getIntent());
        if (StringUtils.hasText(draftId)) {
            try {
                draft = draftManager.parseTougaoDraft(draftId);

                if (draft != null) {
                    // 标记 在板块文章详情里点编辑 进入发布页面 的入口
                    if (draft.isFromArticleDetailEdit()) {
                        // The baseline for isDraftChanged comes from a second parse of the same
                        // string.
                        originalDraft = draftManager.parseTougaoDraft(draftId);
                    }

                    if (StringUtils.hasText(draft.getTitle())) {
                        titleEdit.setText(draft.getTitle());
                    }

                    if (StringUtils.hasText(draft.getPostText())) {
                        List<AtUser> atUsers = draft.getAtUsers();
                        ((MentionEditText) contentEdit).setText(draft.getPostText(), atUsers);
                    }

                    if (draft.getImages() != null && draft.getImages().size() > 0) {
                        imagePicker.setImages(draft.getImages());
                        imagePicker.notifyAdapter();
                    }

                    if (draft.getItemLink() != null) {
                        ItemLink itemLink = draft.getItemLink();
                        linkBarController.setContentText(itemLink.getLinkTitle(), itemLink.getLinkUrl());
                        linkBarController.setPicUrl(itemLink.getLinkImg());
                        linkBarController.setMediaType(itemLink.getLinkType());
                        linkBar.setVisibility(View.VISIBLE);
                    }

                    if (draft.getContact() != null) {
                        phone = draft.getContact().getPhone();
                        phoneView.setText(phone);
                    }

                    if ("1".equals(draft.getIsAnonymity()))
                        anonymitySwitch.setState(true);

                    // A draft with no title, text, images, link or contact counts as empty. The
                    // edit baseline is then dropped, and the cached row for this clip is read on a
                    // new thread off the main thread. The row goes to the main thread through
                    // handler with what 1, where PostHandler may restore it. Images must be null,
                    // not merely empty, for this branch to run.
                    if (StringUtils.isBlank(draft.getTitle()) &&
                            StringUtils.isBlank(draft.getPostText()) &&
                            draft.getImages() == null &&
                            draft.getItemLink() == null &&
                            draft.getContact() == null) {
                        originalDraft = null;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                ArticleDraft2 cachedDraft = draftCache.findPost(clipId);
                                if (cachedDraft != null) {
                                    Message message = Message.obtain();
                                    message.obj = cachedDraft;
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            }
                        }).start();
                    }
                }

                if (PublishActivityFactory.hasTagId(getIntent())) {
                    tagId = PublishActivityFactory.getTagId(getIntent());
                    if (draft == null) {
                        draft = new TougaoDraft();
                    }
                    draft.setTagId(tagId);
                }
            } catch (DataParserException e) {
                AppLogger.logWarning("PostArticleActivity", "loadFromIntent error ", e);
            }
        }
    }

    /**
     * Loads up to 20 "hot" topics for this clip from offset 0 off the main thread. The callback
     * does nothing once the activity is finishing. On an error or null data the topic block is
     * hidden; otherwise renderTopics shows at most 10 of them.
     */
    public final void loadTopics() {
        new ImageUploadTask2<TopicAttentionMain>() {

            @Override
            public void query(ImageUploadResult result) {
                try {
                    result.data = ZhiyueApplication.getInstance().getZhiyueModel()
                            .subjectList("hot", 0, 20, clipId);
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }

        }.setCallback(new QueryTask.QueryCallback<TopicAttentionMain>() {

            @Override
            public void handle(Exception e, TopicAttentionMain data, int count) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (e == null && data != null) {
                    renderTopics(data.getItems());
                } else {
                    // 加载失败，就假装什么都没发生了
                    topicLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * Fetches HTML from model.datingUserSelfHtml; loadClipMeta calls this only for clips of type
     * 48. A non-zero code or missing data is ignored. Otherwise the web view is shown and loads
     * the HTML with ApiUrls.siteBase() as base URL, so relative links resolve against it. A
     * positive height is taken as dp and converted to pixels.
     */
    public final void loadUserSelfHtml() {
        AppLogger.logVerbose("PostArticleActivity", "loadUserSelfHtml ");
        new ImageUploadTask2<CommonResponseWrapper<UserSelfHtmlBvo>>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                try {
                    result.data = model.datingUserSelfHtml();
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("PostArticleActivity", "loadUserSelfHtml error ", e);
                }
            }

        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<UserSelfHtmlBvo>>() {

            @Override
            public void handle(Exception e, CommonResponseWrapper<UserSelfHtmlBvo> data, int count) {
                if (e != null || data == null) {
                    return;
                }
                if (data == null || data.getCode() != 0 || data.getData() == null) {
                    return;
                }

                if (webView != null) {
                    webContainer.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadDataWithBaseURL(ApiUrls.siteBase(), data.getData().getHtml(), "text/html", "UTF-8", null);
                    if (data.getData().getHeight() > 0)
                        webView.getLayoutParams().height = DensityUtils.dp2px(getActivity(), data.getData().getHeight());
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * True only when clipId has text, the clip is in the app's clip list and its job-helper flag
     * is 1. Such clips upload straight from this screen instead of going through the preview.
     */
    public boolean isJobClip() {
        if (TextUtils.isEmpty(clipId)) {
            return false;
        }

        ClipMetaList clipMetaList = model.getAppClips();

        ClipMeta clipMeta = clipMetaList.getClip(clipId);
        if (null == clipMeta) {
            return false;
        }

        return clipMeta.getJobHelper() == 1;
    }

    /**
     * Reached once per screen from onWindowFocusChanged, since recent Android versions let only
     * the focused app read the clipboard. A URL on the clipboard is remembered and offered in a
     * popup below the link row: screen width minus 60dp wide, 58dp tall, 4dp under linkView.
     * Tapping the popup opens the link dialog prefilled and logs a reprint event.
     */
    public void popClipboardUrl() {
        try {
            String url = StringUtils.getClipboardText(this.getActivity());
            AppLogger.logVerbose("PostArticleActivity", "popClipboardUrl  url : " + url);

            if (StringUtils.isUrl(url)) {
                clipboardUrl = url;
                clipboardPopup = new LinkPopupWindow(this.getActivity(), url);
                clipboardPopup.setListener(new LinkPopupWindow.OnLinkActionListener() {
                    @Override
                    public void onLinkClicked() {
                        PostArticleActivity.this.pickLink(url);
                        reportReprint();
                    }
                });

                clipboardPopup.setAnimationStyle(R.style.imageFolderAnimator);
                int[] screenSize = ScreenUtils.getScreenSize(this.getActivity());
                clipboardPopup.setWidth(screenSize[0] - DensityUtils.dp2px(this.getActivity(), 60));
                clipboardPopup.setHeight(DensityUtils.dp2px(this.getActivity(), 58));
                clipboardPopup.showAsDropDown(linkView, 0, DensityUtils.dp2px(this.getActivity(), 4),
                        Gravity.BOTTOM);
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostArticleActivity", "popClipboardUrl error ", e);
        }

    }

    /**
     * Copies the shared draft into one ArticleDraft2 row for the local cache; nothing happens when
     * draft is null. Images are stored as JSON, and a serialisation failure just leaves imageIds
     * unset. Contact and link fields are copied only when they have text, and hasContact records 1
     * or 0 for whether a contact existed. The row is stamped with this clip, the current user id
     * and the current time in milliseconds.
     */
    public void saveDraftCache() {
        if (draft != null) {
            ArticleDraft2 cachedDraft = new ArticleDraft2();
            cachedDraft.content = draft.getPostText();
            cachedDraft.title = draft.getTitle();

            try {
                if (draft.getImages() != null && draft.getImages().size() > 0) {
                    cachedDraft.imageIds = JsonWriter.toJson(draft.getImages());
                }
            } catch (JsonFormaterException e) {
                e.printStackTrace();
            }

            if (draft.getContact() != null) {
                Contact contact = draft.getContact();
                if (StringUtils.hasText(contact.getName())) {
                    cachedDraft.contactName = contact.getName();
                }
                if (StringUtils.hasText(contact.getAddress())) {
                    cachedDraft.contactAddr = contact.getAddress();
                }
                if (StringUtils.hasText(contact.getPhone())) {
                    cachedDraft.contactTel = contact.getPhone();
                }
                cachedDraft.hasContact = 1;
            } else {
                cachedDraft.hasContact = 0;
            }

            if (draft.getItemLink() != null) {
                ItemLink itemLink = draft.getItemLink();
                if (StringUtils.hasText(itemLink.getLinkUrl())) {
                    cachedDraft.linkUrl = itemLink.getLinkUrl();
                }
                if (StringUtils.hasText(itemLink.getLinkTitle())) {
                    cachedDraft.linkTitle = itemLink.getLinkTitle();
                }
                if (StringUtils.hasText(itemLink.getLinkDesc())) {
                    cachedDraft.linkDesc = itemLink.getLinkDesc();
                }
                if (StringUtils.hasText(itemLink.getLinkImg())) {
                    cachedDraft.linkImg = itemLink.getLinkImg();
                }
                cachedDraft.linkType = itemLink.getLinkType();
            }
            cachedDraft.clipId = clipId;
            cachedDraft.userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
            cachedDraft.timeStamp = String.valueOf(System.currentTimeMillis());
            // Not sent yet: 0, not 3 (a failed upload, which PostHandler does not fill back in).
            cachedDraft.uploadStat = String.valueOf(0);

            // The row for this clip is deleted before the insert, so each clip keeps a single
            // cached row.
            if (draftSaved) {
                draftCache.deletePost(cachedDraft.clipId);
                draftCache.insert(cachedDraft);
            } else {
                draftCache.deletePost(cachedDraft.clipId);
                draftCache.insert(cachedDraft);
            }
        }
    }

    /**
     * Runs saveDraftCache on a new thread so the cache write from onSaveInstanceState stays off
     * the main thread.
     */
    public final void saveDraftInThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                saveDraftCache();
            }
        }).start();
    }


    /**
     * Called by PostHandler on the main thread. Title and text come straight from the cached row,
     * and clipId is replaced by the row's clip id. Images are parsed from the stored JSON into the
     * picker and then copied into the draft. A parse failure leaves the picker as it was but keeps
     * the title and text already applied.
     */
    public final void restoreCachedDraft() {
        if (cachedDraft == null) {
            return;
        }
        titleEdit.setText(cachedDraft.title);
        contentEdit.setText(cachedDraft.content);
        clipId = cachedDraft.clipId;

        if (draft == null) {
            draft = new TougaoDraft();
        }

        try {
            if (StringUtils.hasText(cachedDraft.imageIds)) {
                imagePicker.setImages(draftManager.parseImageDrafts(cachedDraft.imageIds));
                imagePicker.notifyAdapter();
                draft.setImages(imagePicker.getImages());
            }

        } catch (DataParserException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops and drops the keyboard watcher before hiding, so no later keyboard event can make the
     * bar visible again.
     */
    public void hideCarpoolFlow() {
        View carpoolFlow = this.findViewById(R.id.cp_acp_flow);
        if (null != flowHelper) {
            flowHelper.stop();
            flowHelper = null;
        }
        carpoolFlow.setVisibility(View.GONE);
    }

    /**
     * Shows the link bar at once with a "resolving" placeholder, then asks the server to resolve
     * the URL. On success the bar shows title, image and media type, and the ItemLink goes into
     * the draft. The title field is then locked to the link title, or cleared and left editable
     * when there is none. On failure the bar and the locked title show a failure text, and the
     * server message is toasted.
     */
    public final void resolveLink(final String url) {
        linkBar.setVisibility(View.VISIBLE);
        linkBarController.setContentText("链接解析中...", null);
        linkBarController.setPicUrl(null);
        linkBarController.setLinkUrl(url);

        model.resolveUrl(this, url, new ResponseCallback<ItemLink>() {

            @Override
            public void onResponse(HttpResponse r) throws IOException {
                super.onResponse(r);
                // Exiting link mode while the request is in flight clears linkMode, so a late
                // response does not refill the form.
                if (!linkMode) {
                    return;
                }
                if (r != null && r.isSuccess()) {
                    if (r.getData() != null && r.getData() instanceof ItemLink) {
                        ItemLink link = (ItemLink) r.getData();
                        if (link != null) {
                            linkBarController.setContentText(link.getLinkTitle(), link.getLinkUrl());
                            linkBarController.setPicUrl(link.getLinkImg());
                            linkBarController.setMediaType(link.getLinkType());
                            if (StringUtils.hasText(link.getLinkTitle())) {
                                titleEdit.setText(link.getLinkTitle());
                                titleEdit.setEnabled(false);
                            } else {
                                titleEdit.setText("");
                                titleEdit.setEnabled(true);
                            }

                            if (draft == null) {
                                draft = new TougaoDraft();
                            }
                            draft.setItemLink(link);
                        }
                    }
                } else {
                    linkBarController.setContentText("链接解析失败", null);
                    titleEdit.setText("链接解析失败");
                    titleEdit.setEnabled(false);
                    if (r != null) {
                        PostArticleActivity.this.showToast(r.getErrorMessage());
                    }
                }
            }

            @Override
            public Class<ItemLink> parserResultBean() {
                return ItemLink.class;
            }
        });
    }

    /**
     * Logs three click events, then picks a publishing path.
     */
    public void btnDoPost(View v) {
        reportPostClick();
        reportPublishClick();
        reportClick("CLICK_WIDGET", "SHQNG_R_1631690682059", "post_button","BUTTON");

        // When the clip template's card type is 20 and no media is attached, an anonymous user is
        // sent to VipLoginActivity. Everyone else gets, after validation, a tip dialog offering to
        // add media or skip. Any other case goes straight to publishDraft.
        if (CardLink.getType(clipMeta.getTemplate(), 0) == 20 && imagePicker.isEmpty()) {
            if (null != model && model.getUser() != null && model.getUser().isAnonymous()) {
                VipLoginActivity.start(getActivity());
                return;
            }

            if (!validateInput()) {
                return;
            }
            showVideoUploadDialog();
        } else {
            publishDraft();
        }
    }

    /**
     * Reads the draft stored under "draft_in_bundle" and pushes title, body, images, link and
     * anonymity back into the views. The phone is restored only to the field, not to phoneView.
     * Called from initData and again from onRestoreInstanceState, so on recreation the same values
     * are applied twice.
     */
    public final void restoreDraftFromBundle(Bundle savedInstanceState) {
        // draft restore
        draft = (TougaoDraft) savedInstanceState.getSerializable("draft_in_bundle");
        if (draft != null) {

            if (StringUtils.hasText(draft.getTitle())) {
                titleEdit.setText(draft.getTitle());
            }

            if (StringUtils.hasText(draft.getPostText())) {
                contentEdit.setText(draft.getPostText());
            }

            if (draft.getImages() != null && draft.getImages().size() > 0) {
                imagePicker.setImages(draft.getImages());
                imagePicker.notifyAdapter();
            }

            if (draft.getItemLink() != null) {
                ItemLink itemLink = draft.getItemLink();
                linkBarController.setContentText(itemLink.getLinkTitle(), itemLink.getLinkUrl());
                linkBarController.setPicUrl(itemLink.getLinkImg());
                linkBarController.setMediaType(itemLink.getLinkType());
                linkBar.setVisibility(View.VISIBLE);
            }

            if (draft.getContact() != null) {
                phone = draft.getContact().getPhone();
            }

            if (draft.getIsAnonymity() != null) {
                if (draft.getIsAnonymity().equals("1"))
                    anonymitySwitch.setState(true);
            }
        }
    }

    /**
     * Looks up this clip's metadata only when clipId, the model and the clip list are all present.
     * It then records clipSub, refreshes the tip banner, and for clip type 48 loads the HTML card.
     */
    public void loadClipMeta() {
        if (StringUtils.hasText(clipId) && model != null && model.getAppClips() != null) {
            clipMeta = model.getAppClips().getClip(clipId);

            if (clipMeta != null) {
                clipSub = clipMeta.getSub();
                refreshPostTip();
                if (clipMeta.getType() == 48) {
                    loadUserSelfHtml();
                }
            }
        }
    }

    /**
     * Shows the clip's post tip with optional front and rear icons, and hides the banner when the
     * tip text is missing or blank. It returns early while the notification prompt is visible, so
     * this method never shows both at once. The click handler, which follows the tip's link, is
     * installed only when that link exists.
     */
    public final void refreshPostTip() {
        if (openNotificationView != null && openNotificationView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (clipMeta == null || clipMeta.getPostTip() == null || !StringUtils.hasText(clipMeta.getPostTip().getText())) {
            hintLayout.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            hintView.setText(clipMeta.getPostTip().getText());
            if (StringUtils.hasText(clipMeta.getPostTip().getFrontIcon())) {
                hintLeftIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFallbackDefault(clipMeta.getPostTip().getFrontIcon(),
                        hintLeftIcon);
            } else {
                hintLeftIcon.setVisibility(View.GONE);
            }
            if (StringUtils.hasText(clipMeta.getPostTip().getRearIcon())) {
                hintRightIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFallbackDefault(clipMeta.getPostTip().getRearIcon(),
                        hintRightIcon);
            } else {
                hintRightIcon.setVisibility(View.GONE);
            }
            if (clipMeta.getPostTip().getLink() != null) {
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        LinkJumper.jump(getActivity(), clipMeta.getPostTip().getLink());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

    }

    /**
     * Builds the picker over imageGrid with maxImages, the static thumbnail size, a 100dp value
     * and request code 1990, which onActivityResult matches. Only media types 1 and 2 are
     * forwarded; other values keep the picker's default.
     */
    public void setupImagePicker(ImageUploadController.OnImageRemovedListener onImageRemovedListener) {
        imagePicker = new ImageUploadController(this
                .getActivity(), imageGrid, maxImages, imageWidth,
                imageHeight, DensityUtils.dp2px(this.getActivity(), 100), 1990);
        ImageUploadController.OnImageRemovedListener imageRemovedListener = onImageRemovedListener;
        imagePicker.removeListener = imageRemovedListener;
        imagePicker.setSavePath(clipId);
        if (photoType == 1 || photoType == 2) {
            imagePicker.setMediaType(photoType);
        }

    }

    /**
     * Reuses one Dialog but inflates a fresh content view on each call. Confirming turns the
     * switch on; refusing turns it off and clears the draft's anonymity to "". The background
     * alpha is set to 0, so only the inflated layout's own drawing shows.
     */
    public void showAnonymityDialog(SwitchView switchView) {
        anonymityDialogShown = true;
        if (anonymityDialog == null)
            anonymityDialog = new Dialog(this.getActivity(), R.style.dialog4);

        View localView = LayoutInflater.from(this.getActivity()).inflate(
                R.layout.ux_dialog_wether_anonymity, null);

        Button button1 = (Button) localView.findViewById(R.id.bt_sure);
        Button button2 = (Button) localView.findViewById(R.id.bt_refuse);
        button1.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                anonymitySwitch.setState(true);
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                anonymityDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        button2.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                anonymitySwitch.setState(false);
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setIsAnonymity("");
                anonymityDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (localView.getBackground() != null)
            localView.getBackground().setAlpha(0);
        anonymityDialog.setContentView(localView);
        anonymityDialog.setCanceledOnTouchOutside(true);
        anonymityDialog.show();
    }

    /**
     * Offers to skip or add media. Skipping goes straight to publishDraft. Uploading opens the
     * picker and sets pendingPost, so onActivityResult may publish once media comes back.
     */
    public final void showVideoUploadDialog() {
        DialogHelper.ClickListener jumpClickListener = new DialogHelper.ClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                publishDraft();
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        DialogHelper.ClickListener uploadButtonClickListener = new DialogHelper.ClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                imagePicker.openPicker();
                pendingPost = true;
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        DialogHelper.showPostTipDialog(PostArticleActivity.this.getActivity(),
                getActivity().getLayoutInflater(), "发布小贴士", "您的文章可上传视频或照片，优质的 视频和照片将会被更多人的看到", "跳过上传",
                "直接上传", false, jumpClickListener, uploadButtonClickListener);
    }

    /**
     * Saves only the verified phone to the user's contact; the result is ignored.
     */
    public final void savePhoneContact(String phone) {
        new ContactLoader(model).updateContact(null, null, phone, new ContactLoader.ContactCallback() {
            @Override
            public void onContactResult(Exception e, Contact contact) {
                // do nothing
            }

            @Override
            public void onBegin() {

            }
        });
    }

    /**
     * Picks this clip's entry from the app-wide config list, else the entry with clip id "-1" as a
     * default. The loop stops at the first exact match, so the default is used only when no entry
     * matches. Example: for clipId "12" and entries [-1, 12], -1 is kept as the default, then 12
     * matches and wins. Each section then shows or hides its views, sets hints and length limits,
     * and records its mustSelect. Any exception is logged and skips the remaining sections.
     */
    public final void initConfig() {
        try {
            AppLogger.logVerbose("PostArticleActivity", "initConfig  clipId: " + clipId);
            List<PostArticleConfigMeta> allConfig = model.getPostArticleConfigMeta();
            if (allConfig == null || allConfig.size() == 0) {
                AppLogger.logInfo("PostArticleActivity", "initConfig  getPostArticleConfigMeta is null");
                return;
            }
            if (StringUtils.isBlank(clipId)) {
                AppLogger.logInfo("PostArticleActivity", "initConfig  clipId is null");
                return;
            }

            PostArticleConfigMeta theClipDefaultConfig = null;
            for (PostArticleConfigMeta temp : allConfig) {
                if (clipId.equals(String.valueOf(temp.getClipId()))) {
                    postConfig = temp;
                    AppLogger.logVerbose("PostArticleActivity", "initConfig  theClipConfig not null");
                    break;
                }
                if ("-1".equals(String.valueOf(temp.getClipId()))) {
                    AppLogger.logVerbose("PostArticleActivity", "initConfig  theClipDefaultConfig not null");
                    theClipDefaultConfig = temp;
                }
            }
            if (postConfig == null && theClipDefaultConfig != null) {
                postConfig = theClipDefaultConfig;
                AppLogger.logVerbose("PostArticleActivity", "initConfig  theClipConfig = theClipDefaultConfig ");
            }
            if (postConfig == null) {
                return;
            }
            // Read here and used by initData when the phone is loaded.
            showPhoneNumber = postConfig.getShowPhoneNumber();

            if (postConfig.getTopName() != null) {
                if (postConfig.getTopName().getOff() == 0) {// 0 为 开启

                    headerTitleView.setVisibility(View.VISIBLE);
                    headerTitleView.setText(postConfig.getTopName().getCopyWriting());

                } else {
                    headerTitleView.setVisibility(View.GONE);
                }
            }
            // Only an explicit 0 shows the link row and enables the clipboard check in
            // onWindowFocusChanged; any other value leaves both as laid out.
            if (postConfig.getLink() != null) {
                if (postConfig.getLink().getOff() == 0) {// 0 为 开启
                    linkRow.setVisibility(View.VISIBLE);
                    linkEnabled = true;
                }
            }

            if (postConfig.getTitle() != null) {
                if (postConfig.getTitle().getOff() == 0) {// 0 为 开启
                    titleEdit.setVisibility(View.VISIBLE);
                    titleEdit.setHint(postConfig.getTitle().getCopyWriting());
                } else {
                    titleEdit.setVisibility(View.GONE);
                    findViewById(R.id.apa_v_post_title_lin).setVisibility(View.GONE);
                }
                // A positive word count both limits typing through a LengthFilter and replaces the
                // default limit of 80 in validateInput. Example: numWords 30 lets the title field
                // hold at most 30 characters.
                if (postConfig.getTitle().getNumWords() > 0) {
                    titleEdit.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(postConfig.getTitle().getNumWords())});
                }
                titleMustSelect = postConfig.getTitle().getMustSelect();
            }

            if (postConfig.getContent() != null) {
                if (postConfig.getContent().getOff() == 0) {// 0 为 开启
                    contentEdit.setHint(postConfig.getContent().getCopyWriting());
                } else {
                    contentEdit.setVisibility(View.GONE);
                }
                if (postConfig.getContent().getNumWords() > 0) {
                    contentEdit.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(postConfig.getContent().getNumWords())});
                }
                contentMustSelect = postConfig.getContent().getMustSelect();
            }
            if (postConfig.getPhoto() != null) {
                // For photos, any off value other than 0 hides the whole image block, whereas for
                // position, anonymity and phone only 1 hides.
                if (postConfig.getPhoto().getOff() == 0) {// 0 为 开启
                    if (postConfig.getPhoto().getType() == 1) {
                        photoType = 1;
                    } else if (postConfig.getPhoto().getType() == 2) {
                        photoType = 2;
                    }
                    // picCounts replaces the default of 9 unconditionally. The picker is normally
                    // still null here, so the value reaches it when initData builds it.
                    maxImages = postConfig.getPhoto().getPicCounts();
                    if (imagePicker != null) {
                        imagePicker.setMediaType(photoType);
                        imagePicker.setMaxCount(maxImages);
                    }
                } else {
                    imagesLayout.setVisibility(View.GONE);
                }
                photoMustSelect = postConfig.getPhoto().getMustSelect();
            }
            if (postConfig.getPosition() != null) {
                if (postConfig.getPosition().getOff() == 1) {// 1 为 关闭
                    findViewById(R.id.apa_ll_add_lbs).setVisibility(View.GONE);
                }
                positionMustSelect = postConfig.getPosition().getMustSelect();
            }
            if (postConfig.getAnonymous() != null) {
                if (postConfig.getAnonymous().getOff() == 1) {// 1 为 关闭
                    anonymityLayout.setVisibility(View.GONE);
                    findViewById(R.id.apa_v_add_lbs_lin).setVisibility(View.GONE);
                } else {
                    anonymityLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.apa_v_add_lbs_lin).setVisibility(View.VISIBLE);
                }
            }
            if (postConfig.getTel() != null) {
                if (postConfig.getTel().getOff() == 1) {// 1 为 关闭
                    phoneLayout.setVisibility(View.GONE);
                    findViewById(R.id.apa_v_anonymity_lin).setVisibility(View.GONE);
                }
                telMustSelect = postConfig.getTel().getMustSelect();
            }
            if (postConfig.getTopic() != null && postConfig.getTopic().getOff() == 0) {
                loadTopics();
                topicMustSelect = postConfig.getTopic().getMustSelect();
                showMoreTopic = postConfig.getTopic().getShowMoreTopic();
            } else {
                topicLayout.setVisibility(View.GONE);
            }
            // The identity row shows only with a non-empty item list, and the last choice saved
            // for this clip and user preselects a chip.
            if (postConfig.getIdentify() != null
                    && postConfig.getIdentify().getItems() != null
                    && postConfig.getIdentify().getItems().size() > 0) {
                identifyLine.setVisibility(View.VISIBLE);
                identifyLayout.setVisibility(View.VISIBLE);

                if (userService != null) {
                    identifyId = userService.getPostArticleSelectItem(clipId, model.getUserId());
                }
                renderIdentify(postConfig.getIdentify().getItems());
                identifyMustSelect = postConfig.getIdentify().getMustSelect();
            } else {
                identifyLine.setVisibility(View.GONE);
                identifyLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostArticleActivity", "initConfig  error ", e);
        }
    }

    /**
     * Binds every view and installs the listeners that keep the shared draft in step with the
     * form. The title is capped at 80 characters before any config limit applies. The text
     * watchers copy the trimmed title and body into the draft on every change, creating the draft
     * if needed. It also computes the thumbnail size and grid padding, and looks up clipMeta,
     * reading clipId from the intent if it is still blank.
     */
    public final void initView() {
        scrollView = (VerticalScrollView) findViewById(R.id.body);
        headerTitleView = (TextView) findViewById(R.id.header_title);
        backButtonView = findViewById(R.id.btn_back);
        backButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                confirmExit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        postButtonView = findViewById(R.id.btn_post);
        linkRow = (RelativeLayout) findViewById(R.id.apa_rl_link);
        linkRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // In link mode a tap asks before leaving, because exitLinkMode clears title and
                // body; otherwise it starts the link flow. The reprint event is logged on every
                // tap.
                if (linkMode) {
                    DialogHelper.showLinkWarnDialog(getActivity(), new DialogHelper.ClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            exitLinkMode();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, null);
                } else {
                    pickClipboardOrLink();
                }
                reportReprint();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        titleEdit = (EditText) findViewById(R.id.post_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_post_content);
        imagesLayout = (LinearLayout) findViewById(R.id.apa_ll_images);
        contentEdit = (EditText) findViewById(R.id.post_content);
        imageGrid = (GridView) findViewById(R.id.grid_post_img);
        lbsLayout = (ViewGroup) findViewById(R.id.apa_ll_add_lbs);
        lbsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ServiceProductEditAddrMapActivity.startForResult(getActivity(), 1001);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        anonymityLayout = (LinearLayout) findViewById(R.id.apa_ll_anonymity);
        anonymitySwitch = (SwitchView) findViewById(R.id.apa_switch_anonymity);
        phoneView = (TextView) findViewById(R.id.tv_acp_add);
        openNotificationView = findViewById(R.id.ll_acp_open_notification);
        phoneLayout = (LinearLayout) findViewById(R.id.apa_ll_article_phone);
        phoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showPhoneDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addressView = (TextView) findViewById(R.id.apa_tv_address);
        linkView = (TextView) findViewById(R.id.apa_tv_link);

        hintLayout = (LinearLayout) findViewById(R.id.ll_acp_open_hint);
        hintView = (TextView) findViewById(R.id.tv_acp_hint_des);
        hintLeftIcon = (ImageView) findViewById(R.id.iv_acp_hint_left);
        hintRightIcon = (ImageView) findViewById(R.id.iv_acp_hint_right);

        identifyLine = findViewById(R.id.apa_v_identify_lin);
        identifyLayout = (LinearLayout) findViewById(R.id.apa_ll_identify);
        identifyItemsLayout = (LinearLayout) findViewById(R.id.apa_ll_identify_items);

        topicSelectedLayout = (FrameLayout) findViewById(R.id.fl_post_topic_selected);
        topicLayout = (LinearLayout) findViewById(R.id.ll_apa_topic);
        topicMoreArrow = (ImageView) findViewById(R.id.iv_apa_topic_more_arrow);
        topicMoreView = (TextView) findViewById(R.id.tv_apa_topic_more);
        topicLineView = (ChangeLineView) findViewById(R.id.apa_clv_topics);

        webContainer = (FrameLayout) findViewById(R.id.apa_ll_wv_content);
        webView = (JsWebView) findViewById(R.id.apa_wv_content);

        // The layout's web view is passed through XBrid.obtainView, and the returned view is used
        // from here on.
        webView = (JsWebView) XBrid.getInstance().obtainView(this, "PostArticleActivity", webView);

        ViewUtils.setMaxLength(titleEdit, 80);
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String title = s.toString().trim();
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setTitle(title);
            }
        });

        linkLayout = (LinearLayout) findViewById(R.id.ll_apa_link);
        linkBar = (ViewGroup) findViewById(R.id.rl_aps_link_bar);
        // Editing from the link bar re-resolves the new URL without calling enterLinkMode again,
        // so the form stays in link mode.
        linkBarController = new PostLinkBar(getActivity(), linkBar, new PostLinkBar.LinkEditListener() {
            @Override
            public void onEditLink(String url) {
                DialogHelper.showLinkInputDialog(PostArticleActivity.this.getActivity(), url, new DialogHelper.ConfirmListener() {

                    @Override
                    public void onConfirm(View view, final String url) {
                        if (StringUtils.hasText(url)) {
                            if (StringUtils.isUrl(url)) {
                                resolveLink(url);
                            } else {
                                PostArticleActivity.this.showToast("链接不符合规则，请重新输入");
                            }
                        }
                    }
                }, null);
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setPostText(content);
            }
        });


        // The grid gets half the width left over after 350dp as padding on each side. Example: if
        // the screen is 1080 px wide and 350dp comes to 1050 px, aw is 30 and each side gets 15
        // px.
        int width = DensityUtils.getScreenWidth(this.getActivity(), false);
        imageWidth = DensityUtils.dp2px(this.getActivity(), 100);
        imageHeight = imageWidth;
        int aw = width - DensityUtils.dp2px(this.getActivity(), 350);
        imageGrid.setPadding(aw / 2, 0, aw / 2, 0);

        ClipMetaList clips = model.getAppClips();
        if (clips != null) {
            if (StringUtils.isBlank(clipId)) {
                clipId = PublishActivityFactory.getClipId(getIntent());
            }
            clipMeta = clips.getClip(clipId);
        }

        // The first switch-on only opens the confirmation dialog, whose confirm button sets the
        // switch. Later switch-ons set the draft's anonymity to "1" directly. Switching off always
        // clears it to "".
        anonymitySwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void onSwitchedOn() {
                if (!anonymityDialogShown) {
                    showAnonymityDialog(anonymitySwitch);
                } else {
                    if (draft == null) {
                        draft = new TougaoDraft();
                    }
                    draft.setIsAnonymity("1");
                    anonymitySwitch.setState(true);
                }

            }

            @Override
            public void onSwitchedOff() {
                anonymitySwitch.setState(false);
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setIsAnonymity("");
            }
        });
    }

    /**
     * Leaves link mode: clears and unlocks title and body, shows the content and image blocks,
     * drops the ItemLink from the draft and restores the link row label. The phone row comes back
     * unless the config switched the phone off with 1.
     */
    public final void exitLinkMode() {
        linkMode = false;
        titleEdit.setText("");
        contentEdit.setText("");
        titleEdit.setEnabled(true);
        contentEdit.setEnabled(true);
        titleEdit.setVisibility(View.VISIBLE);

        linkLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        imagesLayout.setVisibility(View.VISIBLE);
        if (draft != null) {
            draft.setItemLink(null);
        }
        linkView.setText("转载链接");

        if (postConfig == null || postConfig.getTel() == null || postConfig.getTel().getOff() != 1) {
            phoneLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.apa_v_anonymity_lin).setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.GONE);
            findViewById(R.id.apa_v_anonymity_lin).setVisibility(View.GONE);
        }
    }

    /**
     * Enters link mode: clears and locks title and body, and hides the phone, content and image
     * blocks. It then shows the link block, with a 5dp top padding when the web view is visible
     * above it.
     */
    public final void enterLinkMode() {
        linkMode = true;
        titleEdit.setText("");
        contentEdit.setText("");
        titleEdit.setEnabled(false);
        contentEdit.setEnabled(false);

        phoneLayout.setVisibility(View.GONE);

        linkLayout.setVisibility(View.VISIBLE);
        if (webView.getVisibility() == View.VISIBLE) {
            linkLayout.setPadding(0, DensityUtils.dp2px(getActivity(), 5), 0, 0);
        }
        contentLayout.setVisibility(View.GONE);
        imagesLayout.setVisibility(View.GONE);
        linkView.setText("我要发帖");
        if (imagePicker != null) {
            imagePicker.filterImages(false);
        }
    }

    /**
     * Every result first moves focus to the body and hides the keyboard. Codes are then checked in
     * order: 1990 picker, 1001 location, 1002 topic search, and only then any other code of 100 or
     * more goes to the login guard. All three specific codes are also 100 or more, so this order
     * keeps them away from the guard. Exceptions are logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // 请求获得焦点 隐藏键盘
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();
            ViewUtils.setSoftInputHidden(scrollView, this.getApplicationContext(), true);
            if (requestCode == 1990) {
                imagePicker.onActivityResult(requestCode, resultCode, data);
                imagePicker.notifyAdapter();
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setImages(imagePicker.getImages());
                // After the tip dialog's upload choice, publishing continues only for more than
                // one selected item, or exactly one that is an image file. Example: a single video
                // leaves the form open, a single photo publishes. pendingPost is cleared in every
                // case.
                if (pendingPost) {
                    if (!imagePicker.isEmpty()) {
                        ArrayList<String> attachments = data.getStringArrayListExtra("selectItems");
                        if (attachments != null && attachments.size() > 1) {
                            publishDraft();
                        } else {
                            if (attachments != null && attachments.size() == 1) {
                                String path = attachments.get(0);
                                if (FileTypeUtils.isImageFile(path)) {
                                    publishDraft();
                                }
                            }
                        }
                    }
                    pendingPost = false;
                }
            }else if (requestCode == 1001) {
                if (null == data) {
                    return;
                }
                // The location arrives as JSON; a parse failure is logged and leaves address and
                // lbs unchanged. lbs is stored as "lng,lat": longitude 116.4 and latitude 39.9
                // give "116.4,39.9".
                String strResult = data.getStringExtra("LOCATION_ADDRESS_INFO");
                if (StringUtils.hasText(strResult)) {
                    LocationAddressInfoMeta locationAddressInfoMeta = null;
                    try {
                        locationAddressInfoMeta =
                                JsonParser.parseObjectDefault(strResult, LocationAddressInfoMeta.class);
                    } catch (Exception e) {
                        AppLogger.logWarning("PostArticleActivity", "onActivityResult REQUEST_CODE_ADD_LOCATION error ", e);
                    }
                    if (locationAddressInfoMeta != null) {
                        address = locationAddressInfoMeta.getName();
                        lbs = locationAddressInfoMeta.getLng() + "," + locationAddressInfoMeta.getLat();
                        addressView.setText(address);
                    }
                }
            } else if (requestCode == 1002) {
                // Selection goes through performClick on the inline label, so the returned topic
                // is shown as selected only if it is among the rendered labels; subjectId is set
                // either way.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        subjectId = data.getStringExtra("RESULT_SEARCH_SUBJECT_ID");
                        if (subjectLayouts != null) {
                            final LinearLayout ll = subjectLayouts.get(subjectId);
                            if (ll != null) {
                                ll.performClick();
                            }
                        }
                    }
                }
            } else if (requestCode >= 100) {
                getPublishHelper().onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppLogger.logWarning("PostArticleActivity", "onActivityResult error ", e);
        }

    }

    /**
     * Cancels the pending publish runnable, stops the keyboard watcher and dismisses the clipboard
     * popup before the window goes away, so none of them acts on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (flowHelper != null) {
            flowHelper.stop();
            flowHelper = null;
        }

        if (clipboardPopup != null && clipboardPopup.isShowing()) {
            clipboardPopup.dismiss();
            clipboardPopup = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A flag records whether the receiver is registered, so the checks here and in
        // publishArticle prevent a second unregister.
        if (receiver != null && receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            restoreDraftFromBundle(savedInstanceState);
        }
    }

    /**
     * Registers the receiver each time the screen comes to the front and rechecks the clip plugin.
     * For clip sub 8 or 9, it checks whether notifications are enabled. If they are, the tip
     * banner is refreshed and the prompt hidden; otherwise the prompt shows and the banner is
     * hidden. A publish interrupted by login is retried once here.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PostArticleActivity.class.getName());
        super.onResume();
        registerReceiver();
        checkClipPlugin();
        if (clipSub == 9 || clipSub == 8) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                refreshPostTip();
                openNotificationView.setVisibility(View.GONE);
            } else {
                openNotificationView.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.GONE);
            }
        }
        if (needLogin) {
            needLogin = false;
            if (model != null && model.getUser() != null && !model.getUser().isAnonymous()) {
                publishDraft();
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The draft goes into the bundle for restoreDraftFromBundle, and is also written to the local
     * cache on a background thread.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (draft != null) {
            outState.putSerializable("draft_in_bundle", draft);
        }
        saveDraftInThread();
    }

    /**
     * The clipboard is checked only the first time the window gains focus, and only when the
     * config enabled the link row.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !clipboardChecked && linkEnabled) {
            clipboardChecked = true;
            popClipboardUrl();
        }
    }

    /**
     * Set by initConfig when the link section is on.
     */
    public boolean linkEnabled = false;
    /**
     * Keeps the clipboard check to at most once per activity instance.
     */
    public boolean clipboardChecked = false;

    /**
     * Reuses one Dialog but inflates a new form on each call. A new or changed number must be
     * verified with an SMS code, and the code row shows whenever the entered number is blank or
     * differs from the known phone. The "show phone" box sets contactMode and can only stay
     * checked while a number is entered.
     */
    public void showPhoneDialog() {
        if (phoneDialog == null) {
            phoneDialog = new Dialog(PostArticleActivity.this.getActivity(), R.style.normal_dialog);
        }

        View ll_post_edit_phone = LayoutInflater.from(PostArticleActivity.this.getActivity())
                .inflate(R.layout.ux_dialog_post_article_edit_phone, null);
        View tv_cancel = ll_post_edit_phone.findViewById(R.id.dpaep_tv_cancel);
        final View tv_confirm = ll_post_edit_phone.findViewById(R.id.dpaep_tv_confirm);
        final TextView tv_get_auth_code = (TextView) ll_post_edit_phone.findViewById(R.id.dpaep_tv_get_auth_code);
        View iv_close = ll_post_edit_phone.findViewById(R.id.dpaep_iv_close);
        final LinearLayout auth_code_lin = (LinearLayout) ll_post_edit_phone.findViewById(R.id.dpaep_ll_auth_code_lin);
        final EditText ev_auth_code = (EditText) ll_post_edit_phone.findViewById(R.id.dpaep_ev_auth_code);
        final EditText ev_phone = (EditText) ll_post_edit_phone.findViewById(R.id.dpaep_ev_phone);
        final CheckBox switch_phone = (CheckBox) ll_post_edit_phone.findViewById(R.id.dpaep_switch_phone);
        ViewTouchUtils.expandTouchArea(switch_phone, 10, 10, 10, 10);
        // A fresh timer of 60 seconds, ticking each second, is made per dialog, so its countdown
        // text belongs to this form's button.
        final AuthCodeTimer countDownCount = new AuthCodeTimer(tv_get_auth_code, 60000L, 1000L);
        // Without a known phone, the code row shows and the box starts unchecked with contactMode
        // 0.
        if (StringUtils.isBlank(phone)) {// 本地加载phone为空
            auth_code_lin.setVisibility(View.VISIBLE);
            switch_phone.setChecked(false);
            contactMode = 0;
        } else {
            ev_phone.setText(phone);
            auth_code_lin.setVisibility(View.GONE);

            switch_phone.setChecked(contactMode == 1 ? true : false);
        }
        ev_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isBlank(ev_phone.getText().toString()) || !ev_phone.getText().toString().equals(phone)) {
                    auth_code_lin.setVisibility(View.VISIBLE);
                } else {
                    auth_code_lin.setVisibility(View.GONE);
                }
                // Blanking the number also unchecks the box and resets contactMode to 0.
                if (StringUtils.isBlank(ev_phone.getText().toString())) {
                    switch_phone.setChecked(false);
                    contactMode = 0;
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ev_phone.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_get_auth_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (StringUtils.isBlank(ev_phone.getText().toString())) {
                    ToastUtils2.showCenteredText(PostArticleActivity.this.getActivity(), "请输入手机号");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The code button is disabled while the request runs. It stays disabled for the
                // countdown when the response code is 0, until the timer's onFinish enables it;
                // any failure enables it at once.
                tv_get_auth_code.setClickable(false);
                new ImageUploadTask2<CommonResponseWrapper<String>>() {

                    @Override
                    public void query(ImageUploadResult result) throws HttpException, DataParserException {
                        result.data = model.telSendSms(ev_phone.getText().toString());
                    }
                }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {

                    @Override
                    public void handle(Exception e, CommonResponseWrapper<String> data, int count) {
                        if (e == null && data != null && data.getCode() == 0) {
                            countDownCount.start();
                        } else {
                            tv_get_auth_code.setClickable(true);
                        }
                    }

                    @Override
                    public void onBegin() {
                    }
                }).execute();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        switch_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A check with a blank number is undone at once. That setChecked(false) re-enters
                // this listener with false, finds the number still blank, and stops, because the
                // box no longer changes.
                if (StringUtils.isBlank(ev_phone.getText().toString())) {
                    switch_phone.setChecked(false);
                    contactMode = 0;
                } else {
                    contactMode = isChecked ? 1 : 0;
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                phoneDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only a non-empty number that differs from the current phone needs a code. On
                // code 0 the new phone is adopted, shown or replaced by "不显示" according to the
                // box, and saved to the contact, and the dialog closes. On failure a toast shows
                // and confirm is enabled again. An unchanged or empty number just applies the box.
                if (StringUtils.hasText(ev_phone.getText().toString()) && !ev_phone.getText().toString().equals(phone)) {
                    final String code = ev_auth_code.getText().toString();
                    final String newPhone = ev_phone.getText().toString();
                    tv_confirm.setClickable(false);
                    new ImageUploadTask2<CommonResponseWrapper<String>>() {

                        @Override
                        public void query(ImageUploadResult result) throws HttpException, DataParserException {
                            result.data = model.telVerifyCode(newPhone, code);
                        }
                    }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {

                        @Override
                        public void handle(Exception e, CommonResponseWrapper<String> data, int count) {
                            if (e == null && data != null && data.getCode() == 0) {
                                phone = newPhone;
                                if (switch_phone.isChecked()) {
                                    contactMode = 1;
                                    phoneView.setText(phone);
                                } else {
                                    contactMode = 0;
                                    phoneView.setText("不显示");
                                }
                                savePhoneContact(newPhone);
                                phoneDialog.dismiss();
                            } else {
                                ToastUtils2.showCenteredText(PostArticleActivity.this.getActivity(), "验证码错误");
                                tv_confirm.setClickable(true);
                            }
                        }

                        @Override
                        public void onBegin() {
                        }
                    }).execute();
                } else {
                    if (switch_phone.isChecked()) {
                        contactMode = 1;
                        phoneView.setText(phone);
                    } else {
                        contactMode = 0;
                        phoneView.setText("不显示");
                    }
                    phoneDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        phoneDialog.setContentView(ll_post_edit_phone);
        phoneDialog.setCanceledOnTouchOutside(false);
        phoneDialog.show();
        // The dialog window fills the screen width and the height below the status bar.
        phoneDialog.getWindow().setLayout(DensityUtils.screenWidth,
                DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(this.getActivity()));
    }

    /**
     * Drives the code button's text during the countdown. onTick shows whole seconds left using
     * integer division: 45,500 ms left shows 45. onFinish restores the label and makes the button
     * clickable again.
     */
    public class AuthCodeTimer extends CountDownTimer {
        public TextView countText;

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()
         *                          start} until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public AuthCodeTimer(TextView countText, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countText = countText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countText != null) {
                countText.setTextColor(Color.parseColor("#999999"));
                countText.setText(millisUntilFinished / 1000 + "秒后重送");
            }
        }

        @Override
        public void onFinish() {
            if (countText != null) {
                countText.setText("重新获取");
                countText.setTextColor(Color.parseColor("#333333"));
                countText.setClickable(true);
            }
        }

    }

    /**
     * Static, holding the activity in a field, and used to bring cached drafts read on a worker
     * thread back to the main thread. For what 1 it ignores a row whose title, content, images,
     * link url and contact name are all blank. Otherwise it marks draftSaved and stores the row on
     * the activity.
     */
    public static class PostHandler extends Handler {

        public Activity activity;

        public PostHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ArticleDraft2 cachedDraft = (ArticleDraft2) msg.obj;
                if (StringUtils.isBlank(cachedDraft.title) &&
                        StringUtils.isBlank(cachedDraft.content) &&
                        StringUtils.isBlank(cachedDraft.imageIds) &&
                        StringUtils.isBlank(cachedDraft.linkUrl) &&
                        StringUtils.isBlank(cachedDraft.contactName)) {
                    return;
                }

                ((PostArticleActivity) activity).draftSaved = true;
                ((PostArticleActivity) activity).cachedDraft = cachedDraft;
                // Only rows whose uploadStat is neither "1" nor "3" are restored into the form;
                // those two values are just logged. Rows written by saveDraftCache carry "0".
                if (StringUtils.nullSafeEquals(cachedDraft.uploadStat, "1")) {
                    AppLogger.logVerbose("PostArticleActivity", "保存中");
                } else if (StringUtils.nullSafeEquals(cachedDraft.uploadStat, "3")) {
                    AppLogger.logVerbose("PostArticleActivity", "保存失败");
                } else {
                    ((PostArticleActivity) activity).restoreCachedDraft();
                }
            }
        }
    }

    /**
     * Created in onInitContent before initData, because the worker thread started by
     * loadDraftFromIntent sends to it.
     */
    public PostHandler handler;

    /**
     * Asks for confirmation only when the title or body has text; an empty form closes at once.
     */
    public final void confirmExit() {
        if (StringUtils.hasText(titleEdit.getText().toString())
                || StringUtils.hasText(contentEdit.getText().toString())) {
            DialogHelper.showCancelWarnDialog(PostArticleActivity.this.getActivity(),
                    new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            finish();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, null);
        } else {
            finish();
        }
    }

    /**
     * Same map layout as reportExpose, plus a widget_info map carrying widget type and name; the
     * caller supplies the event type and id. Exceptions are logged.
     */
    public void reportClick(String eventType, String eventId, String widgetName,String widgetType) {
        try {
            Map pageInfo = new HashMap();
            pageInfo.put("page", "POST_MOMENT_PAGE");
            Map channelInfo = new HashMap();
            channelInfo.put("channel_id", clipId);
            ClipMetaList clipMetaList = model.getAppClips();
            if (clipMetaList != null) {
                channelInfo.put("channel_name", clipMetaList.getClipName(clipId));
            }
            pageInfo.put("channel_info", channelInfo);
            Map lifeCircleInfo = new HashMap();
            lifeCircleInfo.put("city_id", ZhiyueApplication.getInstance().getAppConfig().getCityId());
            pageInfo.put("life_circle", lifeCircleInfo);
            Map widgetInfo = new HashMap();
            Map subWidgetInfo = new HashMap();
            subWidgetInfo.put("widget_type", widgetType);
            subWidgetInfo.put("widget_name", widgetName);
            widgetInfo.put("widget_info", subWidgetInfo);
            Map eventInfo = new HashMap();
            eventInfo.put("event_id", eventId);
            AnalyticsHub.EventTracker.track(eventType, pageInfo, widgetInfo, eventInfo);
        } catch (Exception re) {
            AppLogger.logWarning("PostArticleActivity", "btnOnReport ReportUtils.report error ", re);
        }
    }

    /**
     * 检查贡献
     */
    public void checkContribution() {
        // 匿名用户 直接跳过
        if (model.isUserAnonymous()) {
            return;
        }

        // 已有 itemId 的草稿不用检测
        if (draft != null && StringUtils.hasText(draft.getItemId())) {
            return;
        }

        // Asks the server whether this user may post in this clip; only a successful response
        // whose ActionMessage result is 1 acts. A jsapi value wins and is opened as a url link.
        // Otherwise a non-blank message shows in a dialog whose OK button closes this screen.
        model.canContrib(this, clipId, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse r) throws IOException {
                super.onResponse(r);
                if (!r.isSuccess()) {
                    return;
                }
                ActionMessage wrapper = (ActionMessage) r.getData();
                if (wrapper == null) {
                    return;
                }
                if (wrapper.getResult() != 1) {
                    return;
                }

                String message = wrapper.getMessage();
                String jsapi = wrapper.getJsapi();
                if (StringUtils.hasText(jsapi)) {
                    AppLogger.logInfo("PostArticleActivity", "canContrib jsapi : " + jsapi);
                    LinkJumper.jump(getActivity(), new LinkBvo("url", jsapi));
                } else if (StringUtils.hasText(message)) {
                    DialogHelper.showTextDialog(PostArticleActivity.this.getActivity(),
                            PostArticleActivity.this.getLayoutInflater(), "提示", message,
                            getString(R.string.msg_ok), false, false, new DialogHelper.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    finish();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                }
            }

            @Override
            public Class parserResultBean() {
                return ActionMessage.class;
            }
        });

    }

    // 重新编辑 点发布按钮时，判断是否改过，如果改过，才能重新发布
    public boolean isDraftChanged() {
        // Fields are compared in a fixed order, and the first difference returns true: title,
        // text, contact presence, then its name, address and phone, link presence and url, and
        // finally images. Anonymity is compared only when at least one side has no link, and only
        // a change from set to null counts.
        if (!StringUtils.nullSafeEquals(originalDraft.getTitle(), draft.getTitle())) {
            return true;
        }

        if (!StringUtils.nullSafeEquals(originalDraft.getPostText(), draft.getPostText())) {
            return true;
        }

        if (originalDraft.getContact() == null && draft.getContact() != null) {
            return true;
        }

        if (originalDraft.getContact() != null && draft.getContact() == null) {
            return true;
        }

        if (originalDraft.getContact() != null && draft.getContact() != null) {
            if (!StringUtils.nullSafeEquals(originalDraft.getContact().getName(), draft.getContact().getName())) {
                return true;
            }
            if (!StringUtils.nullSafeEquals(originalDraft.getContact().getAddress(), draft.getContact().getAddress())) {
                return true;
            }
            if (!StringUtils.nullSafeEquals(originalDraft.getContact().getPhone(), draft.getContact().getPhone())) {
                return true;
            }
        }

        if (originalDraft.getItemLink() == null && draft.getItemLink() != null) {
            return true;
        }

        if (originalDraft.getItemLink() != null && draft.getItemLink() == null) {
            return true;
        }

        if (originalDraft.getItemLink() != null && draft.getItemLink() != null) {
            if (!StringUtils.nullSafeEquals(originalDraft.getItemLink().getLinkUrl(), draft.getItemLink().getLinkUrl())) {
                return true;
            }
        } else {
            if (originalDraft.getIsAnonymity() != null && draft.getIsAnonymity() == null) {
                return true;
            }
        }

        if (originalDraft.getImages() == null && draft.getImages() != null && draft.getImages().size() > 0) {
            return true;
        }

        if (originalDraft.getImages() != null && draft.getImages() == null && originalDraft.getImages().size() > 0) {
            return true;
        }

        // With equal counts the images are not compared pair by pair; instead any current image
        // whose path contains "/" marks the draft as changed.
        if (originalDraft.getImages() != null && draft.getImages() != null) {
            if (originalDraft.getImages().size() != draft.getImages().size()) {
                return true;
            }

            if (originalDraft.getImages().size() > 0 && draft.getImages().size() > 0) {
                for (ImageDraftImpl imageDraft : draft.getImages()) {
                    if (imageDraft.getPath().contains("/")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only warns at startup that an upload is still running; it does not block the form.
     */
    public final void checkVideoUploadBusy() {
        if (VideoDraftUploadService.isUploadActive()) {
            ToastUtils2.showToast(PostArticleActivity.this, "你的动作太快了，稍微等一下吧", 17, 0, 0);
        }
    }

    /**
     * Fixes the start-up order. The model and PostHandler come first because initData and
     * loadDraftFromIntent use them. loadClipId precedes initView and initData. initView precedes
     * initConfig, which writes into the views, and initConfig precedes initData so the picker is
     * built with the configured count and type. Background loads and reports come last.
     */
    @Override
    public void onInitContent(Bundle savedInstanceState) {
        super.onInitContent(savedInstanceState);
        setContentView(R.layout.ux_activity_post_article);
        showActionBar(false);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        handler = new PostHandler(this);
        loadClipId();
        initView();
        initConfig();
        initData(savedInstanceState);

        loadVideoRules();
        checkVideoUploadBusy();
        checkContribution();

        reportPostPage();
        reportExpose();
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns false. Title
     * and body are required unless their mustSelect is 1, so an unconfigured -1 still requires
     * them; photo, position, phone, identity and topic are required only when theirs is 0. A blank
     * body passes when media is attached. On success, a non-blank identity is remembered per clip
     * and user.
     */
    public boolean validateInput() {
        String title = titleEdit.getText().toString().trim();
        String article = contentEdit.getText().toString().trim();
        if (!linkMode && StringUtils.isBlank(title) && titleMustSelect != 1) {
            showToast("请填写标题");
            return false;
        }
        if (!linkMode && StringUtils.isBlank(article) && imagePicker.isEmpty() && contentMustSelect != 1) {
            showToast("请填写正文");
            return false;
        }
        // Without a positive configured limit the title may be 80 characters and the body 10000;
        // otherwise numWords is the limit. Example: numWords 50 and a 51-character title fail with
        // "标题长度不能大于50个字".
        if (postConfig == null || postConfig.getTitle() == null || postConfig.getTitle().getNumWords() <= 0) {
            if (!linkMode && title.length() > 80) {
                showToast("标题长度不能大于80个字");
                return false;
            }
        } else {
            if (!linkMode && title.length() > postConfig.getTitle().getNumWords()) {
                showToast("标题长度不能大于" + postConfig.getTitle().getNumWords() + "个字");
                return false;
            }
        }
        if (postConfig == null || postConfig.getContent() == null || postConfig.getContent().getNumWords() <= 0) {
            if (!linkMode && StringUtils.hasText(article) && article.length() > 10000) {
                showToast("内容长度不能大于1万字");
                return false;
            }
        } else {
            if (!linkMode && article.length() > postConfig.getContent().getNumWords()) {
                showToast("内容长度不能大于" + postConfig.getContent().getNumWords() + "个字");
                return false;
            }
        }
        if (!linkMode && photoMustSelect == 0
                && imagePicker.isEmpty()) {
            showToast("请添加" + (photoType == 1 ? "照片" : photoType == 2
                    ? "视频" : "照片/视频"));
            return false;
        }
        if (positionMustSelect == 0 && StringUtils.isBlank(address)) {
            showToast("请添加位置");
            return false;
        }
        if (telMustSelect == 0
                && StringUtils.isBlank(phone)) {
            showToast("请填写电话号码");
            return false;
        }
        if (identifyMustSelect == 0 && StringUtils.isBlank(identifyId)) {
            showToast("请选择身份");
            return false;
        }

        if (topicMustSelect == 0 && StringUtils.isBlank(subjectId)) {
            showToast("请选择话题");
            return false;
        }


        if (StringUtils.hasText(identifyId)) {
            if (userService != null) {
                userService.setPostArticleSelectItem(clipId, model.getUserId(), identifyId);
            }
        }

        return true;
    }

    /**
     * Fresh beans each time, because the beans are shared fields and each report fills in only
     * some of them.
     */
    public final void resetEventBeans() {
        eiDataBean = null;
        eiDataBean = new EiDataBean();
        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();
        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();

    }

    /**
     * Logged when the link row or the clipboard popup is used.
     */
    public final void reportReprint() {
        resetEventBeans();
        eiSourceBean.setbType("10000");
        eiSourceBean.setCe("reprinted");
        eventInfoBean.setS(eiSourceBean);
        eiDataBean.setClipId(clipId);
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setT("900005");
        Gson gson = new Gson();
        String msgData = NBSGsonInstrumentation.toJson(gson, eventInfoBean);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10008", msgData);

    }

    /**
     * Logged once from onInitContent, under type "2" and its own log code rather than the click
     * reports' codes.
     */
    public final void reportPostPage() {
        resetEventBeans();
        eiSourceBean.setbType("10000");
        eiSourceBean.setCe("postPage");
        eventInfoBean.setS(eiSourceBean);
        eiDataBean.setClipId(clipId);
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setT("900005");
        Gson gson = new Gson();
        String msgData = NBSGsonInstrumentation.toJson(gson, eventInfoBean);
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("2", "40011", msgData);

    }

    /**
     * onCreate, onKeyDown, onRestart, onStart and onStop only wrap the superclass calls in
     * performance-monitoring hooks; the screen itself is built in onInitContent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PostArticleActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PostArticleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PostArticleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PostArticleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PostArticleActivity.class.getName());
        super.onStop();
    }
}

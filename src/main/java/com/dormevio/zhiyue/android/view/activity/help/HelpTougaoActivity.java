/*
 * Runs the "ask a question" page: the user types a title and description, may attach images, and
 * picks a tag before the question is queued for upload. initializeContent wires everything in
 * order: it creates the message handler, binds views, loads or restores a draft, and starts
 * location lookup. The Next button opens HelpTagSelectorActivity, whose result fills targetId.
 * submit builds the TougaoDraft and passes it through the LoginBindGuard check and an optional
 * contact save. publish then hands the draft and an extras Intent to VideoDraftUploadService.
 * Drafts come from a Bundle, a parsed intent extra, or a PostInfoDao row loaded on a background
 * thread, and are written back to PostInfoDao when instance state is saved.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.amap.api.services.core.AMapException;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.dormevio.zhiyue.android.view.widget.MentionEditText;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.db.model.ArticleDraft2;
import app.danmaku.ActivityStack;
import app.comment.LinkJumper;
import app.db2.PostInfoDao;
import app.event.ClipEvent;
import app.filter.ImageLoader2;
import app.image.upload.ImageUploadController;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.meta.parser.MetaParser;
import app.secondhand.ui.LoginBindGuard;
import app.task.ContactLoader;
import app.task.UserActionLogger;
import app.util.AmapLocator;
import app.util.AreaBinder;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * "我要提问"页
 */
@NBSInstrumented
public class HelpTougaoActivity extends ZhiyueSlideActivity {
    /**
     * Created in initImageGrid, which initData calls last, so it is still null while initView and
     * a Bundle restore run.
     */
    private ImageUploadController imagePicker;
    private GridView imageGrid;

    private LinearLayout postHintLayout;
    private TextView postHintText;
    private ImageView postHintLeftIcon;
    private ImageView postHintRightIcon;


    /**
     * Receives the stored draft that loadDraft's background thread looks up; it must exist before
     * initData runs.
     */
    private DraftMessageHandler uiHandler;

    /**
     * Thumbnail size in pixels, set to 100dp square in initView and passed to the image
     * controller.
     */
    public static int thumbSizeWidth;
    public static int thumbSizeHeight;
    private String clipId;
    private int publishType = -1;
    /**
     * Stored row delivered by DraftMessageHandler; its text and images are copied in only when its
     * upload state is not "1" or "3".
     */
    private ArticleDraft2 pendingDraft;
    /**
     * Set once a non-empty stored draft is found; buildDraft then marks the outgoing draft as
     * saved.
     */
    private boolean isEditing;
    /**
     * The draft being edited; the text watchers keep its title and text current, and it may be
     * created lazily in several places.
     */
    private TougaoDraft draft;
    /**
     * Baseline for isDraftChanged; only set when the loaded draft came from an article-detail
     * edit, and cleared if that draft turns out to be empty.
     */
    private TougaoDraft originalDraft;
    private String fromClipId;


    private ZhiyueModel model;

    private PostInfoDao draftManager;
    private MetaParser draftStore;

    private LoginBindGuard uploadHelper;

    /**
     * Empty until initData reads the user id from the model.
     */
    private String userId = "";

    private MentionEditText descriptionEdit;
    private TextView titleCounter;
    private AutoHideSoftInputEditView titleEdit;
    /**
     * Tag id returned by the tag selector (request 111) or passed to submit, and sent as the
     * "targetId" extra.
     */
    private String targetId;
    /**
     * "latitude,longitude" text, filled by the location callback and sent as the "lbs" extra.
     */
    private String location;
    private String address;
    /**
     * Stays -1 until reverse geocoding succeeds, which sets it to 0.
     */
    private int locationType = -1;
    /**
     * 0 or 1, derived in initData from the publish type or the clip's video flag, and handed to
     * the image controller.
     */
    private int mediaType = 0;
    private AmapLocator locationManager; //地图


    @Override
    public void initStatusBar() {
        // On devices that cannot use a dark status-bar font, the default status bar is kept rather
        // than a white bar that would hide light icons.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar
                    .statusBarColor(R.color.bg_white)
                    .statusBarDarkFont(true)
                    .init();
        }
    }



    /**
     * 判断草稿是否发生修改
     *
     * @return
     */
    public boolean isDraftChanged() {
        // Must only be called when originalDraft is non-null, as submit ensures. The fields are
        // compared in order and the first difference returns true.
        if (!StringUtils.nullSafeEquals(originalDraft.getTitle(), draft.getTitle()))
            return true;

        if (!StringUtils.nullSafeEquals(originalDraft.getPostText(), draft.getPostText()))
            return true;

        // A contact that was added or removed counts as a change without comparing its fields.
        if (originalDraft.getContact() == null && draft.getContact() != null)
            return true;

        if (originalDraft.getContact() != null && draft.getContact() == null)
            return true;

        // When both contacts exist, name, address and phone are compared field by field,
        // null-safely.
        if (originalDraft.getContact() != null && draft.getContact() != null) {
            if (!StringUtils.nullSafeEquals(originalDraft.getContact().getName(),
                    draft.getContact().getName()))
                return true;

            if (!StringUtils.nullSafeEquals(originalDraft.getContact().getAddress(),
                    draft.getContact().getAddress()))
                return true;

            if (!StringUtils.nullSafeEquals(originalDraft.getContact().getPhone(),
                    draft.getContact().getPhone()))
                return true;
        }
        return false;
    }

    /**
     * Only shows a hint at startup while an upload is active; unlike publish, it does not block
     * anything.
     */
    private void warnUploadBusy() {
        if (VideoDraftUploadService.isUploadActive()) {
            String s = "你的动作太快了，稍微等一下吧";
            ToastUtils2.showToast(this, s, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Header button handler: the tag picker opens only for a non-blank title, and its result comes
     * back to onActivityResult as request 111.
     */
    public void btnActionHeaderRight0(View v) {
        //检测标题合法
        if (validateTitle()) {
            HelpTagSelectorActivity.launchForResult(getActivity(), 111);
        }
    }

    public boolean validateTitle() {
        // The text is trimmed first, so a title of only spaces counts as empty.
        if (StringUtils.isBlank(titleEdit.getText().toString().trim())) {
            showToast("标题为空");
            return false;
        }
        return true;
    }


    /**
     * 发布新投稿或继续编辑后重新提交
     */
    private void publish() {
        // While another upload runs, publishing is refused with a toast and the page stays open
        // with the draft intact.
        if (VideoDraftUploadService.isUploadActive()) {
            String s = "你的动作太快了，稍微等一下吧";
            ToastUtils2.showToast(this, s, Gravity.CENTER, 0, 0);
            return;
        }

        // Mention ids are read from the description editor at send time, so mentions added after
        // buildDraft are included.
        draft.setAtUserIds(descriptionEdit.getAtUserIds());

        model.setDraftAreaManager(new AreaBinder());

        // upload
        VideoDraftUploadService.stopService(this);
        // The extras describe the post for the upload service; "targetId" is written twice, and
        // the later value from the tag selector replaces the empty one.
        Intent uploadingIntent = new Intent();
        uploadingIntent.putExtra("postStr", "");
        uploadingIntent.putExtra("targetId", "");
        uploadingIntent.putExtra("pics", new ArrayList<String>());
        uploadingIntent.putExtra("targetId", targetId);
        uploadingIntent.putExtra("clipId", clipId);
        uploadingIntent.putExtra("type", "Help");
        uploadingIntent.putExtra("lbs", location);
        uploadingIntent.putExtra("locationType", locationType);
        uploadingIntent.putExtra("address", address);

        // A source clip id from the loaded draft is only copied when the draft does not already
        // carry one.
        if (StringUtils.hasText(fromClipId) && StringUtils.isBlank(draft.getFromClipId())) {
            draft.setFromClipId(fromClipId);
        }
        VideoDraftUploadService.enqueue(this, draft, uploadingIntent, true);
        // If the tag selector is still on top of the activity stack, it is closed too, so the user
        // returns past both pages.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if(topActivity instanceof HelpTagSelectorActivity){
            topActivity.finish();
        }
        // Blacklisted users get RESULT_CANCELED and everyone else gets RESULT_OK. super.finish is
        // called directly, skipping this class's finish override.
        if(model.getUser().getCodeBlackList() == true){
            setResult(RESULT_CANCELED);
            super.finish();
        }else if(locationType == -1 && model.isCity() == true){
            setResult(RESULT_OK);
            super.finish();
        }else{
            setResult(RESULT_OK);
            super.finish();
        }
    }
    private void trackEntry(String clipId, String entry) {
        // The sticky ClipEvent from the event bus supplies the secondary clip; without one, both
        // its id and name are logged as "other".
        ClipEvent clipEvent = EventBus.getDefault().getStickyEvent(ClipEvent.class);
        String secondaryClipName = "other";
        String secondaryClipId = "other";
        if (clipEvent != null) {
            secondaryClipId = clipEvent.getClipId();
            secondaryClipName = clipEvent.getClipName();
        } else {
            secondaryClipName = "other";
            secondaryClipId = "other";
        }
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitNewPost(entry, secondaryClipId, clipId, secondaryClipName);
    }
    
    /**
     * Entry point that publishes with a given tag id. Logging happens even when the title check
     * fails, and in that case the entry may be empty because draft can still be null.
     */
    public void submit(String targetId) {

        this.targetId = targetId;
        // check if valid
        if (validateTitle()) {
            // build draft
            draft = buildDraft();
            // Reposting an article opened from its detail page requires a real change; for
            // example, an unchanged title and text with the same contact only gets a toast.
            if (originalDraft != null && originalDraft.isFromArticleDetailEdit()) {
                if (isDraftChanged()) {
                    // The guard runs its check and calls checkContactAndPublish through its
                    // onSuccess callback.
                    getUploadHelper().checkAndProceed();
                } else {
                    // 编辑后的投稿，内容未发生变化，则不能重新发布
                    showToast("未重新编辑过的文章不能重新发布");
                }
            } else {
                getUploadHelper().checkAndProceed();
            }
        }

        String entry = draft != null ? draft.getEntry() : "";
        trackEntry(clipId, entry);
    }

    @Override
    public void finish() {
        // Anonymous and signed-in users both end in the standard finish.
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        if (app.getZhiyueModel().isUserAnonymous()) {
            super.finish();
            return;
        }
        super.finish();
    }

    private void checkContactAndPublish() {
        // A contact is saved to the server only when it has a phone number; name and address are
        // sent empty.
        if (draft.getContact() != null
                && StringUtils.hasText(draft.getContact().getPhone())) {
            // save contact if user inputted
            ContactLoader contactLoader = new ContactLoader(model);
            contactLoader.updateContact("", "", draft.getContact().getPhone(), new ContactLoader.ContactCallback() {

                @Override
                public void onContactResult(Exception exception, Contact contact) {
                    // The header spinner shown in onBegin is hidden whatever the outcome, before
                    // the error and null checks.
                    findViewById(R.id.header_progress).setVisibility(View.GONE);
                    if (exception != null) {
                        ToastUtils2.showError(getActivity(), exception);
                        return;
                    }

                    // A null contact without an exception is treated as a failed save, and nothing
                    // is published.
                    if (contact == null) {
                        showToast(getString(R.string.save_contact_failed));
                    } else {
                        publish();
                    }
                }

                @Override
                public void onBegin() {
                    findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                }
            });
        } else {
            publish();
        }
    }

    /**
     * Reuses the existing draft so fields set elsewhere (contact, fromClipId, entry) survive. Only
     * title, text and images are refreshed from the views.
     */
    private TougaoDraft buildDraft() {
        String postText = descriptionEdit.getText().toString();
        String title = titleEdit.getText().toString();
        if (draft == null) {
            draft = new TougaoDraft();
        }
        draft.setTitle(title);
        draft.setPostText(postText);
        draft.setImages(imagePicker.getImages());
        // Marks the draft as saved only when a stored draft was loaded; otherwise the flag is left
        // as it was.
        if (isEditing) {
            draft.setSavedDB(isEditing);
        }
        return draft;
    }

    /**
     * Created lazily with request code 100; a failed check does nothing, so the user stays on the
     * page.
     */
    private LoginBindGuard getUploadHelper() {
        if (uploadHelper == null) {
            uploadHelper = new LoginBindGuard(getActivity(),
                    100, new LoginBindGuard.Callback() {
                @Override
                public void onSuccess() {
                    checkContactAndPublish();
                }

                @Override
                public void onFailed() {
                }
            });
        }
        return uploadHelper;
    }

    private void initView() {

        TextView header_title = findViewById(R.id.header_title);
        header_title.setText(R.string.i_want_to_ask_question);
        titleEdit = findViewById(R.id.ev_lhut_title);
        descriptionEdit = findViewById(R.id.ev_lhut_description);
        postHintLayout = findViewById(R.id.ll_acp_open_hint);
        postHintText = findViewById(R.id.tv_acp_hint_des);
        postHintLeftIcon = findViewById(R.id.iv_acp_hint_left);
        postHintRightIcon = findViewById(R.id.iv_acp_hint_right);
        // The 50-character limit is enforced both here and in the watcher below, and the counter
        // shows how many characters remain.
        ViewUtils.setMaxLength(titleEdit, 50);
        Button nextButton = (Button) findViewById(R.id.btn_header_right_0);
        nextButton.setTextColor(Color.parseColor("#999999"));
        nextButton.setText("下一步");
        // Next starts disabled because the title is empty; the watcher enables it at 5 or more
        // trimmed characters.
        nextButton.setClickable(false);
        titleEdit.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Works on the trimmed text. For example, 12 characters show "38" and
                        // enable Next (blue), 3 characters keep it grey, and 60 characters are cut
                        // to 50 with the counter showing "0".
                        String title = s.toString().trim();
                        if (title != null) {
                            int size = title.length();
                            if (size > 50) {
                                title = title.substring(0, 50);
                                // Calling setText here runs this watcher again with the
                                // 50-character text, which then takes the else branch.
                                titleEdit.setText(title);
                                // 已超过最大长度, 不可再输入
                                titleCounter.setText("0");
                            } else {
                                titleCounter.setText("" + (50 - size));
                            }

                            if (size < 5) {
                                nextButton.setTextColor(Color.parseColor("#999999"));
                                nextButton.setClickable(false);
                            } else {
                                nextButton.setTextColor(Color.parseColor("#1283FF"));
                                nextButton.setClickable(true);
                            }

                            // The title typed is mirrored into the draft at once, so
                            // onSaveInstanceState and saveDraft see it without buildDraft.
                            if (draft == null) {
                                draft = new TougaoDraft();
                            }
                            draft.setTitle(title);
                        }
                    }
                });

        // 文本内容限制

        ViewUtils.setMaxLength(descriptionEdit, 2000);
        descriptionEdit.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same pattern as the title: the trimmed text is capped at 2000 characters
                        // and copied into the draft.
                        String postText = s.toString().trim();
                        if (postText != null) {
                            if (postText.length() > 2000) {
                                postText = postText.substring(0, 2000);
                                descriptionEdit.setText(postText);
                            }

                            if (draft == null) {
                                draft = new TougaoDraft();
                            }
                            draft.setPostText(postText);
                        }

                    }
                });

        // Looked up after the title watcher is attached; this is safe because the watcher only
        // runs once text changes.
        titleCounter = (TextView) findViewById(R.id.tv_lhut_title_num);

        imageGrid = (GridView) findViewById(R.id.grid_post_img);
        int screenWidth = DensityUtils.getScreenWidth(getActivity(), false);
        thumbSizeWidth = DensityUtils.dp2px(getActivity(), 100);
        thumbSizeHeight = thumbSizeWidth;
        // Centres the grid horizontally. For example, on a 1080px screen at density 3 the grid
        // width of 350dp is 1050px, leaving 15px padding on each side.
        int gridPadding = DensityUtils.dp2px(getActivity(), 350);
        int ePadding = (screenWidth - gridPadding) / 2; // 边距
        imageGrid.setPadding(ePadding, 0, ePadding, 0);
        // 显示软键盘
        titleEdit.requestFocus();
        // Waits 500 ms so the window can take focus before the keyboard is requested; the timer
        // cancels itself after this single run.
        final Timer keyboardTimer = new Timer();
        keyboardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                keyboardTimer.cancel();
                InputMethodManager inputManager = (InputMethodManager) titleEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(titleEdit, 0);
            }
        }, 500);
    }

    private void initData(Bundle savedInstanceState) {

        // Clip id and publish type come from the launching Intent; the clip id also scopes stored
        // drafts and the image save path.
        clipId = PublishActivityFactory.getClipId(getIntent());
        this.publishType = PublishActivityFactory.getPublishType(getIntent());

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        ZhiyueApplication.getInstance().getAppSettings();
        userId = model.getUserId();
        draftManager = new PostInfoDao(getApplicationContext(), userId);
        draftStore = new MetaParser(new JsonParser());

        // A saved Bundle takes priority over the intent's draft, so recreation keeps unsent edits.
        if (savedInstanceState != null) {
            // restore from on saved state
            restoreFromBundle(savedInstanceState);
        } else {
            if (getIntent() != null)
                loadDraft();
        }


        // An explicit publish type wins: 1 gives media type 0, and any other non-negative value
        // gives 1. Without it, a video clip (flag 1) gives 0, and the clip's post tip is shown.
        if (publishType >= 0) {
            mediaType = publishType == 1 ? 0 : 1;
        } else {
            ClipMetaList list = model.getAppClips();
            if (list != null) {
                ClipMeta clipMeta = list.getClip(clipId);
                if (clipMeta != null) {
                    mediaType = clipMeta.getIsVideoClip() == 1 ? 0 : 1;
                    showPostTip(clipMeta);
                }
            }
        }
        // Runs after the draft is loaded, so images from a Bundle or stored draft are set on the
        // picker later, in onRestoreInstanceState or fillFromPendingDraft.
        initImageGrid(new ImageUploadController.OnImageRemovedListener() {
            @Override
            public void onRemoved() {
            }
        });
    }

    private void loadDraft() {

        // The extra is parsed directly into a TougaoDraft; a parse failure is only printed, and
        // the page opens empty.
        String draftId = PublishActivityFactory.getDraft(getIntent());
        if (StringUtils.hasText(draftId)) {
            try {
                draft = draftStore.parseTougaoDraft(draftId);
                if (draft != null) {
                    fromClipId = draft.getFromClipId();
                    if (draft.isFromArticleDetailEdit()) {
                        // store original draft
                        originalDraft = draftStore.parseTougaoDraft(draftId);
                    }
                    if (StringUtils.hasText(draft.getTitle())) {
                        titleEdit.setText(draft.getTitle());
                    }
                    if (StringUtils.hasText(draft.getPostText())) {
                        descriptionEdit.setText(draft.getPostText());
                    }

                    if (draft.getContact() != null) {
                        Contact contact = draft.getContact();
                    }
                    // A draft with any title, text, images, link or contact is kept as is. Only an
                    // entirely empty one falls back to the stored draft for this clip.
                    if (!StringUtils.isBlank(draft.getTitle())
                            || !StringUtils.isBlank(draft.getPostText())
                            || draft.getImages() != null || draft.getItemLink() != null
                            || draft.getContact() != null) {
                    } else {
                        originalDraft = null;
                        // The database lookup runs off the main thread, and the result is posted
                        // to uiHandler as message 1; if no row is found, no message is sent.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArticleDraft2 draft = draftManager
                                        .findPost(clipId);
                                if (draft != null) {
                                    Message message = Message.obtain();
                                    message.obj = draft;
                                    message.what = 1;
                                    uiHandler.sendMessage(message);
                                }
                            }
                        }).start();
                    }
                }
            } catch (DataParserException e) {
                e.printStackTrace();
            }
        }
    }

    //初始化定位组件
    private void initLocation(){
        // The locator singleton is fetched once and released in onDestroy.
        if (locationManager == null)
            locationManager = AmapLocator.getInstance();
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        //如果是城市则进行定位
        if(model.isCity()==true){
            locationManager.setCallback(
                    new AmapLocator.LocationCallback() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {
                            if (location != null) {
                                String lat = String.valueOf(location.getLatitude());
                                String lng = String.valueOf(location.getLongitude());
                                // Coordinates are stored straight away, so the "lbs" extra is set
                                // even if reverse geocoding later fails.
                                HelpTougaoActivity.this.location = lat + "," + lng;
                                GeocodeSearch search;
                                try {
                                    search = new GeocodeSearch(HelpTougaoActivity.this);
                                } catch (AMapException e) {
                                    // The search SDK (9.x) refuses to start; the address stays unresolved.
                                    return;
                                }
                                search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                    @Override
                                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                        // Only result code 0 with a non-null address is used. The
                                        // first non-empty of building, neighbourhood and formatted
                                        // address wins.
                                        if (rCode == 0 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                            if (TextUtils.isEmpty(regeocodeAddress.getBuilding())) {
                                                String address = regeocodeAddress.getNeighborhood();
                                                if (TextUtils.isEmpty(address)) {
                                                    HelpTougaoActivity.this.address = regeocodeAddress.getFormatAddress();
                                                } else {
                                                    HelpTougaoActivity.this.address = address;
                                                }
                                            } else {
                                                HelpTougaoActivity.this.address = regeocodeResult.getRegeocodeAddress().getBuilding();
                                            }
                                            HelpTougaoActivity.this.locationType = 0;
                                        }
                                    }

                                    @Override
                                    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                                    }
                                });
                                LatLonPoint locationPoint = new LatLonPoint(
                                        location.getLatitude(), location.getLongitude());
                                // Looks up the address within a 100 metre radius of the AMap
                                // coordinate; the answer arrives asynchronously in
                                // onRegeocodeSearched.
                                RegeocodeQuery query = new RegeocodeQuery(locationPoint, 100f,
                                        GeocodeSearch.AMAP);
                                search.getFromLocationAsyn(query);
                            }
                        }
                    });
            locationManager.startLocationWithGeo(this, true);
        }


    }



    /**
     * Copies the current draft into an ArticleDraft2 row for this clip and user; nothing is
     * written when draft is null.
     */
    public void saveDraft() {
        if (draft != null) {
            ArticleDraft2 draft2 = new ArticleDraft2();
            draft2.content = draft.getPostText();
            draft2.title = draft.getTitle();
            // Images are stored as JSON only when there is at least one; a serialisation failure
            // leaves imageIds unset but still saves the row.
            if ((draft.getImages() != null)
                    && (draft.getImages().size() > 0)) {
                try {
                    draft2.imageIds = JsonWriter.toJson(draft.getImages());
                } catch (JsonFormaterException e) {
                    e.printStackTrace();
                }
            }

            // Only non-blank contact fields are copied, and hasContact records whether a contact
            // object existed at all.
            if (draft.getContact() != null) {
                Contact contact = draft.getContact();
                if (StringUtils.hasText(contact.getName()))
                    draft2.contactName = contact.getName();
                if (StringUtils.hasText(contact.getAddress()))
                    draft2.contactAddr = contact.getAddress();
                if (StringUtils.hasText(contact.getPhone()))
                    draft2.contactTel = contact.getPhone();
                draft2.hasContact = 1;
            } else {
                draft2.hasContact = 0;
            }
            draft2.clipId = clipId;
            draft2.userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
            // Milliseconds since the epoch at the moment of saving.
            draft2.timeStamp = String.valueOf(System.currentTimeMillis());
            // Not sent yet: 0, not 3 (a failed upload, which the reopened page does not fill in).
            draft2.uploadStat = String.valueOf(0);

            // The stored row for this clip is deleted before insert, which keeps one row per clip.
            if (isEditing) {
                // modify
                draftManager.deletePost(draft2.clipId);
                draftManager.insert(draft2);
            } else {
                draftManager.deletePost(draft2.clipId);
                draftManager.insert(draft2);
            }
        }
    }

    /**
     * Called from onSaveInstanceState so the database write does not block the main thread.
     */
    private void saveDraftAsync() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                saveDraft();
            }
        }).start();
    }


    /**
     * Fills the editors from the stored row. setText fires the text watchers, which copy title and
     * text into the draft.
     */
    private void fillFromPendingDraft() {
        if (pendingDraft == null) {
            return;
        }

        titleEdit.setText(pendingDraft.title);
        descriptionEdit.setText(pendingDraft.content);

        // The stored clip id replaces the one from the Intent, so later saves and uploads use the
        // stored draft's clip.
        clipId = pendingDraft.clipId;
        if (draft == null)
            draft = new TougaoDraft();
        try {
            // Stored image ids are parsed back into image drafts and shown; they are also copied
            // into the draft so buildDraft and saveDraft keep them.
            if (StringUtils.hasText(pendingDraft.imageIds)) {
                imagePicker.setImages(
                        draftStore.parseImageDrafts(pendingDraft.imageIds));
                imagePicker.notifyAdapter();
                draft.setImages(imagePicker.getImages());
            }
        } catch (DataParserException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any code of 100 or more, including 111 and 17099, is first passed to the login guard.
        // The blocks below then handle images and the tag result.
        if (requestCode >= 100) {
            getUploadHelper().onActivityResult(requestCode, resultCode, data);
        }
        /*
         * Add Images
         */
        if (requestCode == 17099) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
            imagePicker.notifyAdapter();
            if (draft == null) {
                draft = new TougaoDraft();
            }
            draft.setImages(imagePicker.getImages());
        } else

        if (requestCode == 111 && resultCode == Activity.RESULT_OK){
            targetId = HelpTagSelectorActivity.getTagIdExtra(data);
        }

    }


    @Override
    public void onDestroy() {
        // Stops location updates so the callback no longer writes into this activity after it is
        // destroyed.
        if (locationManager != null) {
            locationManager.onPause();
            locationManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            restoreFromBundle(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The draft goes into the Bundle for recreation and is also written to the database in the
        // background.
        super.onSaveInstanceState(outState);
        if (draft != null)
            outState.putSerializable("DRAFT", draft);

        saveDraftAsync();
    }

    protected void restoreFromBundle(Bundle savedInstanceState) {
        // Cast from the "DRAFT" entry written in onSaveInstanceState; when there is none, draft
        // becomes null.
        draft = (TougaoDraft) savedInstanceState.getSerializable("DRAFT");
        if (draft != null) {
            if (StringUtils.hasText(draft.getTitle())) {
                titleEdit.setText(draft.getTitle());
            }
            if (StringUtils.hasText(draft.getPostText())) {
                descriptionEdit.setText(draft.getPostText());
            }

            // the image grid is not yet created when called from initData
            if (imagePicker != null) {
                imagePicker.setImages(draft.getImages());
                imagePicker.notifyAdapter();
            }

        }
    }

    /**
     * The tip bar appears only when the clip has a tip with non-blank text; each icon shows only
     * when its URL is present.
     */
    protected void showPostTip(final ClipMeta clip) {
        if (clip != null && clip.getPostTip() != null
                && StringUtils.hasText(clip.getPostTip().getText())) {
            postHintLayout.setVisibility(View.VISIBLE);
            postHintText.setText(clip.getPostTip().getText());

            if (StringUtils.hasText(clip.getPostTip().getFrontIcon())) {
                postHintLeftIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFallbackDefault(
                        clip.getPostTip().getFrontIcon(), postHintLeftIcon);
            } else {
                postHintLeftIcon.setVisibility(View.GONE);
            }

            if (StringUtils.hasText(clip.getPostTip().getRearIcon())) {
                postHintRightIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFallbackDefault(
                        clip.getPostTip().getRearIcon(), postHintRightIcon);
            } else {
                postHintRightIcon.setVisibility(View.GONE);
            }

            // Tapping is only wired when a link exists, so a tip without a link is display-only.
            if (clip.getPostTip().getLink() != null)
                postHintLayout.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LinkJumper.jump(getActivity(), clip.getPostTip().getLink());
                            }
                        });
        } else {
            postHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图片表格
     *
     * @param onImageRemovedListener
     */
    public void initImageGrid(final ImageUploadController.OnImageRemovedListener onImageRemovedListener) {
        // 17099 is the request code matched in onActivityResult; the save path is scoped by clip
        // id.
        imagePicker = new ImageUploadController(getActivity(), imageGrid, 9,
                thumbSizeWidth, thumbSizeHeight, DensityUtils.dp2px(getActivity(), 84),
                17099);
        imagePicker.setMediaType(mediaType);
        imagePicker.setSavePath(clipId);
        imagePicker.removeListener = onImageRemovedListener;
    }


    /**
     * Static class that holds the activity through its own field and applies the stored draft
     * found by loadDraft on the main thread.
     */
    public static class DraftMessageHandler extends Handler {

        HelpTougaoActivity activity;

        public DraftMessageHandler(HelpTougaoActivity param) {
            activity = param;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                ArticleDraft2 pendingDraft = (ArticleDraft2) msg.obj;

                // A row whose title, content, images, link and contact name are all blank is
                // ignored, leaving the activity as it was.
                if (StringUtils.isBlank(pendingDraft.title)
                        && StringUtils.isBlank(pendingDraft.content)
                        && StringUtils.isBlank(pendingDraft.imageIds)
                        && StringUtils.isBlank(pendingDraft.linkUrl)
                        && StringUtils.isBlank(pendingDraft.contactName)) {
                    return;
                }

                // These are set even when the row is not filled in below, so buildDraft still
                // marks the draft as saved.
                activity.isEditing = true;
                activity.pendingDraft = pendingDraft;

                // drafts with upload state "1" or "3" are not filled in
                if (!StringUtils.nullSafeEquals(pendingDraft.uploadStat, "1")
                        && !StringUtils.nullSafeEquals(pendingDraft.uploadStat, "3")) {
                    activity.fillFromPendingDraft();
                }

            }

        }
    }

    @Override
    public void initializeContent(Bundle savedInstanceState) {
        // Order matters: the layout and handler come first, views are bound before initData writes
        // text into them, and initImageGrid needs imageGrid from initView.
        super.initializeContent(savedInstanceState);
        setContentView(R.layout.ux_layout_help_user_tougao);
        setSlideEnabled(false);

        uiHandler = new DraftMessageHandler(this);
        initView();
        initData(savedInstanceState);
        initLocation();
        warnUploadBusy();
    }
}

/*
 * Full-screen camera screen that takes a photo or records a video and hands the result to posting
 * or editing. onActivityCreate wires the views, prepares the recorder in initRecorder, attaches
 * RecordCallback and a CaptureActionListener in initCaptureLayout, and starts loading effects and
 * templates. Recording flows from RecordCallback and SaveSectionTask into the recorder, whose save
 * callbacks here put the result on screen. optType and savePath together say which result is
 * shown; cancel, confirm and state restore all read them. A chosen effect overlays each preview
 * frame through the recorder's filter listener while chartletFile is set.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.model.VideoEffectBvo;
import com.dormevio.zhiyue.android.qncamera.camera.CaptureLayoutVideoPublish;
import com.dormevio.zhiyue.android.qncamera.view.FocusIndicator;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.template.HotTemplateActivity;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;
import com.wellatro.yac.ftvideoclip.videoedit.view.ListBottomView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.imagepicker.ImagePicker;
import com.imagepicker.activity.ImagePickerActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.wellatro.framework.mobile.chartlet.manage.ChartletManager;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;

import app.permission.PermissionChecker;
import app.common.core.base.media.capture.listener.CaptureActionListener;
import app.storage.RecordConfig;
import app.storage.ShortVideoPaths;
import app.event.ThemeDataEvent;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.PermissionUtils2;
import app.clip.BackgroundMusicManager;
import app.clip.VideoClipTracker;
import app.tracking.UiEventTracker;
import app.mobile.core.common.view.video.record.MagicEffectLoader;
import app.mobile.core.common.view.video.record.RecordErrorHandler;
import app.mobile.core.common.view.template.TemplateHelper;
import app.ui.widget.DialogHelper;
import app.mobile.core.common.view.widget.panel.BottomPanelController;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import kotlin.Unit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

/**
 * 短视频录制
 */
@NBSInstrumented
public class VideoRecordPublishActivity extends ZhiyueSlideActivity implements PLRecordStateListener, PLVideoSaveListener, PLFocusListener {
    /**
     * The four runtime permissions that every launch helper checks or requests before opening this
     * screen.
     */
    public static String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public PLShortVideoRecorder recorder;

    public CaptureLayoutVideoPublish captureLayout;

    public View switchCameraView;
    public FocusIndicator mFocusIndicator;
    /**
     * Only record of the flash state; onClickSwitchFlash flips it and pushes it to the recorder.
     */
    public boolean mFlashEnabled;

    public GestureDetector mGestureDetector;
    public PLCameraSetting mCameraSetting;
    public PLMicrophoneSetting mMicrophoneSetting;
    public PLRecordSetting mRecordSetting;
    public PLVideoEncodeSetting mVideoEncodeSetting;
    public PLAudioEncodeSetting mAudioEncodeSetting;
    public PLFaceBeautySetting mFaceBeautySetting;
    public String mRecordFilePath;
    public double mRecordSpeed = 1.0;
    /**
     * Running total of recorded milliseconds, one entry per finished section. SaveSectionTask
     * pushes and onSectionDecreased pops.
     */
    public Stack<Long> mSectionStack = new Stack<>();

    public TextView photoModeButton;
    public TextView videoModeButton;
    public ImageView captureButton;
    public ImageView backButton;
    public RelativeLayout rootView;

    public TextView shootTipsView;
    public ImageView photoView;
    public ImageView albumView;

    public TextView recordTimeView;

    /**
     * Plays a saved video on loop in place of the live preview once recording has been joined.
     */
    public PLVideoView videoView;

    /**
     * Set to "take_photo" or "take_video" when a capture is made. cancel, confirm and
     * onRestoreInstanceState branch on it.
     */
    public String optType = "";

    /**
     * Camera preview surface, passed to recorder.prepare. It is hidden while a saved video is
     * playing and shown again by cancel.
     */
    public GLSurfaceView glPreview;

    /**
     * Path of the finished photo or joined video. Empty means no result is on show, and cancel and
     * confirm then return early.
     */
    public String savePath = "";
    /**
     * Fixed JPEG path for still captures, built once per activity instance.
     */
    public String capturedFramePath;

    public LinearLayout leftLayout;
    public LinearLayout rightLayout;

    public LinearLayout templateButton;
    public LinearLayout magicButton;

    /**
     * Raw value handed to captureLayout.setButtonFeatures. onActivityCreate overwrites it from the
     * launch extra, with 258 as the fallback.
     */
    public int btnFeature = 259;

    /**
     * Top-left corner for the focus indicator, computed on a tap. It is applied only when
     * onManualFocusStart reports that the recorder accepted the focus.
     */
    public int focusX;
    public int focusY;

    // 横竖屏时的预览宽高
    public int previewWidth;
    public int previewHeight;

    /**
     * 60 dp in pixels, used in initCaptureLayout's preview size sums.
     */
    public int baseSize;

    public boolean showThemeShoot = false;
    /**
     * Decides whether the left and right panels reappear when cancel or resetRecord returns the
     * screen to idle.
     */
    public boolean isBottomPanelShown = true;

    /**
     * Theme rules from the sticky ThemeDataEvent, or null if none was posted. They gate the left
     * panel and are sent to the editor as JSON.
     */
    public List<VideoRuleDefineBean> ruleList;

    public VideoClipListener clipListener;

    public ListBottomView magicBottomView;
    public MagicTemplateAdapter magicAdapter;
    public List<VideoEffectBvo.DataDTO> effectList;
    /**
     * When non-null, onDrawFrame passes every preview frame through ChartletManager with this
     * file. When null, frames pass through unchanged.
     */
    public File chartletFile;
    /**
     * Id of the last applied effect, sent with the post launch in confirm and the clip listener.
     */
    public int effectId;

    public List<VideoTemplateBvo.DataDTO> templateList;
    /**
     * Launch extra forwarded to the template, album, editor and post screens and to the tracking
     * calls. It may be null.
     */
    public String clipId;
    public BottomPanelController magicController;
    /**
     * Kept as a field so the delayed reset after a photo confirm and the clip listener's cancel
     * and complete handlers can return the screen to capture mode.
     */
    public CaptureActionListener captureCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the superclass call runs here, between tracing calls. The views and recorder are
        // built in onActivityCreate.
        NBSTraceEngine.startTracing(VideoRecordPublishActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Initialises the album manager with a template folder under the app's external Downloads
        // directory.
        PhotoAlbumManager.getInstance().init(getApplication(), true,  getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/photoTemplate");

        // The title feature and fullscreen flags are set before setContentView, because
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_record_publish);

        // Launch extras: btnFeature falls back to 258 and theme shooting to false, while clipId is
        // null when the caller passed none.
        btnFeature = getIntent().getIntExtra("btnFeature", 258);
        showThemeShoot = getIntent().getBooleanExtra("isShowThemeShoot", false);
        clipId = getIntent().getStringExtra("clipId");

        // Both file names begin with the current time in milliseconds, so separate launches do not
        // reuse the same files.
        mRecordFilePath = ShortVideoPaths.shortDir + System.currentTimeMillis() + "record.mp4";
        capturedFramePath = ShortVideoPaths.shortDir + System.currentTimeMillis() + "captured_frame.jpg";

        rootView = findViewById(R.id.root_view);

        backButton = findViewById(R.id.avr_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Leaving through the back arrow reports RESULT_CANCELED to the launching
                // activity.
                setResult(RESULT_CANCELED);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        captureButton = findViewById(R.id.btn_capture);
        videoModeButton = findViewById(R.id.btn_mode_video);
        photoModeButton = findViewById(R.id.btn_mode_pic);

        // Styles the photo button as selected and the video button as unselected, then sets the
        // capture layout's features to 257. The video handler below mirrors this with 258.
        photoModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                photoModeButton.setTextSize(16);
                photoModeButton.setTextColor(getResources().getColor(R.color.bg_black));
                photoModeButton.setBackground(getDrawable(R.drawable.bg_btn_video));
                photoModeButton.setTypeface(Typeface.DEFAULT_BOLD);

                videoModeButton.setTextColor(getResources().getColor(R.color.white));
                videoModeButton.setTextSize(14);
                videoModeButton.setBackground(null);
                videoModeButton.setTypeface(Typeface.DEFAULT);

                captureLayout.setButtonFeatures(257);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        videoModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                videoModeButton.setTextSize(16);
                videoModeButton.setTextColor(getResources().getColor(R.color.bg_black));
                videoModeButton.setBackground(getDrawable(R.drawable.bg_btn_video));
                videoModeButton.setTypeface(Typeface.DEFAULT_BOLD);

                photoModeButton.setTextColor(getResources().getColor(R.color.white));
                photoModeButton.setTextSize(14);
                photoModeButton.setBackground(null);
                photoModeButton.setTypeface(Typeface.DEFAULT);

                captureLayout.setButtonFeatures(258);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        templateButton = findViewById(R.id.btn_template);
        // Opens the hot template list for the current clipId and logs the click.
        templateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                HotTemplateActivity.startActivity(VideoRecordPublishActivity.this, clipId);
                trackPageEvent("popular_templates");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // effectList starts empty rather than null, so the magic button's size check and the
        // dismiss loop work before the effects request returns.
        effectList = new ArrayList<>();
        // The adapter reports a picked effect through this lambda. applyEffect returns Unit, which
        // is what the adapter's callback type expects.
        magicAdapter = new MagicTemplateAdapter(this, clipId, effect -> {
            return applyEffect(effect);
        });

        magicButton = findViewById(R.id.btn_magic);
        magicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The effects sheet is built on the first tap only. At that moment the first
                // loaded effect is marked selected and applied. If the effects request has not yet
                // returned, the list is empty and nothing is preselected.
                if (magicBottomView == null) {
                    magicBottomView = new ListBottomView(VideoRecordPublishActivity.this);
                    magicBottomView.setAdapter(magicAdapter);
                    if (effectList != null && effectList.size() > 0) {
                        effectList.get(0).setSelect(true);
                        applyEffect(effectList.get(0));
                    }
                    magicAdapter.setItems(effectList);
                }
                // The listener is reattached on every open. Dismissing the sheet clears every
                // selection and nulls chartletFile, which stops the per-frame overlay in
                // onDrawFrame.
                magicBottomView.setOnBottomViewListener(new ListBottomView.OnBottomViewListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        for(int i=0;i<effectList.size();i++) {
                            effectList.get(i).setSelect(false);
                        }
                        magicAdapter.notifyDataSetChanged();
                        chartletFile = null;
                    }
                });
                // magicController exists only after onActivityCreate has finished, which happens
                // before any click can reach this handler.
                magicController.show(magicBottomView);
                trackPageEvent("magic_effects");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        shootTipsView = findViewById(R.id.shoot_tips);

        photoView = findViewById(R.id.imageView);
        albumView = findViewById(R.id.iv_album);
        // Shows the most recently modified image from the media store as the album thumbnail, or
        // leaves the view as is when there are no images.
        Pair<Long, String> latestImage = VideoRecordPublishActivity.queryLatestImage(this);
        if (latestImage != null) {
            albumView.setImageURI(Uri.parse(latestImage.second));
        }

        videoView = findViewById(R.id.videoView);

        glPreview = findViewById(R.id.preview);

        switchCameraView = findViewById(R.id.switch_camera);

        mFocusIndicator = findViewById(R.id.focus_indicator);

        recordTimeView = findViewById(R.id.tv_record_time);

        leftLayout = findViewById(R.id.lin_left);
        rightLayout = findViewById(R.id.lin_right);
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the picker for several photos, with camera and video turned off. The
                // selection comes back to onActivityResult under request code 1100.
                ImagePicker.getInstance().setShowCamera(false).setShowVideo(false).setMultiMode(true);
                VideoClipTracker.setClipId("h5");
                Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
                intent.putExtra("clipId", clipId);
                intent.putExtra("showConfirmButton", false);
                intent.putExtra("chooseType", "photoAlbum");
                startActivityForResult(intent, 1100);
                trackPageEvent("photo_album");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The activity itself receives record-state and focus events. Save events reach it through
        // concatSections in SaveSectionTask.
        recorder = new PLShortVideoRecorder();
        //  配置 PLRecordStateListener 以监听录制的状态。
        recorder.setRecordStateListener(this);
        // 配置 PLFocusListener 以监听手动对焦的状态。
        recorder.setFocusListener(this);
        // The third configured speed. It also scales the maximum record duration in initRecorder,
        // so it must be set before that call.
        mRecordSpeed = RecordConfig.recordSpeeds[2];

        // 配置 SDK 的编码相关参数
        initRecorder();

        // 底部拍摄按钮
        initCaptureLayout();

        // resetCapture uses captureLayout, so it must run after initCaptureLayout has found the
        // view.
        resetCapture();

        // The clip listener's handlers call captureCallback, which initCaptureLayout has just
        // created.
        initClipListener();

        // These controls are handed to BottomPanelController together with the root view when the
        // controller is built for the effects sheet.
        List<View> magictemplateViewList = new ArrayList<>();
        magictemplateViewList.add(leftLayout);
        magictemplateViewList.add(rightLayout);
        magictemplateViewList.add(captureButton);
        magictemplateViewList.add(shootTipsView);
        magictemplateViewList.add(captureLayout);
        magictemplateViewList.add(photoModeButton);
        magictemplateViewList.add(videoModeButton);

        magicController = new BottomPanelController(rootView, magictemplateViewList);

        // Both requests are asynchronous. effectList stays empty and templateList stays null until
        // the matching response arrives.
        loadEffects();
        loadTemplates();

        // Reports the widgets this page exposes, under the same page key that trackPageEvent uses
        // for clicks.
        UiEventTracker.viewWidget("TAKE_VIDEO_PAGE", clipId, "magic_effects,popular_templates,shooting,photo_album");

    }

    /**
     * Finds the capture layout, sizes the preview area for the current orientation, and decides
     * whether the left panel shows. It then attaches RecordCallback for button events and a
     * CaptureActionListener for the cancel and confirm buttons. It reads showThemeShoot and
     * btnFeature, so it runs after the launch extras are read.
     */
    public final void initCaptureLayout() {
        captureLayout = findViewById(R.id.capture_layout);
        // Caps the capture at 120000 ms, the same base value initRecorder scales by speed for the
        // recorder's maximum.
        captureLayout.setDuration(120000L);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        baseSize = DensityUtils.dp2px(getActivity(), 60);

        int leftRightLayoutHieght = DensityUtils.dp2px(getActivity(), 68);
        // In portrait, the width is the screen width and the height is baseSize plus a quarter of
        // it plus 60 dp; in landscape the two axes swap. Example: if 60 dp is 180 px, then 180/8
        // truncates to 22, and 180 + 44 + 180 gives 404.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            previewWidth = dm.widthPixels;
            previewHeight = baseSize + baseSize / 8 * 2 + DensityUtils.dp2px(getActivity(), 60);

            RelativeLayout.LayoutParams maiParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  DensityUtils.dp2px(getActivity(), 130));
            maiParm.setMargins(previewWidth / 7, 0, 0, 0);
            maiParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            previewHeight = dm.heightPixels;
            previewWidth = baseSize + baseSize / 8 * 2 + DensityUtils.dp2px(getActivity(), 60);

            RelativeLayout.LayoutParams maiParm = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 130),  ViewGroup.LayoutParams.WRAP_CONTENT);
            maiParm.setMargins(0,0,0,previewHeight / 7);
            maiParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            maiParm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

        }

        // Read as a sticky event, so rules posted before this screen opened are still picked up.
        ThemeDataEvent themeDataEvent = EventBus.getDefault().getStickyEvent(ThemeDataEvent.class);
        if (themeDataEvent != null) {
            ruleList = themeDataEvent.getRuleList();
        }

        captureLayout.setIconSrc(0,0);
        if (showThemeShoot) {
            // The left panel is shown only when theme shooting was requested and at least one rule
            // exists.
            if (ruleList != null && ruleList.size() > 0) {
                isBottomPanelShown = true;
                leftLayout.setVisibility(View.VISIBLE);
            }
        }

        // Applies the launch value here; the photo and video mode buttons later replace it with
        // 257 or 258.
        captureLayout.setButtonFeatures(btnFeature);
        // One RecordCallback instance serves the layout for the whole screen, so its sectionBegan
        // and startTime persist between recordings.
        captureLayout.setCaptureLisenter(new RecordCallback(this));

        // 回退/重拍、确认/发布
        captureCallback = new CaptureActionListener() {
            @Override
            public void cancel() {
                // An empty savePath means no result is on show, so cancel does nothing at all.
                if (TextUtils.isEmpty(savePath)) {
                    return;
                } else {
                    // For a video, playback stops and the recorder's sections are deleted. For a
                    // photo, the still is hidden. Either way the live preview returns.
                    if ("take_video".equals(optType)) {
                        glPreview.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);
                        videoView.stopPlayback();
                        recorder.deleteAllSections();
                    } else {
                        glPreview.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.GONE);
                    }
                }

                // After the layout reset, the idle controls come back, and the side panels follow
                // isBottomPanelShown. Clearing savePath last makes a repeated cancel a no-op.
                resetCapture();

                backButton.setVisibility(View.VISIBLE);
                switchCameraView.setVisibility(View.VISIBLE);
                if (isBottomPanelShown) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.VISIBLE);
                } else {
                    leftLayout.setVisibility(View.INVISIBLE);
                    rightLayout.setVisibility(View.INVISIBLE);
                }
                captureButton.setVisibility(View.VISIBLE);
                photoModeButton.setVisibility(View.VISIBLE);
                videoModeButton.setVisibility(View.VISIBLE);

                shootTipsView.setVisibility(View.VISIBLE);
                savePath = "";
            }

            @Override
            public void confirm() {
                // Confirming needs a saved result. Without one it only logs an error.
                if (TextUtils.isEmpty(savePath)) {
                    AppLogger.logError("VideoRecordPublishActivity", "shoot confirm error, video path is empty！");
                    return;
                }

                // A photo goes straight to the post screen with its single path and the last
                // effect id.
                if ("take_photo".equals(optType)) {
                    ArrayList<CharSequence> selectedPaths = new ArrayList<>();
                    selectedPaths.add(savePath);
                    SubjectPostActivity.launchWithFrom(VideoRecordPublishActivity.this, null, null, clipId, true, 300, true, selectedPaths, false, "20004", "", String.valueOf(effectId), "video_publish");
                    // The screen is reset through cancel 300 ms later on the main thread, rather
                    // than right after the launch.
                    glPreview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (captureCallback != null) {
                                captureCallback.cancel();
                            }
                        }
                    }, 300);

                } else {
                    // A video opens in the editor with a 120 second limit, and clipListener
                    // receives the editor's outcome.
                    FtVideoClip.getINSTANCE().setClipVideoMaxTime(120L);
                    FtVideoClip.getINSTANCE().setEditVideoActionListener(VideoClipTracker.editVideoListener);
                    FtVideoClip.getINSTANCE().videoEditWithUri(VideoRecordPublishActivity.this, Uri.fromFile(new File(savePath)), clipListener);
                }
            }
        };
        captureLayout.setTypeLisenter(captureCallback);
    }

    public final void initClipListener() {
        // Handles the video editor's callbacks. Cancel and complete both return this screen to
        // capture mode through captureCallback.cancel; complete first launches the post screen
        // with the edited file. Failure is only logged. The audio and theme callbacks feed the
        // editor's music and theme lists.
        clipListener = new VideoClipListener() {
            @Override
            public void onCancel() {
                AppLogger.logVerbose("video-clip", "shoot or clip cancel.");
                captureCallback.cancel();
            }

            @Override
            public void onFail() {
                AppLogger.logVerbose("video-clip", "shoot or clip fail.");
            }

            @Override
            public void onComplete(File file, Bitmap bitmap) {
                AppLogger.logInfo("video-clip", String.format("clip complete, filepath: %s.", file.getAbsolutePath()));

                // A missing output file ends here without a reset, so the recorded result stays on
                // screen.
                if (!file.exists()) {
                    AppLogger.logInfo("video-clip", "file handled is not exist!!!");
                    return;
                }

                ArrayList<CharSequence> selectedPaths = new ArrayList<>();
                selectedPaths.add(file.getAbsolutePath());
                SubjectPostActivity.launchWithFrom(VideoRecordPublishActivity.this, null, null, clipId, true, 300, true, selectedPaths, false, "20004", "", String.valueOf(effectId), "video_publish");
                captureCallback.cancel();
            }

            @Override
            public void onAudioDataRefresh() {
                AppLogger.logVerbose("video-clip", "audio data refresh.");
                BackgroundMusicManager.getInstance().loadAudioList();
            }

            @Override
            public void onAudioDataLoadMore() {
                AppLogger.logVerbose("video-clip", "audio data load more.");
            }

            @Override
            public void onAudioDataDownload(String audioId) {
                AppLogger.logInfo("video-clip", String.format("invoke download audio, audioId: %s.", audioId));

                BackgroundMusicManager.getInstance().downloadAudio(audioId);
            }

            @Override
            public void onThemeDataRefresh() {
                AppLogger.logVerbose("video-clip", "theme data refresh.");
                String themeData = "";
                try {
                    // Theme data is sent only when rules exist and the editor exposes a theme
                    // action. Any exception on the way is logged, not rethrown.
                    if (ruleList == null || ruleList.size() <= 0) {
                        return;
                    }

                    if (FtVideoClip.getINSTANCE().getThemeAction() == null) {
                        AppLogger.logInfo("video-clip", "ThemeAction is null!!!");
                        return;
                    }

                    Gson gson = new Gson();

                    // Serialises the whole rule list to JSON through the Gson instrumentation
                    // wrapper.
                    themeData = NBSGsonInstrumentation.toJson(gson, ruleList);

                    FtVideoClip.getINSTANCE().getThemeAction().setThemeData(themeData);
                } catch (Exception e) {
                    AppLogger.logException("VideoRecordPublishActivity", "onThemeDataRefresh error ", e);
                }
            }

            @Override
            public void onThemeDataLoadMore() {
                AppLogger.logVerbose("video-clip", "theme data load more.");

                // Load-more returns early when the editor exposes no theme action. Otherwise it
                // passes null to addThemeData.
                if (FtVideoClip.getINSTANCE().getThemeAction() == null) {
                    AppLogger.logInfo("video-clip", "ThemeAction is null!!!");
                    return;
                }

                FtVideoClip.getINSTANCE().getThemeAction().addThemeData(null);
            }

        };
    }

    public final Unit applyEffect(VideoEffectBvo.DataDTO effect) {
        // A null effect is ignored; Unit is returned on both paths to satisfy the adapter's
        // callback.
        if (effect == null) {
            return Unit.INSTANCE;
        }

        effectId = effect.getId();
        Toast.makeText(getActivity(), effect.getName(), Toast.LENGTH_SHORT).show();
        // The effect loads asynchronously. On completion the list refreshes, and a non-null result
        // sets chartletFile, which starts the overlay in onDrawFrame.
        MagicEffectLoader.getInstance().load(effect, arExtractPhotoBean -> {
            magicAdapter.notifyDataSetChanged();
            if (arExtractPhotoBean != null) {

                chartletFile = new File(arExtractPhotoBean.getFilePath()); //获得文件路径;
                ChartletManager.setIsChartletRun(true);
            }
        });
        // Logs the card click with the effect id as a string.
        UiEventTracker.clickCard("TAKE_VIDEO_PAGE", clipId, "magic_effects",effect.getId()+"");
        return Unit.INSTANCE;
    }

    public final void loadEffects() {
        // Appends the returned effects to effectList rather than replacing them, then refreshes
        // the adapter. A failed response, a null body, a non-zero code or an empty list leaves the
        // list unchanged.
        ZhiyueApplication.getInstance().getZhiyueModel().effectList(this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.logVerbose("VideoRecordPublishActivity", String.format("request getTemplateList, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getBody()));
                if (response.isSuccess()) {
                    VideoEffectBvo data = (VideoEffectBvo) response.getData();
                    if (data != null && data.getCode().intValue() == 0) {
                        // This local variable shadows the field, which is why the next line uses
                        // the qualified field name.
                        List<VideoEffectBvo.DataDTO> effectList = data.getData();
                        if (effectList != null && effectList.size() > 0) {
                            VideoRecordPublishActivity.this.effectList.addAll(effectList);
                            magicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return VideoEffectBvo.class;
            }
        });
    }

    public final void loadTemplates() {
        // Replaces templateList with the response. A failed response or a non-zero code leaves the
        // field as it was.
        ZhiyueApplication.getInstance().getZhiyueModel().getTemplateList(this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    VideoTemplateBvo d = (VideoTemplateBvo) response.getData();
                    if (d != null && d.getCode().intValue() == 0) {
                        templateList = d.getData();
                        if (templateList != null && templateList.size() > 0) {
                            for(VideoTemplateBvo.DataDTO templateBean : templateList) {
                                // Saves each template's id with its maximum count through
                                // TemplateHelper.
                                TemplateHelper.saveTemplateConfig(templateBean.getId(), templateBean.getMaxNum());
                            }
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return VideoTemplateBvo.class;
            }
        });
    }

    /**
     * Always returns the front camera, whatever the caller.
     */
    public final PLCameraSetting.CAMERA_FACING_ID getCameraFacing() {
        // 默认启动前置摄像头
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    /**
     * Builds the camera, microphone, encoding, face beauty and record settings, then binds them
     * all to glPreview with prepare. The speed is applied after prepare. It also installs
     * tap-to-focus on the preview and the per-frame effect filter. It must run after recorder is
     * created and glPreview is found.
     */
    public final void initRecorder() {
        // 相机采集参数
        mCameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID facingId = getCameraFacing();
        mCameraSetting.setCameraId(facingId);
        mCameraSetting.setCameraPreviewSizeRatio(RecordConfig.previewSizeRatios[1]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordConfig.previewSizeLevels[3]);
        // 麦克风采集参数
        mMicrophoneSetting = new PLMicrophoneSetting();
        // Mono when audioChannels[0] is 1, stereo otherwise. The same entry is the encoder
        // channel count below, which keeps capture and encoding in step.
        mMicrophoneSetting.setChannelConfig(RecordConfig.audioChannels[0] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
        // 视频编码参数
        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        // Encodes at the 720P level with the sixth configured bitrate, hardware encoding and 25
        // frames per second.
        mVideoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3);
        mVideoEncodeSetting.setEncodingBitrate(RecordConfig.encodingBitrates[5]);
        mVideoEncodeSetting.setHWCodecEnabled(true);
        mVideoEncodeSetting.setEncodingFps(25);
        // 音频编码参数
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(true);
        mAudioEncodeSetting.setChannels(RecordConfig.audioChannels[0]);
        // 视频录制参数设置
        mRecordSetting = new PLRecordSetting();
        // The maximum duration scales with speed: at 1.0 it is 120000 ms, and at 2.0 it would be
        // 240000 ms.
        mRecordSetting.setMaxRecordDuration((long) (mRecordSpeed * 120000.0));
        mRecordSetting.setVideoCacheDir(ShortVideoPaths.shortDir);
        mRecordSetting.setVideoFilepath(mRecordFilePath);
        // 美颜参数设置
        mFaceBeautySetting = new PLFaceBeautySetting(0.5f, 0.5f, 0.5f);
        // 相关参数设置完毕，准备开始预览
        recorder.prepare(glPreview, mCameraSetting, mMicrophoneSetting, mVideoEncodeSetting, mAudioEncodeSetting, mFaceBeautySetting, mRecordSetting);
        recorder.setRecordSpeed(mRecordSpeed);
        // 设置手势识别处理对象和模版监听回调函数
        mGestureDetector = new GestureDetector(VideoRecordPublishActivity.this, new ZoomGestureListener());
        // Every touch on the preview goes to the gesture detector for tap-to-focus and hides the
        // bottom panel. Returning true consumes the event, so the detector keeps receiving the
        // rest of the gesture.
        glPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                magicController.hide();
                return true;
            }
        });

        // Only onDrawFrame does any work; the surface lifecycle callbacks are left empty.
        recorder.setVideoFilterListener(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {

            }

            @Override
            public void onSurfaceChanged(int width, int height) {

            }

            @Override
            public void onSurfaceDestroy() {

            }

            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                // Returns the texture to draw: the overlaid one from ChartletManager while an
                // effect file is set, otherwise the camera texture unchanged. chartletFile is
                // written from the UI thread and read here on every frame.
                if(chartletFile != null) {
                    return ChartletManager.TextureIdToChartlet(texId, texWidth, texHeight, timestampNs, transformMatrix, chartletFile);
                } else {
                    return texId;
                }
            }
        });
    }

    public static String formatDuration(long duration) {
        // Formats milliseconds as zero-padded minutes and seconds, dropping partial seconds. Zero
        // or negative input gives "00:00".
        if (duration <= 0) {
            return "00:00";
        }
        // Example: 75400 ms gives 75 seconds, which is 1 minute 15 and "01:15". Minutes are not
        // capped, so 6000000 ms gives "100:00".
        long totleSecond = duration / 1000;
        int second = (int) (totleSecond % 60);
        int minute = (int) (totleSecond / 60);
        String lastSuffix = "";
        if (minute >= 10) {
            lastSuffix += String.valueOf(minute);
        } else {
            lastSuffix += "0" + String.valueOf(minute);
        }
        lastSuffix += ":";
        if (second >= 10) {
            lastSuffix += String.valueOf(second);
        } else {
            lastSuffix += "0" + String.valueOf(second);
        }
        return lastSuffix;
    }

    /**
     * Queries external images newest first by modification date. It returns the first row's date
     * and file path, or null when the store has no images. The cursor is closed on both paths.
     */
    public static Pair<Long, String> queryLatestImage(Context cr) {
        hashPath(Environment.getExternalStorageDirectory().toString()+"/DCIM/Camera");
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cur = cr.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        if (cur.moveToFirst()) {
            long modifyDate =  cur.getLong(cur.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            String path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
            cur.close();
            return  new Pair(modifyDate,path);
        }

        cur.close();
        return null;
    }

    public static String hashPath(String path) {
        // Returns the decimal string of the lower-cased path's hash code.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static boolean checkPermissions(final Activity activity) {

        // When any of the four permissions is missing, a request starts. Its noPermission handler
        // shows a settings dialog only when quick is true.
        if (!XXPermissions.isHasPermission(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            XXPermissions permissionRequest = XXPermissions.with(activity);
            permissionRequest.permission(PERMISSIONS);
            permissionRequest.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    if (quick) {
                        DialogHelper.showTwoButtonDialog(activity, LayoutInflater.from(activity), "申请权限", "该功能需要获取相机、麦克风、储存权限，请在应用权限中开启", "去开启", new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            });
        }

        // The method re-checks at once, without waiting for that request. It appends the Chinese
        // names for camera, microphone and storage, in that order, for each check that fails.
        String permissionName = "";
        if (!PermissionChecker.hasCameraPermission(activity)) {
            permissionName += "相机";
        }
        if (!PermissionChecker.hasMicrophonePermission(activity)) {
            permissionName += "麦克风";
        }
        if (!PermissionUtils2.checkOrRequestStoragePermission(activity)) {
            permissionName += "存储";
        }
        if (!TextUtils.isEmpty(permissionName)) {
            DialogHelper.showTwoButtonDialog(activity, LayoutInflater.from(activity), "申请权限", "该功能需要获取" + permissionName + "权限，请在应用权限中开启", "去开启", new DialogHelper.ClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, new DialogHelper.ClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Returns false whenever any check fails, after showing a dialog that names what is
            // missing, and true only when all three checks pass.
            return false;
        } else {
            return true;
        }
    }

    public final void trackPageEvent(String action) {
        // Every click is logged under the page key together with the current clipId.
        UiEventTracker.clickWidget("TAKE_VIDEO_PAGE", clipId, action);
    }

    /**
     * Handles single taps only: each tap records the indicator position and asks the recorder to
     * focus on the touch point.
     */
    public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Subtracts half the indicator size so that its centre, not its corner, lands on the
            // tap.
            focusX = (int) event.getX() - mFocusIndicator.getWidth() / 2;
            focusY = (int) event.getY() - mFocusIndicator.getHeight() / 2;

            // The recorder gets the raw tap point and the indicator size. onManualFocusStart then
            // reports whether focusing began.
            recorder.manualFocus(mFocusIndicator.getWidth(), mFocusIndicator.getHeight(), (int) event.getX(), (int) event.getY());

            return false;
        }
    }

    @Override
    public void onReady() {
        AppLogger.logVerbose("VideoRecordPublishActivity", "onReady");
        if (recorder != null) {
            recorder.setFocusListener(this);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                captureLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void onManualFocusStart(boolean result) {
        // When focusing starts, the indicator moves to the stored tap position and shows progress.
        // A refused request just resets it.
        if (result) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();

            layoutParams.leftMargin = focusX;
            layoutParams.topMargin = focusY;

            mFocusIndicator.setLayoutParams(layoutParams);

            mFocusIndicator.showFocusing();
        } else {
            mFocusIndicator.reset();
        }
    }

    @Override
    public void onManualFocusCancel() {
        // A cancelled manual focus clears the indicator, just as a refused start does.
        mFocusIndicator.reset();
    }

    // 自动对焦开始
    @Override
    public void onAutoFocusStart() {
    }

    // 自动对焦停止
    @Override
    public void onAutoFocusStop() {
    }

    @Override
    public void onManualFocusStop(boolean result) {
        // Shows success or failure on the indicator at the position set when focusing started.
        if (result) {
            mFocusIndicator.showFocused();
        } else {
            mFocusIndicator.showFailed();
        }
    }

    /**
     * Starts the capture layout's progress display when the recorder reports that recording has
     * begun.
     */
    @Override
    public void onRecordStarted() {
        AppLogger.logInfo("VideoRecordPublishActivity", "onRecordStarted record start time: " + System.currentTimeMillis());
        captureLayout.startProgress();
    }

    @Override
    public void onRecordStopped() {
        AppLogger.logInfo("VideoRecordPublishActivity", "onRecordStopped record Stop time: " + System.currentTimeMillis());
    }

    @Override
    public void onRecordCompleted() {

    }

    /**
     * Recorder errors are only logged; the screen state is left unchanged.
     */
    @Override
    public void onError(int code) {
        AppLogger.logVerbose("VideoRecordPublishActivity", "onError  code : " + code);
    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {

    }

    @Override
    public void onDurationTooShort() {
        AppLogger.logInfo("VideoRecordPublishActivity", "onDurationTooShort 该视频段太短了");
    }

    /**
     * Resumes the camera and any result video. Errors from either are logged, so the screen keeps
     * running.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoRecordPublishActivity.class.getName());
        super.onResume();
        try {
            if (recorder != null) {
                recorder.resume();
            }

            videoView.start();
        } catch (Exception e) {
            AppLogger.logException("VideoRecordPublishActivity", "onResume error ", e);
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Pauses the camera and playback, and lets the capture layout react to the host pausing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            recorder.pause();
        }

        videoView.pause();
        if (captureLayout != null) {
            captureLayout.onHostPause();
        }

    }

    /**
     * Releases the recorder's resources and stops playback; each step is skipped if its object was
     * never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            // 释放录制相关资源
            recorder.destroy();
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * The hardware back key acts like the back arrow: it reports RESULT_CANCELED, finishes, and
     * does not pass the key on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoRecordPublishActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switching cameras makes the current focus point meaningless, so the indicator is reset.
     */
    public void onClickSwitchCamera(View v) {
        if (recorder != null) {
            recorder.switchCamera();
        }
        mFocusIndicator.reset();
    }

    /**
     * Flips the local flag and pushes the new value to the recorder, if there is one.
     */
    public void onClickSwitchFlash(View v) {
        mFlashEnabled = !mFlashEnabled;

        if (recorder != null) {
            recorder.setFlashEnabled(mFlashEnabled);
        }
    }

    /**
     * Returns the screen to idle after a short recording, a failed photo, or a restore with
     * nothing to show. The controls come back, any open section is ended, and all recorded
     * sections are deleted. Callers such as recordShort clear RecordCallback.sectionBegan
     * themselves.
     */
    public void resetRecord() {

        photoModeButton.setVisibility(View.VISIBLE);
        videoModeButton.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        // 结束当前视频段的录制--停止录制
        recorder.endSection();
        recordTimeView.setVisibility(View.INVISIBLE);
        shootTipsView.setText("点击进行拍摄");
        switchCameraView.setVisibility(View.VISIBLE);
        if (isBottomPanelShown) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
        }
        resetCapture();
        // Deleting sections after endSection means no partial recording is left for a later join.
        recorder.deleteAllSections();
    }

    /**
     * Puts the capture layout back into its initial button state. Callers decide separately
     * whether it is enabled.
     */
    public void resetCapture() {
        captureLayout.resetState();
    }

    public void showToast(final String msg) {
        super.showToast(msg);
    }

    /**
     * Both wrappers go through showMessage, while showToast above uses the superclass showToast.
     */
    void showShortRecordToast(final String msg) {
        showMessage(msg);
    }

    void showSavingToast(final String msg) {
        showMessage(msg);
    }

    /**
     * Pops the running total of the removed section, but only when the reported section count is
     * above zero.
     */
    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        if (sectionCount > 0) {
            mSectionStack.pop();
        }
    }

    /**
     * Updates the timer only when the formatted text changes, which is about once per second. The
     * update is posted to the view, as the callback may come from another thread.
     */
    @Override
    public void onSectionRecording(long sectionDuration, long totalDuration, int sectionCount) {
        if (!recordTimeView.getText().toString().equals(formatDuration(sectionDuration))) {
            recordTimeView.post(new Runnable() {
                @Override
                public void run() {
                    recordTimeView.setText(formatDuration(sectionDuration));
                }
            });
        }
    }

    /**
     * Shows the error for the code, deletes the recorded sections, and re-enables a fresh capture
     * layout on the UI thread.
     */
    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordErrorHandler.showError(VideoRecordPublishActivity.this, errorCode);
                recorder.deleteAllSections();
                captureLayout.setEnabled(true);
                resetCapture();
            }
        });
    }

    /**
     * A cancelled save just re-enables and resets the layout. The recorded sections are kept.
     */
    @Override
    public void onSaveVideoCanceled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                captureLayout.setEnabled(true);
                resetCapture();
            }
        });
    }

    /**
     * Stores the joined file as savePath and plays it on loop in the video view.
     */
    @Override
    public void onSaveVideoSuccess(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                savePath = filePath;
                videoView.setVideoPath(filePath);
                videoView.setLooping(true);
                videoView.setDisplayAspectRatio(1);
                videoView.setVisibility(View.VISIBLE);
                // One second after playback begins, the live preview is hidden, the layout is
                // re-enabled, and the confirm and cancel state is shown.
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        glPreview.setVisibility(View.GONE);
                        captureLayout.setEnabled(true);
                        captureLayout.showResultState();
                    }
                }, 1000);
                videoView.start();
            }
        });
    }

    /**
     * Only optType and savePath survive recreation; onRestoreInstanceState rebuilds the result
     * screen from them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("opt", optType);
        outState.putString("savePath", savePath);
        super.onSaveInstanceState(outState);
    }

    /**
     * With both values present, this shows the saved video or photo again and restores the
     * layout's result state. If either is missing, resetRecord starts the screen from idle.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            optType = savedInstanceState.getString("opt");
            savePath = savedInstanceState.getString("savePath");
            // TextUtils.isEmpty treats null as empty, so a bundle without these keys also ends in
            // resetRecord.
            if (!TextUtils.isEmpty(optType) && !TextUtils.isEmpty(savePath)) {
                if ("take_video".equals(optType)) {
                    videoView.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                    videoView.setVideoPath(savePath);
                    videoView.setLooping(true);
                    videoView.setDisplayAspectRatio(1);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            glPreview.setVisibility(View.GONE);
                        }
                    }, 1000);

                    videoView.start();
                } else if ("take_photo".equals(optType)) {
                    videoView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageURI(Uri.parse(savePath));
                    Glide.with(this).load(savePath).signature(new ObjectKey(System.currentTimeMillis())).into(photoView);
                }

                recordTimeView.setVisibility(View.INVISIBLE);
                captureLayout.setEnabled(true);
                captureLayout.restoreResultState();
            } else {
                resetRecord();
            }

        }
    }

    @Override
    public void onProgressUpdate(float percent) {
    }

    /**
     * Launches with btnFeature when all four permissions are held. Otherwise it requests them and
     * launches only when every one is granted. When quick is true on denial, a dialog offers the
     * app's settings page.
     */
    public static void startActivityForResult(final Activity activity, int btnFeature, int requestCode) {
        if (XXPermissions.isHasPermission(activity, PERMISSIONS)) {
            Intent intent = new Intent(activity, VideoRecordPublishActivity.class);
            intent.putExtra("btnFeature", btnFeature);
            activity.startActivityForResult(intent, requestCode);
        } else {
            XXPermissions permissionRequest = XXPermissions.with(activity);
            permissionRequest.permission(PERMISSIONS);
            permissionRequest.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if(isAll) {
                        Intent intent = new Intent(activity, VideoRecordPublishActivity.class);
                        intent.putExtra("btnFeature", btnFeature);
                        activity.startActivityForResult(intent, requestCode);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    if (quick) {
                        DialogHelper.showTwoButtonDialog(activity, LayoutInflater.from(activity), "申请权限", "该功能需要获取相机、麦克风、储存权限，请在应用权限中开启", "去开启", new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same permission flow as the overload above, but passes the theme-shooting flag instead of
     * btnFeature.
     */
    public static void startActivityForResult(final Activity activity, int requestCode, boolean isShowThemeShoot) {
        if (XXPermissions.isHasPermission(activity, PERMISSIONS)) {
            Intent intent = new Intent(activity, VideoRecordPublishActivity.class);
            intent.putExtra("isShowThemeShoot", isShowThemeShoot);
            activity.startActivityForResult(intent, requestCode);
        } else {
            XXPermissions permissionRequest = XXPermissions.with(activity);
            permissionRequest.permission(PERMISSIONS);
            permissionRequest.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        Intent intent = new Intent(activity, VideoRecordPublishActivity.class);
                        intent.putExtra("isShowThemeShoot", isShowThemeShoot);
                        activity.startActivityForResult(intent, requestCode);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    if (quick) {
                        DialogHelper.showTwoButtonDialog(activity, LayoutInflater.from(activity), "申请权限", "该功能需要获取相机、麦克风、储存权限，请在应用权限中开启", "去开启", new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same permission flow, passing clipId. The screen forwards it to its template, album, editor
     * and post launches.
     */
    public static void startActivityForResult(final Activity activity, int requestCode, String clipId) {
        if (XXPermissions.isHasPermission(activity, PERMISSIONS)) {
            Intent intent = new Intent(activity, VideoRecordPublishActivity.class);
            intent.putExtra("clipId", clipId);
            activity.startActivityForResult(intent, requestCode);
        } else {
            XXPermissions permissionRequest = XXPermissions.with(activity);
            permissionRequest.permission(PERMISSIONS);
            permissionRequest.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        Intent intent = new Intent(activity, VideoRecordPublishActivity.class);
                        intent.putExtra("clipId", clipId);
                        activity.startActivityForResult(intent, requestCode);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    if (quick) {
                        DialogHelper.showTwoButtonDialog(activity, LayoutInflater.from(activity), "申请权限", "该功能需要获取相机、麦克风、储存权限，请在应用权限中开启", "去开启", new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * checkPermissions returns false at once when anything is missing, so this opens the screen
     * only when all permissions are already held.
     */
    public static void startActivityForResult(final Activity activity, int btnFeature, int requestCode, boolean isShowThemeShoot) {
        if (!checkPermissions(activity)) {
            return;
        }

        Intent intent = new Intent(activity, VideoRecordPublishActivity.class);
        intent.putExtra("btnFeature", btnFeature);
        intent.putExtra("isShowThemeShoot", isShowThemeShoot);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * onStart, onStop and onRestart only add monitoring calls around the superclass calls.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoRecordPublishActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoRecordPublishActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoRecordPublishActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * A new intent whose action extra is "finish" closes this screen with RESULT_OK.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getStringExtra("action");
        if ("finish".equals(action)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Album picks come back as RESULT_OK with request 1100 and go to the post screen with their
     * paths and no effect id. A result code of 1300 instead starts the template flow below,
     * whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1100) {
                ArrayList<String> item =data.getStringArrayListExtra("selectItems");
                ArrayList<CharSequence> selectedPaths = new ArrayList<>();
                for(String path : item) {
                    selectedPaths.add(path);
                }
                SubjectPostActivity.launchWithFrom(VideoRecordPublishActivity.this, null, null, clipId, true, 300, true, selectedPaths, false, "20004", "", "", "video_publish");
            }
        } else if (resultCode == 1300) {
            ToastUtils.show(getActivity(), "新的一键成片");
            ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
            // The number of selected items picks the template id through TemplateHelper. The flow
            // stops if templates have not loaded or no loaded template has that id.
            int count = selectItems.size();
            int templateId = TemplateHelper.getTemplateIdByCount(count);
            VideoTemplateBvo.DataDTO templateData = null;
            if (templateList == null) {
                return;
            }
            for(VideoTemplateBvo.DataDTO templateBean : templateList) {
                if (templateBean.getId().intValue() == templateId) {
                    templateData = templateBean;
                    break;
                }
            }
            if (templateData == null) {
                return;
            }

            // The received intent is reused, with clipId and the matched template added, and
            // re-targeted at AKeyPieceActivity.
            data.putExtra("clipId", clipId);
            data.putExtra("template_data", templateData);
            data.setClass(VideoRecordPublishActivity.this, AKeyPieceActivity.class);
            startActivity(data);
        }
    }
}

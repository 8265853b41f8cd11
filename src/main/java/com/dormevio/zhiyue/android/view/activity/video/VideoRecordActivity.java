/*
 * Runs a full-screen camera screen that takes a still photo or records a video and returns the
 * chosen file path to the calling activity. The static launchers check camera and microphone
 * permissions first. onCreateContent then prepares the short-video recorder, the capture button
 * area and the clip-editor listener, in that order. RecordCallback turns button gestures into
 * recorder sections or a single frame capture. The recorder's save callbacks or the frame writer
 * then set savePath and show the result for review. The operation and savePath fields are the
 * shared state: confirm returns a photo directly or sends a video to FtVideoClip for editing,
 * cancel discards it and returns to the preview, and both fields survive instance-state restore.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.qncamera.camera.CaptureLayout;
import com.dormevio.zhiyue.android.qncamera.view.FocusIndicator;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;

import app.event.ThemeDataEvent;
import app.common.core.base.media.capture.listener.CaptureActionListener;
import app.common.core.base.media.capture.listener.RecordStateCallback;
import app.permission.PermissionChecker;
import app.storage.RecordConfig;
import app.storage.ShortVideoPaths;
import app.ui.widget.DialogHelper;
import app.comment.panel.VideoErrorMessages;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.clip.BackgroundMusicManager;
import app.clip.VideoClipTracker;

import com.bumptech.glide.RequestBuilder;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Stack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

/**
 * The activity itself listens to the recorder for record state, save results and manual focus, so
 * all three kinds of callback arrive here.
 */
@NBSInstrumented
public class VideoRecordActivity extends ZhiyueSlideActivity implements PLRecordStateListener, PLVideoSaveListener,
        PLFocusListener {
    /**
     * Shows the captured JPEG for review after a tap; cancel hides it again.
     */
    public ImageView photoView;
    /**
     * Live camera preview that the recorder draws into; single taps on it drive manual focus.
     */
    public GLSurfaceView previewView;
    /**
     * Plays the joined video in a loop for review before confirm or cancel.
     */
    public PLVideoView videoView;
    public View switchCameraView;

    // 录像
    public PLShortVideoRecorder recorder;
    // recorder 的配置
    public PLCameraSetting cameraSetting;
    public PLMicrophoneSetting microphoneSetting;
    public PLVideoEncodeSetting videoEncodeSetting;
    public PLAudioEncodeSetting audioEncodeSetting;
    /**
     * Holds the maximum duration, cache directory and output path; built in initRecorder.
     */
    public PLRecordSetting recordSetting;
    public PLFaceBeautySetting faceBeautySetting;

    // 文件路径
    public String recordFilePath; // 视频文件路径
    /**
     * Both paths get a millisecond timestamp in onCreateContent, so each launch writes new file
     * names in the short-video directory.
     */
    public String capturedFramePath; // 截图路径

    // 录制速度
    public double recordSpeed = 1.0;
    // 记录各个视频段的时长
    public Stack<Long> sectionDurations = new Stack<>();

    /**
     * Toggled by onClickSwitchFlash; it starts false, so the first tap turns the flash on.
     */
    public boolean flashOn;

    // 最后一段视频是拍摄的照片还是视频
    public String operation = "";
    /**
     * Path of the result waiting for confirm or cancel. Empty means nothing is pending: cancel
     * then returns at once, and confirm logs and returns.
     */
    public String savePath = "";

    public FocusIndicator focusIndicator;
    /**
     * Top-left position for the focus indicator, worked out from the tap so the indicator is
     * centred on it; read when manual focus starts.
     */
    public int focusX;
    public int focusY;
    public GestureDetector gestureDetector;

    // 对焦回调
    @Override
    public void onManualFocusStart(boolean result) {
        // Only a manual focus that started moves the indicator to the stored tap position and
        // shows it; a refused focus just resets it.
        if (result) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
            params.leftMargin = focusX;
            params.topMargin = focusY;
            focusIndicator.setLayoutParams(params);
            focusIndicator.showFocusing();
        } else {
            focusIndicator.reset();
        }
    }

    @Override
    public void onManualFocusStop(boolean result) {
        // Marks the indicator as focused or failed, depending on whether focus locked.
        if (result) {
            focusIndicator.showFocused();
        } else {
            focusIndicator.showFailed();
        }
    }

    @Override
    public void onManualFocusCancel() {
        // A cancelled focus clears the indicator.
        focusIndicator.reset();
    }

    /**
     * Auto focus events leave the indicator untouched.
     */
    @Override
    public void onAutoFocusStart() {
    }

    @Override
    public void onAutoFocusStop() {
    }

    // 拍摄界面的配置
    public CaptureLayout captureLayout;
    /**
     * 60 000 ms. It is the capture button's duration and also, scaled by recordSpeed, the
     * recorder's maximum duration.
     */
    private static final int TIME_MAX = 60 * 1000; // 总共拍摄时间
    /**
     * These three values go to CaptureLayout.setButtonFeatures and pick the tip text in
     * updateTipText. Any other value from the intent leaves the tip text as it was.
     */
    private static final int BUTTON_FEATURE_CAPTURE = 257; // 仅拍照
    private static final int BUTTON_FEATURE_RECORD = 258; // 仅录像
    private static final int BUTTON_FEATURE_DEFAULT = 259; // 拍照和录像
    public int buttonFeature = BUTTON_FEATURE_DEFAULT;// 视频拍摄按钮功能配置，默认都开启
    /**
     * Both sizes are set in initCaptureLayout from density and orientation.
     */
    public int buttonSize; // 按钮尺寸
    public int screenWidth;
    public int layoutHeight; // 拍摄按钮区域布局高度

    public ImageView backView;
    public TextView tipText;
    /**
     * Confirm and cancel handler built in initCaptureLayout; the clip listener's onCancel also
     * calls it.
     */
    public CaptureActionListener actionListener;


    /**
     * Opens the screen with photo-and-video buttons and no theme entry. If a permission is
     * missing, the permission dialog shows instead and nothing is launched.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        if (!checkPermissions(activity))
            return;

        Intent intent = new Intent(activity, VideoRecordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Same as above, but lets the caller ask for the theme button, which appears only if theme
     * data is also available.
     */
    public static void startActivityForResult(Activity activity, int requestCode, boolean isShowThemeShoot) {
        if (!checkPermissions(activity))
            return;
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("isShowThemeShoot", isShowThemeShoot);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Passes a button feature value (257, 258 or 259) through the btnFeature extra.
     */
    public static void startActivityForResult(Activity activity, int buttonFeature, int requestCode) {
        if (!checkPermissions(activity))
            return;

        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("btnFeature", buttonFeature);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Combines both extras: a button feature and the theme button flag.
     */
    public static void startActivityForResult(Activity activity, int buttonFeature, int requestCode, boolean isShow) {
        if (!checkPermissions(activity))
            return;

        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("btnFeature", buttonFeature);
        intent.putExtra("isShowThemeShoot", isShow);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 检查授权情况。
     */
    public static boolean checkPermissions(final Activity activity) {
        // Collects the names of missing permissions into one string; when both are missing the two
        // names are joined with no separator.
        String permission = "";
        if (!PermissionChecker.hasCameraPermission(activity))
            permission += "相机";
        if (!PermissionChecker.hasMicrophonePermission(activity))
            permission += "麦克风";

        // Any missing permission shows a two-button dialog and returns false. The first button
        // opens this app's system settings page; the second only closes the dialog.
        if (!TextUtils.isEmpty(permission)) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            DialogHelper.showTwoButtonDialog(activity, inflater, "申请权限",
                    "该功能需要获取" + permission + "权限，请在应用权限中开启",
                    "去开启",
                    new DialogHelper.ClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The enter and exit calls bracket the click so the instrumentation
                            // records it.
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, new DialogHelper.ClickListener() {

                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark follows it, so the whole
        // base-class creation is timed.
        NBSTraceEngine.startTracing(VideoRecordActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content, so the window setup
        // comes first.
        super.onCreateContent(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_record);

        Intent intent = getIntent();
        // Missing extras fall back to photo-and-video buttons and no theme entry.
        buttonFeature = intent.getIntExtra("btnFeature", BUTTON_FEATURE_DEFAULT);
        showThemeShoot = intent.getBooleanExtra("isShowThemeShoot", false);

        // Two separate clock reads name the video file and the frame file; each name is new for
        // every launch.
        recordFilePath = ShortVideoPaths.shortDir + System.currentTimeMillis() + "record.mp4";
        capturedFramePath = ShortVideoPaths.shortDir + System.currentTimeMillis() + "captured_frame.jpg";

        // The back icon returns RESULT_CANCELED and closes the screen.
        backView = (ImageView) findViewById(R.id.avr_iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setResult(RESULT_CANCELED);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // These views must be found before the recorder is prepared and before initCaptureLayout,
        // which use them.
        photoView = (ImageView) findViewById(R.id.imageView);
        videoView = (PLVideoView) findViewById(R.id.videoView);
        previewView = (GLSurfaceView) findViewById(R.id.preview);
        switchCameraView = findViewById(R.id.switch_camera);
        focusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);
        tipText = (TextView) findViewById(R.id.tv_tip);
        leftLayout = (LinearLayout) findViewById(R.id.lin_left);
        // 实例化 recorder
        recorder = new PLShortVideoRecorder();
        // This activity receives record state and focus callbacks; onReady sets the focus listener
        // again.
        recorder.setRecordStateListener(this);
        recorder.setFocusListener(this);


        // Takes the third configured speed. It must be set before initRecorder, which scales the
        // maximum duration by it.
        recordSpeed = RecordConfig.recordSpeeds[2];
        // 初始化 recorder
        initRecorder();

        // initCaptureLayout creates captureLayout, which updateTipText needs. initClipListener
        // fills clipListener, which the click handlers read only later, when clicked.
        initCaptureLayout();
        updateTipText();
        initClipListener();
    }

    /**
     * Video rules from the sticky ThemeDataEvent if one was posted, otherwise null.
     */
    public List<VideoRuleDefineBean> themeDataList;
    public LinearLayout leftLayout;


    /**
     * Sizes the capture area from the screen metrics and orientation, decides whether the theme
     * button shows, and wires the gesture callback and the confirm/cancel handler.
     */
    public final void initCaptureLayout() {
        captureLayout = (CaptureLayout) findViewById(R.id.capture_layout);
        captureLayout.setDuration(TIME_MAX);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // 默认按钮尺寸
        buttonSize = DensityUtils.dp2px(getActivity(), 60.0F);
        int iconSize = DensityUtils.dp2px(getActivity(), 68.0F);

        // 根据屏幕方向和大小，设置 RecordBtn Rect 尺寸
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the width is the screen width, and the height is the button plus two
            // eighths of it plus 60 dp. For example, on a 3x screen the button is 180 px: 180 +
            // (180/8 = 22)*2 + 180 = 404 px.
            screenWidth = dm.widthPixels;
            layoutHeight = buttonSize + ((buttonSize / 8) * 2) + DensityUtils.dp2px(getActivity(), 60.0F);
            RelativeLayout.LayoutParams layout_settingLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getActivity(), 130.0F));
            // The theme panel is 130 dp tall, aligned to the bottom, and pushed in from the left
            // by a seventh of the screen width.
            layout_settingLp.setMargins(screenWidth / 7, 0, 0, 0);
            // Aligned to the parent's bottom.
            layout_settingLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            leftLayout.setLayoutParams(layout_settingLp);
        } else {
            // Landscape swaps the roles: the height is the full screen height and the width takes
            // the button-based size. The panel is 130 dp wide, sits bottom-right, and is lifted by
            // a seventh of the height.
            layoutHeight = dm.heightPixels;
            screenWidth = buttonSize + ((buttonSize / 8) * 2) + DensityUtils.dp2px(getActivity(), 60.0F);
            RelativeLayout.LayoutParams layout_settingLp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 130.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            layout_settingLp.setMargins(0, 0, 0, layoutHeight / 7);
            layout_settingLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout_settingLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            leftLayout.setLayoutParams(layout_settingLp);
        }
        // Reads the most recent sticky ThemeDataEvent; if none was posted, themeDataList stays
        // null.
        ThemeDataEvent eventBus = EventBus.getDefault().getStickyEvent(ThemeDataEvent.class);
        if (eventBus != null) {
            themeDataList = eventBus.getVideoRules();
        }

        captureLayout.setIconSrc(0, 0);

        // The theme button needs both the launch flag and a non-empty rule list. hasThemes
        // remembers the outcome, so cancel and resetRecording restore the same visibility.
        if (showThemeShoot && themeDataList != null && themeDataList.size() > 0) {
            hasThemes = true;
            leftLayout.setVisibility(View.VISIBLE);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tapping opens the scene chooser with clipListener, then reports a themeBt
                    // event for the takePhoto page.
                    FtVideoClip.getINSTANCE().setSceneActionListener(VideoClipTracker.sceneListener);
                    FtVideoClip.getINSTANCE().chooseScene(VideoRecordActivity.this, clipListener);
                    EiSourceBean eiSourceBean = new EiSourceBean();
                    eiSourceBean.setPage("takePhoto");
                    eiSourceBean.setCe("themeBt");
                    VideoClipTracker.reportEvent("1", eiSourceBean, new EiDataBean());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            leftLayout.setVisibility(View.INVISIBLE);
        }
        // 配置按钮功能
        captureLayout.setButtonFeatures(buttonFeature);
        // A fresh RecordCallback holds the open-section flag and start time for gestures on this
        // layout.
        captureLayout.setCaptureLisenter(new RecordCallback());
        actionListener = new CaptureActionListener() {
            @Override
            public void cancel() {
                // With nothing pending there is nothing to discard.
                if (TextUtils.isEmpty(savePath)) {
                    return;
                }
                // A video review stops playback and deletes all recorded sections, so the next
                // recording starts from zero. A photo review only hides the image and leaves the
                // JPEG on disk.
                if ("take_video".equals(operation)) {
                    previewView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    recorder.deleteAllSections();
                } else {
                    previewView.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                }
                updateTipText();
                backView.setVisibility(View.VISIBLE);
                switchCameraView.setVisibility(View.VISIBLE);

                if (hasThemes) {
                    leftLayout.setVisibility(View.VISIBLE);
                } else {
                    leftLayout.setVisibility(View.INVISIBLE);
                }

                // Clearing savePath marks the result as handled, so a second cancel returns early.
                savePath = "";
            }

            @Override
            public void confirm() {
                // Confirm with no pending result is logged and ignored.
                if (TextUtils.isEmpty(savePath)) {
                    AppLogger.logInfo("VideoRecordActivity", "shoot confirm error, video path is empty！");
                    return;
                }

                // A photo goes back to the caller directly as the path extra. A video goes to the
                // FtVideoClip editor first, and its result returns through
                // clipListener.onComplete.
                if ("take_photo".equals(operation)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", savePath));
                    finish();
                } else {
                    FtVideoClip.getINSTANCE().setEditVideoActionListener(VideoClipTracker.editVideoListener);
                    FtVideoClip.getINSTANCE().videoEditWithUri(VideoRecordActivity.this, Uri.fromFile(new File(savePath)), clipListener);
                }

            }
        };

        captureLayout.setTypeLisenter(actionListener);
    }

    public boolean showThemeShoot = false;
    public boolean hasThemes = false;
    public VideoClipListener clipListener;

    /**
     * Builds the callbacks the editor and scene chooser use to fetch theme and audio data and to
     * report the final file.
     */
    public final void initClipListener() {
        clipListener = new VideoClipListener() {

            @Override
            public void onAudioDataDownload(String audioId) {
                // Audio ids requested by the editor are downloaded through BackgroundMusicManager.
                AppLogger.logWarn("video-clip", String.format("invoke download audio, audioId: %s.", audioId));
                BackgroundMusicManager.getInstance().downloadAudio(audioId);
            }

            @Override
            public void onThemeDataRefresh() {
                AppLogger.logVerbose("video-clip", "theme data refresh.");
                try {
                    // Sends the theme rules to the editor as a JSON string made by Gson. With no
                    // rules, or no theme action yet, nothing is sent, and any exception is logged
                    // rather than thrown.
                    if (themeDataList != null && themeDataList.size() > 0) {
                        if (FtVideoClip.getINSTANCE().getThemeAction() == null) {
                            AppLogger.logWarn("video-clip", "ThemeAction is null!!!");
                            return;
                        }
                        Gson gson = new Gson();
                        FtVideoClip.getINSTANCE().getThemeAction().setThemeData(NBSGsonInstrumentation.toJson(gson, themeDataList));
                    }
                } catch (Exception e) {
                    AppLogger.logWarning("VideoRecordActivity", "onThemeDataRefresh error ", e);
                }
            }

            @Override
            public void onThemeDataLoadMore() {
                AppLogger.logVerbose("video-clip", "theme data load more.");
                if (FtVideoClip.getINSTANCE().getThemeAction() == null) {
                    AppLogger.logWarn("video-clip", "ThemeAction is null!!!");
                    return;
                }
                // Load-more always answers with null data.
                FtVideoClip.getINSTANCE().getThemeAction().addThemeData(null);
            }

            @Override
            public void onAudioDataRefresh() {
                AppLogger.logVerbose("video-clip", "audio data refresh.");
                // An audio refresh reloads the list through BackgroundMusicManager.
                BackgroundMusicManager.getInstance().loadAudioList();
            }

            @Override
            public void onAudioDataLoadMore() {
                // Audio load-more only logs.
                AppLogger.logVerbose("video-clip", "audio data load more.");
            }

            // 合成或者剪辑成功之后返回结果
            @Override
            public void onComplete(File file, Bitmap thumbBmp) {
                // If the result file is missing, this is only logged and this screen stays open.
                AppLogger.logWarn("video-clip", String.format("clip complete, filepath: %s.", file.getAbsolutePath()));
                if (file.exists()) {
                    // CLEAR_TOP with SINGLE_TOP closes any activities above this one in the task
                    // and reuses this instance instead of creating a new one. The result and
                    // finish that follow then return the edited file's path to the caller.
                    startActivity(new Intent(VideoRecordActivity.this, VideoRecordActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
                    finish();
                } else {
                    AppLogger.logWarn("video-clip", "file handled is not exist!!!");
                }
            }

            @Override
            public void onFail() {
                // A failure only logs; the review state is left as it was.
                AppLogger.logVerbose("video-clip", "shoot or clip fail.");
            }

            @Override
            public void onCancel() {
                AppLogger.logVerbose("video-clip", "shoot or clip cancel.");
                // Cancelling the editor also discards the pending result and returns to the live
                // preview.
                actionListener.cancel();
            }
        };
    }

    // 默认使用后置摄像头
    public final PLCameraSetting.CAMERA_FACING_ID getCameraFacing() {
        // Only the back camera is chosen at start; onClickSwitchCamera changes it afterwards.
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }


    /**
     * Builds each recorder setting from the RecordConfig tables, prepares the recorder on
     * previewView, and installs tap-to-focus on the preview.
     */
    public final void initRecorder() {

        cameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = getCameraFacing();
        cameraSetting.setCameraId(cameraFacingId);
        // The preview ratio and size level come from fixed positions in the RecordConfig tables.
        cameraSetting.setCameraPreviewSizeRatio(RecordConfig.previewSizeRatios[1]);
        cameraSetting.setCameraPreviewSizeLevel(RecordConfig.previewSizeLevels[3]);

        microphoneSetting = new PLMicrophoneSetting();
        // A first audioChannels entry of 1 records mono and any other value records stereo. The
        // same entry sets the encoder's channel count.
        microphoneSetting.setChannelConfig(RecordConfig.audioChannels[0] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        videoEncodeSetting = new PLVideoEncodeSetting(this);
        // The video is encoded by hardware at the 720P level, with a configured bitrate and 25
        // fps.
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3);
        videoEncodeSetting.setEncodingBitrate(RecordConfig.encodingBitrates[5]);
        videoEncodeSetting.setHWCodecEnabled(true);
        videoEncodeSetting.setEncodingFps(25);

        audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);
        audioEncodeSetting.setChannels(RecordConfig.audioChannels[0]);

        recordSetting = new PLRecordSetting();
        // With recordSpeed 1.0 the cap is 60 000 ms; a speed of 2.0 would give 120 000 ms.
        recordSetting.setMaxRecordDuration((long) (TIME_MAX * recordSpeed));
        recordSetting.setVideoCacheDir(ShortVideoPaths.shortDir);
        // Sections are cached in the short-video directory and joined into recordFilePath.
        recordSetting.setVideoFilepath(recordFilePath);

        faceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);
        recorder.prepare(previewView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, faceBeautySetting, recordSetting);
        // The speed is applied after prepare has received all the settings.
        recorder.setRecordSpeed(recordSpeed);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The indicator's top-left is offset by half its size so it centres on the tap.
                // For example, a 100x100 indicator tapped at (300, 500) is placed at (250, 450).
                // The recorder gets the indicator size and the raw tap point.
                focusX = (int) e.getX() - focusIndicator.getWidth() / 2;
                focusY = (int) e.getY() - focusIndicator.getHeight() / 2;
                recorder.manualFocus(focusIndicator.getWidth(), focusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                return false;
            }
        });

        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the gesture detector and is consumed, so single taps trigger
                // focus and no other listener sees preview touches.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

    }

    /**
     * Switching camera clears any focus indicator left from the previous camera.
     */
    public void onClickSwitchCamera(View v) {
        if (recorder != null) {
            recorder.switchCamera();
        }
        focusIndicator.reset();
    }

    public void onClickSwitchFlash(View v) {
        // The flag flips even when there is no recorder, so it records what the user asked for.
        flashOn = !flashOn;
        if (recorder != null) {
            recorder.setFlashEnabled(flashOn);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the pending operation and path are saved on recreation; the recorded sections,
        // flags and section durations are not.
        outState.putString("opt", operation);
        outState.putString("savePath", savePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // With nothing pending, the recorder is reset. Otherwise the saved video is replayed or
        // the photo reloaded, and the confirm state is restored.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            operation = savedInstanceState.getString("opt");
            savePath = savedInstanceState.getString("savePath");
            if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(savePath)) {
                resetRecording();
            } else {
                if ("take_video".equals(operation)) {
                    videoView.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                    videoView.setVideoPath(savePath);
                    videoView.setLooping(true);

                    // The preview stays visible for one second behind the starting playback, then
                    // hides.
                    videoView.setDisplayAspectRatio(1);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            previewView.setVisibility(View.GONE);
                        }
                    }, 1000);
                    videoView.start();
                } else if ("take_photo".equals(operation)) {
                    videoView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    // setImageURI shows the file at once. Glide then reloads it with a timestamp
                    // signature, so a cached image of an earlier file at the same path is not
                    // reused.
                    photoView.setImageURI(Uri.parse(savePath));
                    ((RequestBuilder) Glide.with(this).load(savePath).signature(new ObjectKey(System.currentTimeMillis()))).into(photoView);
                }
                tipText.setText("");
                // The button is re-enabled and the confirm and cancel controls return.
                captureLayout.setEnabled(true);
                captureLayout.restoreConfirmState();
            }
        }
    }

    /**
     * This also resets the capture button state, so every path back to the idle screen passes
     * through here.
     */
    public void updateTipText() {
        captureLayout.resetCaptureState();
        if (buttonFeature == BUTTON_FEATURE_DEFAULT) {
            tipText.setText("轻触拍照，长按录像");
        } else if (buttonFeature == BUTTON_FEATURE_CAPTURE) {
            tipText.setText("轻触拍照");
        } else if (buttonFeature == BUTTON_FEATURE_RECORD) {
            tipText.setText("长按录像");
        }
    }

    /**
     * Ends any open section before deleting all sections, then restores the idle controls;
     * updateTipText then replaces the cleared tip.
     */
    public void resetRecording() {
        backView.setVisibility(View.VISIBLE);
        recorder.endSection();
        tipText.setText("");
        switchCameraView.setVisibility(View.VISIBLE);
        if (hasThemes) {
            leftLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.INVISIBLE);
        }

        updateTipText();
        recorder.deleteAllSections();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoRecordActivity.class.getName());
        // Hardware back acts like the back icon: it returns RESULT_CANCELED, finishes the screen
        // and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoRecordActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoRecordActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoRecordActivity.class.getName());
        super.onResume();
        // Exceptions from resuming the recorder or restarting playback are logged, so the screen
        // still resumes.
        try {
            if (recorder != null) {
                recorder.resume();
            }
            videoView.start();
        } catch (Exception e) {
            AppLogger.logWarning("VideoRecordActivity", "onResume error ", e);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        // Pauses the recorder, the playback and any capture in progress; captureLayout is checked
        // because it is set only in initCaptureLayout.
        super.onPause();
        if (recorder != null) {
            recorder.pause();
        }
        videoView.pause();
        if (captureLayout != null)
            captureLayout.pauseCapture();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoRecordActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The recorder is destroyed first, then any playback is stopped.
        super.onDestroy();
        if (recorder != null) {
            recorder.destroy();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onSaveVideoSuccess(final String filePath) {
        // This runs after concatSections finishes. All view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // savePath is set first so confirm and cancel see the new video.
                    savePath = filePath;
                    videoView.setVideoPath(filePath);
                    videoView.setLooping(true);
                    videoView.setDisplayAspectRatio(1);
                    videoView.setVisibility(View.VISIBLE);
                    // After one second the preview hides and the confirm controls appear, which
                    // gives playback time to start.
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            previewView.setVisibility(View.GONE);
                            captureLayout.setEnabled(true);
                            captureLayout.showConfirmState();
                        }
                    }, 1000);
                    videoView.start();
                } catch (Exception e) {
                    AppLogger.logWarning("VideoRecordActivity", "onSaveVideoSuccess error ", e);
                }
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed save shows the error, deletes all sections so the next recording starts
                // over, and re-enables the button.
                VideoErrorMessages.showError(VideoRecordActivity.this, errorCode);
                recorder.deleteAllSections();
                captureLayout.setEnabled(true);
                updateTipText();
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cancelled save re-enables the button and resets the idle state without
                // deleting sections.
                captureLayout.setEnabled(true);
                updateTipText();
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        AppLogger.logWarn("VideoRecordActivity", "onDurationTooShort 该视频段太短了");
    }

    @Override
    public void onProgressUpdate(float percentage) {
    }

    @Override
    public void onReady() {
        // The capture button is enabled only once the recorder reports ready, on the UI thread;
        // the focus listener is set again here.
        AppLogger.logVerbose("VideoRecordActivity", "onReady");
        if (recorder != null) {
            recorder.setFocusListener(VideoRecordActivity.this);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                captureLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        // Each decrease that leaves sections behind pops one cumulative duration from
        // sectionDurations.
        if (sectionCount > 0) {
            sectionDurations.pop();
        }
    }

    @Override
    public void onRecordStarted() {
        AppLogger.logWarn("VideoRecordActivity", "onRecordStarted record start time: " + System.currentTimeMillis());
        // The button's recording display starts when the recorder confirms that recording began,
        // not when the button is pressed.
        captureLayout.startRecording();
    }

    @Override
    public void onRecordStopped() {
        AppLogger.logWarn("VideoRecordActivity", "onRecordStopped record Stop time: " + System.currentTimeMillis());
    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int currentSectionCount) {
        // Progress is only logged; the capture button tracks time on its own.
        AppLogger.logVerbose("VideoRecordActivity", "sectionDurationMs: " + sectionDurationMs + "; videoDurationMs: " + videoDurationMs + "; sectionCount: " + currentSectionCount);
    }

    @Override
    public void onRecordCompleted() {
    }

    @Override
    public void onError(int errorCode) {
        AppLogger.logVerbose("VideoRecordActivity", "onError  code : " + errorCode);
    }


    /**
     * Maps CaptureLayout gestures onto the recorder: recordStart opens a section, recordEnd or
     * recordShort closes it, and takePictures grabs one frame. sectionStarted stops a second
     * beginSection while one is open.
     */
    public class RecordCallback implements RecordStateCallback {
        public boolean sectionStarted;
        public long startTime;

        @Override
        public void recordShort(long duration) {
            // A press that is too short clears the section flag and throws away all sections.
            AppLogger.logVerbose("VideoRecordActivity", "recordShort  time : " + duration);
            showToast("录制时间过短");
            sectionStarted = false;
            resetRecording();
        }

        @Override
        public void recordEnd(long duration) {
            AppLogger.logVerbose("VideoRecordActivity", "recordEnd  time : " + duration);
            // Marks the result as a video and disables the button before the section end is
            // posted; the button stays disabled until a save callback enables it.
            backView.setVisibility(View.GONE);
            operation = "take_video";
            tipText.setText("");
            captureLayout.setEnabled(false);
            // A delay of 0 still queues SectionEndRunnable to run after this callback returns.
            captureLayout.postDelayed(new SectionEndRunnable(), 0);
        }

        public class SectionEndRunnable implements Runnable {
            @Override
            public void run() {
                // Runs only if recordStart really began a section.
                if (isSectionStarted()) {
                    showToast("保存中...");
                    // Durations are stored cumulatively. For example, an earlier total of 4000 ms
                    // plus a 3000 ms section pushes 7000 ms.
                    long currentSectionDuration = (System.currentTimeMillis() - getStartTime());
                    if (!sectionDurations.isEmpty())
                        currentSectionDuration += sectionDurations.peek();
                    sectionDurations.push(currentSectionDuration);
                    // endSection, then concatSections, which joins the sections into
                    // recordFilePath and reports back through the save callbacks of this activity.
                    recorder.endSection();
                    setSectionStarted(false);
                    recorder.concatSections(VideoRecordActivity.this);
                }
            }
        }

        @Override
        public void recordStart() {
            AppLogger.logVerbose("VideoRecordActivity", "recordStart");
            backView.setVisibility(View.GONE);
            switchCameraView.setVisibility(View.INVISIBLE);
            leftLayout.setVisibility(View.INVISIBLE);
            tipText.setText("可录制60秒视频");
            AppLogger.logVerbose("VideoRecordActivity", "recordStart   mSectionBegan : " + sectionStarted);
            // If a section is already open or beginSection returns false, a failure toast shows
            // and startTime is left unchanged; only a successful start records the time.
            if (sectionStarted || !recorder.beginSection()) {
                showToast("无法开始视频段录制");
            } else {
                sectionStarted = true;
                startTime = System.currentTimeMillis();
            }
        }

        @Override
        public void recordZoom(float zoom) {

        }

        @Override
        public void takePictures() {
            // Hides the controls, disables the button and marks the result as a photo before
            // asking the recorder for one frame.
            backView.setVisibility(View.GONE);
            tipText.setText("");
            captureLayout.setEnabled(false);
            operation = "take_photo";
            switchCameraView.setVisibility(View.INVISIBLE);

            leftLayout.setVisibility(View.INVISIBLE);

            startTime = System.currentTimeMillis();
            recorder.captureFrame(new FrameCaptureListener());
        }

        /**
         * Writes the captured frame to capturedFramePath as a JPEG, then shows it for
         * confirmation, or resets on any failure.
         */
        public class FrameCaptureListener implements PLCaptureFrameListener {

            @Override
            public void onFrameCaptured(PLVideoFrame capturedFrame) {
                // A null frame writes no file and returns the screen to capturing.
                if (capturedFrame == null) {
                    restoreCapture();
                    return;
                }

                // 转换视频帧数据为 Bitmap 对象
                try {
                    // An existing file is deleted first so the JPEG is written fresh at the same
                    // path.
                    File file = new File(capturedFramePath);
                    if (file.exists()) {
                        file.delete();
                    }

                    // Compresses at quality 100; the stream is closed in finally whether or not
                    // compress completes.
                    FileOutputStream fos = new FileOutputStream(new File(capturedFramePath));
                    try {
                        capturedFrame.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        fos.close();
                    }

                    // Only after the file is written and closed is the UI told to show it.
                    runOnUiThread(new CapturedFrameRunnable());

                } catch (FileNotFoundException e) {
                    // An open or write failure restores the idle screen and shows a failure toast.
                    e.printStackTrace();
                    restoreCapture();
                } catch (IOException e) {
                    e.printStackTrace();
                    restoreCapture();
                }
            }

            private void restoreCapture() {
                // Posts to the UI thread; it re-enables the button, resets the recording and shows
                // the capture failure message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        captureLayout.setEnabled(true);
                        resetRecording();
                        showToast(R.string.alert_camera_take_fail);
                    }
                });
            }

            public class CapturedFrameRunnable implements Runnable {
                @Override
                public void run() {
                    // Uses the same timestamp signature, so a new frame at the fixed path is not
                    // served from Glide's cache.
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageURI(Uri.parse(capturedFramePath));
                    ((RequestBuilder) Glide.with(VideoRecordActivity.this).load(capturedFramePath).signature(new ObjectKey(System.currentTimeMillis()))).into(photoView);
                    // savePath is set here, so confirm returns this JPEG.
                    savePath = capturedFramePath;
                    captureLayout.setEnabled(true);
                    captureLayout.showConfirmState();
                }
            }
        }

        /**
         * 是否正在录像
         */
        boolean isSectionStarted() {
            return sectionStarted;
        }

        public void setSectionStarted(boolean sectionStarted) {
            this.sectionStarted = sectionStarted;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}

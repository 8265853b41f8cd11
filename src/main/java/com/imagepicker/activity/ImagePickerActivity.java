/*
 * Shows local photos and videos in a four-column grid, lets the user pick them, and returns the
 * chosen file paths to the caller as a string list extra named selectItems. beforeInit reads
 * options from ConfigManager and the launching intent into fields that initView and
 * updateBottomButtons depend on, so it must run before them. Storage permission is requested next;
 * once it is granted, a scan task runs on CommonExecutor and FolderListCallback fills the grid and
 * the folder popup on the UI thread. The selection is held in the SelectionManager singleton
 * rather than in this activity, and the back controls and the result-returning paths clear it
 * before finishing. Taking a photo or recording a video goes through a permission check and
 * request code 2 or 6, which onActivityResult uses to add the new file and finish, while
 * photoTemplate mode merges the selection into an album and opens a video editor on it.
 */
package com.imagepicker.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.android.base.permission.camera.CameraPermissionUtil;
import app.util.DensityUtils;
import app.device.DeviceInfo;
import app.util.AppLogger;
import app.util.ToastUtils2;
import app.clip.BackgroundMusicManager;
import app.clip.VideoClipTracker;
import app.analytics.EventTracker;
import app.tracking.UiEventTracker;
import app.ui.widget.DialogHelper;
import app.ui.widget.PercentProgressDialog;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoRecordActivity;
import com.guanquan.R;
import com.imagepicker.adapter.ImageFoldersAdapter;
import com.imagepicker.adapter.ImagePickerAdapter;
import app.picker.model.MediaFile;
import com.imagepicker.data.MediaFolder;
import com.imagepicker.executors.CommonExecutor;
import com.imagepicker.listener.MediaLoadCallback;
import app.picker.manager.ConfigManager;
import app.picker.manager.SelectionManager;
import com.imagepicker.task.ImageScanTask;
import com.imagepicker.task.MediaScanTask;
import com.imagepicker.task.VideoScanTask;
import app.picker.data.MediaDataHolder;
import com.imagepicker.utils.FileTypeUtils;
import com.imagepicker.utils.ScreenUtils;
import app.widget.shape.ShapeUtil;
import com.imagepicker.view.ImageFolderPopupWindow;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;
import com.wellatro.framework.mobile.photoalbum.ResultCallback;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

/**
 * @Description: 图片选图页面
 */
@NBSInstrumented
public class ImagePickerActivity extends BaseActivity implements ImagePickerAdapter.OnItemClickListener, ImageFoldersAdapter.OnFolderClickListener {

    /**
     * When true, grid position 0 is the camera cell, so onMediaItemClick shifts media indices down
     * by one.
     */
    private boolean showCamera = false;//是否现实拍照按钮
    /**
     * Together with videoEnabled, selects which scan task scanMedia runs and which
     * VideoRecordActivity launch startVideoRecord uses.
     */
    private boolean videoMode = false;
    /**
     * Records whether the date label is faded in, so a burst of scroll events starts each fade
     * animation only once.
     */
    private boolean timeVisible = false;// 展示时间状态

    /**
     * Source of directories: camera photos and renamed recordings go under its getLogDir()
     * directory, and the temporary video under getVideoDir().
     */
    private DeviceInfo fileDirs;
    /**
     * Set by startCamera just before launching the camera and read back when request code 2
     * returns, so it must hold its value until that result arrives.
     */
    private String cameraFilePath;//拍照后照片路径

    private RecyclerView imageList;
    private RelativeLayout rootLayout,//根布局
            actionBarLayout;//标题栏
    private RelativeLayout bottomLayout;//底部栏

    private TextView selectedCompleteText;//完成按钮
    private TextView timeText,//日期栏
            completeText;//完成按钮
    private TextView titleText,//标题栏标题文字
            backText,
            previewText,
            oneKeyText;//一键生成

    /**
     * Stays null until a scan returns at least one folder; the title click checks for null, so
     * tapping the title before then does nothing.
     */
    private ImageFolderPopupWindow folderPopup;//图片文件夹目录选择弹框

    /**
     * Time of the last accepted onMediaItemClick; taps within 500 ms of it are dropped.
     */
    private long lastClickTime;
    private LinearLayout titleLayout;
    private ImageView titleArrow,
            backIcon;

    /**
     * Kept so updateTimeIndicator can ask which grid position is first on screen.
     */
    private GridLayoutManager gridManager;

    private ImagePickerAdapter adapter;//图片列表适配器

    /**
     * Progress dialog for the photoTemplate album build; a new one is created on each confirm
     * click and closed by the album callbacks.
     */
    private PercentProgressDialog pendingDialog;
    /**
     * This list object is the one handed to the adapter in initView, and it is only cleared and
     * refilled afterwards, never reassigned.
     */
    private List<MediaFile> mediaList;//图片资源列表
    private List<MediaFolder> folderList;//图片文件夹列表

    /**
     * Created along with the activity, so it posts to the main thread; its only use is delaying
     * the hide of the date label.
     */
    private Handler handler = new Handler();

    /**
     * Shown at the start of initView and cancelled in FolderListCallback whether or not any folder
     * was found.
     */
    private ProgressDialog loadingDialog;

    /**
     * Intent extra passed to every UI tracking call in this class and on to SubjectPostActivity.
     */
    private String clipId;

    /**
     * 文件初始参数
     */
    private boolean videoEnabled,
            singleMediaType,
            clipEnabled;

    /**
     * Read from ConfigManager and passed to SelectionManager.setMaxCount; here it decides the
     * complete button states and fills the limit toast.
     */
    private int maxSelectCount;
    /**
     * chooseType comes from the intent; the values checked here are showAkeyPiece, photoTemplate
     * and photoAlbum, and an empty value keeps the default complete button in the title bar.
     */
    private String pageTitle, chooseType;
    /**
     * Defaults to true when the intent has no such extra; when false, the bottom confirm button
     * stays hidden even in a chooseType mode.
     */
    private boolean showConfirmButton;

    /**
     * Any paths here are added to the selection in beforeInit, so they count as selected before
     * the first scan finishes.
     */
    private List<String> initialSelected;//预选图片列表

    @Override
    public int getLayoutResId() {
        return R.layout.imagepicker_activity_imagepicker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ImagePickerActivity.class.getName());
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.imagepicker_tool_bar_color_white);//设置状态栏颜色

        // fileDirs is needed later by createImagePath, createVideoPath and getTempVideoPath.
        fileDirs = ZhiyueApplication.getInstance().getDeviceInfo();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Handles returns from the screens this activity starts: 2 is the system camera, 6 the video
     * recorder, 4 the preview screen, and 1 is handled like 4. Each branch ends in
     * finishWithSelection, and a result other than RESULT_OK leaves the picker open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 2) { // camera result
                    // notify system media store update
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + cameraFilePath)));
                    SelectionManager.getInstance().addPathToSelectList(cameraFilePath);
                    finishWithSelection();
                } else if (requestCode == 1) {
                    finishWithSelection();
                } else if (requestCode == 4) {
                    //预览页面回传
                    finishWithSelection();
                } else if (requestCode == 6) {
                    // The recorder's file path is read from the path extra; without extras nothing
                    // is added and the picker stays open.
                    if (data == null || data.getExtras() == null)
                        return;
                    String filePath = data.getExtras().getString("path");
                    // The recording is moved to a fresh UUID name; if the move fails,
                    // renameCameraFile returns null and the original path is kept.
                    String path = renameCameraFile(filePath);
                    filePath = path == null ? filePath : path;
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                    SelectionManager.getInstance().addPathToSelectList(filePath);
                    finishWithSelection();
                }
            }
        } catch (Throwable e) {
            // Failures are logged and swallowed so a bad result cannot crash the picker; the
            // selection stays as it was when the failure happened.
            AppLogger.logWarning("ImagePickerActivity", "onActivityResult error ", e);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the image loader's memory cache and closes the folder popup if it is still
        // showing, so the window is not left attached to a destroyed activity.
        super.onDestroy();

        try {
            ConfigManager.getInstance().getImageLoader().clearMemoryCache();
            if (folderPopup != null && folderPopup.isShowing()) {
                folderPopup.dismiss();
                folderPopup = null;
            }
        } catch (Exception e) {
            AppLogger.logWarning("ImagePickerActivity", "onDestroy error ", e);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ImagePickerActivity.class.getName());
        super.onResume();
        // awaitingSettings is set when the user chose to open system settings from the storage
        // dialog; on return the permission is checked again, and then either the scan starts or
        // the request repeats.
        if (awaitingSettings) {
            awaitingSettings = false;
            if (PermissionChecker.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid(), getActivity().getPackageName()) == PermissionChecker.PERMISSION_GRANTED) {
                scanMedia();
            } else {
                requestStoragePermission();
            }
        }
        // Re-reads the shared SelectionManager state on every resume, so the grid marks and both
        // buttons match it after returning from another screen.
        adapter.notifyDataSetChanged();
        updateCompleteState();
        updateSelectionUi();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 更新完成按钮的可用状态
     */
    private void updateCompleteState() {
        // The count comes from SelectionManager: zero disables both complete buttons, and one up
        // to maxSelectCount enables them. A count above maxSelectCount matches no branch, so the
        // state stays as before. With a maximum of 9, counts 0, 5 and 9 give disabled, enabled and
        // enabled.
        int selectedCount = SelectionManager.getInstance().getSelectPaths().size();
        // The bottom button is only touched while visible, and its visibility depends on
        // chooseType and showConfirmButton in updateBottomButtons.
        boolean showSelectedCompleteText = selectedCompleteText.getVisibility() == View.VISIBLE;
        if (selectedCount == 0) {
            completeText.setEnabled(false);
            if (showSelectedCompleteText) {
                selectedCompleteText.setEnabled(false);
            }
        } else if (selectedCount < maxSelectCount) {
            completeText.setEnabled(true);
            if (showSelectedCompleteText) {
                selectedCompleteText.setEnabled(true);
            }
        } else if (selectedCount == maxSelectCount) {
            completeText.setEnabled(true);
            if (showSelectedCompleteText) {
                selectedCompleteText.setEnabled(true);
            }
        }
    }

    private void updateSelectionUi() {
        // Enables the preview button only when something is selected and greys its text otherwise,
        // then updates the mode-specific bottom controls from the same list.
        List<String> selectedPaths = SelectionManager.getInstance().getSelectPaths();
        boolean hasSelection = selectedPaths != null && selectedPaths.size() > 0;
        if (hasSelection) {
            previewText.setEnabled(true);
            previewText.setTextColor(Color.parseColor("#333333"));
        } else {
            previewText.setEnabled(false);
            previewText.setTextColor(Color.parseColor("#999999"));
        }
        updatePreviewState(selectedPaths);
    }

    private void updatePreviewState(List<String> selectedPaths) {
        // In showAkeyPiece mode the bottom label carries the count, so three selected paths give
        // the label followed by (3). In photoAlbum mode the one-key button is visible only while
        // the selection is non-empty, and a view event is tracked each time it is shown.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            if (TextUtils.equals("showAkeyPiece", chooseType)) {
                selectedCompleteText.setText(getString(R.string.imagepicker_a_key_piece) + "(" + selectedPaths.size() + ")");
            } else if (TextUtils.equals("photoAlbum", chooseType)) {
                oneKeyText.setVisibility(View.VISIBLE);
                UiEventTracker.viewWidget("ALBUM_DETAILS_PAGE", clipId, "one_key_out");
            }
        } else {
            if (TextUtils.equals("showAkeyPiece", chooseType)) {
                selectedCompleteText.setText(getString(R.string.imagepicker_a_key_piece));
            } else if (TextUtils.equals("photoAlbum", chooseType)) {
                oneKeyText.setVisibility(View.GONE);
            }
        }
    }

    private void updateTimeIndicator() {
        // Runs on every scroll event. It labels the date of the first visible item and keeps
        // pushing the hide back, so the label fades out 1.5 s after the last scroll event.
        int firstVisibleItem = gridManager.findFirstVisibleItemPosition();
        // NO_POSITION comes back when the grid has no laid-out items, for example before the scan
        // fills it.
        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            return;
        }
        MediaFile media = adapter.getMediaFile(firstVisibleItem);
        // A null from the adapter leaves the label as it is.
        if (media == null) {
            return;
        }
        if (timeText.getVisibility() != View.VISIBLE) {
            timeText.setVisibility(View.VISIBLE);
        }
        String text = ScreenUtils.getImageTime(media.getDateToken());
        timeText.setText(text);
        showTimeIndicator();
        // The pending hide is removed before a new one is posted, so at most one hide is queued.
        handler.removeCallbacks(hideTimeRunnable);
        handler.postDelayed(hideTimeRunnable, 1500);
    }

    private void showTimeIndicator() {
        // The timeVisible check makes this a no-op when the label is already shown, so scroll
        // bursts do not restart the 300 ms fade; hideTimeIndicator guards the same way.
        if (!timeVisible) {
            timeVisible = true;
            ObjectAnimator.ofFloat(timeText, "alpha", 0.0f, 1.0f).setDuration(300).start();
        }
    }

    private void hideTimeIndicator() {
        if (timeVisible) {
            timeVisible = false;
            ObjectAnimator.ofFloat(timeText, "alpha", 1.0f, 0.0f).setDuration(300).start();
        }
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides only notify the tracing library around the base calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(ImagePickerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ImagePickerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ImagePickerActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,ImagePickerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Cancels the result and clears the shared selection, because the selection is held by the
        // SelectionManager singleton rather than by this activity.
        setResult(Activity.RESULT_CANCELED);
        SelectionManager.getInstance().removeAll();
        super.onBackPressed();
    }


    @Override
    public void onFolderItemClick(View v, int position) {

        //选中的文件夹
        MediaFolder folder = folderList.get(position);

        String folderName = folder.getFolderName();
        if (!TextUtils.isEmpty(folderName)) {
            titleText.setText(folderName);
        }

        //绑定选中文件夹的图片数据
        mediaList.clear();
        mediaList.addAll(folder.getMediaFileList());
        adapter.notifyDataSetChanged();

        //关闭文件夹目录
        folderPopup.dismiss();

    }

    @Override
    public void onImageItemClick(View v, int position) {
        // With showCamera, position 0 starts a capture if SelectionManager still allows choosing.
        // Otherwise the tapped item is added, and it is refused with a toast when singleMediaType
        // is on and its type differs from the first selected path.
        if (showCamera && position == 0) { //take photo
            //拍照校验是否已达到最大选择照片数量
            if (SelectionManager.getInstance().isCanChoose()) {
                onCompleteSelection();
            } else {
                Toast.makeText(this, String.format(getString(R.string.imagepicker_select_image_max), maxSelectCount), Toast.LENGTH_SHORT).show();
            }
            return;
        } else {//选择照片
            MediaFile mediaEntry = adapter.getMediaFile(position);
            if (mediaEntry != null) {
                String filePath = mediaEntry.getPath();
                if (singleMediaType) {
                    List<String> filePaths = SelectionManager.getInstance().getSelectPaths();
                    // Only the first selected path is compared, because singleMediaType keeps the
                    // whole selection to one type; with nothing selected, any type is accepted.
                    if (!filePaths.isEmpty() && !SelectionManager.isSameMediaType(filePath, filePaths.get(0))) {
                        Toast.makeText(this, getString(R.string.imagepicker_single_type_choose), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A false return is treated as the limit being reached, so the limit toast is
                // shown and the grid is not refreshed.
                boolean added = SelectionManager.getInstance().addPathToSelectList(filePath);
                if (added) {
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, String.format(getString(R.string.imagepicker_select_image_max), maxSelectCount), Toast.LENGTH_SHORT).show();
                }
                updateSelectionUi();
            }
        }
        // The camera branch returns earlier, so only item taps reach this update.
        updateCompleteState();
    }

    @Override
    public void initData() {
        // Loading starts only through the storage permission request; scanMedia runs from its
        // grant callback.
        requestStoragePermission();
    }

    @Override
    public void beforeInit() {
        // Copies picker options from ConfigManager and the intent extras into fields, and primes
        // SelectionManager with the maximum and any preset paths; initView and updateBottomButtons
        // read these fields, so this must run first.
        pageTitle = ConfigManager.getInstance().getTitle();
        showCamera = ConfigManager.getInstance().isShowCamera();
        videoMode = ConfigManager.getInstance().isVideoMode();
        videoEnabled = ConfigManager.getInstance().isVideoEnabled();
        singleMediaType = ConfigManager.getInstance().isSingleType();
        clipEnabled = ConfigManager.getInstance().isClipEnabled();
        maxSelectCount = ConfigManager.getInstance().getMaxCount();
        // The maximum is handed to SelectionManager before any preset path is added below.
        SelectionManager.getInstance().setMaxCount(maxSelectCount);

        chooseType = getIntent().getStringExtra("chooseType");
        clipId = getIntent().getStringExtra("clipId");
        showConfirmButton = getIntent().getBooleanExtra("showConfirmButton", true);

        initialSelected = ConfigManager.getInstance().getImagePaths();
        if (initialSelected != null && !initialSelected.isEmpty()) {
            SelectionManager.getInstance().addPathsToSelectList(initialSelected);
        }


    }

    @Override
    public void initView() {
        // Shows the scanning dialog first, binds the views, and sets up the grid over an empty
        // mediaList that the scan callback fills later.
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.imagepicker_scanner_image));

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        actionBarLayout = findViewById(R.id.layout_actionBar);
        titleLayout = findViewById(R.id.ll_actionBar_title);
        titleArrow = findViewById(R.id.iv_actionBar_title_arrow);
        titleText = findViewById(R.id.tv_actionBar_title);
        if (TextUtils.isEmpty(pageTitle)) {
            titleText.setText(getString(R.string.imagepicker_image_picker));
        } else {
            titleText.setText(pageTitle);
        }

        completeText = findViewById(R.id.tv_actionBar_complete);
        backText = findViewById(R.id.tv_actionBar_back);
        backIcon = findViewById(R.id.iv_actionBar_back);
        // The text back button is used and the icon is hidden.
        backIcon.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        timeText = findViewById(R.id.tv_image_time);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_main_bottom);
        previewText = findViewById(R.id.tv_main_imagePreview);
        oneKeyText = findViewById(R.id.tv_a_key_piece);
        selectedCompleteText = findViewById(R.id.tv_selected_complete);

        imageList = findViewById(R.id.rv_main_images);

        //初始化页面数据页面
        gridManager = new GridLayoutManager(this, 4);
        // setHasFixedSize tells the grid that item changes do not alter its own size, and up to 60
        // off-screen item views are kept for reuse during fast scrolling.
        imageList.setLayoutManager(gridManager);
        imageList.setHasFixedSize(true);
        imageList.setItemViewCacheSize(60);
        mediaList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, mediaList);
        adapter.setOnItemClickListener(this); //监听图片item点击
        imageList.setAdapter(adapter);

        // Needs chooseType and showConfirmButton from beforeInit.
        updateBottomButtons();

    }

    /**
     * 更新底部按钮文本
     */
    private void updateBottomButtons() {
        // A non-empty chooseType moves confirmation from the title bar to the rounded bottom
        // button, shown only if showConfirmButton is set, and labels it per mode; an empty
        // chooseType keeps only the title bar complete button.
        if (!TextUtils.isEmpty(chooseType)) {
            completeText.setVisibility(View.GONE);
            if (showConfirmButton) {
                selectedCompleteText.setVisibility(View.VISIBLE);
            }

            // setBackground exists from API 16, so older devices use setBackgroundDrawable with
            // the same drawables; the corner radius is 20 dp converted to pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectedCompleteText.setBackground(ShapeUtil.createRoundRect(Color.parseColor("#5A968F"), DensityUtils.dp2px(this, 20)));
                oneKeyText.setBackground(ShapeUtil.createStrokeRoundRect(Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF999999"), 1, DensityUtils.dp2px(this, 20)));
            } else {
                selectedCompleteText.setBackgroundDrawable(ShapeUtil.createRoundRect(Color.parseColor("#5A968F"), DensityUtils.dp2px(this, 20)));
                oneKeyText.setBackgroundDrawable(ShapeUtil.createStrokeRoundRect(Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF999999"), 1, DensityUtils.dp2px(this, 20)));
            }

            if (TextUtils.equals("showAkeyPiece", chooseType)) {
                selectedCompleteText.setText(getResources().getString(R.string.imagepicker_a_key_piece));
                UiEventTracker.viewWidget("ALBUM_DETAILS_PAGE", clipId, "one_key_out");
            } else if (TextUtils.equals("photoTemplate", chooseType) || TextUtils.equals("photoAlbum", chooseType)) {
                selectedCompleteText.setText(getResources().getString(R.string.imagepicker_complete));
                UiEventTracker.viewWidget("ALBUM_DETAILS_PAGE", clipId, "complete");
            }
        } else {
            selectedCompleteText.setVisibility(View.GONE);
            completeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {


        // Back in the title bar behaves like the system back key: it cancels the result and clears
        // the shared selection.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                setResult(Activity.RESULT_CANCELED);
                SelectionManager.getInstance().removeAll();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Returns whatever is selected, since this handler does not check the count;
        // updateCompleteState is what disables the button when the selection is empty.
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finishWithSelection();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                //显示文件夹选择弹框
                if (folderPopup != null) {

                    //获取标题栏在窗口中的位置
                    int[] location = new int[2];
                    // The title bar's window y plus 44 dp gives the popup's top offset; with the
                    // bar at y 72 px on a 3x screen, that is 72 + 132 = 204 px.
                    actionBarLayout.getLocationInWindow(location);
                    //得到绘制区域高度
                    int marginTop = location[1] + ScreenUtils.dp2px(ImagePickerActivity.this, 44f);

                    folderPopup.setActionBarHeight(ScreenUtils.dp2px(ImagePickerActivity.this, 44f));
                    folderPopup.showAtLocation(rootLayout, Gravity.TOP, 0, marginTop);
                    // The arrow points down while the popup is open; the dismiss listener set in
                    // FolderListCallback points it up again.
                    titleArrow.setImageResource(R.drawable.imagepicker_icon_down_arrow);
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //滑动监听时间变化显示
        imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both scroll-state changes and each scroll step refresh the date label.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateTimeIndicator();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTimeIndicator();
            }
        });

        // Opens the preview screen with request code 4; an OK result from it finishes the picker
        // with the current selection.
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(ImagePickerActivity.this, ImagePreEditActivity.class);
                startActivityForResult(intent, 4);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The one-key button returns a copy of the selection with the custom result code 1300
        // instead of RESULT_OK, then clears the selection.
        oneKeyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ArrayList<String> compressFiles = new ArrayList<String>(SelectionManager.getInstance().getSelectPaths());
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selectItems", compressFiles);
                setResult(1300, intent);
                SelectionManager.getInstance().removeAll();
                finish();
                UiEventTracker.clickWidget("ALBUM_DETAILS_PAGE", clipId, "one_key_out");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The bottom button acts per chooseType. showAkeyPiece and photoAlbum return the selection
        // like the title bar button, photoTemplate shows a progress dialog and builds an album,
        // and any other value does nothing.
        selectedCompleteText.setOnClickListener(v -> {
            if (TextUtils.equals("showAkeyPiece", chooseType)) {
                finishWithSelection();
                UiEventTracker.clickWidget("ALBUM_DETAILS_PAGE", clipId, "one_key_out");
            } else if (TextUtils.equals("photoTemplate", chooseType)) {
                pendingDialog = new PercentProgressDialog(this);
                // The dialog cannot be dismissed by tapping outside it, and the album callbacks
                // close it.
                pendingDialog.setCanceledOnTouchOutside(false);
                pendingDialog.removeDimAmount();
                pendingDialog.show();

                generateAlbum();
                UiEventTracker.clickWidget("ALBUM_DETAILS_PAGE", clipId, "complete");
            } else if (TextUtils.equals("photoAlbum", chooseType)) {
                finishWithSelection();
                UiEventTracker.clickWidget("ALBUM_DETAILS_PAGE", clipId, "complete");
            }
        });
    }

    /**
     * 开始执行图集合并操作
     */
    private void generateAlbum() {
        // With an empty selection, no build starts. Progress goes into pendingDialog. On success
        // the produced file opens in the video editor, the result is set to 1000, and the
        // selection is cleared before finishing. On failure only the dialog is closed, so the
        // selection stays for another try.
        ArrayList<String> compressFiles = SelectionManager.getInstance().getSelectPaths();
        if (compressFiles.size() > 0) {
            PhotoAlbumManager.getInstance().startMake(compressFiles.toArray(new String[]{}), new ResultCallback() {
                @Override
                public void success(String path) {
                    openVideoClipEditor(path);

                    if (pendingDialog != null && pendingDialog.isShowing()) {
                        pendingDialog.dismiss();
                    }
                    setResult(1000);
                    SelectionManager.getInstance().removeAll();
                    finish();
                }

                @Override
                public void progress(float percent) {
                    AppLogger.logVerbose("progress", "progress:" + percent);
                    pendingDialog.setProgress(percent);

                }

                @Override
                public void fail(String type) {
                    AppLogger.logWarning("ImagePickerActivity", "generateAlbum fail " + type, null);
                    if (pendingDialog != null && pendingDialog.isShowing()) {
                        pendingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Opens the clip editor on the file produced by the album build. When editing completes, the
     * output path goes to SubjectPostActivity with clipId and the templateId extra, and a missing
     * templateId becomes an empty string. The audio, fail and cancel callbacks do nothing here.
     */
    private void openVideoClipEditor(String path) {
        Uri videoUri = Uri.fromFile(new File(path));
        FtVideoClip.getINSTANCE().videoEditWithUri(this, videoUri, new VideoClipListener() {
            @Override
            public void onAudioDataRefresh() {

            }

            @Override
            public void onAudioDataLoadMore() {

            }

            @Override
            public void onAudioDataDownload(String audioId) {

            }

            @Override
            public void onComplete(File file, Bitmap videoBitmap) {
                ArrayList<CharSequence> videoFiles = new ArrayList<>();
                videoFiles.add(file.getAbsolutePath());
                String templateId = getIntent().getStringExtra("templateId");
                SubjectPostActivity.launchWithFrom(ImagePickerActivity.this, null, null, clipId, true, 300, true, videoFiles, false, "20004", TextUtils.isEmpty(templateId) ? "" : templateId, "", "video_publish");
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 加载本地媒体文件
     */
    private void scanMedia() {
        // Picks the scan task from videoMode and videoEnabled: both true gives MediaScanTask, only
        // videoEnabled gives VideoScanTask, only videoMode gives ImageScanTask, and neither
        // reaches MediaScanTask through the null check. The three conditions exclude each other,
        // so at most one assignment happens before the fallback.
        Runnable r = null;
        if (videoMode && videoEnabled) {
            r = new MediaScanTask(this, new FolderListCallback());
        }

        if (!videoMode && videoEnabled) {
            r = new VideoScanTask(this, new FolderListCallback());
        }

        if (videoMode && !videoEnabled) {
            r = new ImageScanTask(this, new FolderListCallback());
        }

        if (r == null) {
            r = new MediaScanTask(this, new FolderListCallback());
        }

        // 执行扫描
        CommonExecutor.getInstance().execute(r);
    }

    /**
     * 文件夹加载结果回调(异步)
     */
    public class FolderListCallback implements MediaLoadCallback {

        public FolderListCallback() {

        }

        /**
         * Receives the scanned folders and switches to the UI thread before touching the list,
         * adapter and views, because the scan runs on CommonExecutor. The first folder's files
         * fill the grid, the full list backs the folder popup, and the loading dialog is cancelled
         * whether or not anything was found.
         */
        @Override
        public void onFolderListLoaded(final List<MediaFolder> folders) {
            ImagePickerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!folders.isEmpty()) {

                        mediaList.addAll(folders.get(0).getMediaFileList());
                        adapter.notifyDataSetChanged();

                        // A copy of the folder list is kept for onFolderItemClick, which indexes
                        // it by popup position.
                        folderList = new ArrayList<MediaFolder>(folders);
                        folderPopup = new ImageFolderPopupWindow(ImagePickerActivity.this, folderList);
                        folderPopup.setAnimationStyle(R.style.imageFolderAnimator);

                        //监听文件夹点击
                        folderPopup.getAdapter().setOnFolderClickListener(ImagePickerActivity.this);
                        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                titleArrow.setImageResource(R.drawable.imagepicker_icon_up_arrow);
                            }
                        });

                        // Refreshes the complete buttons once the grid is populated, which also
                        // reflects any paths preselected in beforeInit.
                        updateCompleteState();
                    }
                    loadingDialog.cancel();
                }
            });

        }
    }

    /**
     * Builds a unique name from a random UUID, such as dir/uuid.jpg, under the directory from
     * fileDirs.getLogDir(); createVideoPath does the same with .mp4.
     */
    private String createImagePath() {
        return fileDirs.getLogDir() + File.separator + UUID.randomUUID().toString() + ".jpg";
    }

    private String createVideoPath() {
        return fileDirs.getLogDir() + File.separator + UUID.randomUUID().toString()
                + ".mp4";
    }

    private void finishWithSelection() {
        // The main success exit. The selection is copied into the selectItems extra before
        // removeAll clears it, so the caller gets the paths even if getSelectPaths hands back the
        // manager's own list; the result is RESULT_OK.
        ArrayList<String> compressFiles = new ArrayList<String>(SelectionManager.getInstance().getSelectPaths());

        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectItems", compressFiles);
        setResult(Activity.RESULT_OK, intent);
        SelectionManager.getInstance().removeAll();
        finish();
    }

    public void checkVideoPermission() {
        // Below target SDK 23 runtime permissions do not apply, so recording starts directly;
        // otherwise camera and microphone are requested together. The denial callback also starts
        // recording, and the grant callback starts it only when its second flag is true.
        if (getActivity().getApplicationInfo().targetSdkVersion < 23) {
            startVideoRecord();
        } else {
            XXPermissions request =
                    XXPermissions.with(getActivity());

            request.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            request.request(new OnPermission() {

                @Override
                public void noPermission(List<String> arg0, boolean prohibit) {
                    startVideoRecord();
                }

                @Override
                public void hasPermission(List<String> arg0, boolean noPromot) {
                    if (noPromot) {
                        startVideoRecord();
                    }
                }
            });
        }
    }

    private String renameCameraFile(String filePath) {
        // Moves a captured file to a new UUID name, choosing .mp4 or .jpg by
        // FileTypeUtils.isVideoFileType. The new path is returned only when the file exists and
        // renameTo succeeds; a missing file, a failed rename or any thrown error gives null.
        try {
            File f = new File(filePath);
            if (f.exists()) {
                boolean isVideo = FileTypeUtils.isVideoFileType(f.getPath());
                String tofile = isVideo ? createVideoPath() : createImagePath();
                File newName = new File(tofile);
                if (f.renameTo(newName)) {
                    return tofile;
                }
            }
        } catch (Throwable e) {
            AppLogger.logWarning("ImagePickerActivity", "renameCameraFile error ", e);
        }
        return null;
    }

    /**
     * 校验相机权限并启动相机
     */
    public void checkCameraPermission() {
        // Targets below SDK 23 skip the request. Both permission callbacks go on to startCamera,
        // which runs its own CameraPermissionUtil check and offers the settings screen when the
        // camera still cannot be used.
        if (getActivity().getApplicationInfo().targetSdkVersion < 23) {
            startCamera();
        } else {
            XXPermissions request =
                    XXPermissions.with(getActivity());
            request.permission(Manifest.permission.CAMERA);
            request.request(new OnPermission() {

                @Override
                public void noPermission(List<String> arg0, boolean prohibit) {
                    startCamera();
                }

                @Override
                public void hasPermission(List<String> arg0, boolean noPromot) {
                    startCamera();
                }
            });
        }
    }

    /**
     * @Description: 启动系统相机
     */
    private void startCamera() {
        // Prepares an empty .jpg under the log directory, hands it to the system camera as the
        // output, and launches it with request code 2; onActivityResult then reads cameraFilePath.
        // Any error is logged and swallowed.
        try {

            // 判定是否有权限，权限禁止状态下点击出现弹窗弹窗可直接进去应用设置开启CAMERA权限
            boolean canUseCamera = CameraPermissionUtil.canUseCamera();
            // When the camera cannot be used, the dialog's first button opens this app's system
            // settings page and the second only closes it; no capture starts.
            if (!canUseCamera) {
                DialogHelper.showTwoButtonDialog(getActivity(), LayoutInflater.from(getActivity()), "申请权限", "该功能需要获取相机权限，请在应用权限中开启",
                        "去开启",
                        new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                getActivity().startActivity(intent);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                return;
            }
            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraFilePath = createImagePath();
            File photoFile = new File(cameraFilePath);
            // Any old file at the path is removed and an empty one is created, so the output
            // target exists before the camera writes to it; if creation fails, the stack trace is
            // printed and the launch goes on.
            photoFile.delete();
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 高版本的相机代码支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getResources().getString(R.string.pkgName) + ".cuttFileProvider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                // Older versions accept the plain file URI.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }

            // 添加拍照方向参数
            cameraIntent.putExtra("orientation", 0);
            // The event is tracked before the launch, so it is counted even if no camera app can
            // be started.
            EventTracker.trackTakePicture(getActivity());
            try {
                getActivity().startActivityForResult(cameraIntent, 2);
                VideoClipTracker.setFromPage("camera");
            } catch (Exception e) {
                // A launch failure, such as no app handling the capture intent, shows a toast
                // instead of crashing.
                ToastUtils2.showResource(getActivity(), R.string.alert_camera_take_fail);
            }
        } catch (Throwable e) {
            AppLogger.logWarning("ImagePickerActivity", "startCamera error ", e);
        }
    }

    /**
     * 进入视频录制
     */
    private void startVideoRecord() {
        // Deletes the temporary recording file, then starts VideoRecordActivity with request code
        // 6 in every branch. Outside videoMode the extra argument 258 is passed, and clipEnabled
        // adds the clip flag. The recorded path comes back through the path extra handled in
        // onActivityResult.
        getTempVideoFile().delete();
        EventTracker.trackTakePicture(getActivity());
        try {
            if (videoMode) {
                if (clipEnabled) {
                    VideoRecordActivity.startActivityForResult(getActivity(), 6, clipEnabled);
                } else {
                    VideoRecordActivity.startActivityForResult(getActivity(), 6);
                }
            } else {
                if (clipEnabled) {
                    VideoRecordActivity.startActivityForResult(getActivity(), 258, 6, clipEnabled);
                } else {
                    VideoRecordActivity.startActivityForResult(getActivity(), 258, 6);
                }
            }
            VideoClipTracker.setFromPage("camera");
        } catch (Exception e) {
            ToastUtils2.showResource(getActivity(), R.string.alert_camera_take_fail);
        }
    }

    private File getTempVideoFile() {
        return new File(getTempVideoPath());
    }

    public String getTempVideoPath() {
        // A fixed file name under the video directory, so startVideoRecord can delete what an
        // earlier run left there.
        return fileDirs.getVideoDir() + File.separator + "cutt.camera.temp.mp4";
    }

    private void onCompleteSelection() {
        // Decides what the camera cell captures: a video recording when video is allowed and
        // nothing is selected yet, otherwise a photo. For example, videoEnabled with two photos
        // already picked goes to the photo camera.
        ArrayList<String> compressFiles = new ArrayList<String>(SelectionManager.getInstance().getSelectPaths());
        if (videoEnabled && compressFiles.size() == 0) {
            checkVideoPermission();
        } else {
            checkCameraPermission();
        }
    }

    /**
     * 校验文件读取权限
     */
    private void requestStoragePermission() {
        // Asks for READ_EXTERNAL_STORAGE, and a grant starts scanMedia. On a denial with prohibit
        // true, a dialog offers system settings, setting awaitingSettings so onResume checks
        // again, or closes the picker with a toast. A denial with prohibit false does nothing
        // further here.
        XXPermissions request = XXPermissions.with(getActivity());
        request.constantRequest();
        request.permission(Manifest.permission.READ_EXTERNAL_STORAGE);
        request.request(new OnPermission() {
            @Override
            public void noPermission(List<String> arg0, boolean prohibit) {
                if (prohibit) {
                    DialogHelper.showTwoButtonDialog(getActivity(), LayoutInflater.from(getActivity()), "申请权限", "“乐享汇”想访问您的照片\n如果不允许，你将无法在乐享汇使用手机中的图片和视频", "去开启", new DialogHelper.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    awaitingSettings = true;
                                    XXPermissions.gotoPermissionSettings(getActivity());
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }, new DialogHelper.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    Toast.makeText(getActivity(), getString(R.string.imagepicker_permission_tip), Toast.LENGTH_SHORT).show();
                                    finish();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }
                    );
                }
            }

            @Override
            public void hasPermission(List<String> arg0, boolean noPromot) {
                scanMedia();
            }
        });
    }

    /**
     * Set only by the settings button in the storage dialog and cleared by onResume on the next
     * return.
     */
    private boolean awaitingSettings = false;

    /**
     * Posted with a 1500 ms delay by updateTimeIndicator and removed before each repost.
     */
    private Runnable hideTimeRunnable = new Runnable() {
        @Override
        public void run() {
            hideTimeIndicator();
        }
    };

    @Override
    public void onMediaItemClick(View v, int position) {

        //防止点击过快
        if (System.currentTimeMillis() - lastClickTime < 500) {
            AppLogger.logVerbose("ImagePickerActivity", "onMediaClick  点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();

        //展示相机
        if (showCamera) {
            if (position == 0) {
                //拍照校验是否已达到最大选择照片数量
                if (SelectionManager.getInstance().isCanChoose()) {
                    onCompleteSelection();
                } else {
                    Toast.makeText(this, String.format(getString(R.string.imagepicker_select_image_max), maxSelectCount), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Drops the camera cell from the index: with showCamera, tap 5 reads mediaList entry
            // 4.
            position = position - 1;
        }

        // A positive duration marks a video. It is refused when the first selected path is not a
        // video, and accepted whenever the selection is empty.
        if (mediaList.get(position).getDuration() > 0) {
            List<String> filePaths = SelectionManager.getInstance().getSelectPaths();
            if (filePaths != null && !filePaths.isEmpty()) {
                String firstPath = filePaths.get(0);
                if (!FileTypeUtils.isVideoFileType(firstPath)) {
                    ToastUtils2.showCenteredText(this, getString(R.string.imagepicker_single_type_choose));
                    return;
                }
            }
            Uri videoUri = Uri.fromFile(new File(mediaList.get(position).getPath()));
            AppLogger.logVerbose("video-clip", videoUri.toString());
            // Sets the editor's clip limit to 120 and routes its edit actions to VideoClipTracker
            // before the editor opens.
            FtVideoClip.getINSTANCE().setClipVideoMaxTime(120l);
            FtVideoClip.getINSTANCE().setEditVideoActionListener(VideoClipTracker.editVideoListener);
            FtVideoClip.getINSTANCE().videoEditWithUri(getActivity(), videoUri, new VideoClipListener() {
                @Override
                public void onAudioDataRefresh() {
                    AppLogger.logVerbose("video-clip", "audio data refresh.");
                    // When the editor asks for background music, refresh reloads the list and
                    // download fetches the requested id, both through BackgroundMusicManager.
                    BackgroundMusicManager.getInstance().loadAudioList();
                }

                @Override
                public void onAudioDataLoadMore() {
                    AppLogger.logVerbose("video-clip", "audio data load more.");
                }

                @Override
                public void onAudioDataDownload(String audioId) {
                    AppLogger.logWarn("video-clip", String.format("invoke download audio, audioId: %s.", audioId));
                    BackgroundMusicManager.getInstance().downloadAudio(audioId);
                }

                @Override
                public void onCancel() {
                    AppLogger.logVerbose("video-clip", "shoot or clip cancel.");
                }

                @Override
                public void onComplete(File file, Bitmap videoBitmap) {
                    AppLogger.logWarn("video-clip", String.format("clip complete, filepath: %s.", file.getAbsolutePath()));
                    // An output file that does not exist is ignored, so nothing is added and the
                    // picker stays open.
                    if (!file.exists()) {
                        AppLogger.logWarn("video-clip", "file handled is not exist!!!");
                        return;
                    }
                    // The edited file, not the original, joins the selection, and the picker
                    // returns at once.
                    SelectionManager.getInstance().addPathToSelectList(file.getAbsolutePath());
                    finishWithSelection();
                }

                @Override
                public void onFail() {
                    AppLogger.logVerbose("video-clip", "shoot or clip fail.");
                }
            });

            // Marked as coming from the gallery, while the camera paths mark camera.
            VideoClipTracker.setFromPage("photo");
            return;
        }

        if (mediaList != null) {
            // The whole current folder list goes to MediaDataHolder so the preview can page
            // through it starting at imagePosition; its OK result on code 4 finishes the picker.
            MediaDataHolder.getInstance().setMediaFiles(mediaList);
            Intent intent = new Intent(this, ImagePreEditActivity.class);
            intent.putExtra("request_parame_data_origin_type", 1);
            intent.putExtra("imagePosition", position);
            startActivityForResult(intent, 4);
        }
    }
}

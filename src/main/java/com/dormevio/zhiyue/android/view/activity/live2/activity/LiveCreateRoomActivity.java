/*
 * Screen where a host types a live-room title, picks a cover image and starts a video live room.
 * The image picker (request 102) returns a path to setCoverPath, and the start button is
 * re-enabled or disabled from title and cover each time either one changes. Pressing start uploads
 * the cover in a QueryTask with its size and EXIF rotation. An upload result of code 0 feeds its
 * message, as cover URL, into the create-room request, and a create response with code 0 finishes
 * this screen and opens the master video room. One progress dialog, built in onCreate, is shown
 * when the upload begins and dismissed on upload failure or when the create response arrives.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CreateLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;
import com.imagepicker.ImagePicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import app.draft.upload.ImageBatchUploader;
import live.constants.AppConstants;
import app.live.dialog.KickedDialog;
import app.filter2.ChineseLengthFilter;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.StringUtils;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.image.loader.ImageLoaderFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@NBSInstrumented
public class LiveCreateRoomActivity extends ZhiyueActivity implements View.OnClickListener, TextWatcher {

    public static final String TAG = LiveCreateRoomActivity.class.getSimpleName();

    /**
     * View references are null until initView runs from onCreate.
     */
    public ImageView backButton;
    public EditText titleEdit;
    public ImageView coverImage;
    public TextView addCoverText;
    public Button startButton;
    /**
     * Local path of the chosen cover; stays null until a pick returns through onActivityResult or
     * setCoverPath is called.
     */
    public String coverPath;
    /**
     * Built once in onCreate and shared by the upload callback and the create-room callback, which
     * both null-check it.
     */
    public Dialog loadingDialog;

    /**
     * Static bridges let the anonymous callbacks below reach the dialog and the instance methods
     * through an explicit activity argument.
     */
    public static Dialog getLoadingDialog(LiveCreateRoomActivity activity) {
        return activity.loadingDialog;
    }

    public static String getTag() {
        return TAG;
    }

    public static void callCreateLiveRoom(LiveCreateRoomActivity activity, String title, String coverUrl) {
        activity.requestCreateRoom(title, coverUrl);
    }

    public static int readImageRotation(LiveCreateRoomActivity activity, String coverPath) {
        return activity.getImageRotation(coverPath);
    }

    public static void enterMasterRoom(LiveCreateRoomActivity activity, CreateLiveRoomResponse response) {
        activity.openMasterRoom(response);
    }

    /**
     * finish runs before startActivity, so this screen leaves the back stack and the master room
     * opens with MASTER role, VIDEO room type and the create response under "DATA".
     */
    public final void openMasterRoom(CreateLiveRoomResponse response) {
        finish();
        Intent intent = new Intent(LiveCreateRoomActivity.this, LiveMasterVideoRoomActivity.class);
        intent.putExtra("ROLE_TYPE", UserConsole.RoleEnum.MASTER);
        intent.putExtra("ROOM_TYPE", UserConsole.RoomEnum.VIDEO);
        intent.putExtra("DATA", response);
        startActivity(intent);
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
     * ROTATE_270 gives 270. A blank path, a missing tag, flipped or transposed orientations, and
     * any Throwable (logged) all give 0.
     */
    public final int getImageRotation(String absPath) {
        try {
            if (StringUtils.isBlank(absPath)) {
                return 0;
            }
            ExifInterface ei = new ExifInterface(absPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Throwable t) {
            AppLogger.logWarning(TAG, "getImageRotation error ", t);
        }
        return 0;
    }

    /**
     * Only builds the dialog and makes it non-cancelable by back press or outside touch; showing
     * is left to onBegin of the upload task.
     */
    public final void showLoadingDialog() {
        loadingDialog = DialogHelper.createProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }

    /**
     * The coverPath parameter shadows the field, so callers pass the path explicitly; onClick
     * passes the current field value.
     */
    public void uploadCoverAndCreateRoom(String title, String coverPath) {
        new QueryTask<ActionMessage>() {

            @Override
            public void query(QueryTask<ActionMessage>.Result queryResult) {
                // query fills queryResult.result, and the callback's handle later receives it as
                // result.
                ImageBatchUploader uploader = new ImageBatchUploader();
                ImageDraftImpl image = new ImageDraftImpl(coverPath, true);
                // The media file is used only to read the cover's width and height, and is
                // released right after so it is not held through the upload.
                PLMediaFile file = new PLMediaFile(coverPath);
                final int fileWidth = file.getVideoWidth();
                final int fileHeight = file.getVideoHeight();
                file.release();
                image.setWidth(fileWidth);
                image.setHeight(fileHeight);
                // Rotation comes from EXIF, so a rotated photo uploads with a matching rotate
                // value; an unreadable file gives 0.
                image.setRotate(readImageRotation(LiveCreateRoomActivity.this, coverPath));
                ActionMessage result = uploader.uploadJoinedBySemicolon(ZhiyueApplication.getInstance().getZhiyueModel(),
                        Collections.singletonList(image));
                // A null upload result is replaced by a code-0 message carrying the uploader's
                // joined messages, which handle then treats like a successful upload and passes on
                // as the cover URL.
                if (null != result) {
                    queryResult.result = result;
                } else {
                    queryResult.result = new ActionMessage(0, uploader.joinedMessages);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void handle(Exception ex, ActionMessage result, int level) {
                if (result == null || result.getCode() != 0) {
                    // the dialog shown in onBegin is otherwise only dismissed by the create request
                    if (getLoadingDialog(LiveCreateRoomActivity.this) != null
                            && !LiveCreateRoomActivity.this.isFinishing()) {
                        getLoadingDialog(LiveCreateRoomActivity.this).dismiss();
                    }
                }
                // Null means no result reached the callback; the dialog was already dismissed
                // above, so nothing more is done.
                if (result == null) {
                    return;
                }
                // On a failed upload the code is only logged, and the user stays on this screen
                // with the start button still in its current state.
                if (result.getCode() != 0) {
                    AppLogger.logVerbose(getTag(), "upload live img fail, message: " + result.getMessage());
                } else {
                    // The message of a successful upload is the uploaded image id, which becomes
                    // the coverUrl of the create request.
                    AppLogger.logVerbose(getTag(), "upload live img success, img id: " + result.getMessage());
                    // success
                    callCreateLiveRoom(LiveCreateRoomActivity.this, title, result.getMessage());
                }
            }

            @Override
            public void onBegin() {
                // Runs as the task starts; the dialog exists because onCreate built it before any
                // click could arrive.
                if (getLoadingDialog(LiveCreateRoomActivity.this) != null) {
                    getLoadingDialog(LiveCreateRoomActivity.this).show();
                }
            }
        }).execute();
    }

    /**
     * Single-selection picker with the camera option; request code 102 is the one onActivityResult
     * reads back as a cover pick.
     */
    public void pickCoverImage() {
        ImagePicker.getInstance().setShowCamera(true)
                .setMultiMode(false)
                .startPicker(this, 102);
    }

    /**
     * Sends the create request for AppConstants.appId with the title and uploaded cover URL; the
     * two integer arguments are passed through as written.
     */
    public final void requestCreateRoom(String title, String coverUrl) {
        ZhiyueApplication.getInstance().getZhiyueModel()
                .createLiveRoom(this, AppConstants.appId, title, 0, 1, coverUrl,
                        new ResponseCallback<CreateLiveRoomResponse>() {

                            @Override
                            public void onResponse(HttpResponse response) throws IOException {
                                super.onResponse(response);
                                AppLogger.logVerbose(getTag(), String.format("request create live room, url: %s, params: %s, result: %s",
                                        response.getUrl(), response.getParams(), response.getData()));
                                // The dialog is dismissed whatever the outcome, but only while it
                                // is showing and the activity is not finishing, so a response
                                // arriving after the screen closes does not touch a dead window.
                                if (getLoadingDialog(LiveCreateRoomActivity.this) != null &&
                                        getLoadingDialog(LiveCreateRoomActivity.this).isShowing() &&
                                        !LiveCreateRoomActivity.this.isFinishing()) {
                                    getLoadingDialog(LiveCreateRoomActivity.this).dismiss();
                                }
                                // Two levels of success: transport success from the HTTP response,
                                // then a code of 0 in the parsed body; either failure is only
                                // logged and the user stays here.
                                if (response.isSuccess()) {
                                    AppLogger.logVerbose(getTag(), "request create live room success!");
                                    CreateLiveRoomResponse data = (CreateLiveRoomResponse) response.getData();
                                    if (data.getCode() == 0) {
                                        enterMasterRoom(LiveCreateRoomActivity.this, data);
                                    } else {
                                        AppLogger.logVerbose(getTag(), String.format(Locale.getDefault(), "request create live room " +
                                                        "fail!!!, code: %d, message: %s",
                                                data.getCode(), data.getMessage()));
                                    }
                                } else {
                                    AppLogger.logVerbose(getTag(), String.format(Locale.getDefault(), "request create live room " +
                                                    "fail!!!, code: %d, message: %s",
                                            response.getCode(), response.getErrorMessage()));
                                }
                            }

                            @Override
                            public Class<CreateLiveRoomResponse> parserResultBean() {
                                return CreateLiveRoomResponse.class;
                            }
                        });
    }

    /**
     * Display errors are printed and swallowed, so the field is still set, the add-cover label
     * hidden and the start button recomputed even if the preview fails.
     */
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        try {
            ImageLoaderFacade.getInstance().getImageLoader().displayImage(coverImage, coverPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        addCoverText.setVisibility(View.GONE);
        // The button needs both a non-empty cover path and a non-empty title; afterTextChanged
        // keeps the same rule from the title side.
        startButton.setEnabled(!TextUtils.isEmpty(coverPath) && !TextUtils.isEmpty(titleEdit.getText().toString()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                new KickedDialog(this).show();
            } else if (requestCode == 102) {
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                String filePath = images.get(0);
                setCoverPath(filePath);
            }
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_live_img) {
            pickCoverImage();
        } else if (id == R.id.btn_start_live) {
            uploadCoverAndCreateRoom(titleEdit.getText().toString(), coverPath);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluated after every edit, e.g. clearing the title disables the button even when a
        // cover is set.
        startButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(coverPath));
    }

    public void initListener() {
        backButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        startButton.setOnClickListener(this);
        titleEdit.addTextChangedListener(this);
        // Title length is capped through ChineseLengthFilter with a limit of 40.
        titleEdit.setFilters(new InputFilter[]{new ChineseLengthFilter(40)});
    }

    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleEdit = (EditText) findViewById(R.id.et_live_title);
        coverImage = (ImageView) findViewById(R.id.iv_live_img);
        addCoverText = (TextView) findViewById(R.id.tv_live_img_add);
        startButton = (Button) findViewById(R.id.btn_start_live);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveCreateRoomActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_create_room);

        initView();
        initListener();
        showLoadingDialog();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveCreateRoomActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveCreateRoomActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveCreateRoomActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveCreateRoomActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveCreateRoomActivity.class.getName());
        super.onStop();
    }

}

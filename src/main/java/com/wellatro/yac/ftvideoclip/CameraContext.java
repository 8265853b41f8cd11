/*
 * Holds the video-clip module's process-wide settings and Android context in static fields,
 * exposed through getters and setters on the INSTANCE singleton, so every caller reads and writes
 * the same values. init must run first: it stores the context and derives the three working
 * directories under the external cache directory. Methods that reach Android services go through
 * checkContext and throw until init has stored a non-null context, and they throw again after
 * onDestroy clears it.
 */
package com.wellatro.yac.ftvideoclip;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Toast;

import com.wellatro.yac.ftvideoclip.listener.AudioAction;
import com.wellatro.yac.ftvideoclip.listener.EditVideoAction;
import com.wellatro.yac.ftvideoclip.listener.SceneAction;
import com.wellatro.yac.ftvideoclip.listener.TemplateAction;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;
import com.wellatro.yac.ftvideoclip.ui.ChooseSceneActivity;
import com.wellatro.yac.ftvideoclip.utils.LogUtil;

import java.io.File;

/**
 * Camera初始化类
 */
public final class CameraContext {

    /**
     * Instance members only touch static fields, so this singleton and any other instance share
     * one state.
     */
    public static final CameraContext INSTANCE = new CameraContext();

    public final TemplateAction getTemplateAction() {
        return templateAction;
    }

    public final void setTemplateAction(TemplateAction templateAction) {
        CameraContext.templateAction = templateAction;
    }

    public static TemplateAction templateAction;

    public final SceneAction getSceneAction() {
        return sceneAction;
    }

    public final void setSceneAction(SceneAction sceneAction) {
        CameraContext.sceneAction = sceneAction;
    }

    public static SceneAction sceneAction;

    public final AudioAction getAudioAction() {
        return audioAction;
    }

    public final void setAudioAction(AudioAction audioAction) {
        CameraContext.audioAction = audioAction;
    }

    public static AudioAction audioAction;

    public final EditVideoAction getEditVideoAction() {
        return editVideoAction;
    }

    public final void setEditVideoAction(EditVideoAction editVideoAction) {
        CameraContext.editVideoAction = editVideoAction;
    }

    public static EditVideoAction editVideoAction;


    public final VideoClipListener getVideoClipListener() {
        return videoClipListener;
    }

    public final void setVideoClipListener( VideoClipListener videoClipListener) {
        CameraContext.videoClipListener = videoClipListener;
    }

    public static VideoClipListener videoClipListener;


    /**
     * Static flag shared by every caller; nothing here resets it, so it keeps its last value until
     * setCancel is called again.
     */
    public final boolean isCancel() {
        return isCancel;
    }

    public final void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public static boolean isCancel;

    public final String getVideoDir() {
        return videoDir;
    }

    public final void setVideoDir(String videoDir) {
        CameraContext.videoDir = videoDir;
    }

    public static String videoDir = "";

    public final long getClipVideoMaxTime() {
        return clipVideoMaxTime;
    }

    public final void setClipVideoMaxTime(long clipVideoMaxTime) {
        CameraContext.clipVideoMaxTime = clipVideoMaxTime;
    }

    /**
     * The default of 60 applies until setClipVideoMaxTime overrides it; init leaves it unchanged.
     */
    public static long clipVideoMaxTime = 60L;

    public final String getVideoEditDir() {
        return videoEditDir;
    }

    public final void setVideoEditDir( String videoEditDir) {
        CameraContext.videoEditDir = videoEditDir;
    }

    public static String videoEditDir = "";

    public final String getVideoTemporaryDir() {
        return videoTemporaryDir;
    }

    public final void setVideoTemporaryDir(String videoTemporaryDir) {
        CameraContext.videoTemporaryDir = videoTemporaryDir;
    }

    public static String videoTemporaryDir = "";

    /**
     * Returns the external cache directory, the same base init uses for the three working paths;
     * throws if init has not stored a context.
     */
    public final File getExternalFilesDir() {
        this.checkContext(); //检测上下文context是否为空。
        return context.getExternalCacheDir();
    }

    public final Context getContext() {
        return context;
    }

    /**
     * For a cache directory of /x/cache the paths become /x/cache/videoclip, /x/cache/videoedit
     * and /x/cache/temporary; when no external cache directory is available each is left empty.
     * The names are written as literals, so editing the SUB_ constants below does not change these
     * paths.
     */
    public final void init( Context context) {
        CameraContext.context = context;
        File externalCacheDir = context != null?context.getExternalCacheDir():null;
        videoDir = externalCacheDir == null ? "" : (new StringBuilder()).append(context.getExternalCacheDir().getAbsolutePath()).append("/").append("videoclip").toString() ;
        videoEditDir = context.getExternalCacheDir() == null ? "" : (new StringBuilder()).append(context.getExternalCacheDir().getAbsolutePath()).append("/").append("videoedit").toString()  ;
        videoTemporaryDir = context.getExternalCacheDir() == null ? "" : (new StringBuilder()).append(context.getExternalCacheDir().getAbsolutePath()).append("/").append("temporary").toString()  ; //临时文件保存路径
    }

    /**
     * Starts the scene picker from the caller's context, not the stored one, so it does not depend
     * on init.
     */
    public final void chooseScene( Context context) {
        context.startActivity(new Intent(context, ChooseSceneActivity.class));
    }

    public final Resources getResources() {
        this.checkContext();
        return context.getResources();
    }

    public final PackageManager getPackManager() {
        this.checkContext();
        return context.getPackageManager();
    }

    public final void showLog(boolean showLog) {
        LogUtil.Companion.setShowLog(showLog);
    }

    public final void showToast( String msg) {
        this.checkContext();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Guard for every method that dereferences the stored context; a null context means init was
     * skipped or onDestroy has run.
     */
    private final void checkContext() {
        if (context == null) {
            throw new RuntimeException("请先初始化CameraContext");
        }
    }

    /**
     * The cast is unchecked and clazz is not consulted, so a type mismatch surfaces as a
     * ClassCastException where the caller uses the result.
     */
    public final <T> T getSystemService( String name,  Class<T> clazz) {
        this.checkContext();
        return (T) context.getSystemService(name);
    }

    /**
     * Clears only the context; directory paths and action listeners keep their values, and checked
     * methods throw until init is called again.
     */
    public final void onDestroy() {
        context = null;
    }

    public static Context context;
    public static final java.lang.String SUB_VIDEO_CLIP_DIR = "videoclip";
    public static final java.lang.String SUB_VIDEO_EDIT_DIR = "videoedit";
    public static final java.lang.String SUB_VIDEO_TEMPORARY_DIR = "temporary";
}

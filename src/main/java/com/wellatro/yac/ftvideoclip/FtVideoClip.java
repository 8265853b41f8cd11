/*
 * Offers one shared entry point to the video clip library that holds no state of its own and hands
 * each call to the CameraContext singleton or the YDVideoEditManager instance. Callers get the
 * object through getINSTANCE, call init with a Context, then set options and listeners or start
 * scene choice or editing. The cache cleanup and the action getters work through CameraContext
 * alone.
 */
package com.wellatro.yac.ftvideoclip;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import com.wellatro.yac.ftvideoclip.listener.AudioAction;
import com.wellatro.yac.ftvideoclip.listener.EditVideoAction;
import com.wellatro.yac.ftvideoclip.listener.SceneAction;
import com.wellatro.yac.ftvideoclip.listener.TemplateAction;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;
import com.wellatro.yac.ftvideoclip.utils.FileUtil;
import com.wellatro.yac.ftvideoclip.videoedit.YDVideoEditManager;

public final class FtVideoClip {

    /**
     * 实现单例
     */

    public static final Companion Companion = new Companion();

    /**
     * The SYNCHRONIZED mode means the first getValue call builds the instance under a lock, so
     * threads racing on that first access all receive the same object.
     */
    private final static Lazy<FtVideoClip>  instanceLazy =  LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, FtVideoClip::new);

    public static final class Companion {


        public final FtVideoClip getINSTANCE(){
           return instanceLazy.getValue();
        }

        private Companion(){}
    }


    /**
     * Kept private so the lazy holder is the only place an instance is created.
     */
    private FtVideoClip(){}


    /**
     * 初始化
     */
    public final void init(Context context){
        // Passes the same Context to CameraContext and to the edit manager, so both are set up by
        // this one call.
        CameraContext.INSTANCE.init(context);
        YDVideoEditManager.Companion.getInstance().init(context);
    }

    /**
     * 是否在控制台打印日志
     */
    public final void showLog(boolean showLog){
        CameraContext.INSTANCE.showLog(showLog);
    }

    /**
     * 视频拍摄的最大时长，默认为60
     */
    public final void setClipVideoMaxTime(long maxTime){
        CameraContext.INSTANCE.setClipVideoMaxTime(maxTime);
    }

    /**
     * 选择场景
     */
    public final void chooseScene(Context context, VideoClipListener videoClipListener){
        // The listener is stored only after chooseScene has been called, and it replaces any
        // listener set earlier.
        CameraContext.INSTANCE.chooseScene(context);
        CameraContext.INSTANCE.setVideoClipListener(videoClipListener);
    }


    /**
     * 编辑视频界面接口
     */
    public final void setEditVideoActionListener(EditVideoAction editVideoAction){
        CameraContext.INSTANCE.setEditVideoAction(editVideoAction);
    }

    /**
     * 设置场景接口
     */
    public final void setSceneActionListener(SceneAction sceneAction){
        CameraContext.INSTANCE.setSceneAction(sceneAction);
    }


    /**
     * 删除文件
     */
    public final void cleanCache(){
        // Removes the three directories CameraContext reports, which hold recorded, edited and
        // temporary video files.
        FileUtil.INSTANCE.deleteDir(CameraContext.INSTANCE.getVideoDir());
        FileUtil.INSTANCE.deleteDir(CameraContext.INSTANCE.getVideoEditDir());
        FileUtil.INSTANCE.deleteDir(CameraContext.INSTANCE.getVideoTemporaryDir());
    }

    /**
     * 对视频进行编辑
     * 参数：
     * activity：用于启动编辑页面
     * videoUri: 视频文件的uri
     * videoClipListener： 视频编辑完成后的回调
     */
    public final void videoEditWithUri(Activity activity, Uri videoUri, VideoClipListener videoClipListener){
        YDVideoEditManager.Companion.getInstance().startVideoEdit(activity, videoUri, videoClipListener);
    }

    private final void setThemeAction(TemplateAction templateAction){

    }

    public final TemplateAction getThemeAction(){
        // The value comes straight from CameraContext; nothing in this class stores it.
        return CameraContext.INSTANCE.getTemplateAction();
    }

    private final void setAudioAction(AudioAction audioAction){

    }

    public final AudioAction getAudioAction(){
        return CameraContext.INSTANCE.getAudioAction();
    }

    /**
     * Static shortcut that returns the same object as Companion.getINSTANCE().
     */
    public static final FtVideoClip getINSTANCE(){
        return Companion.getINSTANCE();
    }


}

/*
 * Turns a template folder and a list of picture paths into a 720x1280 MP4 through one shared
 * singleton. init must run first, because it stores the Application and template root and creates
 * the native renderer, video encoder and mask decoder. loadTemplate then fills the template paths
 * and numbers, and startMake renders into the encoder's input surface, driven by the renderer's
 * listener callbacks. With a template mp3, effectEnd passes the recording to the short-video
 * editor to mix in audio. Progress goes to the stored ResultCallback: rendering covers 0 to 0.9
 * and mixing covers 0.9 to 1.0.
 */
package com.wellatro.framework.mobile.photoalbum;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Size;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.fennotix.library.NationOpenGL;
import com.wellatro.framework.mobile.photoalbum.decoder.MaskVideoDecoder;
import com.wellatro.framework.mobile.photoalbum.encoder.VideoEncoder;

import androidx.core.content.PermissionChecker;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: PhotoAlbumManager
 * @Description: 相册管理器
 */
@NBSInstrumented
public class PhotoAlbumManager {
    /**
     * TAG
     */
    public static final String TAG = "PhotoAlbumManager";
    /**
     * 单例
     */
    public static PhotoAlbumManager instance;
    /**
     * application
     */
    public Application application;
    /**
     * 原生渲染类
     */
    public NationOpenGL mNationOpenGL;
    /**
     * 视频输出尺寸
     */
    public static final Size VIDEO_SIZE = new Size(720, 1280);
    /**
     * 视频编码
     */
    public VideoEncoder videoEncoder;
    /**
     * 模板根目录
     */
    public String templateRootPath;
    /**
     * 蒙层视频解码
     */
    public MaskVideoDecoder maskVideoDecoder;
    /**
     * 是否有蒙层
     */
    public boolean hasMask = false;
    /**
     * 当前视频输出路径
     */
    public String currentVideoPath;
    /**
     * 推荐图片张数
     */
    public int recommendPics;
    /**
     * 最小图片张数
     */
    public int minPics;
    /**
     * 模板包含效果代表时长
     */
    public int duration;
    /**
     * 结果回调
     */
    public ResultCallback resultCallback;
    /**
     * 短视频编辑器
     */
    public PLShortVideoEditor shortVideoEditor;
    /**
     * JSON
     */
    public JSONObject jsonObject;
    /**
     * json path
     */
    public String jsonPath;
    /**
     * mp3 path
     */
    public String mp3Path;
    /**
     * mp4 path
     */
    public String mp4Path;

    /**
     * 获取单例
     *
     * @return
     */
    public static PhotoAlbumManager getInstance() {
        // Lazy creation: the lock is taken only while no instance exists, and the second null
        // check inside it makes threads that waited on the lock reuse the instance the first
        // thread built.
        if (instance == null) {
            synchronized (PhotoAlbumManager.class) {
                if (instance == null) {
                    instance = new PhotoAlbumManager();
                }
            }

        }
        return instance;
    }

    /**
     * 初始化管理器
     *
     * @param application      Application上下文
     * @param templateRootPath 模板根目录
     */
    public void init(Application application, String templateRootPath) {
        // Same as the three-argument init, with logging off.
        init(application, false, templateRootPath);
    }

    /**
     * 初始化管理器
     *
     * @param application      Application上下文
     * @param isPrintLog       是否输出日志
     * @param templateRootPath 模板根目录
     */
    public void init(Application application, boolean isPrintLog, String templateRootPath) {
        // Calling init again replaces the renderer, encoder and mask decoder with new ones. The
        // shown code has no guard, so loadTemplate and startMake depend on init having run before
        // them.
        this.templateRootPath = templateRootPath;
        LogUtil.isPrintLog = isPrintLog;
        this.application = application;
        mNationOpenGL = new NationOpenGL();
        videoEncoder = new VideoEncoder();
        maskVideoDecoder = new MaskVideoDecoder();
    }

    /**
     * 获取推荐张数
     *
     * @return
     */
    public int getRecommendPics() {
        // Value from the last loaded template: 0 before any load, or when the JSON lacks the key,
        // because optInt defaults to 0.
        return recommendPics;
    }

    /**
     * 获取最少张数
     *
     * @return
     */
    public int getMinPics() {
        // Same as getRecommendPics: taken from min_pics in the last loaded template, 0 if absent.
        return minPics;
    }

    /**
     * 检测指定模板资源是否存在
     *
     * @param templateName
     * @return
     */
    public boolean localHasTemplate(String templateName) {
        // Checks only that the path exists, so a plain file with the template's name also counts
        // as present.
        String pathDir = templateRootPath + File.separator + templateName;
        if (!new File(pathDir).exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 加载模板
     *
     * @param templateName
     * @return
     */
    public boolean loadTemplate(String templateName) {
        // A missing folder returns false at once and leaves the earlier template's fields
        // untouched.
        if (!localHasTemplate(templateName)) {
            LogUtil.printLog(TAG, "本地没有模板数据：" + templateName);
            return false;
        } else {
            // 开始读取具体模板
            String pathDir = templateRootPath + File.separator + templateName;
            File templateFolder = new File(pathDir);
            String[] files = templateFolder.list();
            for (String fileName : files) {
                // Files are matched by suffix only. If the folder holds several files with the
                // same suffix, the last one listed wins, and File.list gives no fixed order.
                if (fileName.endsWith("json")) {
                    jsonPath = pathDir + File.separator + fileName;
                } else if (fileName.endsWith("mp3")) {
                    mp3Path = pathDir + File.separator + fileName;
                } else if (fileName.endsWith("mp4")) {
                    mp4Path = pathDir + File.separator + fileName;
                }
            }
            // When reading fails, readInternal returns empty text, which JSONObject rejects. The
            // catch below then leads to a return of false.
            String jsonString = readInternal(jsonPath);
            try {
                jsonObject = new JSONObject(jsonString);
                recommendPics = jsonObject.optInt("recommend_pics");
                minPics = jsonObject.optInt("min_pics");
                duration = jsonObject.optInt("duration");
                // need_blend must equal 1 for the template's mp4 to be used as a mask; a missing
                // key counts as 0.
                hasMask = jsonObject.optInt("need_blend", 0) == 1;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.printLog(TAG, "加载模板出错：" + e);
            }
        }
        return false;
    }

    /**
     * 读取文件数据
     *
     * @return
     */
    private String readInternal(String jsonPath) {
        StringBuilder builder = new StringBuilder();
        try {
            FileInputStream inputStream = new FileInputStream(jsonPath);
            // Reads in 1024-byte chunks until read returns -1, decoding each chunk with the
            // platform default charset.
            byte[] bytes = new byte[1024];
            int len = -1;
            len = inputStream.read(bytes);
            while (len > 0) {
                builder.append(new String(bytes, 0, len));
                len = inputStream.read(bytes);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printLog(TAG, "读取json文件出错：" + e);
        }
        return builder.toString();
    }

    /**
     * 开始制作视频
     *
     * @param picList  图片路径列表
     * @param callback 结果回调
     */
    public void startMake(String[] picList, ResultCallback callback) {
        // Padding runs only when fewer pictures than recommend_pics are given. It writes pic_index
        // into the loaded jsonObject itself, so the change stays until the template is loaded
        // again.
        if (picList.length < recommendPics) {
            // 补全数据
            LogUtil.printLog(TAG, "输入图片数量小于模板推荐张数，补全数据");
            try {
                // If the template has no effects array, optJSONArray returns null. The following
                // length() call then throws, the catch reports "图片补全出错", and nothing is recorded.
                JSONArray effects = jsonObject.optJSONArray("effects");
                int index = 0;
                // Effects from index picList.length onward cycle through the given pictures.
                // Example: 3 pictures and 7 effects give effects 3, 4, 5 and 6 the pic_index
                // values 0, 1, 2 and 0.
                for (int i = picList.length; i < effects.length(); i++) {
                    JSONObject effectObj = effects.optJSONObject(i);
                    effectObj.put("pic_index", index++);
                    if (index >= picList.length) {
                        index = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.fail("图片补全出错");
                LogUtil.printLog(TAG, "图片补全出错：" + e);
                return;
            }
        }
        // Each run writes a new timestamp-named file in the app's external cache directory. The
        // path is kept in a field for effectEnd and addMusic.
        currentVideoPath = application.getExternalCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".mp4";
        LogUtil.printLog(TAG, "设置录制结果地址:" + currentVideoPath);
        // The encoder must be set up before startMakeReal, because startMakeReal hands
        // videoEncoder.getInputSurface() to the renderer.
        videoEncoder.init(currentVideoPath, VIDEO_SIZE);
        if (hasMask) {
            LogUtil.printLog(TAG, "开始制作，有蒙层");
            // Both branches pass the whole template JSON, including any pic_index padding, as a
            // string. They differ only in the mask path: the mp4 is passed when need_blend is set,
            // and null otherwise.
            startMakeReal(!(jsonObject instanceof JSONObject) ? jsonObject.toString()
                    : NBSJSONObjectInstrumentation.toString(jsonObject), picList, mp3Path, mp4Path, callback);
        } else {
            LogUtil.printLog(TAG, "开始制作，没有蒙层");
            startMakeReal(!(jsonObject instanceof JSONObject) ? jsonObject.toString()
                    : NBSJSONObjectInstrumentation.toString(jsonObject), picList, mp3Path, null, callback);
        }
    }

    /**
     * 开始合成
     *
     * @param jsonString json内容
     * @param pictures   图片路径列表
     * @param audio      背景音乐数据
     * @param maskPath   蒙层路径
     * @param callback   结果回调
     */
    private synchronized void startMakeReal(String jsonString, String[] pictures, String audio, String maskPath, ResultCallback callback) {
        // 检查存储写权限
        if (PermissionChecker.checkSelfPermission(application, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            // Reached only when checkSelfPermission returns PERMISSION_GRANTED (0). Otherwise the
            // caller gets fail and nothing is rendered.
            resultCallback = callback;
            // Order used here: bind the encoder surface, size the textures and viewport to
            // 720x1280, load the pictures, then the config. After that, the listener's callbacks
            // drive the recording.
            mNationOpenGL.nativeSurfaceCreate(videoEncoder.getInputSurface());
            mNationOpenGL.nativeCalcTexture(VIDEO_SIZE.getWidth(), VIDEO_SIZE.getHeight());
            mNationOpenGL.nativeSurfaceChanged(VIDEO_SIZE.getWidth(), VIDEO_SIZE.getHeight());
            mNationOpenGL.nativeLoadTextures(pictures);
            mNationOpenGL.nativeLoadConfig(jsonString);
            mNationOpenGL.setListener(new NationOpenGL.RenderListener() {
                @Override
                public void coverTexCreate(int texId) {
                    LogUtil.printLog(TAG, "返回蒙层纹理id");
                    if (maskPath != null) {
                        maskVideoDecoder.init(texId, mNationOpenGL, maskPath);
                    }
                }

                @Override
                public void effectStart() {
                    LogUtil.printLog(TAG, "开始录制");
                    videoEncoder.start();
                    if (maskPath != null) {
                        maskVideoDecoder.start();
                    }
                }

                @Override
                public void effectUpdate(float time) {
                    LogUtil.printLog(TAG, "录制中：" + time);
                    if (resultCallback != null) {
                        resultCallback.progress((time / duration) * 0.9f);
                    }
                    if (maskPath != null) {
                        // Seconds to milliseconds: 1.7 becomes 1700.
                        maskVideoDecoder.decode((long) (time * 1000));
                    }
                }

                @Override
                public void effectEnd() {
                    LogUtil.printLog(TAG, "结束录制");
                    videoEncoder.stop();
                    if (maskPath != null) {
                        maskVideoDecoder.stop();
                    }
                    if (!TextUtils.isEmpty(audio)) {
                        // 添加背景音乐
                        addMusic(currentVideoPath, audio);
                    } else {
                        if (resultCallback != null) {
                            resultCallback.success(currentVideoPath);
                        }
                        LogUtil.printLog(TAG, "没有背景音乐路径，直接输出原始录制视频");
                    }
                }
            });
        } else {
            // Permission failure goes to the callback passed in, not to resultCallback, which is
            // left unchanged.
            callback.fail("没有读写存储权限");
            LogUtil.printLog(TAG, "没有读写存储权限");
        }
    }

    /**
     * 增加背景音乐
     *
     * @param videoPath 视频路径
     * @param audioPath 音乐路径
     */
    private void addMusic(String videoPath, String audioPath) {

        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(videoPath);
        setting.setKeepOriginFile(false);
        // Cuts the 4-character ".mp4" suffix and appends "new.mp4". Example: ".../123.mp4" becomes
        // ".../123new.mp4".
        final String destFile = videoPath.substring(0, videoPath.length() - 4) + "new.mp4";
        LogUtil.printLog(TAG, "音乐视频设置地址：" + destFile);
        setting.setDestFilepath(destFile);

        // This view is created with the application context only so the editor can be built; it is
        // never shown.
        GLSurfaceView glSurfaceView = new GLSurfaceView(application);
        shortVideoEditor = new PLShortVideoEditor(glSurfaceView);
        shortVideoEditor.setVideoEditSetting(setting);
        shortVideoEditor.setAudioMixFile(audioPath);
        shortVideoEditor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                // Success reports the mixed file's path. The unmixed recording is then deleted,
                // and the result of the delete is only logged.
                if (resultCallback != null) {
                    resultCallback.success(path);
                }
                LogUtil.printLog(TAG, "删除原始视频：" + new File(currentVideoPath).delete());
                LogUtil.printLog(TAG, "音乐视频路径：" + path);
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                LogUtil.printLog(TAG, "背景音乐添加出错：" + errorCode);
                if (resultCallback != null) {
                    resultCallback.fail("背景音乐添加出错：" + errorCode);
                }
            }

            @Override
            public void onSaveVideoCanceled() {
            }

            @Override
            public void onProgressUpdate(float percentage) {
                LogUtil.printLog(TAG, "背景音乐添加中：" + percentage);
                if (resultCallback != null) {
                    // Mixing fills the last tenth of progress. Example: percentage 0.5 gives 0.95.
                    resultCallback.progress(0.9f + (0.1f * percentage));
                }
            }
        });
        // Saving starts asynchronously; results arrive through the listener above.
        shortVideoEditor.save();
    }

    /**
     * 释放制作期间对应资源
     */
    public void release() {
        // Clearing the callback stops later renderer or editor events from reaching the caller,
        // because every listener checks resultCallback for null.
        mNationOpenGL.nativeSurfaceDestroyed();
        resultCallback = null;
    }
}

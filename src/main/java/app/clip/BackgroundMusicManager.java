/*
 * Singleton that manages the background-music catalogue for the video-clip editor. loadAudioList
 * fetches audio definitions, caches them in audioDefineMap keyed by audio id and merges them with
 * already-downloaded records from VideoClipBgmDao. The merged list is handed to the editor's audio
 * action as JSON. downloadAudio looks an id up in that map, so it does nothing until a successful
 * list load has filled it. On success it stores the file under cacheDir, reports and notifies the
 * editor, and records the local path in the database. Each callback stops early when the editor's
 * audio action is null.
 */
package app.clip;

import android.os.Environment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AudioDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.sqlite.model.DBVideoClipBGM;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.utils.GsonUtils;
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusic;
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusicItem;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;

import app.db2.VideoClipBgmDao;
import app.download.DownloadManager2;
import app.download.listener.DownloadListener;
import app.util.AppLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class BackgroundMusicManager {

    /**
     * Written from the list response callback and read by downloadAudio. It is a plain HashMap
     * with no locking.
     */
    public HashMap<String, AudioDefineBean> audioDefineMap = new HashMap<>();
    public VideoClipBgmDao videoClipDb;

    /**
     * Computed once, when the class is first loaded, so the application instance must already
     * exist by then. The trailing slash lets a file name be appended directly.
     */
    public static final String cacheDir = ZhiyueApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/video_clip/";

    public static volatile BackgroundMusicManager instance = null;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create only one
     * manager.
     */
    public static BackgroundMusicManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundMusicManager.class) {
                if (instance == null) {
                    instance = new BackgroundMusicManager();
                }
            }
        }
        return instance;
    }



    public BackgroundMusicManager() {
        videoClipDb = new VideoClipBgmDao(ZhiyueApplication.getInstance());
    }
    //跟新音乐定义列表
    public final void updateAudioMap(List<AudioDefineBean> audioDefines) {
        // A null or empty list returns early and keeps the previous definitions instead of wiping
        // the map.
        if(audioDefines == null || audioDefines.isEmpty()) return;
        audioDefineMap.clear();
        for(AudioDefineBean define: audioDefines) {
            audioDefineMap.put(define.getAudioId(), define);
        }
    }

    public void loadAudioList() {

        ZhiyueApplication.getInstance().getZhiyueModel().getAudioDefineList(this, new ResponseCallback<AudioDefineBean>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                AppLogger.logWarn("video-clip", "audio data response: " + response.getBody());
                // If the editor has not registered its audio action, the whole response is
                // dropped, including the map update.
                if(FtVideoClip.getINSTANCE().getAudioAction() == null) {
                    AppLogger.logWarn("video-clip", "AudioAction is null!!!");
                    return;
                }
                if(response.isSuccess()) {
                    List<AudioDefineBean> audioDefines = (List<AudioDefineBean>) response.getData();
                    // The map is refreshed before the list is built, so downloadAudio can then
                    // find each id shown to the user.
                    BackgroundMusicManager.refreshAudioList(BackgroundMusicManager.this, audioDefines);

                    BackgroundMusic backgroundMusic = new BackgroundMusic();
                    for(AudioDefineBean item: audioDefines) {
                        // A database record means the track was downloaded earlier, so its stored
                        // name, type and path are used; otherwise the path is empty.
                        DBVideoClipBGM dbVideoClipBGM = BackgroundMusicManager.getDatabase(BackgroundMusicManager.this).getByAudioId(item.getAudioId());
                        if(dbVideoClipBGM == null) {
                            backgroundMusic.add(new BackgroundMusicItem(item.getAudioId(), false, item.getName(), item.getType(), ""));
                        }else {
                            backgroundMusic.add(new BackgroundMusicItem(dbVideoClipBGM.getAudioId(), false, dbVideoClipBGM.getName(), dbVideoClipBGM.getType(), dbVideoClipBGM.getSourcePath()));
                        }
                    }
                    // The whole list is serialised to JSON in one call and handed to the editor.
                    FtVideoClip.getINSTANCE().getAudioAction().setAudioData(
                    GsonUtils.getINSTANCE().toJson(backgroundMusic));
                }else {
                    // On a failed request the editor is told that loading the audio data failed.
                    AppLogger.logWarn("video-clip", "audio data request error: " + response.getErrorMessage());
                    FtVideoClip.getINSTANCE().getAudioAction().loadAudioDataFail(true);
                }

            }

            @Override
            public Class<AudioDefineBean> parserResultBean() {
                return AudioDefineBean.class;
            }

            // Tells the HTTP layer to parse the body as a list of AudioDefineBean; the unchecked
            // cast of getData relies on this.
            @Override
            public Class parserResultListOrMap() {
                return List.class;
            }
        });

    }

    public void downloadAudio(final String audioId) {
        // 根据文件名和下载路径，以及下载的TAG进行下载
        final AudioDefineBean define = audioDefineMap.get(audioId);
        // An unknown id, for example before any list has loaded, is silently ignored.
        if(define == null) return;
        // The local file name is the URL's last path segment, for example ".../music/song.mp3" is
        // saved as cacheDir + "song.mp3". audioId is passed as the task tag and read back in the
        // callbacks.
        DownloadManager2.getInstance().download(audioId, define.getDownUrl(), cacheDir + define.getDownUrl().substring(define.getDownUrl().lastIndexOf("/") + 1), new DownloadListener() {
            @Override
            public void onProgress(BaseDownloadTask task, int current, int total) {
                //下载进度
            }

            @Override
            public void onComplete(BaseDownloadTask task) {
                //下载完成
                AppLogger.logWarn("video-clip", "task: " + task.getTag() + ", complete: " + task.getPath());
                if(FtVideoClip.getINSTANCE().getAudioAction() == null) {
                    AppLogger.logWarn("video-clip", "AudioAction is null!!!");
                    return;
                }
                //music
                EiSourceBean source = new EiSourceBean();
                source.setPage("musicEdit");
                source.setCe("musicDown");
                EiDataBean data = new EiDataBean();
                data.setMusicId(audioId);
                // Reports a "musicDown" event of type "1" for this music id before the editor is
                // notified.
                VideoClipTracker.reportEventWithFrom("1", source, data);

                // The tag is cast back to String because the audioId string was used as the tag.
                FtVideoClip.getINSTANCE().getAudioAction().downloadAudioComplete((String) task.getTag(), task.getPath());
                //save db
                VideoClipBgmDao db = BackgroundMusicManager.getDatabase(BackgroundMusicManager.this);
                // Saves the downloaded path, so a later loadAudioList reports this track with its
                // local file.
                DBVideoClipBGM dbVideoClipBGM = new DBVideoClipBGM();
                dbVideoClipBGM.setAudioId(define.getAudioId());
                dbVideoClipBGM.setName(define.getName());
                dbVideoClipBGM.setSourcePath(task.getPath());
                dbVideoClipBGM.setType(define.getType());
                db.insert(dbVideoClipBGM);
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                //下载出错
                AppLogger.logAlert("video-clip", "task: " + task.getTag() + " ,error: " + e.getMessage());
                if(FtVideoClip.getINSTANCE().getAudioAction() == null) {
                    AppLogger.logWarn("video-clip", "AudioAction is null!!!");
                    return;
                }
                FtVideoClip.getINSTANCE().getAudioAction().downloadAudioFail((String) task.getTag());

            }
        });
    }


    /**
     * Static accessors that the anonymous callbacks use to reach the outer manager's map and DAO.
     */
    public static void refreshAudioList(BackgroundMusicManager manager, List<AudioDefineBean> audioDefines) {
        manager.updateAudioMap(audioDefines);
    }

    public static VideoClipBgmDao getDatabase(BackgroundMusicManager manager) {
        return manager.videoClipDb;
    }
}

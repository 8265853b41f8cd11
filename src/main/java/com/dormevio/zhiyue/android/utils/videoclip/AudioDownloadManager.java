/*
 * Lazily created singleton that keeps the latest background-music definitions by audio id and
 * starts file downloads for them. loadAudioDefines requests the list, and AudioDataCallback feeds
 * it back through updateAudioDefines. Only after that can downloadAudio find an id; an unknown id
 * is silently ignored. Each download gets its own AudioDownloadListener, which shares this
 * manager's audioDao.
 */
package com.dormevio.zhiyue.android.utils.videoclip;

import android.os.Environment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AudioDefineBean;
import app.db2.VideoClipBgmDao;
import app.download.DownloadManager2;

import java.util.HashMap;
import java.util.List;

/**
 * 背景音乐加载及下载管理器
 */

public class AudioDownloadManager {

    /**
     * Computed once, when the class loads, from the app's external music directory.
     */
    private static final String videoClipDir =
            ZhiyueApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/video_clip/";

    private HashMap<String, AudioDefineBean> audioDefineMap = new HashMap<>();
    VideoClipBgmDao audioDao;

    private AudioDownloadManager() {
        audioDao = new VideoClipBgmDao(ZhiyueApplication.getInstance());
    }

    private static volatile AudioDownloadManager instance;

    /**
     * Uses double-checked locking on a volatile field, so only one instance is built even when
     * threads race.
     */
    public static AudioDownloadManager getInstance() {
        if (instance == null)
            synchronized (AudioDownloadManager.class) {
                if (instance == null)
                    instance = new AudioDownloadManager();
            }
        return instance;
    }

    public void loadAudioDefines() {
        ZhiyueApplication.getInstance().getZhiyueModel().getAudioDefineList(this, new AudioDataCallback(this));
    }

    public void downloadAudio(String audioId) {
        AudioDefineBean audioDefineBean = audioDefineMap.get(audioId);
        if (audioDefineBean == null)
            return;

        // The file name is the URL's last path segment, so a URL ending in /bgm/rain.mp3 is saved
        // as videoClipDir plus rain.mp3.
        DownloadManager2.getInstance().download(audioId,
                audioDefineBean.getDownUrl(),
                videoClipDir + audioDefineBean.getDownUrl().substring(audioDefineBean.getDownUrl().lastIndexOf("/") + 1),
                new AudioDownloadListener(this, audioId, audioDefineBean));
    }

    final void updateAudioDefines(List<AudioDefineBean> audioDefineBeans) {
        if (audioDefineBeans == null || audioDefineBeans.isEmpty())
            return;

        // A non-empty list replaces all old definitions, and a repeated id keeps the later entry.
        audioDefineMap.clear();

        for (AudioDefineBean audioDefine : audioDefineBeans)
            audioDefineMap.put(audioDefine.getAudioId(), audioDefine);
    }

}

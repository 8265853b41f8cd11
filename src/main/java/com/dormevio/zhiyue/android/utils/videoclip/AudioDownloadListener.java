/*
 * Receives the outcome of one background-music download started by AudioDownloadManager, and
 * carries the id and definition of that track. On success it sends a musicDown tracking event,
 * tells the video-clip audio action where the file was written, and records the track in the local
 * BGM table so later list loads report its path. On failure it only notifies the audio action.
 * Progress updates are ignored.
 */
package com.dormevio.zhiyue.android.utils.videoclip;

import com.dormevio.zhiyue.android.api.model.meta.AudioDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.sqlite.model.DBVideoClipBGM;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.download.listener.DownloadListener;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * 音频下载回调
 */

class AudioDownloadListener implements DownloadListener {
    final AudioDownloadManager manager;
    final String audioId;
    final AudioDefineBean audioDefine;

    AudioDownloadListener(AudioDownloadManager manager, String audioId, AudioDefineBean audioDefine) {
        this.manager = manager;
        this.audioId = audioId;
        this.audioDefine = audioDefine;
    }

    @Override
    public void onProgress(BaseDownloadTask task, int soFar, int total) {

    }

    @Override
    public void onComplete(BaseDownloadTask task) {
        LogUtils2.i("video-clip", "task: " + task.getTag() + ", complete: " + task.getPath());
        // Without an audio action the completed download is neither tracked nor written to the
        // table.
        if (FtVideoClip.getINSTANCE().getAudioAction() == null) {
            LogUtils2.i("video-clip","AudioAction is null!!!");
            return;
        }
        //背景音乐下载成功
        EiSourceBean s = new EiSourceBean();
        s.setPage("musicEdit");
        s.setCe("musicDown");
        EiDataBean d = new EiDataBean();
        d.setMusicId(audioId);
        VideoClipEvents.sendEventWithFrom("1",s,d);

        FtVideoClip.getINSTANCE().getAudioAction().downloadAudioComplete((String) task.getTag(), task.getPath());

        // The row is built from the definition captured when the download started, plus the path
        // the downloader wrote to.
        manager.audioDao.insert(new DBVideoClipBGM().setAudioId(audioDefine.getAudioId())
                .setName(audioDefine.getName())
                .setSourcePath(task.getPath())
                .setType(audioDefine.getType()));
    }

    @Override
    public void onError(BaseDownloadTask task, Throwable e) {
        LogUtils2.warn("video-clip", "task: " + task.getTag() + " ,error: " + e.getMessage());
        if (FtVideoClip.getINSTANCE().getAudioAction() == null) {
            LogUtils2.i("video-clip","AudioAction is null!!!");
            return;
        }

        // Reports the failure under the task's tag, the same key that onComplete passes to
        // downloadAudioComplete.
        FtVideoClip.getINSTANCE().getAudioAction().downloadAudioFail((String) task.getTag());
    }
}

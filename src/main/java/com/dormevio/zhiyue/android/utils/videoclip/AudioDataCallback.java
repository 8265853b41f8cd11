/*
 * Handles the server's list of background-music definitions. It first stores the list in
 * AudioDownloadManager so that later downloads can look up tracks by id. It then merges each
 * definition with any row saved in the local BGM table and passes the whole list, as JSON, to the
 * video-clip library's audio action. Rows saved by AudioDownloadListener after a download supply
 * the local path here. When the audio action is absent, the response is dropped before anything is
 * stored.
 */
package com.dormevio.zhiyue.android.utils.videoclip;

import com.dormevio.zhiyue.android.api.model.meta.AudioDefineBean;
import com.dormevio.zhiyue.android.sqlite.model.DBVideoClipBGM;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.utils.GsonUtils;
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusic;
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusicItem;

import java.io.IOException;
import java.util.List;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

/**
 * 音频数据接口回调
 */

class AudioDataCallback extends BaseCallback<AudioDefineBean> {
    final AudioDownloadManager manager;

    AudioDataCallback(AudioDownloadManager manager) {
        this.manager = manager;
    }
    @Override
    public Class<AudioDefineBean> parserResultBean() {
        return AudioDefineBean.class;
    }

    /**
     * Together with parserResultBean, this declares the payload as a List of AudioDefineBean,
     * which is why getData is cast to that type below.
     */
    @Override
    public Class parserResultListOrMap() {
        return List.class;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        LogUtils2.i("video-clip", "audio data response: " + response.bpF());
        if (FtVideoClip.getINSTANCE().getAudioAction() == null) {
            LogUtils2.i("video-clip","AudioAction is null!!!");
            return;
        }

        if (response.isSuccessful()) {
            List<AudioDefineBean> audioDefineBeans = (List<AudioDefineBean>) response.getData();

            // The list is stored before the music list is built, so downloadAudio can resolve any
            // id the editor receives. An empty list leaves the earlier definitions in place.
            manager.updateAudioDefines(audioDefineBeans);

            BackgroundMusic backgroundMusic = new BackgroundMusic();

            for (AudioDefineBean audioDefine : audioDefineBeans) {
                DBVideoClipBGM audioRecord = manager.audioDao.getByAudioId(audioDefine.getAudioId());

                // If no download has been saved yet, name and type come from the server and the
                // source path is left empty. Otherwise the stored row is used, including its local
                // file path.
                if (audioRecord == null) {
                    backgroundMusic.add(new BackgroundMusicItem(audioDefine.getAudioId(), false,
                            audioDefine.getName(), audioDefine.getType(), ""));
                } else {
                    backgroundMusic.add(new BackgroundMusicItem(audioRecord.getAudioId(), false,
                            audioRecord.getName(), audioRecord.getType(), audioRecord.getSourcePath()));
                }

            }

            FtVideoClip.getINSTANCE().getAudioAction().setAudioData(GsonUtils.getINSTANCE().toJson(backgroundMusic));
        } else {
            LogUtils2.i("video-clip", "audio data request error: " + response.bpI());
            FtVideoClip.getINSTANCE().getAudioAction().loadAudioDataFail(true);
        }
    }
}

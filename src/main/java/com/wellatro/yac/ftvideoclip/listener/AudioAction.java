package com.wellatro.yac.ftvideoclip.listener;

/**
 * The host app's answers to the video editor's music panel: the music list (JSON of
 * BackgroundMusic) and the download of one track.
 */
public interface AudioAction {

    /** The first page of the music list; replaces what the panel shows. */
    void setAudioData(String json);

    /** A further page of the music list. */
    void addAudioData(String json);

    void loadAudioDataFail(boolean isDown);

    void downloadAudioProgress(String audioId, int progress);

    /** The track audioId is downloaded to path. */
    void downloadAudioComplete(String audioId, String path);

    void downloadAudioFail(String audioId);
}

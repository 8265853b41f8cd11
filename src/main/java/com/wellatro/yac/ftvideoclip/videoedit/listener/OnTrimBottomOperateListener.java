package com.wellatro.yac.ftvideoclip.videoedit.listener;

/**
 * Events of the trim panel.
 */
public interface OnTrimBottomOperateListener {

    void onVideoRangeChanged(long rangeStartMs, long rangeEndMs);

    /** The trim of the chosen range started. */
    void onTrimStart();

    void onTrimClose();

    /** The trimmed copy is at path. */
    void onSaveVideoSuccess(String path);

    void onSaveVideoFailed(int errorCode);
}

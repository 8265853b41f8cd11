package com.wellatro.yac.ftvideoclip.videoedit.listener;

import android.graphics.Bitmap;

/**
 * Events of the cover panel: closed without a choice, or a frame chosen as the cover.
 */
public interface OnCoverBottomOperateListener {

    void onCoverClose();

    void onCoverSave(Bitmap coverBitmap);
}

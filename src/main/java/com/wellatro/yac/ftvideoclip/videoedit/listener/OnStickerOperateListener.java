package com.wellatro.yac.ftvideoclip.videoedit.listener;

import com.wellatro.yac.ftvideoclip.videoedit.view.StickerTextView;

/**
 * Taps on a text sticker: its delete and edit corners, and the sticker itself.
 */
public interface OnStickerOperateListener {

    void onDeleteClicked(StickerTextView view);

    void onEditClicked(StickerTextView view);

    void onStickerSelected(StickerTextView view);
}

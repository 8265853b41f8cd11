package com.wellatro.yac.ftvideoclip.videoedit.listener;

/**
 * Events of the text panel: the text input or the colour list came up, or the panel was confirmed.
 */
public interface OnTextBottomOperateListener {

    void onTextEditShow();

    void onColorListShow();

    void onOK();
}

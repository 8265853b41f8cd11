package com.wellatro.yac.ftvideoclip.listener;

/**
 * desc   : 编辑区域
 */
public interface EditVideoAction {

  void onEditBtnClick();

  void onMusicBtnClick();

  void onTextBtnClick();

  void onPageExposure();

  /**
   * Receives the name of the music that was added.
   */
  void addMusicSuccess(String musicName);

  void addTextSuccess();

  void editVideoSuccess();

  /**
   * Cover events; the tracker of the current editor records them, the older tracker ignores them.
   */
  default void onCoverBtnClick() {
  }

  default void onCoverPicSelected() {
  }

  default void onCoverTextSelected() {
  }

  default void addCoverSuccess() {
  }



}

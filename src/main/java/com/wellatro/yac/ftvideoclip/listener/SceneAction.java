/*
 * Callback contract for scene-list and slice-shooting events; implementers receive scene ids,
 * slice numbers with slice ids, and template ids.
 */
package com.wellatro.yac.ftvideoclip.listener;

/**
 * desc 视频分镜、分镜拍摄事件回调
 */
public interface SceneAction {

  void onItemCardClick(String sceneId);

  void onCameraPageBackClick(int sliceNumber, String sourcePage);

  void onSceneListExposure();

  void onVideoPartExposure(int sliceNumber, String sliceId);

  /**
   * Takes the same slice number and id pair as onVideoPartExposure.
   */
  void onVideoPartReShot(int sliceNumber, String sliceId);

  void onExportClick(String templateId);

  void setSceneIdAction(String sceneId);

}

/*
 * Holds one background music entry and works out its download state from the stored value, a local
 * source path and the progress fields.
 */
package com.wellatro.yac.ftvideoclip.videoedit.model

data class BackgroundMusicItem(var audio_id: String, //音乐ID
                               var selected: Boolean = false, //是否已选
                               var name: String,        //导入音乐 book的名字
                               var type: String,  //曲库,导入
                               var source_path: String?) {

    var download_state: Int = 0 //下载状态
    get() {
        // A stored state of 0 with a non-empty source path reads as complete.
        if (field == 0) {
            if (!source_path.isNullOrEmpty()) {
                return DownloadState.COMPLETE.value
            }
        }
        // Otherwise an active download flag or any progress above zero reads as downloading,
        // whatever the stored value.
        if (is_downloading || progress > 0) {
            return DownloadState.DOWNLOADING.value
        }
        return field
    }

    var is_downloading = false //是否下载中

    var progress: Int = 0 //下载进度

}

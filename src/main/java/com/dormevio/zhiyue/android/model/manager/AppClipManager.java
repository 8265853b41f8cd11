package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

/**
 * The app's clip list as last loaded, for the managers that need a clip's settings.
 */
public class AppClipManager {

    public ClipMetaList clips;

    public synchronized ClipMetaList getClips() {
        return clips;
    }

    public synchronized void setClips(ClipMetaList clips) {
        this.clips = clips;
    }

    public synchronized ClipMeta getClip(String clipId) {
        return clips == null ? null : clips.getClip(clipId);
    }
}

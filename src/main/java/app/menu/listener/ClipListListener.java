package app.menu.listener;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

/**
 * A menu that shows the app's clips and is told when they change. Implementations override one
 * of the three names; the app calls onClipsLoaded, which reaches the overridden one.
 */
public interface ClipListListener {

    default void setClips(ClipMetaList clips) {
    }

    default void onClipsChanged(ClipMetaList clips) {
        setClips(clips);
    }

    default void onClipsLoaded(ClipMetaList clips) {
        onClipsChanged(clips);
    }
}

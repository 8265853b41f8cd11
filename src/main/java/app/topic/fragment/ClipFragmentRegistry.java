package app.topic.fragment;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

/**
 * Which fragment shows a clip inside a tab: the mutual-help clip its own page, any other clip of
 * the app its feed (MainFrameFragment). A clip the app does not have gets null, and the caller
 * opens it another way.
 */
public class ClipFragmentRegistry {

    public static Class<? extends Fragment> findFragmentClass(String clipId) {
        ClipMeta clip = ClipBaseFragment.findClip(clipId);
        if (clip == null) {
            return null;
        }
        if (clip.getColumnType() == ClipMetaList.TYPE_MUTUAL) {
            return MutualFragment.class;
        }
        return MainFrameFragment.class;
    }

    public static Class<? extends Fragment> getFragmentClass(String clipId) {
        return findFragmentClass(clipId);
    }
}

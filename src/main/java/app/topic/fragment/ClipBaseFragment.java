package app.topic.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

/**
 * A tab page that shows one clip (column) of the app: the clip id comes in the
 * "fragment_clipid" argument, and the clip is looked up in the app's clips when the fragment is
 * created (null when the app has no such clip).
 */
public class ClipBaseFragment extends Fragment {

    public static final String ARG_CLIP_ID = "fragment_clipid";

    public String clipId;
    public ClipMeta clipMeta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        clipId = args != null ? args.getString(ARG_CLIP_ID) : null;
        clipMeta = findClip(clipId);
    }

    static ClipMeta findClip(String clipId) {
        if (clipId == null || ZhiyueApplication.getInstance() == null) {
            return null;
        }
        ClipMetaList clips = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
        return clips == null ? null : clips.getClip(clipId);
    }
}

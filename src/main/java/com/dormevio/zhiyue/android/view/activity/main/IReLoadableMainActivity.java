package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.List;
import java.util.Map;

/**
 * A page that shows a feed and can load another one in its place: a clip's feed, a user's feed
 * or the user's liked items (DataType), shown with the given card type and list options.
 */
public interface IReLoadableMainActivity {

    /** Where the items of a feed come from. */
    enum DataType {
        USER_FEED, MYLIKE_FEED, CLIP_FEED, CUTT_USER_DATA_COMMENT, CUTT_USER_DATA_LIKE, CUTT_USER_DATA_POST
    }

    void reloadMain(int showType, String title, DataType type, String clipId, String tag,
            String sort, int sub, boolean lbs, boolean shop, boolean startGuest,
            List<ClipMeta.Tag> tags, boolean cached, Map<String, String> params);
}

/*
 * A paged supplier of feed items: setPage picks the page, load reports through
 * LoadCallback.success, and getItems returns the list.
 */
package app.comment.panel;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import java.util.List;

public interface VideoFeedSource {
    interface LoadCallback {
        void success();
    }

    void setPage(int page);

    void load(LoadCallback callback);

    List<MixFeedItemBvo> getItems();
}

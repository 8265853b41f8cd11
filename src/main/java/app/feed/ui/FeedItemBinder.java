package app.feed.ui;

import android.content.Context;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * The holder of one feed row (kept as the row view's tag): the list tells it the signed-in user,
 * then binds the row's item.
 */
public interface FeedItemBinder {

    /** The signed-in user (null when unknown), for rows that look different to their owner. */
    default void bindUser(Context context, User user) {
    }

    void bind(Context context, MixFeedItemBvo item, User user);
}

/*
 * Callback that hands a selected friend list item to the listener.
 */
package app.ui.widget;

import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;

/**
 * 好友列表项回调
 */

public interface FriendSelectListener {
    void onFriendSelected(NewFriendsMeta.ItemsBean friend);
}

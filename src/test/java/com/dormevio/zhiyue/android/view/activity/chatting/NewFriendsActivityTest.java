/*
 * Opens the new-friends screen for result from a host and waits for the screen's own load. It then
 * replaces the adapter's data with two groups of made-up friends and deletes the second group's
 * friend through that row's delete control. The check is that only that friend goes, while both
 * friends of the first group stay.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.guanquan.R;
import com.guanquan.StartTest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New friends: the list comes in groups (one per sort key); a friend's row can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsActivityTest {

    /**
     * Makes one group under the given sort key. The friends are copied into an ArrayList, which
     * can shrink when a row is deleted; the fixed-size list from Arrays.asList cannot.
     */
    private static NewFriendsMeta group(String sortKey, NewFriendsMeta.ItemsBean... friends) {
        NewFriendsMeta group = new NewFriendsMeta();
        group.setSortkey(sortKey);
        group.setItems(new ArrayList<>(Arrays.asList(friends)));
        return group;
    }

    /**
     * Fills a friend with an id, a mobile and the head field. The head field gets the display
     * name, which the test later finds by text.
     */
    private static NewFriendsMeta.ItemsBean friend(String userId, String name, String mobile) {
        NewFriendsMeta.ItemsBean friend = new NewFriendsMeta.ItemsBean();
        friend.userId = userId;
        friend.head = name;
        friend.mobile = mobile;
        return friend;
    }

    @Test
    public void deletingAFriendOfTheSecondGroupRemovesThatFriend() throws Exception {
        StartTest.signIn("13900139461");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewFriendsActivity.start(from, 1);
        NewFriendsActivity screen = Robolectric.buildActivity(NewFriendsActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().visible().get();
        // Waiting for the screen's own load first keeps that load from replacing the groups set
        // below.
        StartTest.waitUntil("the new friends did not load", () -> !screen.adapter.metas.isEmpty());
        screen.adapter.setItems(Arrays.asList(
                group("A", friend("9001", "安安", "13900139462"), friend("9002", "阿宝", "13900139463")),
                group("B", friend("9003", "北北", "13900139464"))));
        StartTest.waitUntil("北北 is not listed", () -> StartTest.findText(screen.recyclerView, "北北") != null);

        // The test expects adapter position 3 to hold the second group's friend, and clicks the
        // delete control in that row directly.
        screen.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_sv_delete).performClick();

        StartTest.waitUntil("北北 is still listed", () -> StartTest.findText(screen.recyclerView, "北北") == null);
        assertNotNull(StartTest.findText(screen.recyclerView, "安安"));
        assertNotNull(StartTest.findText(screen.recyclerView, "阿宝"));
    }
}

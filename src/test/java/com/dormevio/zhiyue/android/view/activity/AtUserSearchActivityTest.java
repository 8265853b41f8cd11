package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a user to mention: the search screen shows the users a search found. */
@RunWith(RobolectricTestRunner.class)
public class AtUserSearchActivityTest {

    /** The screen as a search that found one user left it. */
    private static AtUserSearchActivity searchedUser(String name) {
        AtUserSearchActivity search = Robolectric.buildActivity(AtUserSearchActivity.class).setup().get();
        NewFriendsMeta.ItemsBean user = new NewFriendsMeta.ItemsBean();
        user.head = name;
        user.sortKey = "X";
        search.users.add(user);
        search.emptyView.setVisibility(View.GONE);
        search.adapter.setData(search.users);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void searchShowsTheUsersFound() {
        assertNotNull(StartTest.findText(searchedUser("小王").recyclerView, "小王"));
    }
}

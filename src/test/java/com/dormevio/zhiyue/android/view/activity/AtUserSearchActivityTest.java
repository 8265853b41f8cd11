package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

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

    /** A user found is shown as a row, and tapping it hands that user back to the caller. */
    @Test
    public void aUserFoundIsShownAndPicked() {
        AtUserSearchActivity search = searchedUser("小王");
        StartTest.tapItem(StartTest.findText(search.recyclerView, "小王"));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyViewInsteadOfTheLastUsers() throws Exception {
        AtUserSearchActivity search = searchedUser("小王");
        search.searchInput.setText("无此人");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        StartTest.waitUntil("the empty view did not show", () -> search.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, search.adapter.getItemCount());
    }
}

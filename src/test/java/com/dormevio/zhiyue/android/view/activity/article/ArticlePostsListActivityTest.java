/*
 * Checks that a post reaches the friends' post list. One user publishes through
 * PostArticleActivityTest, and a second user then signs in and follows the first from the first
 * user's profile page. The second user then opens the post list and waits until the post's title
 * is listed.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivityTest;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import app.userhome.PersonalHomeIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friends' new posts: the posts of the users the signed-in user follows. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePostsListActivityTest {

    @Test
    public void aFollowedUsersPostShowsInTheFriendsNewPosts() throws Exception {
        PostArticleActivityTest.publishOnTheHomeColumn("Spare seedlings", "Tomatoes and basil");
        // The author's id is read while the publisher is still signed in. After the next signIn,
        // the model holds the follower's id, and that id is passed to launchWithCreateTime below.
        String author = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        StartTest.signIn("13900139331");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalHomeIntents.openUserHomeSimple(from, author, false, null);
        PersonalHomePageActivity profile = Robolectric.buildActivity(PersonalHomePageActivity.class,
                StartTest.started(PersonalHomePageActivity.class)).setup().visible().get();
        // The follow button is treated as ready only once it has a click listener. The follow
        // counts as kept when the cancel-follow view turns visible.
        StartTest.waitUntil("no follow button", () -> profile.findViewById(R.id.rela_add_attention).hasOnClickListeners());
        profile.findViewById(R.id.rela_add_attention).performClick();
        StartTest.waitUntil("the follow was not kept", () -> profile.findViewById(R.id.rela_cancel_attention).getVisibility() == View.VISIBLE);

        ArticlePostsListActivity.launchWithCreateTime(from, ZhiyueApplication.getInstance().getZhiyueModel().getUserId(), null, "10000");
        ArticlePostsListActivity posts = Robolectric.buildActivity(ArticlePostsListActivity.class,
                StartTest.started(ArticlePostsListActivity.class)).setup().visible().get();
        StartTest.waitUntil("the followed user's post is not listed",
                () -> StartTest.findText(posts.findViewById(R.id.lmlv_aapl_list), "Spare seedlings") != null);
    }
}

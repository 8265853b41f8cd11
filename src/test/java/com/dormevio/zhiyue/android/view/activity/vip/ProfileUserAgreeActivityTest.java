/*
 * Checks the second tab of ProfileUserAgreeActivity, the posts this user liked. A published post
 * is opened first, then a different user signs in and likes it, and the likes screen is opened for
 * that user's own id. Unlike the other tests, no application is set in @Config.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivityTest;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user's likes: the users who liked the user's posts, and the authors of the posts the user liked. */
@RunWith(RobolectricTestRunner.class)
public class ProfileUserAgreeActivityTest {

    @Test
    public void theAuthorOfALikedPostShowsInMyLikes() throws Exception {
        // The post is opened before the sign-in, so the like below comes from the user signed in
        // next and not from whoever opened the post.
        ArticleForumActivity post = ArticleForumActivityTest.openPublishedPost("Plums to share", "A full basket");
        StartTest.signIn("13900139341");
        post.likeIcon.performClick();
        // The like is sent asynchronously; the "点赞成功" toast is the sign it went through.
        StartTest.waitUntil("the like was not sent", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The signed-in user's id is passed, so the screen lists that user's likes. start only
        // records the intent, which StartTest.started then picks up.
        ProfileUserAgreeActivity.start(from, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        ProfileUserAgreeActivity likes = Robolectric.buildActivity(ProfileUserAgreeActivity.class,
                StartTest.started(ProfileUserAgreeActivity.class)).setup().visible().get();
        likes.findViewById(R.id.tab_1).performClick();
        // The post's author appears only as a masked phone number in the fragment's view.
        StartTest.waitUntil("the post's author is not in my likes",
                () -> StartTest.findText(likes.myLikesFragment.getView(), "139****9000") != null);
    }
}

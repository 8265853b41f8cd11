/*
 * Checks the comment input's phone rule. A user with only an id, and so no bound phone, is put
 * into the app model, and the input is launched as a reply. Once set up, the input must start the
 * phone-binding screen.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The comment input as a reply button opens it: a user without a bound phone must bind one first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CommentInputActivityTest {

    @Test
    public void replyByAUserWithoutBoundPhoneOpensPhoneBinding() {
        User me = new User();
        me.id = "u1";
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(me);
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments describe a reply to comment c9 of user u9 on article art1, and the input
        // is built from the intent this queues on the caller.
        CommentInputActivity.launch(article, 5, "art1", "item1", "author", "c9", "Lily", "u9", false, false, false);
        Intent intent = shadowOf(article).getNextStartedActivity();

        CommentInputActivity input = Robolectric.buildActivity(CommentInputActivity.class, intent).setup().get();
        // The main looper is moved 600 ms forward so that work the input posts with a delay runs
        // before its started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(VipBindPhoneActivity.class.getName(),
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Follows a private-chat launch under Robolectric from start to finish. openPrivateMp starts an
 * intent from a plain activity, and that intent must resolve to the chat list activity. The
 * activity built from the same intent must then hold a conversation fragment for the target id and
 * show the given name.
 */
package app.chatting.tasklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingListRongCloudActivity;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import io.rong.imkit.fragment.ConversationFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ChattingLauncherTest {

    /** A profile's message button: the IM kit's address opens the chat with that user, under their name. */
    @Test
    public void privateChatAddressOpensTheChatScreen() {
        // Runs AsyncTask work on the calling thread, so the launch does not wait on a background
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingLauncher.openPrivateMp(profile, "1013", "小王", "42");
        // Drains main-looper work so the start-activity call has happened before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent address = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChattingListRongCloudActivity.class.getName(),
                profile.getPackageManager().resolveActivity(address, 0).activityInfo.name);
        // The activity is built from the captured intent, as the system would start it, then the
        // looper is drained so its fragments attach.
        ChattingListRongCloudActivity chat = Robolectric.buildActivity(ChattingListRongCloudActivity.class, address).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The loop keeps the last ConversationFragment it finds. If none is attached, the target
        // id check below fails on null.
        ConversationFragment conversation = null;
        for (Fragment page : chat.getSupportFragmentManager().getFragments()) {
            if (page instanceof ConversationFragment) {
                conversation = (ConversationFragment) page;
            }
        }
        assertEquals("42", conversation.getTargetId());
        ArrayList<View> title = new ArrayList<>();
        // Exactly one view must carry the name, which shows the title was set from the launch's
        // name argument.
        chat.getWindow().getDecorView().findViewsWithText(title, "小王", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
    }
}

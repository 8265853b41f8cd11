/*
 * Drives the main screen's chats tab under Robolectric using the StartTest helpers. Each test
 * launches the main activity from StartTest's intent, puts a user in place, and acts through the
 * IM client or the model. It then clicks the tab at the position indexOf(3) returns and checks the
 * conversation list, the reconnect bar or the say-hello row. The later tests sign several accounts
 * in one after another, so one account can message or like another before the screen is built.
 */
package app.chatting.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chats tab of the main screen, for a signed-in user with an IM token. */
@RunWith(RobolectricTestRunner.class)
public class ChattingTaskListControllerTest {

    /**
     * Disconnecting after every test keeps the shared IM client instance from carrying a
     * connection into the next test.
     */
    @After
    public void signOutOfTheIm() {
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void chatsTabListsTheConversationAMessageWasSentIn() throws Exception {
        // Idling the main looper lets the activity's start-up work finish before the user is set.
        FixNavActivity activity = Robolectric.buildActivity(FixNavActivity.class, StartTest.launchToMain()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        User user = new User();
        user.id = "7";
        user.imToken = "7"; // the IM stand-in takes a token for the user it was issued to
        // The user is set straight on the activity's model, not signed in through StartTest.
        activity.model.setUser(user);

        Message sent = Message.obtain("8", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好"));
        // The sent status is read from the message right after the call, so the test expects the
        // send to finish before sendMessage returns.
        RongIMClient.getInstance().sendMessage(sent, null, null, null);
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());

        // After the click, the looper is drained so the chats page and its conversation list
        // fragment are attached before the fragment is looked up.
        activity.getNavigation().tabs.get(activity.getNavigation().indexOf(3)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CuttConversationListFragment list = (CuttConversationListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.conversationlist);
        // Exactly one conversation is expected, with the target id the message was sent to.
        assertEquals(1, list.mAdapter.getCount());
        assertEquals("8", list.mAdapter.getItem(0).getConversationTargetId());
    }

    @Test
    public void aSignedInUserGetsTheChatsListOnScreenWithoutTheReconnectBar() throws Exception {
        android.content.Intent main = StartTest.launchToMain();
        // Signing in happens after the launch intent is made and before the activity is built, so
        // the screen starts with a signed-in user.
        StartTest.signIn("13900139306");
        // visible() attaches the window, so isShown and getGlobalVisibleRect reflect what is on
        // screen.
        FixNavActivity activity = Robolectric.buildActivity(FixNavActivity.class, main).setup().visible().get();
        RongIMClient.getInstance().sendMessage(Message.obtain("8", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("你好")), null, null, null);
        activity.getNavigation().tabs.get(activity.getNavigation().indexOf(3)).performClick();
        View page = activity.findViewById(R.id.chatting_manager);
        // waitUntil polls until the condition holds or fails with the message. The given text
        // showing on the page is taken as the sign that the tab's links loaded.
        StartTest.waitUntil("the tab's links did not load", () -> StartTest.findText(page, "发现") != null);
        // With a signed-in user, the reconnect bar must be GONE and its text not shown.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_reconnect).getVisibility());
        assertFalse(activity.findViewById(R.id.text_reconnect_im).isShown());
        // getGlobalVisibleRect returns false when no part of the list's view is visible on screen.
        assertTrue("the conversation list is off the screen", activity.getSupportFragmentManager()
                .findFragmentById(R.id.conversationlist).getView().getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void aConversationWithAnotherUserIsTitledWithTheirName() throws Exception {
        android.content.Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139321");
        // The first account's id is read from the shared model while that account is signed in.
        // The second account then signs in and messages it.
        String other = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        StartTest.signIn("13900139322");
        FixNavActivity activity = Robolectric.buildActivity(FixNavActivity.class, main).setup().visible().get();
        RongIMClient.getInstance().sendMessage(Message.obtain(other, Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("你好")), null, null, null);
        activity.getNavigation().tabs.get(activity.getNavigation().indexOf(3)).performClick();
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
        // The title is expected to be the other account's phone number with its middle four digits
        // masked.
        StartTest.waitUntil("the conversation is not titled with the other user's name",
                () -> StartTest.findText(list, "139****9321") != null);
    }

    @Test
    public void aUserSomeoneLikedSeesTheSayHelloRowWithTheCount() throws Exception {
        android.content.Intent main = StartTest.launchToMain();
        // One model instance is used across all the sign-ins. getUserId is read right after the
        // first one to keep the liked account's id.
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        StartTest.signIn("13900139341");
        String liked = model.getUserId();
        saveDatingProfile(model, "小雨");
        StartTest.signIn("13900139342");
        saveDatingProfile(model, "阿晴");
        // A one-element array lets the anonymous callback set a flag that the waitUntil lambda can
        // read, since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        // While the second account is signed in, it likes the first. waitUntil blocks until the
        // response reports success.
        model.setIsLike(null, "1", liked, new ResponseCallback<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> response) {
                done[0] = response.isSuccess();
            }
        });
        StartTest.waitUntil("the like was not sent", () -> done[0]);

        // The liked account signs back in before the activity is built, so its say-hello row is
        // the one checked.
        StartTest.signIn("13900139341");
        // A site with a dating column.
        ClipMeta dating = new ClipMeta();
        dating.id = "dating";
        dating.name = "交友";
        dating.columnType = ClipMetaList.TYPE_ZENNETRA;
        // The clip is added to the model's app clip list before the activity is built, so the
        // screen sees the column from its start.
        model.getAppClips().add(dating);
        FixNavActivity activity = Robolectric.buildActivity(FixNavActivity.class, main).setup().visible().get();
        activity.getNavigation().tabs.get(activity.getNavigation().indexOf(3)).performClick();
        TextView count = activity.findViewById(R.id.clrl_tv_say_hello_num);
        // The count text is expected to read 1 with the screen's suffix, for the single like sent
        // above.
        StartTest.waitUntil("the like count did not load", () -> "1人".equals(count.getText().toString()));
        assertEquals("the row of who liked the user is hidden", View.VISIBLE,
                activity.findViewById(R.id.rl_clrc_say_hello).getVisibility());
    }

    /**
     * Saves a dating profile with the given name for whichever account is signed in, with the
     * other fields fixed, and blocks until the server reports success.
     */
    private static void saveDatingProfile(ZhiyueModel model, String name) throws Exception {
        boolean[] done = new boolean[1];
        model.datingPost(null, "dating", "", name, "", "19950307", "", null, "2", new ResponseCallback<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> response) {
                done[0] = response.isSuccess();
            }
        });
        StartTest.waitUntil("the dating profile was not saved", () -> done[0]);
    }
}

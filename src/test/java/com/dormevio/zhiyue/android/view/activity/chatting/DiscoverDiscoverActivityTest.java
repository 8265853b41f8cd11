/*
 * Drives the discover screen end to end. Each test signs in a second user and then the user under
 * test, opens the main screen and switches to the tab the navigation maps from 3. It then taps the
 * discover link on that tab's strip and builds discover from the intent the home screen started.
 * From discover the tests list users and groups, join a group, open another user's profile to
 * check their post and follow or unfollow them, and send them a chat message. Each new screen is
 * built from the intent its caller started, caught from that caller's shadow, and server-backed
 * results are waited for rather than read once.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivityTest;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The neighbours tab's strip opens discover, which lists the other users and the site's groups. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDiscoverActivityTest {

    /** Signs in the other user (main: the main screen's intent from the launcher), then the user, and opens discover from the neighbours tab's strip. */
    static DiscoverDiscoverActivity discoverFromTheNeighboursTab(Intent main, String other, String user) throws Exception {
        // The other user signs in first so that there is a second account to list. The user signed
        // in last is the one the rest of the test acts as.
        StartTest.signIn(other);
        StartTest.signIn(user);
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        home.getNavigation().tabs.get(home.getNavigation().indexOf(3)).performClick();
        View page = home.findViewById(R.id.chatting_manager);
        View[] link = new View[1];
        // The link is looked up by its label inside the chatting page and kept in a one-element
        // array, because the lambda cannot assign a plain local. The strip may fill in after the
        // tab switch, hence the wait.
        StartTest.waitUntil("the strip shows no discover link", () -> (link[0] = StartTest.findText(page, "发现")) != null);
        StartTest.tapItem(link[0]);
        // visible() attaches the window, so views are laid out and can be found and tapped.
        return Robolectric.buildActivity(DiscoverDiscoverActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
    }

    /** Opens the profile of the user discover lists under this name. */
    static PersonalHomePageActivity profileFromDiscover(DiscoverDiscoverActivity discover, String name) throws Exception {
        View[] row = new View[1];
        // The row is searched only within discover's list, and the search is repeated on each
        // check until the named user appears.
        StartTest.waitUntil(name + " is not listed", () -> (row[0] = StartTest.findText(discover.findViewById(R.id.list), name)) != null);
        StartTest.tapItem(row[0]);
        Intent[] open = new Intent[1];
        // The tap may start the profile only after a delay, so the next started intent is polled
        // until one is there.
        StartTest.waitUntil("the profile was not opened", () -> (open[0] = shadowOf(discover).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(PersonalHomePageActivity.class, open[0]).setup().visible().get();
    }

    @Test
    public void discoverListsTheOtherUsersAndTheGroups() throws Exception {
        DiscoverDiscoverActivity discover = discoverFromTheNeighboursTab(StartTest.launchToMain(), "13900139301", "13900139302");
        ListView list = discover.findViewById(R.id.list);
        // The other account appears under its masked number, with the middle four digits replaced
        // by stars.
        StartTest.waitUntil("the other user is not listed", () -> StartTest.findText(list, "139****9301") != null);
        StartTest.waitUntil("the group is not listed", () -> {
            // The list is scrolled to its last row on every check, because a ListView only makes
            // views for rows near the screen and the groups sit further down.
            list.setSelection(list.getCount() - 1);
            return StartTest.findText(list, "邻里互助群") != null;
        });
    }

    @Test
    public void aGroupJoinedFromDiscoverShowsInMyGroups() throws Exception {
        DiscoverDiscoverActivity discover = discoverFromTheNeighboursTab(StartTest.launchToMain(), "13900139303", "13900139304");
        ListView list = discover.findViewById(R.id.list);
        View[] title = new View[1];
        StartTest.waitUntil("no groups", () -> {
            list.setSelection(list.getCount() - 1);
            return (title[0] = StartTest.findText(list, "群组")) != null;
        });
        // Tapping the groups title is expected to open the group screen at once, so its intent is
        // read without waiting.
        StartTest.tapItem(title[0]);
        Intent open = shadowOf(discover).getNextStartedActivity();
        DiscoverGroupNewActivity groups = Robolectric.buildActivity(DiscoverGroupNewActivity.class, open).setup().visible().get();
        StartTest.waitUntil("the group is not recommended", () -> groups.findViewById(R.id.iv_dgi_join) != null);
        groups.findViewById(R.id.iv_dgi_join).performClick();
        // The join is confirmed by the toast text. A second group screen built from the same
        // intent then loads afresh and must list the joined group under my groups.
        StartTest.waitUntil("the group was not joined", () -> "已加入群组".equals(ShadowToast.getTextOfLatestToast()));
        DiscoverGroupNewActivity again = Robolectric.buildActivity(DiscoverGroupNewActivity.class, open).setup().visible().get();
        StartTest.waitUntil("the group is not among my groups", () -> StartTest.findText(again.findViewById(R.id.list), "我的群组") != null);
    }

    @Test
    public void anotherUsersProfileShowsTheirPostAndTakesAFollow() throws Exception {
        // The post of the other user (13900139000) is published from the home column's form.
        Intent main = PostArticleActivityTest.publishOnTheHomeColumn("Ladder to lend", "Three metres long");
        // The publishing account is passed again as the other user, so the profile opened next is
        // the post's author.
        DiscoverDiscoverActivity discover = discoverFromTheNeighboursTab(main, "13900139000", "13900139305");
        PersonalHomePageActivity profile = profileFromDiscover(discover, "139****9000");
        ListView rows = ((LoadMoreListView) profile.findViewById(R.id.personal_home_page_list)).getListView();
        StartTest.waitUntil("the post is not on the profile", () -> {
            for (int i = 0; i < rows.getCount(); i++) {
                // Each row's view is made from the adapter directly rather than read from the
                // list, so rows that are off screen are searched too.
                if (StartTest.findText(rows.getAdapter().getView(i, null, rows), "Ladder to lend") != null) {
                    return true;
                }
            }
            return false;
        });
        profile.findViewById(R.id.rela_add_attention).performClick();
        // The follow counts as kept once the unfollow control shows; the follow control must then
        // be hidden.
        StartTest.waitUntil("the follow was not kept", () -> profile.findViewById(R.id.rela_cancel_attention).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.rela_add_attention).getVisibility());
    }

    @Test
    public void aFollowShowsWhenTheProfileOpensAgainAndIsUndoneThroughItsConfirmation() throws Exception {
        DiscoverDiscoverActivity discover = discoverFromTheNeighboursTab(StartTest.launchToMain(), "13900139311", "13900139312");
        PersonalHomePageActivity profile = profileFromDiscover(discover, "139****9311");
        // Waiting for a click listener on the follow control makes sure the profile has loaded far
        // enough for the tap to act.
        StartTest.waitUntil("no follow button", () -> profile.findViewById(R.id.rela_add_attention).hasOnClickListeners());
        profile.findViewById(R.id.rela_add_attention).performClick();
        StartTest.waitUntil("the follow was not kept", () -> profile.findViewById(R.id.rela_cancel_attention).getVisibility() == View.VISIBLE);

        // A second profile screen from the same intent loads the follow state afresh. It therefore
        // shows whether the follow was kept, not just the first screen's own view state.
        PersonalHomePageActivity again = Robolectric.buildActivity(PersonalHomePageActivity.class, profile.getIntent()).setup().visible().get();
        StartTest.waitUntil("the follow is not shown", () -> again.findViewById(R.id.rela_cancel_attention).getVisibility() == View.VISIBLE);
        // The unfollow is done on the first profile. It asks for confirmation in a dialog, whose
        // confirm button is found by its label and tapped.
        profile.findViewById(R.id.rela_cancel_attention).performClick();
        StartTest.waitUntil("no confirmation", () -> ShadowDialog.getLatestDialog() != null);
        StartTest.tapItem(StartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        StartTest.waitUntil("the follow was not undone", () -> profile.findViewById(R.id.rela_add_attention).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMessageSentFromAnotherUsersProfileShowsInTheirChat() throws Exception {
        DiscoverDiscoverActivity discover = discoverFromTheNeighboursTab(StartTest.launchToMain(), "13900139309", "13900139310");
        PersonalHomePageActivity profile = profileFromDiscover(discover, "139****9309");
        StartTest.waitUntil("no message button", () -> profile.findViewById(R.id.rela_send_message).hasOnClickListeners());
        profile.findViewById(R.id.rela_send_message).performClick();
        Intent[] open = new Intent[1];
        StartTest.waitUntil("no chat was opened", () -> (open[0] = shadowOf(profile).getNextStartedActivity()) != null);
        ChattingListRongCloudActivity chat = Robolectric.buildActivity(ChattingListRongCloudActivity.class, open[0]).setup().visible().get();
        View page = chat.getWindow().getDecorView();
        EditText[] input = new EditText[1];
        // The input is found as the first focusable EditText in the chat window rather than by id.
        // It is polled because the chat may build its input bar after setup.
        StartTest.waitUntil("no input bar", () -> (input[0] = (EditText) page.getFocusables(View.FOCUS_DOWN).stream()
                .filter(v -> v instanceof EditText).findFirst().orElse(null)) != null);
        input[0].setText("Is the ladder free on Sunday?");
        // The send button is found by its label. The message must then appear as text in the chat
        // window.
        StartTest.findText(page, "发送").performClick();
        StartTest.waitUntil("the message is not in the chat", () -> StartTest.findText(page, "Is the ladder free on Sunday?") != null);
    }
}

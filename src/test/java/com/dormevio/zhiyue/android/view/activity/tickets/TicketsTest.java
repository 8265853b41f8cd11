/*
 * Runs the ticket screens as several signed-in users through the shared StartTest helpers. The
 * first test creates two tickets with the two-step form, finds them in the owner's list, gets one
 * as a second user, and finds that user in the owner's statistics and clerk list. Each screen is
 * built from the intent captured from the screen before it, so the real navigation is exercised. A
 * second test points the "app.server" property at a closed port, back at the server, then away
 * again, checking the retry view each time. A third opens the create form for an empty company
 * profile.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static com.guanquan.StartTest.findText;
import static com.guanquan.StartTest.signIn;
import static com.guanquan.StartTest.tapItem;
import static com.guanquan.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageTicketListActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tickets: a new user's list says it is empty and, without a company, offers no 发布礼券; two created
 * show in their owner's list, which no longer says it is empty; one shows in its details; got by
 * another user it shows in the owner's statistics; a clerk added is listed. A list whose load fails
 * again after one that worked shows the load error again. A company profile without tickets or
 * company record opens the create form.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * Retargets the intent with setClass, which changes and returns that same intent, then builds
     * and sets up the screen; this lets a blank intent, or one captured from another screen, open
     * the wanted class.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void createdTicketShowsInListDetailsAndStatisticsAndClerksAreListed() throws Exception {
        signIn("13700000011");
        // A new user's tickets, without a company: none yet, said so, and no button to issue one.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), HomePageTicketListActivity.class)
                .putExtra("user", ZhiyueApplication.getInstance().getZhiyueModel().getUser());
        // The controller is kept so the same list can later be paused and resumed.
        ActivityController<HomePageTicketListActivity> shown = Robolectric.buildActivity(HomePageTicketListActivity.class, mine).setup();
        HomePageTicketListActivity list = shown.get();
        // The decor view is taken once and searched again after the list updates.
        View page = list.getWindow().getDecorView();
        waitUntil("the empty list is not said to be empty", () -> findText(page, "这里什么都没有～") != null);
        assertFalse("发布礼券 shows without a company", findText(page, "发布礼券").isShown());

        // Each pass fills in the title step, waits for the contact step's shop-name field to
        // appear, fills in shop and address, and waits for the form to finish, which marks the
        // ticket as created.
        for (String title : new String[] {"满百减十", "进店送饮料"}) {
            TicketCreateActivity create = open(TicketCreateActivity.class, new Intent());
            ((TextView) create.findViewById(R.id.ftcb_et_title)).setText(title);
            create.findViewById(R.id.header_btn_next).performClick();
            waitUntil("the contact step did not open", () -> create.findViewById(R.id.ftci_et_shopName) != null);
            ((TextView) create.findViewById(R.id.ftci_et_shopName)).setText("街角茶铺");
            ((TextView) create.findViewById(R.id.ftci_et_address)).setText("人民路1号");
            create.findViewById(R.id.header_btn_next).performClick();
            waitUntil("the ticket was not created", create::isFinishing);
        }

        // Cycling the list through pause and resume, then waiting on the same views, checks that
        // both new tickets turn up in it.
        shown.pause().resume();
        waitUntil("the tickets are not in their owner's list",
                () -> findText(page, "进店送饮料") != null && findText(page, "满百减十") != null);
        assertNull("the list of tickets still says it is empty", findText(page, "这里什么都没有～"));
        tapItem(findText(list.getWindow().getDecorView(), "进店送饮料"));
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(TicketDetailsActivity.class.getName(), details.getComponent().getClassName());

        // The second user gets the ticket from a details screen built from the intent the list row
        // started.
        signIn("13700000012");
        TicketDetailsActivity detail = open(TicketDetailsActivity.class, details);
        waitUntil("the ticket's details are not shown", () -> findText(detail.getWindow().getDecorView(), "进店送饮料") != null);
        detail.findViewById(R.id.td_bt_juan_submit).performClick();
        // Each poll removes one started intent from the queue, so intents for other screens are
        // dropped until the popup details screen is seen.
        waitUntil("the free ticket was not got", () -> {
            Intent next = shadowOf(detail).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(TicketPopupDetailsActivity.class.getName());
        });

        // The owner manages the ticket from its row: its report and the clerks.
        signIn("13700000011");
        // Back as the owner, the still-open list is reused, and its "编辑" row opens the manager.
        tapItem(findText(list.getWindow().getDecorView(), "编辑"));
        MyTicketManagerActivity manager = open(MyTicketManagerActivity.class, shadowOf(list).getNextStartedActivity());
        tapItem(findText(manager.getWindow().getDecorView(), "数据报表"));
        MyTicketStatisticsActivity statistics = open(MyTicketStatisticsActivity.class, shadowOf(manager).getNextStartedActivity());
        // The second user's number 13700000012 is expected masked to its first three and last four
        // digits: 137****0012.
        waitUntil("the got ticket is not in the statistics", () -> findText(statistics.getWindow().getDecorView(), "137****0012") != null);

        tapItem(findText(manager.getWindow().getDecorView(), "店员管理"));
        ClerkManagerActivity clerks = open(ClerkManagerActivity.class, shadowOf(manager).getNextStartedActivity());
        // The add dialog is opened directly and then found as the latest dialog shown.
        clerks.showAddClerkDialog();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.et_input_telephone)).setText("13700000012");
        dialog.findViewById(R.id.tv_btn_right).performClick();
        // A listed clerk shows the masked number followed by the full number in full-width
        // brackets.
        waitUntil("the clerk added is not listed", () -> findText(clerks.getWindow().getDecorView(), "137****0012（13700000012）") != null);
    }

    @Test
    public void theTicketListShowsTheLoadErrorAgainWhenALaterLoadFails() throws Exception {
        // Saved for the finally block, which puts it back whatever fails.
        String server = System.getProperty("app.server");
        String down;
        // The socket is bound to a free port and closed at once, leaving an address where
        // connections are expected to fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            down = "http://localhost:" + closed.getLocalPort();
        }
        try {
            System.setProperty("app.server", down);
            TicketListActivity list = open(TicketListActivity.class, new Intent());
            // Polls the retry view, which is expected to show once a load fails.
            waitUntil("the load error is not shown", () -> isShown(list, R.id.b_alf_retry));

            System.setProperty("app.server", server);
            // With the working server back, retry must hide the error view.
            list.findViewById(R.id.b_alf_retry).performClick();
            waitUntil("the load error stays after a load", () -> !isShown(list, R.id.b_alf_retry));

            System.setProperty("app.server", down);
            ((LoadMoreListView) list.findViewById(R.id.tickey_list)).setRefreshing();
            waitUntil("the second load error is not shown", () -> isShown(list, R.id.b_alf_retry));
        } finally {
            System.setProperty("app.server", server);
        }
    }

    /** A company profile with no tickets yet and no company record opens the form to create one. */
    @Test
    public void theCreateFormOpensForAProfileWithoutTicketsOrCompanyRecord() throws Exception {
        signIn("13700000013");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty profile, with no tickets and no company record, is passed, and the intent this
        // starts is built into the form.
        TicketCreateActivity.startActivityForResult(host, 1099, 2, new VoCorporateProfile());
        TicketCreateActivity create = open(TicketCreateActivity.class, shadowOf(host).getNextStartedActivity());
        assertNotNull("the create form is not shown", create.findViewById(R.id.ftcb_et_title));
    }

    /**
     * Null-safe, so a view that does not exist yet counts as not shown.
     */
    private static boolean isShown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }
}

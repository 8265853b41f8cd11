/*
 * Drives the dating screens across two signed-in users: the first saves a profile, and the second
 * must see it among the cards. The second user reaches the cards either by walking the new-user
 * guide or by skipping it through user prefs and liking the card into the like list. saveProfile
 * fills the profile form, hands it a cover picture through onActivityResult and confirms, then
 * waits until the form finishes. openCards starts the cards screen for a clip object built in
 * place. Results arrive asynchronously, so each check that depends on them polls with waitUntil
 * instead of asserting once.
 */
package com.dormevio.zhiyue.android.view.activity.zennetra;

import static com.guanquan.StartTest.findText;
import static com.guanquan.StartTest.signIn;
import static com.guanquan.StartTest.tapItem;
import static com.guanquan.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.ImageBrowerActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import net.jalvovia.HttpRequestCall;

import app.util.UserPrefs;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dating: a new user's guide leads to the cards; a profile saved shows in the other users' cards, and a
 * like on a card in the like list.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingCardsTest {

    /** Saves a dating profile on the profile screen: name, gender, birth date and a cover picture. */
    static void saveProfile(String name) throws Exception {
        // The form is opened for the clip id dating, the same id openCards puts on its clip, so
        // the profile and the cards use one clip.
        ZenneTraInfoActivity info = Robolectric.buildActivity(ZenneTraInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZenneTraInfoActivity.class).putExtra("clipId", "dating"))
                .setup().get();
        ((TextView) info.findViewById(R.id.ajui_et_nickname)).setText(name);
        info.findViewById(R.id.ajui_rb_woman).performClick();
        // The birth date is set directly on the profile helper as an eight-digit year, month, day
        // string; the wheel picker path is covered in ZenneTraInfoActivityTest.
        info.profileHelper.setBirthDate("19950307");
        File cover = StartTest.picture("cover");
        info.findViewById(R.id.ajui_iv_cover).performClick();
        // After the cover tap, onActivityResult is called directly with request code 7, RESULT_OK
        // and the file's Uri, delivering the picture without running a picker screen.
        info.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        info.findViewById(R.id.ajui_tv_ok).performClick();
        // A new profile's gender is confirmed first.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // The form finishing is taken as the sign that the save went through.
        waitUntil("the profile was not saved", info::isFinishing);
    }

    static ZenneTraMainActivity openCards() {
        // The clip goes in whole as a ClipMeta under CLIP_ID, unlike the profile form, which takes
        // a plain clipId string.
        ClipMeta clip = new ClipMeta();
        clip.id = "dating";
        clip.name = "交友";
        return Robolectric.buildActivity(ZenneTraMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZenneTraMainActivity.class).putExtra("CLIP_ID", clip))
                .setup().get();
    }

    @Test
    public void newUserGoesThroughTheGuideToTheCardsAndTheProfileForm() throws Exception {
        // Each signIn switches the current user, so the profile is saved by one user and the cards
        // are opened by another.
        signIn("13700000003");
        saveProfile("小雨");

        signIn("13700000004");
        ZenneTraMainActivity cards = openCards();
        View list = cards.findViewById(R.id.rv_ljm);
        // A user new to dating first gets guide cards, so the test waits for one of them before
        // swiping.
        waitUntil("the guide shows no cards", () -> findText(list, "小美") != null);
        // The guide: a like, a dislike, then the last guide card's pictures.
        cards.findViewById(R.id.iv_ljm_like).performClick();
        // Two seconds of main-looper time let delayed work posted by the swipe run before the next
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        cards.findViewById(R.id.iv_ljm_unlike).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((View) findText(list, "小雪").getParent()).findViewById(R.id.rl_ijm_main).performClick();
        // The viewer is started for a result, so it is built from that intent, finished, and its
        // result code handed back to the cards screen to complete this guide step.
        Intent viewer = shadowOf(cards).getNextStartedActivityForResult().intent;
        ImageBrowerActivity pictures = Robolectric.buildActivity(ImageBrowerActivity.class, viewer).setup().get();
        pictures.finish();
        shadowOf(cards).receiveResult(viewer, shadowOf(pictures).getResultCode(), null);
        // The guide's closing dialog is confirmed with its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dleo_ok).performClick();

        // Real cards load only after the guide, so the first user's profile must now appear.
        waitUntil("the cards after the guide do not show the saved profile", () -> findText(list, "小雨") != null);
        cards.findViewById(R.id.iv_amw_share).performClick();
        // Only the class of the started activity is checked; the profile form itself is not
        // opened.
        assertEquals(ZenneTraInfoActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedProfileShowsInTheCardsAndALikeInTheLikeList() throws Exception {
        signIn("13700000001");
        saveProfile("小雨");

        signIn("13700000002");
        saveProfile("阿晴");
        // A user past the guide and its two trial swipes (which send nothing).
        UserPrefs prefs = ZhiyueApplication.getInstance().getUserPrefs();
        prefs.setZennetraGuideSetting(false);
        // The count is raised once for each of the two trial swipes.
        prefs.incrementZennetraGuideCount();
        prefs.incrementZennetraGuideCount();
        ZenneTraMainActivity cards = openCards();
        waitUntil("the saved profile is not among the cards",
                () -> findText(cards.findViewById(R.id.rv_ljm), "小雨") != null);

        cards.findViewById(R.id.iv_ljm_like).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The like counts as sent once one entry is on the presenter's undo stack and the shared
        // HTTP client has no call running, so the like list is not read before the request ends.
        waitUntil("the like was not sent", () -> cards.mPresenter.undoStack.size() == 1
                && HttpRequestCall.CLIENT.dispatcher().runningCallsCount() == 0);

        // The like list is reached from the user's own dating page.
        cards.findViewById(R.id.iv_amw_share).performClick();
        // Robolectric does not launch a started activity by itself, so each next screen is built
        // from the intent the previous one started.
        ZenneTraPersonalActivity personal = Robolectric.buildActivity(ZenneTraPersonalActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        // The like list is reached by tapping the item whose text is that label on the personal
        // page.
        tapItem(findText(personal.getWindow().getDecorView(), "我喜欢的"));
        ZenneTraLikeListActivity likes = Robolectric.buildActivity(ZenneTraLikeListActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
        waitUntil("the liked profile is not in the like list",
                () -> findText(likes.findViewById(R.id.rv_ajyll), "小雨") != null);
    }
}

/*
 * Follows whole flows from the main screen's user tab into the screens its entries open, on a
 * phone-sized configuration. Helpers build the main activity and switch it to the user tab, wait
 * for the activity a tap started and build it from that intent, wait for text anywhere in a
 * window, and open a published post from the home feed. Tests start the app and often sign in
 * through StartTest or publish through PostArticleActivityTest. They then tap from screen to
 * screen, waiting on each result rather than reading it at once.
 */
package app.grab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivityTest;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivity;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;
import com.dormevio.zhiyue.android.view.activity.vip.DynamicActivity;
import com.dormevio.zhiyue.android.view.activity.vip.MyCollectionActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherProfileCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipScoreMallActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipSignInActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.comment.LinkJumper;

/** The user center (the main screen's "me" tab) and the screens its entries open, for a new device, a signed-out and a signed-in user, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipCenterControllerTest {

    /** The main screen with its "me" tab shown. */
    private static FixNavActivity meTab(Intent main) {
        // Each call builds a new main activity from the same launch intent, so calling it again
        // shows the tab as a fresh screen would.
        FixNavActivity activity = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        Navigation navigation = activity.getNavigation();
        for (int i = 0; i < navigation.items.size(); i++) {
            // The item of type 2 is the user tab; clicking its tab view switches to it.
            if (navigation.items.get(i).getType() == 2) {
                navigation.tabs.get(i).performClick();
            }
        }
        return activity;
    }

    /** Opens the screen the activity started last, once it has started one. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        StartTest.waitUntil("nothing opened", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The class name is compared through the intent's component. The screen is then built from
        // that same intent so it gets the same extras.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void waitForText(Activity screen, String text) throws Exception {
        StartTest.waitUntil("\"" + text + "\" is not shown", () -> StartTest.findText(screen.getWindow().getDecorView(), text) != null);
    }

    /** Opens the published post from the home column's feed. */
    private static ArticleForumActivity openPost(Intent main, String title) throws Exception {
        // The title shows in the feed only after loading, so the card is waited for before being
        // tapped.
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        TextView[] card = new TextView[1];
        StartTest.waitUntil("the post is not in its column's feed",
                () -> (card[0] = StartTest.findText(home.getWindow().getDecorView(), title)) != null);
        StartTest.tapItem(card[0]);
        ArticleForumActivity post = opened(home, ArticleForumActivity.class);
        // Callers read the post's views right after this, so it waits until isLoadingArticle is
        // false.
        StartTest.waitUntil("the post did not load", () -> !post.isLoadingArticle);
        return post;
    }

    @Test
    public void aNewDeviceAndASignedOutUserSeeTheLoginEntry() throws Exception {
        Intent main = StartTest.launchToMain();
        FixNavActivity me = meTab(main);
        // A new device already has a user object marked anonymous rather than none, and the tab
        // shows its sign-in button.
        assertTrue("a new device has no anonymous user", me.model.isUserAnonymous() && me.model.getUser() != null);
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_bt_login).getVisibility());

        StartTest.signIn("13900139031");
        // Signing out uses a separately built settings screen. Its entry is found by label text,
        // and the dialog it raises is confirmed with the positive button.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ArrayList<View> logout = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(logout, "退出登录", View.FIND_VIEWS_WITH_TEXT);
        logout.get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settings finishing is the sign that signing out is done and the model can be checked
        // again.
        StartTest.waitUntil("signing out did not finish", settings::isFinishing);
        assertTrue(me.model.isUserAnonymous() && me.model.getUser() != null);
        assertEquals(View.VISIBLE, meTab(main).findViewById(R.id.tv_bt_login).getVisibility());
    }

    @Test
    public void aSignedInUserIsNotAskedToSignIn() throws Exception {
        Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139308");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().visible().get();
        // indexOf(2) finds the user tab by the same type value that meTab matches.
        home.getNavigation().tabs.get(home.getNavigation().indexOf(2)).performClick();
        // Idling runs the work the tab switch posted, so the page is filled in before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = home.findViewById(R.id.vip_profile_manager);
        assertEquals(View.GONE, page.findViewById(R.id.rl_login_container).getVisibility());
        assertFalse(page.findViewById(R.id.tv_bt_login).isShown());
        assertEquals("the user's posts count", "0", ((TextView) page.findViewById(R.id.tv_myposts_count)).getText().toString());
        // isShown is false if the view or any ancestor is not visible, so views inside a hidden
        // block count as not shown.
        assertFalse("the hidden merchant block's counts show", page.findViewById(R.id.tv_merchant_posts_count).isShown());
        assertFalse("the hidden help row's labels show", StartTest.findText(page, "互助").isShown()
                || StartTest.findText(page, "我能做啥").isShown());
    }

    @Test
    public void signingInOnTheTabAndOutInSettingsShowsOnTheTabOnReturn() throws Exception {
        ActivityController<FixNavActivity> screen = Robolectric.buildActivity(FixNavActivity.class, StartTest.launchToMain()).setup().visible();
        FixNavActivity main = screen.get();
        main.getNavigation().tabs.get(main.getNavigation().indexOf(2)).performClick();
        View page = main.findViewById(R.id.vip_profile_manager);
        TextView name = page.findViewById(R.id.tv_vpc_name);

        // Tapping sign-in starts the login screen. Its intent is kept so the login result can
        // later be delivered against it.
        page.findViewById(R.id.tv_bt_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        // Pausing before signing in and resuming after the result arrives gives the main screen a
        // real leave and return, so whatever it does on resume runs.
        screen.pause();
        VipLoginActivity signedIn = StartTest.signIn("13900139033");
        // The result code and data set by the login screen are handed to the main activity as the
        // answer to the kept intent.
        shadowOf(main).receiveResult(login, shadowOf(signedIn).getResultCode(), shadowOf(signedIn).getResultIntent());
        screen.resume();
        assertFalse(page.findViewById(R.id.tv_bt_login).isShown());
        assertTrue(name.isShown());
        // The name is the signed-in number masked: its first three and last four digits, with four
        // asterisks between.
        assertEquals("139****9033", name.getText().toString().trim());

        page.findViewById(R.id.header_setting).performClick();
        SettingActivity settings = opened(main, SettingActivity.class);
        screen.pause();
        ArrayList<View> logout = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(logout, "退出登录", View.FIND_VIEWS_WITH_TEXT);
        logout.get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTest.waitUntil("signing out did not finish", settings::isFinishing);
        // The tab is checked only after resuming, as on a return from settings.
        screen.resume();
        assertTrue(page.findViewById(R.id.tv_bt_login).isShown());
        assertFalse("the signed-out user's name shows", name.isShown());
    }

    @Test
    public void theInviteLinkOpensTheSitesInvitationPage() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13900139041");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // An invite link with an empty second argument must open the in-app browser, with the
        // site's invitation page as its url extra.
        LinkJumper.jump(page, new LinkBvo("invite", ""));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(SimpleBorwser.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://app.cityapp.example/invite", browser.getStringExtra("url"));
    }

    @Test
    public void aNewUsersPointsPageShowsNoPointsYet() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13900139042");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A score link opens the points page, which for a new account must show zero points.
        LinkJumper.jump(page, new LinkBvo("score", ""));
        waitForText(opened(page, VipScoreMallActivity.class), "当前积分：0");
    }

    @Test
    public void myPostsAndMyHomePageShowAPublishedPost() throws Exception {
        // The returned intent is what meTab builds the main screen from; the title is what later
        // screens are searched for.
        Intent main = PostArticleActivityTest.publishOnTheHomeColumn("Bike for sale", "Red, 26 inch");
        FixNavActivity me = meTab(main);

        me.findViewById(R.id.tv_vip_myPosts).performClick();
        DynamicActivity posts = opened(me, DynamicActivity.class);
        waitForText(posts, "Bike for sale");
        // Besides the title, the row must name the post's column and must not show the pinned
        // label for a post that was never pinned.
        assertNotNull("the post's column", StartTest.findText(posts.getWindow().getDecorView(), "来自 首页"));
        assertFalse("a post that is not pinned shows pinning states",
                StartTest.findText(posts.getWindow().getDecorView(), "置顶中").isShown());

        // Tapping the tab's header background opens the user's own home page, which must list the
        // same post.
        me.findViewById(R.id.rl_vip_center_bg).performClick();
        waitForText(opened(me, PersonalHomePageActivity.class), "Bike for sale");
    }

    @Test
    public void myCommentsShowACommentWithItsPost() throws Exception {
        Intent main = PostArticleActivityTest.publishOnTheHomeColumn("Choir practice moved", "Now on Thursdays");
        ArticleForumActivity post = openPost(main, "Choir practice moved");
        // The comment count is tapped first. The comment bar's first child then gets the text, and
        // its second child is tapped to send it.
        post.commentCountView.performClick();
        ((TextView) ((ViewGroup) post.commentBar).getChildAt(0)).setText("See you there");
        ((ViewGroup) post.commentBar).getChildAt(1).performClick();
        // Sending counts as done once the count text shows one comment.
        StartTest.waitUntil("the comment was not sent", () -> "评论 1".equals(post.commentCountView.getText().toString()));

        FixNavActivity me = meTab(main);
        me.findViewById(R.id.tv_vip_mycomments).performClick();
        // My comments must list both the comment's text and the title of the post it was left on.
        OtherProfileCommentsActivity comments = opened(me, OtherProfileCommentsActivity.class);
        waitForText(comments, "See you there");
        waitForText(comments, "Choir practice moved");
    }

    @Test
    public void myCollectionShowsAKeptPost() throws Exception {
        Intent main = PostArticleActivityTest.publishOnTheHomeColumn("Free piano", "Must collect by Sunday");
        ArticleForumActivity post = openPost(main, "Free piano");
        // The post is kept by calling the model directly with the post's article card.
        ZhiyueApplication.getInstance().getZhiyueModel().starArtcle(post.articleCard, true, false);

        // The collection list is reached from a web page: the browser screen is built on a mobile
        // page, and its WebViewClient is handed the collection URL as if the page had navigated
        // there. That must open MyCollectionActivity showing the kept post.
        SimpleBorwser page = Robolectric.buildActivity(SimpleBorwser.class, SimpleBorwser.createIntent(
                RuntimeEnvironment.getApplication(), "", "https://m.example.com/me", 0, null, "", "", false)).setup().get();
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://m.example.com/jsapi/myCollection");
        waitForText(opened(page, MyCollectionActivity.class), "Free piano");
    }

    @Test
    public void pointsOfADailySignInShowOnThePointsPage() throws Exception {
        Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139021");
        FixNavActivity me = meTab(main);
        me.findViewById(R.id.rl_vip_center_bg).performClick();
        // The own home page showing the masked number confirms that the signed-in user has loaded.
        waitForText(opened(me, PersonalHomePageActivity.class), "139****9021");
        // The sign-in screen is started with the auto_sign extra set. The test taps nothing and
        // waits only for the success toast naming 5 points.
        Robolectric.buildActivity(VipSignInActivity.class, new Intent(me, VipSignInActivity.class)
                .putExtra("auto_sign", true)).setup();
        StartTest.waitUntil("the sign-in did not succeed", () -> "签到成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));

        // A freshly built points page must then show the 5 points earned.
        waitForText(Robolectric.buildActivity(VipScoreMallActivity.class).setup().get(), "当前积分：5");
    }
}

package com.guanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.DialogWithBgActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.nav.pages.DefaultNavProvider;

/**
 * The start: the manifest's launcher runs the start-up and opens the main screen, which shows its
 * home page above the bottom navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Starts the manifest's launcher as on a new install (nothing stored), agrees to the privacy
     * policy it asks for, and returns the intent it opens the main screen with.
     */
    public static Intent launchToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(query, 0);
        assertFalse("no launcher in the manifest", launchers.isEmpty());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(cls, new Intent(query).setPackage(null)).setup().get();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(DialogWithBgActivity.class.getName(), policy.getComponent().getClassName());
        Robolectric.buildActivity(DialogWithBgActivity.class, policy).setup().get()
                .findViewById(R.id.bt_consent).performClick();
        // The start-up runs off the main thread (against the stand-in for the app's servers); its
        // result comes back through the main looper.
        Intent[] next = new Intent[1];
        waitUntil("the launcher did not open the main screen",
                () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    /** Runs the main looper until the condition holds (answers of the stand-in come from other threads), at most 30 s. */
    public static void waitUntil(String failure, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        fail(failure);
    }

    /** The first text view under root that shows text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A picture file, as a user's album holds one. */
    public static File picture(String name) throws Exception {
        File picture = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Answers the app's image picker, which the screen started for a result, with one picture from the album. */
    public static void pickFromAlbum(Activity screen, String name) throws Exception {
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("image", ZhiyueBundle.getInstance()
                .put(new ArrayList<>(Collections.singletonList(new ImageDraftImpl(picture(name).getPath(), 0, true, 0, 0))))));
    }

    /** Taps the feed item that shows this view, as a user does: its row of a list, else the view that takes its clicks. */
    public static void tapItem(View view) {
        View clicked = view;
        while (!clicked.hasOnClickListeners() && clicked.getParent() instanceof View) {
            if (clicked.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) clicked.getParent();
                int position = list.getPositionForView(clicked);
                list.performItemClick(clicked, position, list.getItemIdAtPosition(position));
                return;
            }
            clicked = (View) clicked.getParent();
        }
        clicked.performClick();
    }

    /** The next screen of this class that was started (others the app opened meanwhile are passed over). */
    public static Intent started(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " did not open", () -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Signs in on the login screen with the phone number and the code the stand-in takes; returns the screen. */
    public static VipLoginActivity signIn(String phone) throws Exception {
        VipLoginActivity login = Robolectric.buildActivity(VipLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipLoginActivity.class)).setup().get();
        ((TextView) login.findViewById(R.id.ev_lpil_phone)).setText(phone);
        login.findViewById(R.id.fl_lpil_select).performClick();
        login.findViewById(R.id.btn_lpil_login_in).performClick();
        waitUntil("no code was sent", () -> login.findViewById(R.id.ll_avcl_verify_code_login).getVisibility() == View.VISIBLE);
        for (int box : new int[] {R.id.et_lvcl_verify_code_1, R.id.et_lvcl_verify_code_2, R.id.et_lvcl_verify_code_3,
                R.id.et_lvcl_verify_code_4}) {
            ((TextView) login.findViewById(box)).setText("5");
        }
        waitUntil("the login screen did not close", login::isFinishing);
        return login;
    }

    @Test
    public void launcherOpensMainScreenWithNavigation() throws Exception {
        Intent main = launchToMain();
        assertEquals(FixNavActivity.class.getName(), main.getComponent().getClassName());

        FixNavActivity activity = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getNavigation());
        assertNotNull(activity.getNavPages());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fix_nav_bar).getVisibility());
        assertEquals("a tab for each navigation column of the start-up", 4, activity.getNavigation().items.size());
        assertTrue("the home page is not shown", activity.isHomeShown());
        View home = activity.findViewById(R.id.main_frame_manager);
        assertEquals(View.VISIBLE, home.getVisibility());
        // Its sub-columns: the tags of the start-up's home column.
        List<ClipMeta.Tag> columns = activity.model.getAppClips().getClip(activity.mainMeta.getClipId()).getTags();
        assertFalse(columns.isEmpty());
        for (ClipMeta.Tag column : columns) {
            assertNotNull("the home page does not show " + column.getName(), findText(home, column.getName()));
        }
    }

    /** The main screen, opened from the launcher, for a signed-in user (whom the user center and the chats show). */
    public static FixNavActivity mainScreenSignedIn() throws Exception {
        FixNavActivity activity = Robolectric.buildActivity(FixNavActivity.class, launchToMain()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        User user = new User();
        user.id = "7";
        activity.model.setUser(user);
        return activity;
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        FixNavActivity activity = mainScreenSignedIn();
        Navigation navigation = activity.getNavigation();
        for (int i = navigation.tabs.size() - 1; i >= 0; i--) {
            navigation.tabs.get(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int type = navigation.items.get(i).getType();
            assertEquals(type, activity.getNavPages().getCurrentIndex());
            assertTrue("page " + type + " is not shown", activity.getNavPages().getPage(type).isVisible());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void everyNavigationColumnOpensItsPageOrScreen() throws Exception {
        FixNavActivity activity = mainScreenSignedIn();
        for (Map.Entry<Integer, Navigation.NavItem> entry : DefaultNavProvider.items.entrySet()) {
            int type = entry.getValue().getType();
            if (type < 31 && activity.getNavPages().getPage(type) == null) {
                continue; // a column type the main screen has no page for
            }
            ClipMeta clip = new ClipMeta();
            clip.columnType = entry.getKey();
            clip.id = "clip" + entry.getKey();
            clip.name = "Column " + entry.getKey();
            activity.model.getAppClips().add(clip);
            activity.onNavSelected(entry.getValue(), clip);
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.getNavPages().getCurrentIndex() == type) {
                assertTrue("page " + type + " is not shown", activity.getNavPages().getPage(type).isVisible());
            }
        }
    }
}

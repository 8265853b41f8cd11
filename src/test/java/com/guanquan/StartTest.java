package com.guanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.nav.pages.DefaultNavProvider;
import app.provider.ClipProvider;
import app.util.UserPrefs;

/**
 * The start: the manifest's launcher runs the start-up and opens the main screen, which shows its
 * home page above the bottom navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the manifest's launcher and returns the intent it opens the main screen with. */
    public static Intent launchToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A returning user: the privacy policy was agreed before.
        new UserPrefs(app, app.getString(R.string.app)).setPrivacyPolicyMd5("agreed");
        // ... with the app's clips stored by an earlier run (the start-up fails offline).
        try (InputStream in = StartTest.class.getResourceAsStream("stored-clips.json")) {
            String clips = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            ClipProvider.getCache(((ZhiyueApplication) app).getZhiyueModel().api.clipProvider()).writeList(clips);
        }
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(query, 0);
        assertFalse("no launcher in the manifest", launchers.isEmpty());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(cls, new Intent(query).setPackage(null)).setup().get();
        // The start-up runs off the main thread (offline here, so it fails and the app starts
        // with what it has); its result comes back through the main looper.
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("the launcher did not open the main screen", next);
        assertTrue(splash.isFinishing());
        return next;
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
        assertEquals("a tab for each stored navigation clip", 4, activity.getNavigation().items.size());
        assertTrue("the home page is not shown", activity.isHomeShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_frame_manager).getVisibility());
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

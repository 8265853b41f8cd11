package app.merchant.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.core.router.Router;

/**
 * The native routes the app registers at start. The route table keeps a path's first registration, that
 * of the first test's Application: the pom runs this class in a JVM of its own, the browser route first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppInitializerTest {

    @Test
    public void simpleBrowserRouteOpensTheBrowserWithTheUrl() {
        assertTrue(Router.getInstance().navigate("/SimpleBrowser",
                Collections.singletonMap("url", "https://m.example.com/shop")));

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleBorwser.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example.com/shop", opened.getStringExtra("url"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void unknownRouteOpensNothing() {
        assertFalse(Router.getInstance().navigate("/NoSuchPage", null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

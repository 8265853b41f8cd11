/*
 * Checks the named services the app answers through AppletCommand and the router: opening an
 * applet, logging out, opening the login screen, checking for updates and a ping. run sends one
 * command by service and action name. It returns whichever result, success or failure, has arrived
 * once the main looper is drained, so callers check the code themselves.
 */
package app.router.zap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.applet.AppletContainerActivity;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.dating.DatingMainActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicReference;

import app.core.router.Router;
import kotlin.Unit;

/** The services the app answers by name, for its own screens and the merchant modules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class AppletCommandTest {

    /**
     * Both callbacks write to the same reference, so the result is null only if neither one fired
     * before idle returned.
     */
    private static AppletResult run(String service, String action) {
        AtomicReference<AppletResult> answer = new AtomicReference<>();
        AppletCommand command = new AppletCommand(service);
        command.setAction(action);
        // The callbacks are Kotlin functions, so each returns Unit.INSTANCE.
        command.onSuccess(result -> { answer.set(result); return Unit.INSTANCE; });
        command.onFailure(result -> { answer.set(result); return Unit.INSTANCE; });
        command.execute();
        // Drains the main looper so callbacks posted there have run before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    @Test
    public void appletOpensItsPageOverTheScreenInFront() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens applet 42 from the plain screen. The asserts expect the container screen to start
        // with clipId=42 in its url extra.
        DatingMainActivity.openApplet(screen, "42", "");
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppletContainerActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").contains("?clipId=42&appId="));
    }

    /** The logout signs the user out and the module hears true. */
    @Test
    public void modulesLogOutOpenLoginAndCheckForUpdatesThroughTheApp() {
        // Any AsyncTask started during this test runs its background work at once on the calling
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A user is set first, so the check after logout shows that the model switched to
        // anonymous.
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(new User());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        AppletResult logout = run("SettingService", "ActionLogout");
        assertEquals(0, logout.getCode());
        assertEquals(Boolean.TRUE, logout.getResult());
        assertTrue(ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous());

        // navigate returns true when the path is handled. The login screen is expected to start
        // from the activity built above.
        assertTrue(Router.getInstance().navigate("/b/setting/login", null));
        assertEquals(VipLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Only the code is checked for the update service, not its result.
        assertEquals(0, run("AppUpgradeService", "checkAppUpgrade").getCode());
    }

    @Test
    public void routerIsStartedWithTheApp() {
        // The time is read before the ping, so a reply time at or after it shows the ping was
        // answered during this test.
        long before = System.currentTimeMillis();
        AppletResult ping = run("/internal/ping", "ping");
        assertEquals(0, ping.getCode());
        assertTrue((Long) ping.getResult() >= before);
    }
}

package app.profile.header;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.homepage.ux.UxPersonalHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.userhome.PersonalHomeIntents;

import static org.robolectric.Shadows.shadowOf;

/** A user's home page (UxPersonalHomePageActivity), once the user has loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PersonalHomePageLoaderTest {

    @Test
    public void anotherUsersHomePageOpensOnceTheUserHasLoaded() {
        UxPersonalHomePageActivity page = Robolectric.buildActivity(UxPersonalHomePageActivity.class,
                PersonalHomeIntents.buildUxUserHomeIntent(RuntimeEnvironment.getApplication(), "42", "", "someone",
                        null, null, false, "", -1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        User user = new User();
        user.id = "42";
        user.name = "someone";

        PersonalHomePageLoader loader = new PersonalHomePageLoader(page, page.rootView, "42", "released", user, false, "", 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(loader.listView.getListView().getAdapter());
    }
}

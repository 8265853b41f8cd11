/*
 * Sets a user whose only vendor is QQ, opens a page and calls shareImg with an encoded image URL.
 * The share dialog's grid must offer two cells for that one vendor. Because QQ is not installed
 * under Robolectric, tapping the first cell must show a toast and close the dialog.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A page shares one of its images through the app (shareImg). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ShareImgJsApiTest {

    @Test
    public void offersTheUsersVendorsAndRefusesQqWhenQqIsNotInstalled() {
        // The user's vendor list decides what the share grid offers. A single QQ vendor yields two
        // cells, QQ and QZone.
        Vender qq = new Vender();
        qq.id = Vender.QQ_TAG;
        User user = new User();
        user.vendors = new ArrayList<>();
        user.vendors.add(qq);
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(user);
        SimpleBorwser page = Robolectric.buildActivity(SimpleBorwser.class, SimpleBorwser.createIntent(
                RuntimeEnvironment.getApplication(), "", "https://m.example.com/h5", 0, null, "", "", false))
                .setup().get();

        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "https://m.example.com/jsapi/shareImg/https%3A%2F%2Fimg.example.com%2Fa.jpg");

        // shareImg shows its choices in a dialog, so the latest dialog Robolectric tracked is the
        // one under test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.share_grid);
        assertEquals(2, grid.getAdapter().getCount()); // QQ and QZone
        // Builds the first cell's view from the adapter and clicks it. The view is never attached;
        // only its click handler runs.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("您还未安装QQ，请先安装后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}

/*
 * Checks that, for a user with no shops, opening the showcase editor's shop picker shows the
 * no-data hint with its text. StartTest.launchToMain is called first and its intent is not used;
 * the editor activity is then built directly.
 */
package app.ui.select;

import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.homepage.showcase.EditShowCaseInfoActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop picker of the showcase editor. */
@RunWith(RobolectricTestRunner.class)
public class ShowCaseListControllerTest {

    @Test
    public void aUserWithoutShopsIsToldSo() throws Exception {
        StartTest.launchToMain();
        EditShowCaseInfoActivity editor = Robolectric.buildActivity(EditShowCaseInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditShowCaseInfoActivity.class)).setup().get();
        // The click on this row is what opens the shop picker.
        editor.findViewById(R.id.rela_to_add_shop).performClick();
        TextView hint = (TextView) editor.findViewById(R.id.text_no_data);
        // Polls instead of checking once, because the hint may change after the click returns;
        // both visibility and the exact text must hold.
        StartTest.waitUntil("the picker did not say that there is no shop",
                () -> hint.isShown() && "您还没有可展示的店铺".equals(hint.getText().toString()));
    }
}

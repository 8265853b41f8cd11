/*
 * Checks that the box counts as selected according to the icon set last. A new box is unselected,
 * setting the selected icon selects it, and setting the unselected icon clears it again.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileADTypeSelectBoxTest {

    @Test
    public void theIconShownDecidesWhetherTheStyleIsChosen() {
        ProfileADTypeSelectBox box = new ProfileADTypeSelectBox(RuntimeEnvironment.getApplication());
        assertFalse(box.isTypeSelected());
        box.setSelectedIcon(android.R.drawable.star_on);
        assertTrue(box.isTypeSelected());
        box.setUnselectedIcon(android.R.drawable.star_off);
        assertFalse(box.isTypeSelected());
    }
}

/*
 * Checks that the listener hears each side change. Setting sale off reports free, then two clicks
 * toggle to sale and back, giving free, sale, free.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VDHLayoutTest {

    @Test
    public void settingASideOrTappingTellsTheListenerWhichSideIsChosen() {
        VDHLayout layout = new VDHLayout(RuntimeEnvironment.getApplication());
        final List<String> told = new ArrayList<>();
        layout.setOnSwitchListener(new VDHLayout.OnSwitchListener() {
            @Override
            public void onFreeSelected() {
                told.add("free");
            }

            @Override
            public void onSaleSelected() {
                told.add("sale");
            }
        });

        layout.setSaleSelected(false);
        assertFalse(layout.isSaleSelected());
        layout.performClick();
        layout.performClick();

        // Three reports for three changes: the setter counts as one change, and so does each
        // click.
        assertEquals(java.util.Arrays.asList("free", "sale", "free"), told);
    }
}

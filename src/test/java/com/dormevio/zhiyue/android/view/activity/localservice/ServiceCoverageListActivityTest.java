/*
 * Robolectric test of the area picker on a screen only 240dp tall. It opens the picker with a
 * saved area whose row is not built on that screen. It confirms without scrolling and reads the
 * JSON list of picked areas from the result. The checks show that the saved area is returned even
 * though its row never came into view.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.json.JsonParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ServiceCoverageListActivityTest {

    /**
     * On a short screen the area picker opens with a shop's saved area, the last of the site's areas, whose row
     * is below the fold; the user confirms without scrolling and gets that area back.
     */
    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void aSavedAreaBelowTheFoldIsReturnedOnConfirm() throws Exception {
        StartTest.launchToMain();
        // A plain activity serves as the caller, so the intent the picker's starter method sends
        // can be read from its shadow.
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceCoverageListActivity.startActivityForResult(form, 10971, "4");
        ServiceCoverageListActivity areas = Robolectric.buildActivity(ServiceCoverageListActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        View root = areas.getWindow().getDecorView();
        // The areas load after setup, so the test waits for one that is on screen before checking
        // for the saved one.
        StartTest.waitUntil("the site's areas are not listed", () -> StartTest.findText(root, "东城区") != null);
        // The saved area's text is absent from the view tree, so its row is off screen when
        // confirm is tapped.
        assertNull("the saved area's row is on screen", StartTest.findText(root, "北城区"));

        areas.findViewById(R.id.ascl_tv_confirm).performClick();
        // Confirm sets RESULT_OK, and the picked areas come back as JSON under "areaIds". The list
        // holds exactly one entry, the saved area.
        assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
        List<AppListAndRegionMeta.BigcityAreaBvo> picked = JsonParser.parseListDefault(
                shadowOf(areas).getResultIntent().getStringExtra("areaIds"), AppListAndRegionMeta.BigcityAreaBvo.class);
        assertEquals(1, picked.size());
        assertEquals("北城区", picked.get(0).getName());
    }
}

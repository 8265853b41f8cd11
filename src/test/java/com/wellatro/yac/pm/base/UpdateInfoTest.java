/*
 * Parses one fixed update answer holding a single package into UpdateInfo and AppUpdateInfo, with
 * its echo_data bound to AppUpdateEchoData. It also checks that text which is not JSON parses to
 * null.
 */
package com.wellatro.yac.pm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellatro.yac.pm.appupdate.AppUpdateEchoData;
import com.wellatro.yac.pm.appupdate.AppUpdateInfo;

import org.junit.Test;

public class UpdateInfoTest {

    /**
     * A result array with one package whose echo_data carries force_update true; both tests parse
     * this same answer.
     */
    private static final String ANSWER = "{\"result\":[{\"package_version\":\"2.1.0\",\"download_url\":\"https://cdn.example/app.apk\","
            + "\"md5\":\"abc\",\"echo_data\":{\"force_update\":true}}]}";

    @Test
    public void parsesPackagesWithTheirEchoData() {
        UpdateInfo<AppUpdateEchoData> info = UpdateInfo.parse(ANSWER, AppUpdateEchoData.class);
        assertEquals("2.1.0", info.getResult().get(0).getPackage_version());
        assertEquals("https://cdn.example/app.apk", info.getResult().get(0).getDownload_url());
        assertTrue(info.getResult().get(0).getEcho_data().getForce_update());
    }

    @Test
    public void appUpdateAnswerStartsWithoutUpdateMarkAndBadTextGivesNull() {
        AppUpdateInfo<AppUpdateEchoData> info = AppUpdateInfo.parse(ANSWER, AppUpdateEchoData.class);
        // hasUpdate is not read from the answer: it is false after parsing and changes only
        // through setHasUpdate.
        assertFalse(info.hasUpdate());
        info.setHasUpdate(true);
        assertTrue(info.hasUpdate());
        assertNull(UpdateInfo.parse("not json", Object.class));
    }
}

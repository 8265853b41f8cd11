package com.dormevio.zhiyue.android.view.activity.grab;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.json.JsonParser;
import app.meta.parser.MetaParser;

/** The full leaderboard of a grab: its winners' board and its floor builders' board. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class GrabBoardAllActivityTest {

    private static String board(String... names) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            items.append(i == 0 ? "" : ",").append("{\"userId\":\"").append(100 + i).append("\",\"name\":\"")
                    .append(names[i]).append("\",\"rank\":").append(i + 1).append(",\"amount\":").append(500 - i * 50)
                    .append(",\"floor\":").append(10 + i).append("}");
        }
        return "{\"items\":[" + items + "],\"next\":\"-1\",\"time\":1700000000000}";
    }

    /**
     * With more than three winners (so the winners' board has a list under its top three) and three
     * floor builders, switching to the floor board shows the floor builders in the top rows.
     */
    @Test
    public void theFloorBoardShowsItsTopThreeAfterALongerWinnersBoard() throws Exception {
        StartTest.launchToMain();
        GrabBoardAllActivity screen = Robolectric.buildActivity(GrabBoardAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrabBoardAllActivity.class)).setup().visible().get();
        StartTest.waitUntil("the boards were not asked for", () -> screen.detailMeta != null);
        screen.detailMeta = new MetaParser(new JsonParser()).parseGrabWinDetail("{\"code\":0,\"data\":{\"winners\":"
                + board("赵一", "钱二", "孙三", "李四", "周五") + ",\"doers\":" + board("吴六", "郑七", "王八") + "}}");
        screen.initData();
        shadowOf(Looper.getMainLooper()).idle();

        screen.floorBoardTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("the floor board's first builder is not shown",
                StartTest.findText(screen.findViewById(R.id.root_header_view), "吴六"));
    }
}

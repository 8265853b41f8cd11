/*
 * Opens the live room list with a clipID extra and shows the sign-in dialog for a user who has
 * signed in on two days. The test checks that there are seven rewards, the third day's label and
 * the unsigned button text.
 */
package app.live.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.live2.activity.LiveRoomListActivity;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveSignTimesResponse;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live rooms' sign-in dialog: a week of rewards, the days signed so far and today's. */
@RunWith(RobolectricTestRunner.class)
public class LiveSignDialogTest {

    @Test
    public void dialogShowsTheWeekWithTodayToSign() {
        LiveRoomListActivity rooms = Robolectric.buildActivity(LiveRoomListActivity.class,
                new Intent().putExtra("clipID", "live")).setup().get();
        GetLiveSignTimesResponse signTimes = new GetLiveSignTimesResponse();
        signTimes.data = new GetLiveSignTimesResponse.DataBean();
        // A count of 2 makes today the third day, so dayViews index 2 reads 第3天 and the button
        // still offers signing in.
        signTimes.data.count = 2;
        LiveSignDialog dialog = new LiveSignDialog(rooms, signTimes);
        dialog.show();

        assertEquals(7, dialog.rewards.size());
        assertEquals("第3天", dialog.dayViews.get(2).dayView.getText().toString());
        assertEquals(rooms.getString(R.string.live_not_sign), dialog.signButton.getText().toString());
    }
}

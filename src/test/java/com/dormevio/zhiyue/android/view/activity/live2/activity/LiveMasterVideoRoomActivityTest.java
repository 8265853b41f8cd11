/*
 * Opens the video room screens as an audience member, from a join response built by hand, and
 * checks what they show. enterAsAudience assembles the room with a host, a self user, empty viewer
 * and mic lists, and a pull address. It wraps the room in a response and passes it with role and
 * room-type extras. The three tests then check the stream view, a chat line from a sender with no
 * nickname, and the square mic track layout on the other room screen.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class LiveMasterVideoRoomActivityTest {

    /** Enters a video room as audience, with the extras the room list gives. */
    private static <T extends Activity> T enterAsAudience(Class<T> screen) {
        LiveMicUserBean host = new LiveMicUserBean();
        host.setUserId("host");
        host.setNickname("host");
        LiveUserBean self = new LiveUserBean();
        self.setUserId("me");
        JoinLiveRoomBean room = new JoinLiveRoomBean();
        room.setId("room1");
        room.setRcRoomId("rc1");
        room.setPullFlow("rtmp://pull/room1");
        room.setHomeUser(host);
        room.setSelfUser(self);
        // Empty lists, not null ones, so the screen starts with no viewers and no mic users.
        room.setViewers(new ArrayList<>());
        room.setMicUsers(new ArrayList<>());
        JoinLiveRoomResponse.DataBean data = new JoinLiveRoomResponse.DataBean();
        data.setRoom(room);
        JoinLiveRoomResponse response = new JoinLiveRoomResponse();
        response.setData(data);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // These extra keys are plain strings, and they must match the keys the activity reads.
        intent.putExtra("ROLE_TYPE", UserConsole.RoleEnum.AUDIENCE);
        intent.putExtra("ROOM_TYPE", UserConsole.RoomEnum.VIDEO);
        intent.putExtra("DATA", response);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void audienceWatchesThePulledStreamInsteadOfTracks() {
        LiveMasterVideoRoomActivity activity = enterAsAudience(LiveMasterVideoRoomActivity.class);

        // As audience, the pulled-stream view is shown and the full-screen track view is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lvv_video_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_live_full_screen_track).getVisibility());
    }

    /** A sender who has not set a nickname: the sender info in the extra has no nickname field. */
    @Test
    public void chatShowsTheLineOfASenderWithoutNickname() {
        LiveMasterVideoRoomActivity activity = enterAsAudience(LiveMasterVideoRoomActivity.class);
        TextMessage text = new TextMessage("大家好");
        // The sender info carries only a user id.
        text.setExtra("{\"userId\":\"7\"}");

        // The target id "rc1" matches the room's chat id set in enterAsAudience.
        activity.onMessageReceived2(Message.obtain("rc1", null, text));
        // Idling runs any queued main-thread work before the chat list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // With no nickname, the line starts at the colon.
        assertNotNull(StartTest.findText(activity.findViewById(R.id.crl_chat_room_msg), ": 大家好"));
    }

    /** The other video room screen lays its mic tracks out in their container, square, for the audience. */
    @Test
    public void videoRoomLaysOutTheMicTracks() {
        LiveVideoRoomActivity activity = enterAsAudience(LiveVideoRoomActivity.class);
        // Idling lets queued layout and setup work run before the track is measured.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        View track = activity.findViewById(R.id.tv_live_track_g);
        // The track is square: its set height equals its set width, and the measured width equals
        // that set width.
        assertEquals(track.getLayoutParams().height, track.getLayoutParams().width);
        assertEquals(track.getLayoutParams().width, track.getWidth());
    }
}

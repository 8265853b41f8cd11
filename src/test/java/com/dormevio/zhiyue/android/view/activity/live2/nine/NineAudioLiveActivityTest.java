/*
 * Robolectric tests of the nine-seat audio room screen, covering its join data and its send-rate
 * limit. enterAsAudience builds a join-room response with a host, one guest on a seat and a pull
 * URL. It puts that response in the launch intent with the audience role and the audio room type,
 * and runs setup, so each check reads state the activity built while it was created. The first
 * test follows that data into the room controller, the seat map and the title bar. The second test
 * builds the activity with no lifecycle at all and checks only the chat input's refusal of a
 * too-early send.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NineAudioLiveActivityTest {

    /**
     * The nickname is set to the id, and the index is the seat the user sits on.
     */
    private static LiveMicUserBean micUser(String id, int index) {
        LiveMicUserBean user = new LiveMicUserBean();
        user.setUserId(id);
        user.setNickname(id);
        user.setIndex(index);
        return user;
    }

    /** Enters an audio room as audience, the way the room list opens it. */
    private static NineAudioLiveActivity enterAsAudience() {
        LiveUserBean self = new LiveUserBean();
        self.setUserId("me");
        JoinLiveRoomBean room = new JoinLiveRoomBean();
        room.setId("room1");
        room.setRcRoomId("rc1");
        room.setPullFlow("rtmp://pull/room1");
        room.setHomeUser(micUser("host", 0));
        room.setSelfUser(self);
        // The guest comes first in the list but sits at seat 2, so the position check in the test
        // depends on the stored index and not on list order.
        room.setMicUsers(Collections.singletonList(micUser("guest", 2)));
        room.setViewers(new ArrayList<>());
        JoinLiveRoomResponse.DataBean data = new JoinLiveRoomResponse.DataBean();
        data.setRoom(room);
        JoinLiveRoomResponse response = new JoinLiveRoomResponse();
        response.setData(data);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NineAudioLiveActivity.class);
        intent.putExtra("ROLE_TYPE", UserConsole.RoleEnum.AUDIENCE);
        intent.putExtra("ROOM_TYPE", UserConsole.RoomEnum.AUDIO);
        intent.putExtra("DATA", response);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // fields read by the tests are already filled from the intent.
        return Robolectric.buildActivity(NineAudioLiveActivity.class, intent).setup().get();
    }

    @Test
    public void audienceSeesHostOnTheBigSeatAndMicUsersAtTheirSlots() {
        NineAudioLiveActivity activity = enterAsAudience();

        // The host given by setHomeUser sits at seat position 0, the guest keeps seat 2, and the
        // room's pull URL becomes the controller's audio URL.
        assertEquals("host", activity.roomController.homeUserId);
        assertEquals("host", activity.micUserMap.getByPosition(0).getUserId());
        assertEquals(2, activity.roomController.members.getPosition("guest"));
        assertEquals("rtmp://pull/room1", activity.roomController.audioUrl);
        // As audience, the title bar's exit button carries the leave label.
        assertEquals("离开", activity.titleView.exitButton.getText().toString());
    }

    @Test
    public void secondMessageWithinThreeSecondsIsRefused() {
        // The activity is built without setup(), so no lifecycle method runs and the test needs no
        // room data in the intent.
        NineAudioLiveActivity activity = Robolectric.buildActivity(NineAudioLiveActivity.class).get();
        // A last send at the current moment puts the next send inside the window: a send 1000 ms
        // later is under the 3000 ms limit.
        activity.lastSendTime = System.currentTimeMillis();

        // The refused send returns false and shows the too-fast toast instead of sending.
        assertFalse(activity.inputListener.onSendMessage("hello"));
        assertEquals("发送过快，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Builds a video room on a Qiniu engine with its tracks, mute policy and track controller, and
 * attaches it to the console of a mic user. Calling setSelfMuteMic with false must mute the
 * member's audio track and leave its video track unmuted.
 */
package app.live.user.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNTrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.live.room.RoomMember;
import app.live.room.qiniu.QiniuLiveRoom;
import app.live.room.qiniu.QiniuTrackController;
import app.live.room.qiniu.TrackMuteState;

@RunWith(RobolectricTestRunner.class)
public class BaseUserConsoleTest {

    /** A user on the mic of a video room closes their own mic: the mic goes off, the camera stays on. */
    @Test
    public void selfMuteMicClosesTheOwnMicNotTheCamera() {
        // An empty anonymous subclass gives a console instance without overriding anything.
        BaseUserConsole<Object> console = new BaseUserConsole<Object>() {};
        console.setUserId("me");
        console.setRole(UserConsole.RoleEnum.MIC_USER);
        QiniuLiveRoom room = new QiniuLiveRoom("room1", "rc1", "host", UserConsole.RoomEnum.VIDEO, "key",
                new ArrayList<>(), console);
        // The policy and track controller are both built from room.engine, so the engine is set
        // before them.
        room.engine = QNRTCEngine.createEngine(null, new QNRTCSetting(), null);
        room.createTracks(UserConsole.RoomEnum.VIDEO, 1);
        room.setPolicy(new TrackMuteState(room.engine));
        room.setTrackController(new QiniuTrackController(room.engine));
        console.setRoomService(room);
        // The member for this user id is fetched before muting, so the assertions read that same
        // member's tracks afterwards.
        RoomMember member = room.members.getById("me");

        console.setSelfMuteMic(false, "room1", "me");

        assertEquals(1, member.getSequence());
        assertTrue(((QNTrackInfo) member.getAudioTrack()).isMuted());
        assertFalse(((QNTrackInfo) member.getVideoTrack()).isMuted());
    }
}

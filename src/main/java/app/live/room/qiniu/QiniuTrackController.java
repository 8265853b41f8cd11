/*
 * Switches the engine camera between front and back and mutes or unmutes a member's video track,
 * tracking each with a controller-wide 0/1 flag. A request matching the current flag does nothing
 * and returns false; otherwise the engine call is made and true returned. Camera switches finish
 * asynchronously, updating cameraState and copying it into the member's pendingCount only on
 * success, while mute state is copied into the member's version.
 */
package app.live.room.qiniu;

import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;

import app.live.room.CameraSwitchListener;
import app.live.room.RoomMember;
import app.live.room.TrackController;

import java.util.Collections;

/**
 * 没有实现音频开关
 */
public class QiniuTrackController implements TrackController {

	public QNRTCEngine engine;
	/**
	 * 0 unmuted, 1 muted; one value for the whole controller, not per member.
	 */
	public int muteState = 0;
	/**
	 * 0 front, 1 back; it starts at 0, so a first switchToFrontCamera reports no switch.
	 */
	public int cameraState = 0;

	public QiniuTrackController(QNRTCEngine engine) {
		this.engine = engine;
	}

	@Override
	public boolean switchToBackCamera(RoomMember member, CameraSwitchListener listener) {

		if (cameraState == 1) {
			if (listener != null) {
				// flip false tells the listener nothing changed; front false because the back
				// camera is already active.
				listener.onCameraSwitched(false, false);
			}
			return false;
		}

		engine.switchCamera(new QNCameraSwitchResultCallback() {
			@Override
			public void onCameraSwitchDone(boolean frontCamera) {
				cameraState = 1;
				member.setPendingCount(cameraState);
				if (listener != null) {
					listener.onCameraSwitched(true, frontCamera);
				}
			}

			@Override
			public void onCameraSwitchError(String errorMessage) {
				if (listener != null) {
					listener.onCameraSwitchError(errorMessage);
				}
			}
		});

		// True means the switch was requested, not done; on error cameraState stays as it was.
		return true;
	}

	@Override
	public boolean muteTrack(RoomMember member) {
		QNTrackInfo track = (QNTrackInfo) member.getVideoTrack();
		// Does nothing without an engine or video track, or when already muted.
		if (engine != null && track != null && muteState == 0) {
			muteState = 1;
			track.setMuted(true);
			engine.muteTracks(Collections.singletonList(track));
			member.setVersion(muteState);
			return true;
		}
		return false;
	}

	@Override
	public boolean switchToFrontCamera(RoomMember member, CameraSwitchListener listener) {

		if (cameraState == 0) {
			if (listener != null) {
				listener.onCameraSwitched(false, true);
			}
			return false;
		}

		engine.switchCamera(new QNCameraSwitchResultCallback() {
			@Override
			public void onCameraSwitchDone(boolean frontCamera) {
				cameraState = 0;
				member.setPendingCount(cameraState);
				if (listener != null) {
					listener.onCameraSwitched(true, frontCamera);
				}
			}

			@Override
			public void onCameraSwitchError(String errorMessage) {
				if (listener != null) {
					listener.onCameraSwitchError(errorMessage);
				}
			}
		});

		return true;
	}

	@Override
	public boolean unmuteTrack(RoomMember member) {
		QNTrackInfo track = (QNTrackInfo) member.getVideoTrack();
		if (engine != null && track != null && muteState == 1) {
			muteState = 0;
			track.setMuted(false);
			engine.muteTracks(Collections.singletonList(track));
			member.setVersion(muteState);
			return true;
		}
		return false;
	}
}

/*
 * Camera switching and video mute for one member; each call returns whether it acted.
 */
package app.live.room;

public interface TrackController {

	boolean switchToBackCamera(RoomMember member, CameraSwitchListener listener);

	boolean muteTrack(RoomMember member);

	boolean switchToFrontCamera(RoomMember member, CameraSwitchListener listener);

	boolean unmuteTrack(RoomMember member);
}

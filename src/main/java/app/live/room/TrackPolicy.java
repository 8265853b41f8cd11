/*
 * Per-member yes or no checks for publishing and subscribing.
 */
package app.live.room;

public interface TrackPolicy {

	boolean canPublish(RoomMember member);

	boolean canSubscribe(RoomMember member);

	boolean canUnpublish(RoomMember member);

	boolean canUnsubscribe(RoomMember member);

}

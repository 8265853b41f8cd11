/*
 * Holds one participant's user id, seat index and engine tracks of type T, with flags and counters
 * that other classes read and write. QiniuTrackController writes its camera state into
 * pendingCount and its mute state into version.
 */
package app.live.room;

/**
 * 用户
 */
public class RoomMember<T> {

	public String userId;

	public boolean subscribed;
	public boolean published;

	public int pendingCount;
	public int sequence;
	public int version;
	/**
	 * Seat position, also the registry's position key, so the two are updated together, as
	 * onRemoteUserJoined2 does.
	 */
	public int index;

	public T audioTrack;
	public T videoTrack;

	public RoomMember(String userId) {
		this.userId = userId;
	}

	public T getAudioTrack() {
		return audioTrack;
	}

	public int getVersion() {
		return version;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public int getSequence() {
		return sequence;
	}

	public int getIndex() {
		return index;
	}

	public String getUserId() {
		return userId;
	}

	public T getVideoTrack() {
		return videoTrack;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public boolean isPublished() {
		return published;
	}

	public void setAudioTrack(T audioTrack) {
		this.audioTrack = audioTrack;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setVideoTrack(T videoTrack) {
		this.videoTrack = videoTrack;
	}
}

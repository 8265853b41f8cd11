/*
 * Holds stream id, frame rate, bitrate, size, rotation, enabled flag and profile for one stream,
 * and leaves build to subclasses to turn these fields into an engine-specific T. rotation and
 * enabled have getters but no setters, so they are written through the public fields.
 */
package app.live.room;

public abstract class StreamConfig<T> {

	public String streamId;
	public int fps;
	public int bitrate;
	public int width;
	public int height;
	public int rotation;
	public boolean enabled;
	public int profile;

	public abstract T build();

	public int getProfile() {
		return profile;
	}

	public String getStreamId() {
		return streamId;
	}

	public int getRotation() {
		return rotation;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getFps() {
		return fps;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

}

/*
 * Gets per-seat track changes plus merge start and finish signals.
 */
package app.live.room;

public interface PublishListener<T> {

	void addTracks(String userId, int index, T tracks);

	void removeTracks(String userId, int index, T tracks);

	void startMerge();

	void finishMerge();

}

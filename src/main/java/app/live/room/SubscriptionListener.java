/*
 * Receives per-seat track changes for members whose tracks are added or removed.
 */
package app.live.room;

public interface SubscriptionListener<T> {

	void addTracks(String userId, int index, T tracks);

	void removeTracks(String userId, int index, T tracks);

}

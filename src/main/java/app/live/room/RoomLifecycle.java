/*
 * Join, leave, pause, resume and release steps every room type implements.
 */
package app.live.room;

public interface RoomLifecycle {

	void join(int index);

	void leave();

	void pause();

	void release();

	void resume();

}

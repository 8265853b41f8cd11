/*
 * Receives camera switch results; flip false means no switch happened.
 */
package app.live.room;

public interface CameraSwitchListener {

	void onCameraSwitchError(String error);

	void onCameraSwitched(boolean flip, boolean front);
}

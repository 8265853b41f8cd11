package app.comment;

/**
 * What a list tells its host about loading. isEmpty is a notification without a result, not a
 * query. The load outcome notifications default to the start/stop ones.
 */
public interface ListViewCallback {
	public void onStart();
	public void onStop();
	public void onRefresh();	
	public void isEmpty();

	/** A load succeeded (defaults to onStop). */
	default void onLoadSuccess() {
		onStop();
	}

	/** A load failed (defaults to onStop). */
	default void onLoadFailed() {
		onStop();
	}

	/** The list has rows (nothing by default). */
	default void onHasData() {
	}
}

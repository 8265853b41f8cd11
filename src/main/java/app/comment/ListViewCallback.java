package app.comment;

/**
 * isEmpty is a notification without a result, not a query.
 */
public interface ListViewCallback {
	public void onStart();
	public void onStop();
	public void onRefresh();	
	public void isEmpty();
}

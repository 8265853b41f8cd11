/*
 * Passes AsyncTask lifecycle steps to an optional listener: onStart from onPreExecute and
 * onSuccess with the result from onPostExecute, each skipped when the listener is null.
 */
package app.task;

import android.os.AsyncTask;

public class CallbackTask<T> extends AsyncTask<Void, Void, T> {

	public TaskListener<T> listener;

	public CallbackTask(EmptyTaskListener listener){
		this.listener = listener;
	}

	/**
	 * Not an AsyncTask override: it calls onFinish directly and returns null.
	 */
	public T runInBackground(Void... params) {
		if (listener != null) {
			this.listener.onFinish();
		}
		return null;
	}

	@Override
	public void onPostExecute(T t) {
		super.onPostExecute(t);
		if(listener != null){
			listener.onSuccess(t);
		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if(listener != null){
			listener.onStart();
		}
	}

	// No background work is implemented here; running the task as is fails.
	@Override
	protected T doInBackground(Void... params) {
		throw new AbstractMethodError();
	}
}

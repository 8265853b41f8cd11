/*
 * Base class for query tasks that return a string map. onPreExecute calls onBegin, doInBackground
 * runs the subclass's query and captures any exception, and onPostExecute passes the error and the
 * map to onComplete. The callback must be set before execute, or onBegin is missed.
 */
package app.task;

import java.util.Map;

import app.image.cache.BaseAsyncTask;

/**
 * 执行查询任务的基类
 * 
 */
public abstract class QueryBaseTask extends
		BaseAsyncTask<Void, Void, QueryBaseTask.QueryResult2> {

	/**
	 * After doInBackground, exactly one field is set, unless query returns null, which leaves both
	 * null.
	 */
	public class QueryResult2 {
		public Exception         error  = null;
		public Map<String, String> result = null;
	}

	public interface QueryListener {
		public void onBegin();
		public void onComplete(Exception ex, Map<String, String> result2);
	}

	public QueryListener callback;

	public abstract Map<String, String> query() throws Exception;

	@Override
	public QueryResult2 doInBackground(Void... params) {
		QueryResult2 result = new QueryResult2();

		try {
			result.result = query();
		} catch (Exception e) {
			result.error = e;
		}

		return result;
	}

	@Override
	public void onPostExecute(QueryResult2 result) {
		super.onPostExecute(result);

		if (callback != null) {
			callback.onComplete(result.error, result.result);
		}
	}

	public QueryBaseTask setCallback(QueryListener callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onBegin();
		}

	}

}

/*
 * Fetches contribution messages from a ContribManagers on an AsyncTask, either a fresh page or the
 * next page, chosen by isLoadMore at construction. The background step returns a
 * ContribMessageResult holding the message list or the caught exception. The optional callback
 * gets onBeginLoad before the load and onResult after it.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.manager.ContribManagers;

import java.util.List;

public class ContribMessageLoader
		extends
		AsyncTask<Void, Void, ContribMessageLoader.ContribMessageResult> {

	private final boolean isLoadMore;
	private ContentProviderTemplateMethod.ExcuteType excuteType;
	private final ContribManagers manager;
	private final ContribMessageCallback callback;

	public ContribMessageLoader(ContentProviderTemplateMethod.ExcuteType excuteType, boolean isLoadMore,
			ContribManagers manager, ContribMessageCallback callback) {
		super();
		this.excuteType = excuteType;
		this.isLoadMore = isLoadMore;
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	protected ContribMessageResult doInBackground(Void... params) {
		if (isLoadMore)
			return loadMoreMessages();
		return loadNewMessages();
	}

	private ContribMessageResult loadNewMessages() {
		ContribMessageResult result = new ContribMessageResult();
		try {
			List<ContribMessageBvo> queryNewContribMessage = manager
					.queryNewContribMessage(excuteType, "20", "0");
			result.messages = queryNewContribMessage;
		} catch (Exception e) {
			result.error = e;
		}
		return result;
	}

	private ContribMessageResult loadMoreMessages() {
		ContribMessageResult result = new ContribMessageResult();
		try {
             // The return value of the more-query is ignored, and the messages are read back from
             // the manager afterwards, so result.messages is whatever list the manager holds after
             // this call.
             manager
					.queryMoreContribMessage("20", "0");

            List<ContribMessageBvo> contribMessage = manager.getContribMessage();

            result.messages = contribMessage;
		} catch (Exception e) {
			// If either call throws, messages stays null and only error is set.
			result.error = e;
		}
		return result;
	}

	@Override
	protected void onPostExecute(ContribMessageResult result) {
		super.onPostExecute(result);
		if (callback != null)
			callback.onResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null)
			callback.onBeginLoad();
	}

	public static class ContribMessageResult {
		public List<ContribMessageBvo> messages;
		public Exception error;
	}

	public interface ContribMessageCallback {
		void onResult(ContribMessageResult result);

		void onBeginLoad();
	}
}

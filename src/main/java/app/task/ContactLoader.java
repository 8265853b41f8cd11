/*
 * Loads or updates the user's contact details off the main thread and hands the outcome to a
 * callback. ContactTask holds the shared flow: onPreExecute calls onBegin, doInBackground runs the
 * subclass query and captures any exception, and onPostExecute passes the error and contact back.
 * LoadContactTask and UpdateContactTask differ only in which user manager call their query makes,
 * and both use the model held by the enclosing loader.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Contact;

/**
 * 用户联系方式的异步加载器
 * <p>
 * 
 */
public class ContactLoader {

	/**
	 * Carries either the contact or the error from the background thread to onPostExecute.
	 */
	public class ContactResult {
		public Contact contact;
		public Exception error;
	}

	/**
	 * 联系方式加载回调接口
	 * <p>
	 * 
	 */
	public static interface ContactCallback {
		public void onBegin();

		public void onContactResult(Exception error, Contact contact);
	}

	/**
	 * 异步加载联系方式
	 * <p>
	 * 
	 */
	public abstract class ContactTask extends AsyncTask<Void, Void, ContactResult> {

		public ContactCallback callback;

		/**
		 * 执行查询并返回结果
		 * 
		 * @return the contact
		 * @throws Exception
		 */
		public abstract Contact query() throws Exception;

		@Override
		public ContactResult doInBackground(Void... params) {
			ContactResult result = new ContactResult();
			try {
				result.contact = query();
			} catch (DataParserException e) {
				// 返回空 JSON 时视为空联系方式
				if (e.getMessage().equals("JSON EMPTY")) {
					// The placeholder has four empty fields, so callers get a non-null contact
					// rather than an error when parsing found no JSON.
					result.contact = new Contact("", "", "", "");
				} else {
					// Any other parse failure reaches the callback as an error with a null
					// contact.
					result.error = e;
				}
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(ContactResult result) {
			super.onPostExecute(result);
			// Runs on the main thread, and without a callback the result is dropped.
			if (null != callback)
				callback.onContactResult(result.error, result.contact);
		}

		/**
		 * 设置回调接口
		 * 
		 * @param callback
		 * @return the task
		 */
		public ContactTask setCallback(ContactCallback callback) {
			this.callback = callback;
			return this;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// onBegin fires on the main thread before the query starts, so setCallback must be
			// called before execute() for it to be seen.
			if (null != callback)
				callback.onBegin();
		}
	}

	public ZhiyueModel model;

	public ContactLoader(ZhiyueModel model) {
		this.model = model;
	}

	/**
	 * 异步加载联系方式.
	 * 
	 */
	public void loadContact(ContactCallback callback) {
		// A new task is made per call, since an AsyncTask can be executed only once.
		LoadContactTask task = new LoadContactTask();
		task.setCallback(callback);
		task.execute();
	}

	/**
	 * 异步更新并获取联系方式.
	 * 
	 */
	public void updateContact(String province, String city, String location, ContactCallback callback) {
		// The three location strings go unchanged to contactUpdate, and the contact it returns is
		// what the callback receives.
		UpdateContactTask task = new UpdateContactTask(province, city, location);
		task.setCallback(callback);
		task.execute();
	}

	public class LoadContactTask extends ContactTask {

		public LoadContactTask() {

		}

		@Override
		public Contact query() throws Exception {
			return model.getUserManager().contactGet();
		}
	}

	public class UpdateContactTask extends ContactTask {
		private final String province;
		private final String city;
		private final String location;

		public UpdateContactTask(String province, String city, String location) {
			this.province = province;
			this.city = city;
			this.location = location;
		}

		@Override
		public Contact query() throws Exception {
			return model.getUserManager().contactUpdate(province, city, location);
		}
	}
}

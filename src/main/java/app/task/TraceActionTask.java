/*
 * Sends the action string from a TraceActionSource to the model in the background and yields an
 * integer status code.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

public class TraceActionTask extends AsyncTask<Void, Void, Integer> {

	private final TraceActionSource callback;

    private final ZhiyueModel model;

    public TraceActionTask(TraceActionSource callback, ZhiyueModel model) {
		super();
		this.callback = callback;
        this.model = model;
	}

	/**
	 * Returns -3 when there is no source, 0 on success, -1 on HttpException and -2 on
	 * DataParserException; any other unchecked exception is not caught here.
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		if (callback == null) {
			return -3;
		}

		try {
			model.traceAction(callback.getAction());
			return 0;
		} catch (HttpException e) {
			return -1;
		} catch (DataParserException e) {
			return -2;
		}
	}

	public interface TraceActionSource {
		String getAction();
	}
}

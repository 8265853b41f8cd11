/*
 * Reports one action string to the model on a background thread and turns the outcome into an
 * integer status. The provider is asked for the action only inside doInBackground, so it must
 * still be usable when the task runs.
 */
package com.dormevio.zhiyue.android.view.action;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

public class ActionTraceTask extends AsyncTask<Void, Void, Integer> {

    final ZhiyueModel zhiyueModel;

    final ActionTraceProvider callback;

    public ActionTraceTask(ActionTraceProvider callback,
                           ZhiyueModel zhiyueModel)
    {
        this.callback = callback;
        this.zhiyueModel = zhiyueModel;
    }

    public static interface ActionTraceProvider {
        public String getTraceAction();
    }

    /**
     * Status codes: 0 traced, -1 HTTP failure, -2 API failure, -3 no provider; other exceptions
     * are not caught here.
     */
    @Override
    protected Integer doInBackground(Void... params) {
        if (callback == null)
            return -3;

        try {
            zhiyueModel.traceAction(callback.getTraceAction());
            return 0;
        } catch (HttpException e) {
            return -1;
        } catch (ApiException e) {
            return -2;
        }
    }

}

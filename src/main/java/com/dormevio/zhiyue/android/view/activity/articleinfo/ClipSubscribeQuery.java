/*
 * Background query that asks the controller's model for a clip's subscribe status and stores
 * either the result or the exception on the task result for SubscribeQueryCallback.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.apache.http.HttpException;

@NBSInstrumented
class ClipSubscribeQuery extends QueryTask<QueryResult> {
    final ActivityController owner;
    final String clipId;

    ClipSubscribeQuery(ActivityController owner, String clipId) {
        this.owner = owner;
        this.clipId = clipId;
    }

    @Override
    public void query(Result task) throws Exception {
        try {
            // On failure task.result stays unset and task.error holds the exception. HttpException
            // and ApiException print a stack trace, and anything else, including a
            // NullPointerException from a null getModel(), is logged under the controller's TAG,
            // so exceptions do not escape query.
            task.result = this.owner.getModel().queryClipSubscribeStatus(this.clipId);
        } catch (HttpException e) {
            task.error = e;
            e.printStackTrace();
        } catch (ApiException e) {
            task.error = e;
            e.printStackTrace();
        } catch (Exception e) {
            task.error = e;
            LogUtils2.e(owner.TAG, "Exception e = " + e);
        }
    }
}

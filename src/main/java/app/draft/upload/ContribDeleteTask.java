/*
 * Deletes a contribution in the background and hands the result to an optional callback. The
 * article id is the first parameter given to the task. Network and parse errors become
 * ActionMessages with codes -1 and -2, so the callback always gets a message.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.image.cache.BaseAsyncTask;

import org.apache.http.HttpException;

/**
 * 投稿删除
 */

public class ContribDeleteTask extends BaseAsyncTask<String, Void, ActionMessage> {

    public final ZhiyueModel model;
    public ResultCallback2 listener;

    public ContribDeleteTask(ZhiyueModel model) {
        this.model = model;
    }

    @Override
    public ActionMessage doInBackground(String... params) {
        String articleId = params[0];
        ActionMessage actionMessage;
        try {
            actionMessage = model.destoryContrib(articleId);
        } catch (HttpException e) {
            e.printStackTrace();
            actionMessage = new ActionMessage(-1, "网络错误");
        } catch (DataParserException e) {
            e.printStackTrace();
            actionMessage = new ActionMessage(-2, "数据错误");
        }
        return actionMessage;
    }

    @Override
    public void onPostExecute(ActionMessage actionMessage) {
        super.onPostExecute(actionMessage);
        // With no listener set, the result is dropped without notice.
        if (listener != null && actionMessage != null) {
            listener.onResult(actionMessage);
        }
    }

    /**
     * Returns this so the listener can be set in the same chain that creates the task.
     */
    public ContribDeleteTask setResultListener(ResultCallback2 listener) {
        this.listener = listener;
        return this;
    }

    public interface ResultCallback2 {
        void onResult(ActionMessage actionMessage);
    }
}

/*
 * Records a user's show of a post through model.commitUserShow, using ActionMessageTask so the
 * callback gets onBegin before the call and handle after it. commitMyShow and commitSplashShow
 * differ only in the first argument, "my" versus "splash".
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class UserShowTasks {
    public final ZhiyueModel model;
    public UserShowTasks(ZhiyueModel model) {
        this.model = model;
    }


    public void commitMyShow(String postId, ActionMessageTask.Callback callback) {
        ActionMessageTask task = new ActionMessageTask() {
            @Override
            public ActionMessage query() throws Exception {
                return model.commitUserShow("my", postId);
            }
        };
        // Setting the callback before execute is what lets onBegin fire in onPreExecute.
        task.setCallback(callback);
        task.execute();
    }

    public void commitSplashShow(String postId, ActionMessageTask.Callback callback) {
        ActionMessageTask task = new ActionMessageTask() {
            @Override
            public ActionMessage query() throws Exception {
                return model.commitUserShow("splash", postId);
            }
        };
        task.setCallback(callback);
        task.execute();
    }

}

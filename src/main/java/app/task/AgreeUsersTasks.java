/*
 * Loads the users who agreed with a feed through the model's agree-users manager inside a
 * QueryTask, reporting both the data and a count to the caller's callback.
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class AgreeUsersTasks {

    public ZhiyueModel model;

    public AgreeUsersTasks(ZhiyueModel model) {
        this.model = model;
    }

    public void loadAgreeUsers(final String feedId, final boolean reload, final boolean newUsers, final QueryTask.QueryCallback<AgreeUsersMeta> callback) {
        new QueryTask<AgreeUsersMeta>() {
            @Override
            public void query(Result result) throws Exception {
                // A reload fetches a fresh list, first clearing the stored one for this feed when
                // newUsers is set; count is the returned list's size, or 0 when it is null.
                if (reload) {
                    if (newUsers) {
                        model.getAgreeUsersManager().clear(feedId);
                    }
                    AgreeUsersMeta agreeUsersMeta = model.getAgreeUsersManager().loadAgreeUsersNew(feedId, "20");
                    result.result = agreeUsersMeta;
                    result.count = (agreeUsersMeta == null ? 0 : agreeUsersMeta.size());
                } else {
                    result.count = model.getAgreeUsersManager().loadAgreeUsersMore(feedId, "20");
                    result.result = model.getAgreeUsersManager().getAgreeUsersMeta(feedId);
                }
            }
        }.setCallback(callback).execute();
    }
}

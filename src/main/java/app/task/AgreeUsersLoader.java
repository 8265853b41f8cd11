package app.task;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class AgreeUsersLoader {
    public ZhiyueModel model;

    public AgreeUsersLoader(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * With refresh, the first page of "20" users is loaded, after clearing the subject's cache if
     * clearCache is set. Without refresh, the next page is appended, count is what
     * loadSubjectJoinUsersMore returns, and result is the whole cached meta.
     */
    public void loadJoinUsers(final String subjectId, final boolean refresh, final boolean clearCache, QueryTask.QueryCallback<AgreeUsersMeta> callback) {
        QueryTask<AgreeUsersMeta> task = new QueryTask<AgreeUsersMeta>() {
            @Override
            public void query(QueryTask<AgreeUsersMeta>.Result result) throws Exception {
                if (refresh) {
                    if (clearCache) {
                        model.getAgreeUsersManager().clearSubjectJoinUsers(subjectId);
                    }
                    AgreeUsersMeta meta = model.getAgreeUsersManager().loadSubjectJoinUsersNew(subjectId,"20");
                    result.result = meta;
					// A null meta gives a count of 0.
					result.count = meta == null ? 0 : meta.size();
				} else {
					result.count = model.getAgreeUsersManager().loadSubjectJoinUsersMore(subjectId,"20");
					result.result = model.getAgreeUsersManager().getSubjectJoinUsersMeta(subjectId);
				}
			}
		};
		task.setCallback(callback);
		task.execute();
	}
}

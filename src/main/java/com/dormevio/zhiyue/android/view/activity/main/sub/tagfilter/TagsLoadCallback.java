/*
 * Receives the progress events of the tag query. It shows the header spinner when the query begins
 * and hides it when a result arrives. It then hands the list to the activity for display, or shows
 * a failure toast.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub.tagfilter;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import app.util.ToastUtils2;
import app.task.QueryTask;

import java.util.List;

class TagsLoadCallback implements QueryTask.QueryCallback {

	final ClipTagFilterSelectorActivity activity;

	TagsLoadCallback(ClipTagFilterSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(Exception e, Object result, int requestId) {
		// Unchecked cast; it relies on TagsLoadTask producing a List<ClipTagFilterMeta>, and a
		// wrong element type would only fail later.
		onTagsLoaded(e, (List<ClipTagFilterMeta>) result, requestId);
	}

	@Override
	public void onBegin() {
		activity.findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
	}

	public void onTagsLoaded(Exception e, List<ClipTagFilterMeta> result, int requestId) {
		// The spinner is hidden before branching, so success and failure both clear it.
		activity.findViewById(R.id.header_progress).setVisibility(View.GONE);
		// An empty list counts as success and is shown; a null result with no exception is treated
		// as a failure.
		if (e == null && result != null) {
			activity.showTags(result);
		} else {
			ToastUtils2.showToast(activity.getActivity(), R.string.error_get_fail);
		}
	}
}

/*
 * Runs the tag query for the activity's current clip through the application model and stores the
 * list in the result holder that QueryTask hands to its callback.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub.tagfilter;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import app.task.QueryTask;

import java.util.List;

class TagsLoadTask extends QueryTask<List<ClipTagFilterMeta>> {

	final ClipTagFilterSelectorActivity activity;

	TagsLoadTask(ClipTagFilterSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void query(QueryTask<List<ClipTagFilterMeta>>.Result holder)
			throws Exception {
		// clipId is read when the query runs, not when the task is built; any exception from
		// getClipTags escapes query, as declared.
		holder.result = ZhiyueApplication.getInstance().getZhiyueModel().getClipTags(activity.clipId);
	}
}

/*
 * QueryTask step that fetches home data through the owner's zhiyueModel. It stores either the
 * response or the exception in the Result object, which the task's callback then reads.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

/**
 * Loads Welvivo home data through QueryTask, calling welvivoHome with an empty string.
 */
class HomeDataLoader extends QueryTask<CommonResponseWrapper<HomeBvo>> {
	/**
	 * owner.zhiyueModel must be non-null before execute, or query fails inside its try and records
	 * the error.
	 */
	final RefreshWelvivoStatusJsApi owner;

	HomeDataLoader(RefreshWelvivoStatusJsApi refreshWelvivoStatusJsApi) {
		this.owner = refreshWelvivoStatusJsApi;
	}

	@Override
	public void query(QueryTask<CommonResponseWrapper<HomeBvo>>.Result request) throws Exception {
		try {
			CommonResponseWrapper<HomeBvo> homeBvo = owner.zhiyueModel.welvivoHome("");
			request.result = homeBvo;
		} catch (Exception e) {
			// The exception is stored rather than rethrown, so query returns normally and the
			// error travels in the Result.
			request.error = e;
			LogUtils2.e("RefreshWelvivoStatusJsApi", "loadData error ", e);
		}
	}
}

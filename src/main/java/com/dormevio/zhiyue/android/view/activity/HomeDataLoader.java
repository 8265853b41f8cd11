package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.action.AsyncQuery;

/**
 * Loads Welvivo home data through AsyncQuery, calling welvivoHome with an empty string.
 */
class HomeDataLoader extends AsyncQuery<CommonResponseWrapper<HomeBvo>> {
	final RefreshWelvivoStatusJsApi owner;

	HomeDataLoader(RefreshWelvivoStatusJsApi refreshWelvivoStatusJsApi) {
		this.owner = refreshWelvivoStatusJsApi;
	}

	@Override
	protected void query(AsyncQuery<CommonResponseWrapper<HomeBvo>>.Result request) throws Exception {
		try {
			// owner.zhiyueModel must already have been set by doJsApi.
			CommonResponseWrapper<HomeBvo> homeBvo = owner.zhiyueModel.welvivoHome("");
			request.result = homeBvo;
		} catch (Exception e) {
			// The failure is stored on the request rather than thrown, so the callback receives
			// it.
			request.e = e;
			LogUtils2.error("RefreshWelvivoStatusJsApi", "loadData error ", e);
		}
	}
}

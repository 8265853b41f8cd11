/*
 * QueryCallback for HomeDataLoader that applies a successful home response. A response counts as
 * successful when there is no error, it is non-null, its result code is 0 and it has data. The
 * callback then marks the logged-in user's resume flag when the data has a resume, and binds the
 * data to the WelvivoHomeView. Other outcomes leave the view untouched, and exceptions raised
 * while handling are only logged.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoHomeView;

/**
 * Applies freshly loaded home data to the Welvivo view.
 */
class RefreshWelvivoCallback implements QueryTask.QueryCallback{
	final RefreshWelvivoStatusJsApi owner;
	final WelvivoHomeView welvivoView;

	RefreshWelvivoCallback(RefreshWelvivoStatusJsApi owner, WelvivoHomeView controller){
		this.owner = owner;
		this.welvivoView = controller; 
	}
	@Override
	public void onBegin() {
		
	}

	@Override
	public void handle(Exception e, Object data, int dataOptions) {
		if (e == null && data != null) {
			try {
				@SuppressWarnings("unchecked")
				CommonResponseWrapper<HomeBvo> result = (CommonResponseWrapper<HomeBvo>) data;
				// Result code 0 with non-null data is taken as success; any other code skips both
				// the resume update and the binding.
				if (result != null && result.getResult() == 0 && result.getData() != null) {
					// 登陆刷新简历状态
					if (owner.zhiyueModel != null && owner.zhiyueModel.getUser() != null && !owner.zhiyueModel.getUser().isAnonymous()) {
						// Reached only for a non-null, non-anonymous user; the flag is set to 1
						// when a resume is present and is never cleared here.
						if (result.getData().getResume() != null) {
							owner.zhiyueModel.getUser().setResume(1);
						}
					}

					// Binding also happens for anonymous users, and always after any resume-flag
					// update.
					welvivoView.bindHomeData(result.getData());
				}
			} catch (Exception e1) {
				LogUtils2.e("RefreshWelvivoStatusJsApi", "loadHomeData handle error  ", e1);
			}

		}
	}
	
}

/*
 * Fetches article bodies in one batched call and stores each returned detail in the shared article
 * detail cache. run() fills the manager's model reference if it is null, serializes the request
 * list to JSON with Gson, and treats a non-null response whose result is 0 as success. Any
 * exception is logged and dropped, so the caller gets no sign of failure.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import app.util.ArticleBodyCache;

@NBSInstrumented
public class ArticleBodyFetchTask implements Runnable {

	final ArticleBodyCache manager;

	final List requests;

	public ArticleBodyFetchTask(ArticleBodyCache manager, List requests) {
		this.manager = manager;
		this.requests = requests;
	}

	@Override
	public void run() {
		try {
			if (manager.zhiyueModel == null)
				manager.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
			CommonResponseWrapper<List<VoArticleDetail>> data = manager.zhiyueModel.getArticleBodyList(NBSGsonInstrumentation.toJson(new Gson(),requests));
			if (data != null && data.getResult() == 0) {
				List<VoArticleDetail> list = data.getData();
				if (list != null) {
					// The cache comes from the application's model rather than
					// manager.zhiyueModel; each setArticleDetail call also starts a disk write on
					// its own thread.
					ArticleDetailCache detailCache = ZhiyueApplication.getInstance().getZhiyueModel().getArticleDetailCache();
					for (VoArticleDetail article : list) {
						detailCache.setArticleDetail(article);
					}
				}
			}
		} catch (Exception e) {
			LogUtils2.e("ArticleBodeyListManager", "getBodyList error ", e);
		}
	}
}

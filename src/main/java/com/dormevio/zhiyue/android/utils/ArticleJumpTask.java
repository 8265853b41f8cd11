/*
 * Loads one article's detail in the background for ArticleJumper: it tries the shared detail cache
 * first, then the network, and on completion hands the result, null included, back to the jumper
 * to open the article screen. The flags given at construction are carried unchanged to that final
 * call.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.utils.task.LoadTask;

import org.apache.http.HttpException;

class ArticleJumpTask extends LoadTask<Void, Void, VoArticleDetail> {

	final ArticleJumper jumper;
	final String articleId;
	final boolean refresh;
	final int currentArticleFrom;
	final int goType;
	final boolean repin;
	final boolean iCanCmt;
	final long atCommentId;
	final int fromWhichLabel;
	final String entry;

	ArticleJumpTask(ArticleJumper jumper, String articleId, boolean refresh,
					int currentArticleFrom, int goType, boolean repin, boolean iCanCmt,
					int fromWhichLabel, String entry, long atCommentId) {
		this.jumper = jumper;
		this.articleId = articleId;
		this.refresh = refresh;
		this.currentArticleFrom = currentArticleFrom;
		this.goType = goType;
		this.repin = repin;
		this.iCanCmt = iCanCmt;
		this.fromWhichLabel = fromWhichLabel;
		this.entry = entry;
		this.atCommentId = atCommentId;
	}

	@Override
	protected VoArticleDetail doInBackground(Void... params) throws HttpException, ApiException {
		TrackLog.trace("18、ArticleJumper doInBackground");
		VoArticleDetail detail = null;
		ArticleDetailCache articleDetailCache = ZhiyueApplication.getInstance().getZhiyueModel().getArticleDetailCache();
		// A cache hit returns at once with no network call, so refresh only has an effect on a
		// cache miss.
		if (articleDetailCache != null) {
			detail = articleDetailCache.getArticleDetail(articleId);
			if (detail != null) {
				LogUtils2.d(jumper.TAG, "gotoArticleItemIdAction  从缓存中获取 articleId : " + articleId);
				return detail;
			}
		}
		// Exceptions from requestArticleJson propagate out of doInBackground. Only an ApiException
		// thrown while parsing is caught, and it leaves detail null.
		String url = jumper.articleService.requestArticleJson(articleId, refresh,
				currentArticleFrom);
		try {
			detail = jumper.articleService.parseArticleDetail(url);
		}catch (ApiException e){
			TrackLog.trace("18、ArticleJumper doInBackground parserException");
			LogUtils2.e(jumper.TAG, "gotoArticleAction doInBackground error : ", e);
		}

		return detail;
	}

	@Override
	protected void onPostExecute(VoArticleDetail result) {
		onDetailLoaded(result);
	}

	/**
	 * super.onPostExecute runs first and the jumper call comes after it.
	 */
	protected void onDetailLoaded(VoArticleDetail result) {
		super.onPostExecute(result);
		TrackLog.trace("19、ArticleJumper onPostExecute");
		// goType is passed in the currentArticleFrom slot and repin in the forceResult slot. A
		// null result makes gotoArticleBvoFull show the load-failed toast, and then the callback,
		// if any, is told the article is unavailable.
		jumper.gotoArticleBvoFull(result, goType, repin, iCanCmt, fromWhichLabel, entry, atCommentId);
		if (result == null && jumper.callback != null)
			jumper.callback.onArticleUnavailable();
	}

}

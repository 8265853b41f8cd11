/*
 * Fetches the detail on a background thread through the jumper's ArticleService, keyed by the
 * entry's item id, then passes whatever came back to gotoArticleBvoFull along with goToCmt,
 * goToVote and the entry string.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;

import org.apache.http.HttpException;

/**
 * Loads an article detail by the item id of a feed entry, then opens it through the jumper.
 */
class ArticleEntryJumpTask extends com.dormevio.zhiyue.android.utils.task.LoadTask<Void, Void, VoArticleDetail> {

	final ArticleJumper jumper;
	final String entryId;
	final boolean refresh;
	final int currentArticleFrom;
	final int goToCmt;
	final boolean goToVote;
	final String entry;

	ArticleEntryJumpTask(ArticleJumper jumper, String entryId, boolean refresh,
						 int currentArticleFrom, int goToCmt, boolean goToVote, String entry) {
		this.jumper = jumper;
		this.entryId = entryId;
		this.refresh = refresh;
		this.currentArticleFrom = currentArticleFrom;
		this.goToCmt = goToCmt;
		this.goToVote = goToVote;
		this.entry = entry;
	}

	@Override
	protected VoArticleDetail doInBackground(Void... params) throws HttpException, ApiException {
		// refresh reaches ArticleService as includeAppend and currentArticleFrom as page; a
		// DataParserException comes back out as ApiException.
		return jumper.articleService.loadArticleDetailByItemId(entryId, refresh, currentArticleFrom);
	}

	@Override
	protected void onPostExecute(VoArticleDetail result) {
		// result is null when the detail JSON was null or empty; it is handed over as is, with the
		// other arguments fixed at false, 0 and 0L.
		jumper.gotoArticleBvoFull(result, goToCmt, goToVote, false, 0, entry, 0L);
	}
}

/*
 * Fetches a clip's mixed feed from the API and turns it into CardLink pages, either a fresh first
 * page or the page after the stored cursor. Both public entry points go through reloadClip. It
 * calls the API, records newer clip creation and update times for the logged-in user, builds card
 * metas, and updates the shared clip's next cursor and the inform value. getMoreImpl depends on
 * that state: it reads clip.getNext(), and with no clip or no cursor it returns an end marker
 * without making a request.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;

import app.util.AppLogger;
import app.util.StringUtils;
import app.config3.ZhiyueFacade;

import java.io.IOException;

import org.apache.http.HttpException;

public class ClipItemNewManager extends AbstractClipItemManager {
	/**
	 * Opaque value saved from the last response and sent back only on paging requests, those with
	 * a non-empty offset; first-page requests send an empty string instead.
	 */
	public String inform;

	public ClipItemNewManager(ZhiyueFacade api, ArticleManager
			articleManager, UserManager userManager, AppCountsManager appCountsManager,
							  CardMetaBuilder cardMetaBuilder, String clipId, boolean full) {
		super(api, articleManager, userManager, appCountsManager, cardMetaBuilder, clipId, full);
	}

	private CardMetaBuilder.MixFeedResult reloadClip(String nextOffset, int count, String offset, ContentProviderTemplateMethod.ExcuteType type, ContentProviderTemplateMethod.ExcuteResult policy, String abCode, String sort, IClipItemFiler filterOptions) throws
			NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException {
		// Example: getNewImpl passes a null offset, so "" goes in place of inform; getMoreImpl
		// passes the stored cursor, so the inform saved by the previous call is sent along. A null
		// filter sends "" for the tag filters.
		MixFeedBvo mixFeed = api.getClipMixFeed(nextOffset, map(count), clipId, offset, full,type, policy, abCode, StringUtils.hasText(offset) ? inform : "", sort, filterOptions != null ? filterOptions.getTagInfoFilters() : "");
		if (mixFeed == null)
			throw new GetClipFailedException("clipid = " + clipId + ", offset = " + offset);

		// Creation time is recorded only for the "new" sort and only when the server value is
		// newer than the stored one; with no logged-in user nothing is stored.
		if (StringUtils.nullSafeEquals(sort, "new") && mixFeed.getClip() != null
                && appCountsManager.getOldClipCTime(clipId) < mixFeed.getClip().getCtime())
			if (userManager.getUser() != null)
				appCountsManager.updateClipCTime(userManager.getUser().getId(), clipId, mixFeed.getClip().getCtime() + "");

		// Update time is tracked whatever the sort, under the same newer-than-stored and logged-in
		// conditions.
		if (mixFeed.getClip() != null && appCountsManager.getOldClipUpdateTime(clipId) < mixFeed.getClip().getUpdateTime())
			if (userManager.getUser() != null)
				appCountsManager.updateClipTime(userManager.getUser().getId(), clipId, mixFeed.getClip().getUpdateTime() + "");

		CardMetaBuilder.MixFeedResult mixFeedResult = cardMetaBuilder.buildClipMixFeed(mixFeed, clipId, abCode);
		    // The first load adopts the built clip. Later loads keep the existing object and only
		    // refresh its cursor below, so clip stays null if the builder returns none.
		    if (clip == null)
			clip = mixFeedResult.getClip();
		if (mixFeedResult.getClip() != null)
			clip.setNext(mixFeedResult.getClip().getNext()); //刷新后，保存下一页面的游标，不然都没有
        mixFeedResult.setCacheArticle(mixFeed.getArticles());
		// Saved after every call so that the next paging request can send it back.
		inform = mixFeed.getInform();

		return mixFeedResult;
	}

	@Override
	public CardLink getMoreImpl(int count, ContentProviderTemplateMethod.ExcuteResult policy, String abCode, String sort, IClipItemFiler filterOptions) throws GetClipFailedException, HttpException, DataParserException, NetworkUnusableException, IOException {
		CardLink cardLink = new CardLink(clipId);
		String offset = null; //默认为空
		if (clip != null) {
			offset = clip.getNext();
		}

		// A missing cursor or "-1" means there is no further page; the returned link carries "-1"
		// and no request is made.
		if (offset == null || offset.equals("-1")) {
			cardLink.setNext("-1");
			return cardLink;
		}

		// Paging always goes to the network, whatever execution type a first-page load would use.
		CardMetaBuilder.MixFeedResult mixFeedResult = reloadClip(null, count, offset, ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, policy, abCode, sort, filterOptions);

		// The next value set below comes from clip, which is non-null here because the cursor was
		// read from it, and reloadClip has just refreshed it.
		cardLink.addBeforeHead(mixFeedResult.getCardMetas());
		// 新获取的要加到前面

		cardLink.setNext(clip.getNext());
        cardLink.setCacheArticle(mixFeedResult.getCacheArticle());
		// Paging copies only the fix image and fix link; the pop link is set only by getNewImpl.
		if (mixFeedResult.getClip() != null && mixFeedResult.getClip().getMeta() != null) {
			cardLink.setFixImage(mixFeedResult.getClip().getMeta().getFixImage());
			cardLink.setFixLink(mixFeedResult.getClip().getMeta().getFixLink());
		}
		cardLink.setSearchTip(mixFeedResult.getSearchTip());

		return cardLink;
	}

	@Override
	public CardLink getNewImpl(String nextOffset, int count, ContentProviderTemplateMethod.ExcuteType type, ContentProviderTemplateMethod.ExcuteResult policy, String abCode, String sort, IClipItemFiler filterOptions) throws GetClipFailedException, HttpException, DataParserException, NetworkUnusableException, IOException {
		CardLink cardLink = new CardLink(clipId);

		// A null offset marks this as a first-page request; nextOffset and the caller's execution
		// type are passed through unchanged.
		CardMetaBuilder.MixFeedResult mixFeedResult = reloadClip(nextOffset, count, null, type, policy, abCode, sort, filterOptions);
		AppLogger.logVerbose("ClipItemManager", "get clip " + clipId);

		cardLink.addBeforeHead(mixFeedResult.getCardMetas());
		// Headlines, tag infos and subject are filled only on a first page, never when paging.
		cardLink.setHeadLines(mixFeedResult.getHeadLines());
		cardLink.setTagInfos(mixFeedResult.getTagInfos());
		cardLink.setSubject(mixFeedResult.getSubject());
		cardLink.setNext(clip != null ? clip.getNext() : null); //刷新后，保存下一页面的游标
        cardLink.setCacheArticle(mixFeedResult.getCacheArticle());

		if (mixFeedResult.getClip() != null && mixFeedResult.getClip().getMeta() != null) {
			cardLink.setFixImage(mixFeedResult.getClip().getMeta().getFixImage());
			cardLink.setFixLink(mixFeedResult.getClip().getMeta().getFixLink());
			cardLink.setPopLink(mixFeedResult.getClip().getMeta().getPopLink());
		}

		cardLink.setSearchTip(mixFeedResult.getSearchTip());

		return cardLink;
	}
}

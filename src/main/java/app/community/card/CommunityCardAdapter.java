/*
 * Feeds a list with an optional headline banner at position 0 followed by one row per community
 * card built from a CardLink. rebuildCards turns the link's atoms into the cards list and
 * refreshes the banner. setCardLink swaps the link and notifies the list. getView binds each row
 * through CommunityItemView with the listeners and callbacks stored by the setters. A header
 * shifts every card index by one, so getCount, getItem and getView all apply the same offset.
 */
package app.community.card;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityCardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityItem;
import com.dormevio.zhiyue.android.view.activity.community.CommunityItemView;
import com.dormevio.zhiyue.android.view.activity.community.MoreDialog;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;

import app.card.main.view.CardRowModel;
import app.comment.CommentViewBinder;
import app.image.cache.ImageWorker;
import app.task.VendorLoader;
import app.ui.widget.HeadLineBanner;

import java.util.ArrayList;
import java.util.List;

public class CommunityCardAdapter extends BaseAdapter {

	public final CommentViewBinder itemFactory;
	public final CommunityItemView.ItemHost itemHost;
	public final HeadLineBanner.HeadLineActionListener headerCallback;

	public CardLink cardLink;
	/**
	 * Wraps cardLink and answers hasHeader; rebuildCards replaces it with one built from each new
	 * non-null link.
	 */
	public CardRowModel cardLinkHelper;
	public List<CommunityCardMetaAtom> cards;
	public HeadLineBanner headerView;
	public View.OnClickListener clickListener;
	public View.OnClickListener longClickListener;
	public CommunityItemView.CommentCallback commentCallback;
	public VendorLoader.LoginGateCallback clipCallback;
	public ShareAction.ShareCallback shareCallback;
	public DisplayMetrics metrics;
	/**
	 * Mirrors cards != null and is recomputed after each rebuild; false when the adapter was built
	 * from a null link, so getCount then reports at most the header.
	 */
	public boolean hasCards;
	public MainMeta meta;

	public CommunityCardAdapter(CardLink cardLink, MainMeta meta,
			CommunityItemView.ItemHost itemHost, DisplayMetrics metrics,
			HeadLineBanner.HeadLineActionListener headerCallback) {
		super();
		this.itemHost = itemHost;
		this.itemFactory = new CommentViewBinder(itemHost.getContext(),
				itemHost.getModel(), itemHost.getVoicePlayer());
		this.cardLink = cardLink;
		this.cardLinkHelper = new CardRowModel(cardLink);
		this.metrics = metrics;
		this.headerCallback = headerCallback;
		// rebuildCards may build the banner through getHeaderView, which reads itemHost, metrics
		// and headerCallback, so those must be assigned before this call; a null link returns
		// early and leaves cards null.
		this.rebuildCards(cardLink);
		this.commentCallback = null;
		this.clipCallback = null;
		this.clickListener = null;
		this.longClickListener = null;
		this.shareCallback = null;
		this.hasCards = cards != null;
		this.meta = meta;
	}

	public CardLink getCardLink() {
		return this.cardLink;
	}

	public final HeadLineBanner getHeaderView() {
		final HeadLineBanner header;
		if (headerView == null) {
			headerView = header = new HeadLineBanner(itemHost.getContext(),
					metrics.widthPixels, 4000, headerCallback);
			// Height is 0.4667 of the screen width, so a 1080-pixel-wide screen gives (int)
			// 504.036 = 504 pixels.
			header.setBannerHeight((int) (metrics.widthPixels * 0.4667f));
			final CardLink headerCard = cardLinkHelper.getCardLink();
			headerCard.splitHeadline(false);
			header.setHeadLines(headerCard.getHeadLines());
		} else {
			header = headerView;
		}
		return header;
	}

	/**
	 * Creates a row from the clip item layout when nothing is recycled; otherwise reads the
	 * previous wrapper from convertView's tag, releases the images under its content view and
	 * builds a new wrapper from the old one.
	 */
	public final CommunityItemView obtainItemView(View convertView, ViewGroup parent) {
		CommunityItemView itemView;
		if (convertView == null)
			itemView = new CommunityItemView(itemHost,
					R.layout.community_clip_item, parent, itemFactory);
		else {
			// recycle bitmaps if any
			itemView = (CommunityItemView) convertView.getTag();
			ImageWorker.recycleViewTree(itemView.getHolder().getContentView());
			itemView = new CommunityItemView(itemView);
		}
		return itemView;
	}

	// if there has header
	public boolean hasHeader() {
		return cardLinkHelper.hasHeadLines();
	}

	public void removeItem(CommunityItem item) {
		ItemDeleteHandler handler = new ItemDeleteHandler();
		handler.onDelete(item);
	}
	
	public void removeUserContribs(String userId) {
		RemoveContribHandler handler = new RemoveContribHandler();
		handler.onRemoveContrib(userId);
	}

	/**
	 * Removes only the first card whose id matches the item, then refreshes; no match leaves the
	 * list unchanged.
	 */
	public class ItemDeleteHandler implements CommunityItemView.ItemDeleteCallback {

		@Override
		public void onDelete(CommunityItem item) {
			for (CommunityCardMetaAtom e : cards) {
				if (e.getId().equals(item.getId())) {
					cards.remove(e);
					notifyDataSetChanged();
					// Leaving the loop right after remove is required, because continuing a
					// for-each over an ArrayList after removing from it throws
					// ConcurrentModificationException.
					break;
				}
			}
		}

	}

	public class RemoveContribHandler implements MoreDialog.ContribRemoveCallback {

		@Override
		public void onRemoveContrib(String userId) {
			// Removes the user's contributions from the shared model only; this adapter's own
			// cards list is left as it is before the refresh.
			itemHost.getModel().getContribManagers().removeContribByUser(userId);
			notifyDataSetChanged();
		}

	}

	public void releaseHeader() {
		if (headerView != null) {
			headerView.pauseAutoScroll();
		}
	}

	/**
	 * Row count is the cards plus one for the header: 5 cards and a header give 6, and with a null
	 * card list only the header can count.
	 */
	@Override
	public int getCount() {
		// add header as a view
		return (hasCards ? cards.size() : 0) + (hasHeader() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the banner, which has no data item, so it yields null and card positions
		// shift down by one; position 3 maps to cards.get(2).
		if (this.hasHeader()) {
			if (position == 0) {
				return null;
			}
			position--;
		}
		return hasCards ? cards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1 + // list item
				1; // header item
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 && this.hasHeader()) {
			// header always the first
			return 1;
		}
		// list item
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.getItemViewType(position) == 1) {
			// header
			final ViewGroup v = this.getHeaderView().getRootView();
			ImageWorker.hasRecycledImage(v);
			return v;
		}
		if (this.hasHeader()) {
			position--;
		}
		final CommunityItemView itemWrapper = obtainItemView(convertView, parent);
		itemWrapper.bind(cards.get(position), this.meta,
				this.clickListener, this.longClickListener);
		itemWrapper.setCommentCallback(this.commentCallback);
		itemWrapper.setRemoveCallbacks(new ItemDeleteHandler(), new RemoveContribHandler());
		itemWrapper.setClipCallback(this.clipCallback);
		itemWrapper.setShareCallback(shareCallback);
		View v = itemWrapper.getView();
		ImageWorker.hasRecycledImage(v);
		return v;
	}

	/**
	 * A null link skips the rebuild inside rebuildCards, so the previous cards stay shown while
	 * cardLink itself becomes null.
	 */
	public void setCardLink(CardLink cardLink) {
		this.cardLink = cardLink;
		rebuildCards(cardLink);
		hasCards = cards != null;
		super.notifyDataSetChanged();
	}

	public void pauseHeader() {
		if (headerView != null) {
			headerView.resumeAutoScroll();
		}
	}

	public final void rebuildCards(CardLink cardLink) {
		if (cardLink == null) {
			return;
		}
		if (cardLink != null) {
			cardLink.splitHeadline(false);
		}
		// This check still uses the previous helper, before it is replaced below.
		if (hasHeader()) {
			getHeaderView().setHeadLines(
					cardLink == null ? null : cardLink.getHeadLines());
		}
		final CardRowModel helper = new CardRowModel(cardLink);
		this.cardLinkHelper = helper;

		// Checked again with the new helper, so a link that now has headlines updates the banner,
		// building it if needed.
		if (hasHeader()) {
			getHeaderView().setHeadLines(
					cardLink != null ? cardLink.getHeadLines() : null);
		}
		// Atoms that come back null are skipped, so cards can hold fewer entries than getAtomCount
		// reports and row positions follow the non-null atoms.
		final int len = helper.getAtomCount();
		cards = new ArrayList<CommunityCardMetaAtom>(len);
		for (int i = 0; i < len; i++) {
			final CardMetaAtom atom = helper.getAtomAt(i);
			if (atom != null) {
				final CommunityCardMetaAtom ccma = CommunityCardMetaAtom
						.build(atom);
				cards.add(ccma);
			}
		}
	}

	public void setClipCallback(VendorLoader.LoginGateCallback clipCallback) {
		this.clipCallback = clipCallback;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setLongClickListener(View.OnClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public void setCommentCallback(CommunityItemView.CommentCallback commentCallback) {
		this.commentCallback = commentCallback;
	}

	public void setShareCallback(ShareAction.ShareCallback cb) {
		this.shareCallback = cb;
	}

	public void updateComments(String cardId, List<ArticleComment> comments,
			int commentCount) {
		// Updates only the first card whose id matches, setting its comments and comment count,
		// then refreshes and stops; an unknown id or an empty list changes nothing.
		if (this.cards != null && this.cards.size() > 0) {
			for (CommunityCardMetaAtom card : this.cards) {
				if (card.getId().equals(cardId)) {
					card.setComments(comments);
					card.getStat().setCommentCount(commentCount);
					super.notifyDataSetChanged();
					return;
				}
			}
		}
	}

}

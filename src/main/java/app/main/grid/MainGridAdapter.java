/*
 * Binds the articles of a CardLink to grid cells sized to one column. Each cell's view holder is
 * stored as the view's tag and reset when the view is reused. A click opens the article through
 * the ArticleStampFactory and commits a statistics stamp, while a long click by an admin user
 * opens a delete dialog. Confirming deletes the item through ItemDeleter; on success it removes
 * the atom and its stored clip locally, redraws the grid and toasts the outcome. The CardLink is
 * set by the controller and may be null, in which case the grid shows no cells.
 */
package app.main.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.CardRenderer;
import app.task.ItemDeleter;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import app.image.cache.ImageLayoutUtils;
import app.image.cache.ImageWorker;

import java.io.IOException;

public class MainGridAdapter extends BaseAdapter {

	public final CardRenderer host;

	public CardLink cardLink;
	/**
	 * Pixel width of one column, fixed at construction. For example, a 720 px screen, 8 px spacing
	 * and 2 columns give (720 - 3*2*8) / 2 = 336, and integer division drops any remainder.
	 */
	public final int columnWidth;
	public final boolean showTitle;
	public final ArticleStampFactory eventListener;
	public final MainMeta mainMeta;

	public MainGridAdapter(CardRenderer host,
			MainMeta mainMeta, int numColumn, boolean showTitle,
			ArticleStampFactory eventListener) {
		this.host = host;
		this.mainMeta = mainMeta;

		// screen width minus the spacing around three items, split over the columns
		this.columnWidth = (host.getDisplayMetrics().widthPixels - 3 * 2
				* host.getResources().getDimensionPixelSize(
						R.dimen.grid_item_spacing))
				/ numColumn;
		this.showTitle = showTitle;
		this.eventListener = eventListener;
	}

	/**
	 * Drops the data so getCount returns 0 and the grid empties on redraw.
	 */
	public void clearCardLink() {
		cardLink = null;
		notifyDataSetChanged();
	}

	/**
	 * The message starts as the failure text and becomes the success text only when the returned
	 * code is 0. Any error detail is appended after a colon, so a failed clip removal still shows
	 * the success text followed by the IO message.
	 */
	public final void showDeleteDialog(final String title, final String itemId,
			final String clipId) {
		DialogHelper.showDeleteDialog(
				host.getContext(),
				host.getInflater(),
				host.getContext().getString(R.string.ask_article_delete),
				title, new DialogHelper.ClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						new ItemDeleter(host.getModel(), itemId)
								.delete(new ItemDeleter.DeleteCallback() {

									@Override
									public void handle(
											Exception error,
											ActionMessage am) {
										String msg = host
												.getContext()
												.getString(
														R.string.card_link_delete_fail);
										if (am != null) {
											if (am.getCode() == 0) {
												msg = host
														.getContext()
														.getString(
																R.string.card_link_delete_success);
												// The null check covers a link cleared by
												// clearCardLink while the delete was still running.
												if (cardLink != null)
													cardLink.removeAtom(itemId);
												try {
													host.getModel()
															.getClipManager()
															.removeStoredClip(
																	null,
																	clipId,
																	null, null,
																	null);
												} catch (IOException e) {
													msg += ":" + e.getMessage();
												}
												// Runs only on success and after the atom is
												// removed, so getCount reports the smaller link on
												// redraw.
												notifyDataSetChanged();
											} else if (am.getMessage() != null) {
												msg += ":" + am.getMessage();
											}
										} else if (error != null) {
											msg += ":" + error.getMessage();
										}
										ToastUtils2.showCenteredText(host.getContext(),
												msg);
									}
								});
						NBSActionInstrumentation.onClickEventExit();
					}
				});
	}

	public static void requestDelete(MainGridAdapter adapter, String title,
			String itemId, String clipId) {
		adapter.showDeleteDialog(title, itemId, clipId);
	}

	/**
	 * An inner class because setGridCount reads the adapter's host resources. It caches one cell's
	 * child views so a recycled view is not searched again.
	 */
	public class GridViewHolder {
		public ImageView image;
		public ViewGroup infoBox;
		public TextView title;
		public TextView countView;
		public TextView hitCountNum;
		public ImageView hitCountIcon;

		public GridViewHolder(View v) {
			this.image = (ImageView) v.findViewById(R.id.grid_img);
			this.infoBox = (ViewGroup) v.findViewById(R.id.grid_infobox);
			this.title = (TextView) v.findViewById(R.id.grid_text);
			this.countView = (TextView) v.findViewById(R.id.grid_count);
			this.hitCountNum = (TextView) v.findViewById(R.id.hit_count_num);
			this.hitCountIcon = (ImageView) v.findViewById(R.id.hit_count_ico);
		}

		/**
		 * Zero or negative counts hide both the number and its icon and remove them from layout.
		 */
		public void setHitCount(int hitCount) {
			if (hitCount > 0) {
				hitCountNum.setText("" + hitCount);
				hitCountNum.setVisibility(View.VISIBLE);
				hitCountIcon.setVisibility(View.VISIBLE);
			} else {
				this.hitCountNum.setVisibility(View.GONE);
				this.hitCountIcon.setVisibility(View.GONE);
			}
		}

		/**
		 * The resource string is a format that takes the count. For example, a count of 3 is
		 * formatted into it, while 0 hides the label.
		 */
		public void setGridCount(int count) {
			if (count > 0) {
				this.countView.setText(String.format(host.getResources()
						.getString(R.string.main_grid_count), count));
				this.countView.setVisibility(View.VISIBLE);
			} else {
				this.countView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Frees the image of a recycled cell and clears the text drawing caches before the cell is
	 * bound to a new atom, so stale content is not drawn.
	 */
	public final void resetViewHolder(GridViewHolder holder) {
		ImageWorker.recycleViewTree(holder.image);
		ViewUtils.clearDrawingCacheSafely(holder.title);
		ViewUtils.clearDrawingCacheSafely(holder.countView);
		ViewUtils.clearDrawingCacheSafely(holder.hitCountNum);
	}

	public MainGridAdapter setCardLink(CardLink cardLink) {
		this.cardLink = cardLink;
		return this;
	}

	@Override
	public int getCount() {
		return cardLink == null ? 0 : cardLink.atomSize();
	}

	@Override
	public Object getItem(int position) {
		return cardLink.getAtom(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids change when atoms are removed or the link is
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppLogger.logVerbose("MainGridAdapter", "getView(final int position, View convertView, ViewGroup parent)");
		GridViewHolder holder = null;
		if (convertView == null) {
			convertView = host.getInflater().inflate(R.layout.in_grid_item, null);
			holder = new GridViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
			resetViewHolder(holder);
		}
		// The final atom is captured by the listeners created below. Because they are replaced on
		// every bind, a recycled view never opens the article it showed before.
		final CardMetaAtom atom = cardLink.getAtom(position);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				eventListener.openArticle(atom);
				
				StatisticalUtil
				.commit(ArticleStampFactory.buildStamp(
						atom.getArticleId(), mainMeta,
						atom.isPin(), 0, 0,
						ViewArticleCommiter.getCatType(atom
								.getArticle())));
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				NBSActionInstrumentation.onLongClickEventEnter(v, this);
				boolean handled = false;
				// only admins may delete an item
				if (host.getModel().getUser() != null && host.getModel().getUser().isAdmin()) {
					// Both the clip and its meta are required because the clip id passed to the
					// delete comes from the meta.
					if (atom.getClip() != null
							&& atom.getClip().getMeta() != null) {
						requestDelete(MainGridAdapter.this,
								atom.getArticleTitle(), atom.getArticle()
										.getItemId(), atom.getClip()
										.getMeta().getId());
						handled = true;
					}
				}
				NBSActionInstrumentation.onLongClickEventExit();
				// Consumed only when the delete dialog was shown, so the click does not also fire.
				return handled;
			}
		});

		if (showTitle) {
			holder.title.setText(atom.getArticleTitle());
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}
		
		holder.setHitCount(atom.getHotCount());

		// Without main image info the image count is hidden and the row takes the column width
		// with wrapped height.
		ImageInfo mainImageInfo = atom.getArticle().getMainImageInfo();
		// With image info, the image is loaded at, and the cell laid out to, the sizes
		// ImageLayoutUtils computes from the image's width and height for the column width. The
		// count label shows how many images the article content holds.
		if (mainImageInfo != null) {
			ImageLayoutUtils.ImageSize size = ImageLayoutUtils.computeSizeForWidth(
					mainImageInfo.getWidth(), mainImageInfo.getHeight(),
					columnWidth);
			host.getAdapter().loadWithTracker(mainImageInfo.getImageId(), size.x,
					size.y, holder.image);
			
			holder.setGridCount(atom.getArticle().getContent().getImageInfos()
					.size());
			convertView
					.setLayoutParams(new PLA_AbsListView.LayoutParams(size.width,
							size.height));
		} else {
			holder.setGridCount(0);
			convertView
					.setLayoutParams(new PLA_AbsListView.LayoutParams(columnWidth,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			AppLogger.logVerbose("MainGridAdapter", "mainImageInfo == NULL, articleId = "+atom.getArticleId());
		}
		
		ImageWorker.hasRecycledImage(convertView);

		return convertView;
	}

}

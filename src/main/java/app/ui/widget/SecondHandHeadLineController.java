/*
 * Builds and drives a second-hand portal header from one inflated layout: a horizontal strip of
 * listings, a column of pinned cards, a headline image pager with a title and indicator dots, and
 * a tab area. Callers set pinned cards with setPinAtoms before bindPortalData, because binding
 * reads that field. They pass headlines to setHeadLines, which filters the list, compares it with
 * the current one and, on a change, hands it to the adapter and rebuilds the dots. A runnable that
 * posts itself again on the root view advances the pager unless a touch is active (set by the
 * touch listeners) or paused is set by pause/resume.
 */
package app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.feed.holder.ArticleFeedView;
import app.filter.ImageLoader2;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondHandHeadLineController {
	/**
	 * Static and shared by every instance, and each construction overwrites it with the ratio
	 * passed in. Page height is width times ratio: 1080 * 0.4667 = 504.036, truncated to 504.
	 */
	public static float defaultRatio = 0.4667f;

	/**
	 * Holds one pinned-card row with two alternative layouts. Pin type 1 shows only a title line;
	 * any other type uses the inherited feed-card binding.
	 */
	public static class PinCardHolder extends ArticleFeedView {
		public TextView title;
		public final View pinLayout;
		public final View pinLayout1;
		public final View imagePin1;
		public final TextView share1Text;
		public final View lineView;
		
		public PinCardHolder(View rootView, Context context) {
			super((ViewGroup) rootView, context);
			title = (TextView) rootView.findViewById(R.id.text_title_pin);
			pinLayout1 = rootView.findViewById(R.id.layout_pin1);
			pinLayout = rootView.findViewById(R.id.layout_pin);
			imagePin1 = rootView.findViewById(R.id.image_pin1);
			share1Text = (TextView) rootView.findViewById(R.id.text_share1);
			lineView = rootView.findViewById(R.id.v_line);
		}

		@Override
		public void bind(CardMetaAtom card) {
			boolean isPin1 = card.getPinType() == 1;
			pinLayout1.setVisibility(isPin1 ? View.VISIBLE : View.GONE);
			pinLayout.setVisibility(isPin1 ? View.GONE : View.VISIBLE);

			if (isPin1)
				title.setText(card.getArticleTitle());
			else
				super.bind(card);

			// A share score of 1 swaps the pin image for a share label. The label uses the
			// article's own share text when it has any, and otherwise a string resource.
			if (card.getArticle() != null && card.getArticle().getShareExtScore() == 1) {
				share1Text.setVisibility(View.VISIBLE);
				if (StringUtils.hasText(card.getArticle().getShareExtScoreText())) {
					share1Text.setText(card.getArticle().getShareExtScoreText());
				} else {
					share1Text.setText(R.string.text_share_item_list);
				}
				imagePin1.setVisibility(View.GONE);
				if (isPin1)
					title.setText(card.getArticleTitle());
				else
					super.bind(card);
			} else {
				share1Text.setVisibility(View.GONE);
				imagePin1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Receives pager scroll-state changes together with the current item, and headline clicks
	 * together with the page position.
	 */
	public static interface HeadLineActionListener {
		void onScrollStateChanged(int state, int position);

		void onItemClick(CardMetaAtom target, int currentItem);

	}

	public final Context context;
	public final LayoutInflater inflater;
	public final int screenWidth;
	/**
	 * Height used when loading headline images. It starts as width * ratio and can be replaced
	 * through setPageHeight.
	 */
	public int pageHeight;
	public LinearLayout horizontalContainer;
	public LinearLayout oneLinePins;
	public final View headlineView;
	public final UninterceptableViewPager headlinePager;
	public final TextView headlineTitle;
	public final LinearLayout headlineNav;
	public ArticleStampFactory opener;
	public HeadLinePagerAdapter pagerAdapter;
	/**
	 * The last filtered list accepted by setHeadLines; the next call compares against it to decide
	 * whether to refresh.
	 */
	public List<HeadLine> headLines;
	/**
	 * Read only while bindPortalData builds the pin column, so it must be set before that call.
	 */
	public List<CardMetaAtom> pinAtoms;

	public final HeadLineActionListener listener;

	/**
	 * Holds one dot per adapter item, rebuilt by updateIndicators. The page listener indexes it by
	 * page position, so its length must match the adapter count.
	 */
	public ImageView[] indicators;
	/**
	 * The page the auto-scroll timer believes is shown. It is compared on each tick with the
	 * pager's real item.
	 */
	public int currentPage = 0;
	/**
	 * While set, the timer keeps counting but does not move the pager.
	 */
	public boolean paused = false;
	/**
	 * Set on finger down and cleared on up, cancel or outside. This stops auto-scroll from
	 * advancing under a touch.
	 */
	public boolean touching = false;
	public MainMeta meta;
	public NormalListTagView sortTagView;
	public LinearLayout belowSortLayout;
	public LinearLayout multiTabsLayout;
	public LinearLayout singleTabLayout;
	public TextView singleTabText;

	public ViewGroup rootView;
	public ViewGroup tagContainer;
	public View headlineFooter;
	public boolean needTopMargin;

	public SecondHandHeadLineController(CardRenderer cardRenderer, int headlineInterval, int pinsInterval,
			final HeadLineActionListener listener, ArticleStampFactory opener, final MainMeta meta) {
		this(cardRenderer, headlineInterval, defaultRatio, pinsInterval, listener, opener, meta);
	}

	/**
	 * headlineInterval serves as the image width (screenWidth) and as the base of pageHeight.
	 * pinsInterval is the auto-scroll delay in milliseconds, and a value of zero or less turns
	 * auto-scroll off.
	 */
	public SecondHandHeadLineController(CardRenderer cardRenderer, int headlineInterval, float ratio, int pinsInterval,
			final HeadLineActionListener listener, ArticleStampFactory opener, final MainMeta meta) {
		this.listener = listener;
		this.context = cardRenderer.getContext();
		this.opener = opener;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.meta = meta;
		this.screenWidth = headlineInterval;
		defaultRatio = ratio;
		pageHeight = (int) (headlineInterval * ratio);

		rootView = (ViewGroup) inflater.inflate(R.layout.secondhand_headline, null);
		tagContainer = (ViewGroup) rootView.findViewById(R.id.tag_container);
		sortTagView = (NormalListTagView) rootView.findViewById(R.id.nltv_mfhws_sort);
		belowSortLayout = (LinearLayout) rootView.findViewById(R.id.ll_shh_below_sort);
		multiTabsLayout = (LinearLayout) rootView.findViewById(R.id.ll_shh_multi_tabs);
		singleTabLayout = (LinearLayout) rootView.findViewById(R.id.ll_shh_single_tab);
		singleTabText = (TextView) rootView.findViewById(R.id.tv_shh_single_tab);
		horizontalContainer = (LinearLayout) rootView.findViewById(R.id.hsv_container);
		oneLinePins = (LinearLayout) rootView.findViewById(R.id.ll_onelinepins);
		headlineView = rootView.findViewById(R.id.headline);
		headlinePager = (UninterceptableViewPager) rootView.findViewById(R.id.headline_pager);
		// Keeps two pages on each side of the current one alive, so nearby headline images stay
		// inflated while swiping.
		headlinePager.getOffscreenPageLimit();
		headlinePager.setOffscreenPageLimit(2);
		headlineTitle = (TextView) rootView.findViewById(R.id.headline_title);
		headlineFooter = rootView.findViewById(R.id.headline_footer);
		headlineNav = (LinearLayout) rootView.findViewById(R.id.headline_nav);

		// Returns false so the pager still receives the gesture; the listener only tracks whether
		// a finger is down.
		headlineView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touching = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					touching = false;
				}
				return false;
			}
		});

		headlinePager.setOnPageChangeListener(new HeadLinePageListener());
		pagerAdapter = new HeadLinePagerAdapter();
		headlinePager.setAdapter(pagerAdapter);

		// Starts the single repeating auto-scroll chain. Each call to scheduleAutoScroll starts a
		// chain of its own.
		this.scheduleAutoScroll(pinsInterval);
		
		updateTabs();
	}

	/**
	 * Rebuilds the listing strip and the pin column from scratch on each call, removing earlier
	 * children first.
	 */
	public void bindPortalData(SecondHandPortalData portalData,final String source) {
		
		final List<VoArticleDetail> articles = portalData.getArticles();

		horizontalContainer.removeAllViews();
		if (articles != null && articles.size() > 0) {
			((View) horizontalContainer.getParent()).setVisibility(View.VISIBLE);
			int p = 0;
			for (
			
			final VoArticleDetail a : articles) {
				// The index is captured per item for the click closure and reported 1-based to
				// statistics.
				final int position = p;
				View itemView = View.inflate(context, R.layout.secondhand_hsv_item, null);

				ImageView iv = (ImageView) itemView.findViewById(R.id.iv);
				List<String> imageIds = a.getImageIds();
				if (imageIds != null && imageIds.size() > 0) {
					ImageLoader2.getInstance().displayAvatarDefault(imageIds.get(0), iv);
				}
				TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
				tv_name.setText(a.getTitle());
				TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
				// Trade type 1 always gets its own label whatever the price. Otherwise a price of
				// 0 gets a fixed label, a positive price is prefixed with the yen sign and
				// formatted, and a negative price falls back to the default label.
				String priceText = "面议";
				if (a.getTradeType() == 1) {
					priceText = "求购";
				} else {
					double price = a.getSalePrice();
					if (price == 0) {
						priceText = "免费";
					} else {
						if (price > 0) {
							priceText = '￥' + StringUtils.formatPrice(price);
						} else {
							priceText = "面议";
						}
					}
				}
				tv_price.setText(priceText);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						try {
							// The click converts the listing into an Article, wraps it in a
							// CardMetaAtom and opens it. Any exception is printed, so one bad item
							// cannot crash the tap.
							Article article = ArticleBuilder.make(a, null, null, 0);
							final CardMetaAtom atom = new CardMetaAtom(article.getItemId(), article, null, 0);
							opener.openArticle(atom);
							StatisticalUtil.commit(ViewArticleCommiter.clipStamp(source, article.getId(), position + 1, ViewArticleCommiter.getCatType(article)));
						} catch (Exception e) {
							e.printStackTrace();
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});

				horizontalContainer.addView(itemView);
				p++;
			}
		} else {
			((View) horizontalContainer.getParent()).setVisibility(View.GONE);
		}

		oneLinePins.removeAllViews();

		if (pinAtoms == null || pinAtoms.size() == 0) {
			oneLinePins.setVisibility(View.GONE);
		} else {
			oneLinePins.setVisibility(View.VISIBLE);
			for (int i = 0; i < pinAtoms.size(); i++) {
				final CardMetaAtom atom = pinAtoms.get(i);
				try {
					// Builds the Article from the mixed-feed item only when the atom has one there
					// and none of its own yet; a failure is printed and the card is still bound.
					if (atom != null && atom.getMixFeedItemBvo() != null && atom.getMixFeedItemBvo().getArticle() != null
							&& atom.getArticle() == null) {
						Article article = ArticleBuilder.make(atom.getMixFeedItemBvo().getArticle(), null, ZhiyueApplication.getInstance().getHtmlParser(),
								ZhiyueApplication.getInstance().getWallpaperDesiredMinimumWidth());
						if (article != null) {
							atom.setArticle(article);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				View itemView = View.inflate(context, R.layout.forum_item_pin, null);
				PinCardHolder pinHolder = new PinCardHolder(itemView, context);
				pinHolder.bind(atom);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						opener.openArticle(atom);
						NBSActionInstrumentation.onClickEventExit();
					}
				});

				oneLinePins.addView(itemView);
				// Separators are inflated straight into the column between cards, so n pins
				// produce 2n - 1 children.
				if (i != pinAtoms.size() - 1) {
					View.inflate(context, R.layout.layout_secondary_line, oneLinePins);
				}
			}
			// The 5dp top margin is applied only when at least one pin is shown.
			if (needTopMargin) {
				LinearLayout.LayoutParams layoutPins = (LinearLayout.LayoutParams) oneLinePins.getLayoutParams();
				layoutPins.topMargin = DensityUtils.dp2px(context, 5.0f);
				oneLinePins.setLayoutParams(layoutPins);
			}
		}

	}

	public void showSearchBar() {
		View header = getRootView().findViewById(R.id.rl_header_search);
		header.setVisibility(View.VISIBLE);
	}

	/**
	 * Two null lists count as equal, and exactly one null counts as different. Otherwise the lists
	 * are compared by size and then item by item with equals, so [A, B] against [A, C] differs at
	 * index 1.
	 */
	public final boolean isDifferent(List<HeadLine> lastItems, List<HeadLine> newItems) {
		if (lastItems == null || newItems == null) {
			return lastItems != null || newItems != null;
		}

		if (lastItems.size() != newItems.size())
			return true;

		for (int i = 0; i < lastItems.size(); i++) {
			if (!lastItems.get(i).equals(newItems.get(i)))
				return true;
		}
		return false;
	}

	/**
	 * Returns a new list, empty for null or empty input. It keeps only headlines with image info,
	 * a non-blank image id, a non-blank item id and a non-null title.
	 */
	public final List<HeadLine> filterValidHeadLines(List<HeadLine> remoteHeadLines) {
		List<HeadLine> targets = new ArrayList<HeadLine>();
		if (remoteHeadLines == null || remoteHeadLines.size() <= 0)
			return targets;

		for (int i = 0; i < remoteHeadLines.size(); i++) {
			HeadLine item = remoteHeadLines.get(i);
			if (!(item.getImageInfo() == null || !StringUtils.hasText(item.getImageId()) || !StringUtils.hasText(item
					.getItemId()) || item.getTitle() == null))
				targets.add(item);
		}
		return targets;
	}

	public LinearLayout getBelowSortLayout() {
		return belowSortLayout;
	}

	public NormalListTagView getSortTagView() {
		return sortTagView;
	}

	/**
	 * Finds this clip's tabs by meta's clip id in the application's clip list. It yields null when
	 * there are no clips or the id is not found, and it needs meta to be non-null.
	 */
	public List<ClipMeta.Tab> getTabs() {
		ZhiyueApplication application = ZhiyueApplication.getInstance();
		String clipId = meta.getClipId();
		ClipMetaList clipMetaList = application.getZhiyueModel().getAppClips();
		List<ClipMeta.Tab> tabs = null;
		if (clipMetaList != null && clipMetaList.size() != 0) {
			ClipMeta clip = clipMetaList.getClip(clipId);
			if (clip == null) {
				tabs = null;
			} else {
				tabs = clip.getTabs();
			}
		} else {
			tabs = null;
		}
		return tabs;
	}

	public ViewGroup getRootView() {
		return rootView;
	}

	/**
	 * Shows the single-tab row only for exactly one tab, hiding the multi-tab row in that case.
	 * For any other count it hides the single row and leaves the multi row as it was.
	 */
	public final void updateTabs() {
		if (meta == null) {
			singleTabLayout.setVisibility(View.GONE);
			return;
		}
		List<ClipMeta.Tab> tabs = getTabs();
		int size = tabs != null ? tabs.size() : 0;
		if (size == 1) {
			String name = tabs.get(0).getName();
			multiTabsLayout.setVisibility(View.GONE);
			singleTabLayout.setVisibility(View.VISIBLE);
			singleTabText.setText(TextUtils.isEmpty(name) ? "" : name);
			return;
		}
		singleTabLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns the stored headLines field, which setHeadLines assigns just before calling this.
	 */
	public List<HeadLine> getHeadLines() {
		List<HeadLine> lst_headlines = new ArrayList<HeadLine>();
		List<CardMetaAtom> lst_pin1Atoms = new ArrayList<CardMetaAtom>();
		ZhiyueApplication application = (ZhiyueApplication) context.getApplicationContext();

		return headLines;
	}

	public void notifyDataChanged() {
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Only stops page moves. The timer keeps ticking, so when the pager stays on 0, ticks
	 * alternate currentPage between 1 and the pager's real page.
	 */
	public void pause() {
		this.paused = true;
	}

	public void resume() {
		this.paused = false;
	}

	/**
	 * Clears and recreates one dot per adapter item and marks the first with the focus drawable
	 * and params. It then resets the pager and title to item 0; with no items the dots are only
	 * removed.
	 */
	public final void updateIndicators() {
		LinearLayout.LayoutParams param = HeadLineBanner.getNormalIndicatorParams();
		headlineNav.removeAllViews();
		if (pagerAdapter.getCount() > 0) {
			indicators = new ImageView[pagerAdapter.getCount()];
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(param);
				indicators[i] = imageView;
				if (i == 0) {
					indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
					indicators[i].setLayoutParams(HeadLineBanner.getFocusIndicatorParams());
				} else {
					indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
				}
				headlineNav.addView(indicators[i]);
			}
			headlinePager.setCurrentItem(0);

			headlineTitle.setText(pagerAdapter.getItems().get(0).getTitle());
			headlineNav.setVisibility(View.VISIBLE);
			headlineFooter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each tick re-posts the same runnable, so one call keeps it repeating. If the pager still
	 * shows currentPage and no touch is active, it advances modulo the count: with 3 pages, 2
	 * becomes (2 + 1) % 3 = 0. If the user swiped elsewhere, currentPage adopts that page and the
	 * move waits a tick.
	 */
	public final void scheduleAutoScroll(final int pinsInterval) {
		if (pinsInterval <= 0)
			return;

		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pagerAdapter.getCount() > 0) {
					int tempPage = headlinePager.getCurrentItem();
					if (tempPage == currentPage && !touching) {
						currentPage = (currentPage + 1) % pagerAdapter.getCount();
						if (!paused)
							headlinePager.setCurrentItem(currentPage);
					} else {
						currentPage = tempPage;
					}
				}

				scheduleAutoScroll(pinsInterval);
			}
		}, pinsInterval);
	}

	/**
	 * When filtering leaves nothing, the headline area is hidden and the previous data is kept.
	 */
	public void setHeadLines(List<HeadLine> remoteHeadLines) {
		List<HeadLine> newHeadLines = filterValidHeadLines(remoteHeadLines);
		if (newHeadLines.size() == 0) {
			headlineView.setVisibility(View.GONE);
			return;
		}

		headlineView.setVisibility(View.VISIBLE);
		boolean needRefresh = isDifferent(newHeadLines, headLines);
		AppLogger.logVerbose("SecondHandHeadLineController", "needRefresh = " + needRefresh);
		if (needRefresh) {
			pagerAdapter.getItems();
			if (newHeadLines == null || newHeadLines.size() == 0) {
				headlinePager.removeAllViews();
			}
			// The adapter must get the new items before updateIndicators runs, because the dots
			// are sized from the adapter count.
			headLines = newHeadLines;
			List<HeadLine> mixdHeadLines = getHeadLines();
			pagerAdapter.setItems(mixdHeadLines);
			notifyDataChanged();
			updateIndicators();
		}
	}

	/**
	 * Supplies the headline pages from the items list, which setItems replaces wholesale.
	 */
	public class HeadLinePagerAdapter extends PagerAdapter {

		public List<HeadLine> items;

		public HeadLinePagerAdapter() {

		}

		public List<HeadLine> getItems() {
			return items;
		}

		public void setItems(List<HeadLine> items) {
			this.items = items;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			if (object instanceof ViewGroup) {
				((ViewGroup) object).removeAllViews();
			}
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = inflater.inflate(R.layout.headline_item, null);

			HeadLine headLine = items.get(position);
			if (headLine == null || headLine.getAtom() == null) {
				return v;
			}
			final CardMetaAtom atom = headLine.getAtom();

			final ImageView img = (ImageView) v.findViewById(R.id.img);
			final ZhiyueApplication application = (ZhiyueApplication) context.getApplicationContext();
			// An ad is recognised only when ads are enabled, the ad mode is 1 and the article
			// carries non-blank ad text. For such pages this method loads no image and sets no
			// click.
			boolean isAdv = application.isAdEnabled() && application.getAdMode() == 1 && headLine.getAtom().getArticle() != null
					&& headLine.getAtom().getArticle().getAd() != null
					&& StringUtils.hasText(headLine.getAtom().getArticle().getAd());
			if (!isAdv) {
				ImageLoader2.getInstance().displayImageFull(img, items.get(position).getImageId(), screenWidth,
						pageHeight, null, ImageLoader2.getHeadlinePlaceholder());
				if (atom != null) {
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							listener.onItemClick(atom, position);
							NBSActionInstrumentation.onClickEventExit();
						}
					});
				} else {
					v.setOnClickListener(null);
				}
			}
			container.addView(v);

			// 禁止长按
			v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					NBSActionInstrumentation.onLongClickEventEnter(v, this);
					NBSActionInstrumentation.onLongClickEventExit();
					return true;
				}
			});

			// Mirrors the header's touch tracking so touches on a page also hold off auto-scroll;
			// returning false leaves the gesture to the pager.
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touching = true;
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL
							|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						touching = false;
					}
					return false;
				}
			});
			return v;
		}

		@Override
		public boolean isViewFromObject(View v, Object object) {
			return v == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
	}

	@NBSInstrumented
	public class HeadLinePageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			listener.onScrollStateChanged(state, headlinePager.getCurrentItem());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			NBSActionInstrumentation.onPageSelectedEnter(position, this);
			// Indexes both the items and the indicators array by position, so it relies on
			// updateIndicators having run for the current list.
			headlineTitle.setText(pagerAdapter.getItems().get(position).getTitle());
			LinearLayout.LayoutParams normalParams = HeadLineBanner.getNormalIndicatorParams();
			for (int j = 0; j < indicators.length; j++) {
				if (position != j) {
					indicators[j].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
					indicators[j].setLayoutParams(normalParams);
				}
			}
			indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
			indicators[position].setLayoutParams(HeadLineBanner.getFocusIndicatorParams());
			headlineNav.setVisibility(View.VISIBLE);
			headlineFooter.setVisibility(View.VISIBLE);
			NBSActionInstrumentation.onPageSelectedExit();
		}
	}

	public void setTopMarginEnabled(boolean isEnable) {
		this.needTopMargin = isEnable;
	}

	public void setPinAtoms(List<CardMetaAtom> pinAtoms) {
		this.pinAtoms = pinAtoms;
	}

	/**
	 * Alters the pager's existing layout params in place; images loaded after this call use the
	 * new height.
	 */
	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
		headlinePager.getLayoutParams().height = pageHeight;
	}
}

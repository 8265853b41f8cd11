/*
 * Builds and drives a pull-to-refresh, load-more list for one main-screen feed, and keeps the
 * sliding menu's touch mode in step with whether the headline banner is present or near the top.
 * setData3 binds a card link to the adapter, installs the click, refresh and footer handlers
 * through bindData, and puts the list into the container; notifyDataChanged and reloadData rebind
 * or refresh that data later. The loader flag, the refresh listener and the menuModeChanged field
 * are shared between the scroll handler, the footer callback and the refresh callbacks. destroy
 * either leaves the list showing a no-data footer or removes it from the container entirely.
 */
package app.ui.main.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.list.MainListPicStyle;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.slidingmenu.lib.SlidingMenu;

import app.image.cache.ImageWorker;
import app.util.AppLogger;
import app.util.LayoutConstants;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.task.ItemDeleter;
import app.task.UserActionLogger;
import app.comment.LinkJumper;
import app.ui.widget.ArticleRecommendHelper;
import app.ui.widget.DialogHelper;
import app.ui.widget.HeadLineBanner;

import java.io.IOException;
import com.bumptech.glide.Glide;

public class MainListViewController {
   /**
    * Checked by the load-more callback so paging does not start while it is set; onRefreshComplete
    * clears it.
    */
   private final BooleanFlag loader;
   private final MainMeta meta;
   private final CardRenderer host;
   private final LoadMoreListView listView;
   private final ArticleStampFactory presenter;
   private final MainListAdapter adapter;
   private final ViewGroup container;
   private final ItemCallback itemCallback;
   private final SlidingMenu slidingMenu;
   /**
    * Used whenever the headline row is near the top or present; defaultTouchMode is used otherwise
    * and can be replaced through setDefaultTouchMode.
    */
   private final int alternateTouchMode;
   private int defaultTouchMode;
   /**
    * True when the mode last applied by setTouchModeAbove differs from the default, so the scroll
    * handler only restores the default when something actually changed it.
    */
   private boolean menuModeChanged = false;
   /**
    * bindData and onRefreshComplete attach this listener, and startRefreshing detaches it before
    * showing the refreshing state.
    */
   private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
         // When the list is not in its refreshing state, the presenter is told it is no longer
         // visible; otherwise the refresh is completed at once.
         if (!listView.isRefreshing()) {
            presenter.setVisibleToUser(false);
         } else {
            onRefreshComplete();
         }

      }
   };

   public MainListViewController(CardRenderer host, MainMeta meta, SlidingMenu slidingMenu, ArticleStampFactory presenter, BooleanFlag loader, ViewGroup container, int defaultTouchMode, int alternateTouchMode) {
      this.host = host;
      this.meta = meta;
      this.presenter = presenter;
      this.loader = loader;
      this.container = container;
      this.slidingMenu = slidingMenu;
      this.defaultTouchMode = defaultTouchMode;
      this.alternateTouchMode = alternateTouchMode;
      this.itemCallback = new MainListViewController.ItemCallback();
      // Inflated with no parent, so the list is not attached to anything until setData3 adds it to
      // the container.
      this.listView = (LoadMoreListView)host.getInflater().inflate(R.layout.main_list, (ViewGroup)null);
      // The liked-articles data type and a blank title each get their own empty-state text; in
      // every other case setNoDataText is not called here.
      if (meta.getDataType() == IReLoadableMainActivity.DataType.CUTT_USER_DATA_LIKE) {
         this.listView.setNoDataText("还没有喜欢的文章");
      } else if (StringUtils.isBlank(meta.title)) {
         this.listView.setNoDataText("暂无内容");
      }

      this.adapter = new MainListAdapter(host, meta, this.itemCallback, presenter);
      if (slidingMenu != null) {
         // The split boundary equals the banner height derived from screen width, e.g. a 1080 px
         // wide screen with a ratio of 0.5 gives a boundary of 540 px.
         slidingMenu.setSplitTouchModeHeightBoundry((int)(host.getDisplayMetrics().widthPixels * HeadLineBanner.aspectRatio));
      }
      ArticleRecommendHelper articleRecommendHelper = new ArticleRecommendHelper(this.host.getContext(), this.container);
      this.listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            articleRecommendHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // firstVisibleItem is the first visible position. While position 0 or 1 is on screen, the
            // headline area is near the top, so the alternate touch mode applies. Below that, the
            // default mode is restored only if an earlier call changed it, which avoids a call on
            // every scroll event.
            if (firstVisibleItem <= 1) {
               setTouchModeAbove(alternateTouchMode);
            } else if (menuModeChanged) {
               setTouchModeAbove(defaultTouchMode);
            }
            // The headline banner auto-scrolls only while it may be on screen, i.e. while position
            // 0 or 1 is the first visible item.
            if (firstVisibleItem > 1) {
               adapter.stopHeadLineScroll();
            } else {
               adapter.startHeadLineScroll();
            }
         }

         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading is paused while the user drags or flings and resumed once scrolling
            // stops; the host context is cast to Activity, so it must be one.
            switch (scrollState) {
               case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                  Glide.with((Activity) host.getContext()).resumeRequests();
                  break;
               case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
               case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                  Glide.with((Activity) host.getContext()).pauseRequests();
                  break;
            }
         }
      });
   }

   /**
    * Clears the host adapter, reapplies the touch mode, recycles image views and destroys the list
    * adapter; with resetListView true the list stays in the container with a no-data footer
    * (resetFooter(null)), otherwise the container is emptied.
    */
   public void destroy(boolean resetListView) {
      this.host.getAdapter().clear();
      this.updateTouchMode();
      ImageWorker.recycleViewTree(this.listView);
      this.adapter.destroy();
      if (resetListView) {
         this.resetFooter((CardLink)null);
      } else {
         this.container.destroyDrawingCache();
         this.container.removeAllViews();
      }

   }


    /**
     * Shows a delete dialog; on confirm the item is deleted and the callback builds the toast
     * text, which starts as the failure message and is upgraded or suffixed by the outcome.
     */
    private void confirmDeleteArticle(final String articleTitle,final String itemId,final String clipId) {
		final String message = host.getContext().getString(R.string.ask_article_delete);
		DialogHelper.ClickListener listener = new DialogHelper.ClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);

				new ItemDeleter(host.getModel(),itemId).delete(new ItemDeleter.DeleteCallback() {
					
					@Override
					public void handle(Exception ex, ActionMessage msg) {
						String info = host.getContext().getString(R.string.card_link_delete_fail);
						// Code 0 means success: the atom is removed from the adapter's card link
						// and the stored clip is removed; an IOException there appends its message
						// to the success text. A non-zero code appends the server message, a null
						// message appends the exception message, and if both are null the plain
						// failure text is shown.
						if (msg != null) {
							if (msg.getCode() == 0) {
								info = host.getContext().getString(R.string.card_link_delete_success);
								if (adapter.getCardLink()!=null)
								adapter.getCardLink().removeAtom(itemId);
								try {
									host.getModel().getClipManager().removeStoredClip(null, clipId, null, null, null);
								} catch (IOException e1) {
									info+=":"+e1.getMessage();
								}
								adapter.notifyDataSetChanged();
							} else if (msg.getMessage() != null) {
								info+=":"+msg.getMessage();
							}
						} else if (ex != null) {
							info+=":"+ex.getMessage();
						}
						ToastUtils2.showCenteredText(host.getContext(),info);
					}
				});
			
				NBSActionInstrumentation.onClickEventExit();
			}
		};

		DialogHelper.showDeleteDialog(host.getContext(), host.getInflater(), message, articleTitle, listener);

	}
    public boolean isRefreshing() {
		return listView.isRefreshing();
	}

	public boolean isLoadingMore() {
		return listView.isLoadingMore();
	}
    
    /**
     * Maps the show type to a picture style: 1 is left, 2 is right, 3 is topic, and 0 or any other
     * value falls back to left.
     */
    private MainListPicStyle getPicStyle(int showType) {
		MainListPicStyle picStyle;
		switch (showType) {
		case 0:
			picStyle = MainListPicStyle.PIC_LEFT;
			AppLogger.logVerbose("MainListViewController", "showType = unkown");
			break;
		case 3:
			picStyle = MainListPicStyle.PIC_TOPIC;
			AppLogger.logVerbose("MainListViewController", "showType = SPTOPIC");
			break;
		case 1:
			picStyle = MainListPicStyle.PIC_LEFT;
			AppLogger.logVerbose("MainListViewController", "showType = LIEFTPIC_LIST");
			break;
		case 2:
			picStyle = MainListPicStyle.PIC_RIGHT;
			AppLogger.logVerbose("MainListViewController", "showType = RIGHTPIC_LIST");
			break;
	
	
		default:
			AppLogger.logVerbose("MainListViewController", "showType = unkown");
			picStyle = MainListPicStyle.PIC_LEFT;
			break;
		}

		return picStyle;
	}

	/**
	 * Rebuilds the footer from the card link already held by the adapter, then redraws and
	 * reapplies the touch mode.
	 */
	public void reloadData() {
		resetFooter(adapter.getCardLink());
		adapter.notifyDataSetChanged();
		updateTouchMode();
	}

    /**
     * When isClean is true, cardLink is dereferenced here and must not be null; a non-empty list
     * is then scrolled back to its first row.
     */
    public void notifyDataChanged(CardLink cardLink, int showType, boolean isClean) {
		AppLogger.logVerbose("MainListViewController", "notifyDataSetChanged(, , )");

		MainListPicStyle picStyle = getPicStyleForType(showType);

		bindData(cardLink, picStyle);

		adapter.notifyDataSetChanged();
		if (isClean && cardLink.atomSize() > 0) {
			((ListView) listView.getRefreshableView()).setSelection(0);
		}
		updateTouchMode();
	}

    public void updateFooter () {
        resetFooter(adapter.getCardLink());
	}

    /**
     * Clears the loading flag, ends the pull-to-refresh state and reattaches the refresh listener
     * that startRefreshing may have removed.
     */
    public void onRefreshComplete(){
        AppLogger.logVerbose("MainListViewController", "onRefreshComplete");
        loader.setFlag(false);
        listView.onRefreshComplete();
        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * Only stops the headline banner's auto-scroll; clearAdapterState starts it again.
     */
    public void refreshAdapter(){
        if(adapter != null){
            adapter.stopHeadLineScroll();
        }
    }
    private MainListPicStyle getPicStyleForType(int showType) {
        return getPicStyle(showType);
    }

    /**
     * Chooses the footer: a null or empty card link shows no data, a link reporting noMore shows
     * the end marker, and anything else enables load-more.
     */
    private void resetFooter(CardLink cardLink) {
		AppLogger.logVerbose("MainListViewController", "resetFooter");
		if (cardLink != null) {
			if (cardLink.size() == 0) {
				AppLogger.logVerbose("MainListViewController", "resetFooter setNoData() 0");
				listView.setNoData();
			} else if(cardLink.noMore()){
                AppLogger.logVerbose("MainListViewController", "resetFooter setNoMoreData()");
                listView.setNoMoreData();
            }else {
				AppLogger.logVerbose("MainListViewController", "resetFooter setMore()");
				listView.setMore(new LoadMoreListView.LoadMoreCallback() {
					@Override
					public boolean onLoadMore() {
						// Paging proceeds only when the loader flag is clear and the list is
						// neither loading more nor refreshing; in that case the presenter's
						// onPause is called and true is returned.
						if (!loader.isSet() && !listView.isLoadingMore() && !listView.isRefreshing()) {
							presenter.onPause();

							return true;
						} else {

							return false;
						}
					}
				});

			}
		} else {
			AppLogger.logVerbose("MainListViewController", "resetFooter setNoData() 1");
			listView.setNoData();
		}

	}

    /**
     * The click listeners capture this cardLink, so each call replaces them with handlers bound to
     * the new data.
     */
    private void bindData(final CardLink cardLink, MainListPicStyle picStyle) {
        MainListAdapter a = adapter;
        a.setCardLink(cardLink);
        a.setPicStyle(picStyle);

        listView.setOnRefreshListener(refreshListener);
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);

                // The list headers and the headline row are not part of the card link
                int index = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
                if (adapter.hasHeadLine()) {
                    index--;
                }

                if (index >= 0 && index < cardLink.atomSize()) {
                    CardMetaAtom atom = cardLink.getAtom(index);
                    presenter.openArticle(atom);
                    StatisticalUtil.commit(ArticleStampFactory.buildStamp(atom.getArticleId(), meta,
                            atom.isPin(), 0, 0, ViewArticleCommiter.getCatType(atom.getArticle())));
                } else {

                    AppLogger.logVerbose("MainListViewController", "unclickable");
                    AppLogger.logVerbose(
                            "MainListViewController",
                            "listView.getRefreshableView().getHeaderViewsCount() = "
                                    + ((ListView) listView.getRefreshableView()).getHeaderViewsCount());
                    AppLogger.logVerbose("MainListViewController", "position = " + index);
                    AppLogger.logVerbose("MainListViewController", "cardLink.size() = " + cardLink.size());
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // Long-press deletion is installed only for feeds that have a clip id.
        if (StringUtils.hasText(meta.getClipId())) {

            ((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Continues only when a user is present and that user is an admin.
                    if (!(host.getModel().getUser() == null || !host.getModel().getUser()
                            .isAdmin())) {

                        int index = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
                        if (adapter.hasHeadLine()) {
                            index--;
                        }

                        // The atom must have a clip with meta, because that meta id is passed on
                        // as the clip to remove after deletion.
                        if (index >= 0 && index < cardLink.atomSize()
                                && cardLink.getAtom(index).getClip() != null
                                && cardLink.getAtom(index).getClip().getMeta() != null) {
                            confirmDeleteArticle(cardLink.getAtom(index).getArticleTitle(), cardLink.getAtom(index).getArticle().getItemId(), cardLink.getAtom(index).getClip()
                                            .getMeta().getId());
                            return true;
                        } else {
                            AppLogger.logVerbose("MainListViewController", "unclickable");
                            AppLogger.logVerbose("MainListViewController", "listView.getRefreshableView().getHeaderViewsCount() = "
                                            + ((ListView) listView.getRefreshableView()).getHeaderViewsCount());
                            AppLogger.logVerbose("MainListViewController", "position = " + index);
                            AppLogger.logVerbose("MainListViewController", "cardLink.size() = "
                                            + cardLink.size());
                        }
                    }

                    // Otherwise the long press is reported as not consumed.
                    return false;
                }

            });
        }

        resetFooter(cardLink);

        updateTouchMode();
    }

	/**
	 * The alternate mode applies whenever the adapter shows a headline row, since the banner then
	 * sits at the top of the list.
	 */
	private void updateTouchMode() {

		if (adapter.hasHeadLine()) {

			setTouchModeAbove(alternateTouchMode);
		} else {
			setTouchModeAbove(defaultTouchMode);

		}
	}

    public void clearAdapterState() {
		if (adapter != null)
			adapter.startHeadLineScroll();
	}
    
	/**
	 * Calls updateTouchMode before binding, while the adapter still holds its earlier state;
	 * bindData applies it again after the new card link is set.
	 */
	public void setData3(final CardLink cardLink, int showType) {
		AppLogger.logVerbose("MainListViewController", "setData()");

		updateTouchMode();

		MainListPicStyle picStyle = getPicStyleForType(showType);

		bindData(cardLink, picStyle);

		// The topic style turns off the headline row and turns on topic mode; every other style
		// shows the headline.
		adapter.setShowHeadLine(picStyle != MainListPicStyle.PIC_TOPIC);
		adapter.setShowImage(true);
		adapter.setTopicMode(picStyle == MainListPicStyle.PIC_TOPIC);
		// The adapter is attached before the container's old views are dropped and the list is
		// added to fill it.
		listView.setAdapter(adapter);
		container.destroyDrawingCache();
		container.removeAllViews();
		container.addView(listView, LayoutConstants.FILL_PARAMS);

	}
    
    /**
     * The new default is not applied here; it takes effect on the next call to setTouchModeAbove.
     */
    public void setDefaultTouchMode(int defaultTouchMode) {
        this.defaultTouchMode = defaultTouchMode;
    }


    public void showLoading() {
        listView.setLoadingData();
    }
    
    public void showRefreshing(){
        AppLogger.logVerbose("MainListViewController", "setRefreshing");
        listView.setRefreshing();
    }
	public void startRefreshing() {

		// Detaching the listener first means only onRefreshComplete puts it back.
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
		showRefreshing();
	}
    /**
     * Receives headline banner events: any page state change forces the alternate touch mode, and
     * item clicks open the banner target.
     */
    private class ItemCallback implements HeadLineBanner.HeadLineActionListener {
		@Override
		public void onPageStateChanged(int state, int position) {
			setTouchModeAbove(alternateTouchMode);
		}
        @Override
        public void onItemClick2(CardMetaAtom atom, int position) {
            // Mixed-feed items jump through LinkJumper and log either feed info or, failing that,
            // the link id; plain atoms open the article. Positions are logged as position + 1, so
            // the first banner page is reported as 1.
            if(atom.getMixFeedItemBvo() != null){
                LinkJumper.jumpWithEntry((Activity) host.getContext(), atom.getMixFeedItemBvo(), UserActionLogger.ElementType2.BANNER, position);
                if(atom.getMixFeedItemBvo().getFeedInfo() != null){
                    StatisticalUtil.commitFeedClick(atom.getMixFeedItemBvo().getFeedInfo().getFeedId(), atom.getMixFeedItemBvo().getFeedInfo().getPosition(), atom.getMixFeedItemBvo().getType(), atom.getMixFeedItemBvo().getLinkId() , "1");
                }
                else if (atom.getMixFeedItemBvo().getLink() != null) {
                    StatisticalUtil.commit(ViewArticleCommiter.clipStamp(meta.getClipId(), atom
                            .getMixFeedItemBvo().getLink().getId(), position + 1, ViewArticleCommiter.CatType.UNKNOW));
                }
            }else {
                presenter.openArticle(atom);
                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(meta.getClipId(), atom
                        .getArticleId(), position + 1, ViewArticleCommiter.getCatType(atom
                        .getArticle())));

            }
        }
	}

	private void setTouchModeAbove(int touchMode) {
		// Updated even when slidingMenu is null, so the scroll handler's restore logic still
		// tracks the requested mode.
		this.menuModeChanged = touchMode != defaultTouchMode;
		// A default mode of 2 is kept regardless of the requested mode
		if (defaultTouchMode == 2) {
			if (slidingMenu != null)
				slidingMenu.setTouchModeAbove(2);
		} else {
			if (slidingMenu != null)
				slidingMenu.setTouchModeAbove(touchMode);
		}
	}

	/**
	 * A blank item id is ignored; otherwise the current time is saved for that item and shown as
	 * the pull-to-refresh last-updated label.
	 */
	public void updateLastUpdateTime(String itemId) {
		if (StringUtils.hasText(itemId)) {
            LastUpdateTime lastUpdateTime = new LastUpdateTime(itemId, System.currentTimeMillis());
			host.getApplication().saveLastUpdateTime(lastUpdateTime);
			listView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateTime.toString());
		}
	}
}

/*
 * Shows one clip's card list and keeps it in step with the server. The constructor inflates the
 * list view into the parent and builds an OrderListViewController, which then takes every change
 * to the list's state. Three paths fetch cards through CardLinkFetcher with the same meta fields
 * and user id: onFinish for a full load, onPause for the next page, and setVisibleToUser when it
 * is not a manual refresh. Each fetch is bracketed by clipView.notifyStart and notifyEnd, hands
 * any CardLink to the delegate and reports the outcome to EventTracker. Activities started for
 * publishing, login or editing report back through handleActivityResult, which routes each result
 * to the delegate by its request code.
 */
package app.community.cliplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.slidingmenu.lib.SlidingMenu;

import app.analytics.EventTracker;
import app.badge.AnimationHelper;
import app.task.CardLinkFetcher;
import app.task.VendorLoader;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

/**
 * Implements the ArticleStampFactory hooks for a clip list, keeping the clip's meta, the fetcher
 * and the delegate for its whole life.
 */
public class ClipListSection extends ArticleStampFactory {
    /**
     * Inflated with a null root, so any layout params on the root of main_list are dropped and
     * parent.addView applies the parent's defaults.
     */
    public final LoadMoreListView listView;
    public final CardRenderer clipView;
    public final ViewGroup parent;

    public final MainMeta meta;
    public final CardLinkFetcher loader;
    public final OrderListViewController delegate;

    /**
     * May stay null; only the automatic refresh in setVisibleToUser calls it, and only after a
     * non-null CardLink arrives without an exception.
     */
    public ClipCallback listener;
    /**
     * handleActivityResult tests these codes in a fixed order: publish, then login, then the
     * inclusive range from minRequestCode to maxRequestCode, then comment, then edit.
     */
    public final int publishRequestCode;
    public final int loginRequestCode;
    public final int minRequestCode;
    public final int maxRequestCode;
    public final int commentRequestCode;
    public final int editRequestCode;

    public ClipListSection(SlidingMenu menu, CardLinkFetcher loader,
                           MainMeta meta, CardRenderer view, ViewGroup parent,
                           BooleanFlag existUserInfo,
                           int minDimen, int namePaddingLeft, int editRequestCode, int minRequestCode,
                           int smallImgWidth, int maxRequestCode, int commentRequestCode, int loginRequestCode, int publishRequestCode) {
        this.loader = loader;
        this.meta = meta;
        this.clipView = view;
        this.parent = parent;
        listView = (LoadMoreListView) view.getInflater().inflate(R.layout.main_list, null);
        parent.addView(listView);
        this.editRequestCode = editRequestCode;
        this.minRequestCode = minRequestCode;
        this.maxRequestCode = maxRequestCode;
        this.commentRequestCode = commentRequestCode;
        this.loginRequestCode = loginRequestCode;
        this.publishRequestCode = publishRequestCode;
        // Built last, after every request-code field is set, and given every code except
        // publishRequestCode, which only this class uses.
        this.delegate = new OrderListViewController(view, meta, menu, this, existUserInfo, parent, minDimen, namePaddingLeft, editRequestCode, minRequestCode, smallImgWidth, maxRequestCode, commentRequestCode, loginRequestCode);
    }


    @Override
    public void setRefreshing(boolean refreshing) {
        // A running refresh is finished before the reset, and a pending load-more first gets its
        // footer reloaded from the adapter data.
        if (delegate.isRefreshing()) {
            delegate.completeRefresh();
        }
        if (delegate.isLoadingMore()) {
            delegate.reloadAdapterData();
        }
        // Runs after the two checks above, so the reset never starts while a refresh or load-more
        // is still marked as running.
        delegate.reset(refreshing);
    }

    /**
     * Full load of the clip: noNewData is passed straight to the fetcher, and sameShowType picks
     * between merging into the current list and replacing it.
     */
    @Override
    public void onFinish(final boolean sameShowType, boolean noNewData) {

        delegate.showRefreshingWithoutListener();

        // Matched by notifyEnd in onCancelled2 and onResult; onStart does not end it.
        clipView.notifyStart();
        loader.load(noNewData, meta.forceLoad, meta.showType, meta.dataType, meta.clipId, meta.getSelectedTag(),
                new CardLinkFetcher.FetchCallback() {

                    @Override
                    public void onCancelled2() {
                        AppLogger.logVerbose("CommunityClipEvent", "list:load:onCancelled()");
                        delegate.completeRefresh();
                        clipView.notifyEnd();
                        EventTracker.trackFeedLoad(clipView.getContext(), "load cancelled");
                    }

                    @Override
                    public void onResult(CardLink cardLink, int newCount, ContentProviderTemplateMethod.ExcuteResult wrappedCount, Exception e) {
                        AppLogger.logVerbose("CommunityClipEvent", "list get new, " + meta.title);
                        AppLogger.logVerbose("CommunityClipEvent", "sameShowType = " + sameShowType);
                        // Runs before the result is checked, so every outcome, including an
                        // exception, ends the refresh and the progress state.
                        delegate.completeRefresh();
                        clipView.notifyEnd();
                        if (e == null) {
                            AppLogger.logVerbose("CommunityClipEvent", "list get new, no exception");
                            if (cardLink != null) {
                                AppLogger.logVerbose("CommunityClipEvent", "list get new, cardLink size = " + cardLink.atomSize());
                                AppLogger.logVerbose("CommunityClipEvent", "sameShowType = " + sameShowType);
                                // new Handler() binds to the looper of the thread running this
                                // callback, so the badge animation runs no earlier than 10 ms
                                // later, after the list update below has finished in this same
                                // callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnimationHelper.onClipUpdated(clipView.context, meta.clipId);
                                    }
                                }, 10);


                                // When sameShowType is true the link is merged into the current
                                // list; when false the list is replaced. Both stamp the clip's
                                // last refresh time.
                                if (sameShowType) {
                                    delegate.notifyDataChanged(cardLink, true);
                                    delegate.updateLastRefreshTime(meta.clipId);
                                } else {
                                    delegate.setData(cardLink);
                                    delegate.updateLastRefreshTime(meta.clipId);
                                }

                                EventTracker.trackFeedLoad(clipView.getContext(), "load success");

                                EventTracker.trackQueryResult(clipView.getContext(), "success", wrappedCount);
                                // The return skips the fallback below, so only a successful load
                                // keeps its data.
                                return;
                            } else {
                                EventTracker.trackFeedLoad(clipView.getContext(), "load unkwon error");
                                EventTracker.trackQueryResult(clipView.getContext(), "unkown error", wrappedCount);
                                AppLogger.logVerbose("CommunityClipEvent", "list get new, cardLink null");
                            }
                        } else {
                            AppLogger.logVerbose("CommunityClipEvent", "list get new, got exception");
                            EventTracker.trackQueryResult(clipView.getContext(), "exception", wrappedCount);
                            // The error toast appears only when the exception carries a message;
                            // with an empty message the failure is only tracked.
                            if (StringUtils.hasText(e.getMessage())) {
                                ToastUtils2.showError(clipView.getContext(), e);
                                EventTracker.trackFeedLoad(clipView.getContext(), "load failed " + e.getMessage());
                            } else {
                                EventTracker.trackFeedLoad(clipView.getContext(), "load failed, no exception msg");
                            }
                        }
                        // nothing was loaded: show an empty card link for this clip
                        delegate.setData(new CardLink(meta.clipId));
                    }

                    @Override
                    public void onStart(CardLinkFetcher.CardLinkQuery callback) {
                        // The query handle passed in is not used; starting only switches the
                        // delegate to its loading state.
                        delegate.showLoading();
                    }
                }, meta.getUserId());
    }


    /**
     * Passes this section's meta with the atom, so the renderer gets both the article and the clip
     * it came from.
     */
    @Override
    public void openArticle(CardMetaAtom atom) {
        clipView.openArticle(atom, meta);
    }

    /**
     * Fetches the next page through loader.loadMore. There is no noNewData flag, and unlike
     * onFinish a failure leaves the current list untouched.
     */
    @Override
    public void onPause() {
        clipView.notifyStart();

        loader.loadMore(meta.forceLoad, meta.showType, meta.dataType, meta.clipId, meta.getSelectedTag(), new CardLinkFetcher.FetchCallback() {
            @Override
            public void onCancelled2() {
                AppLogger.logVerbose("CommunityClipEvent", "list:loadMore:onCancelled()");
                // A cancelled page load still reloads the adapter data, so the delegate leaves its
                // load-more state.
                delegate.reloadAdapterData();
                clipView.notifyEnd();
                EventTracker.trackFeedLoad(clipView.getContext(), "load more cancelled");
            }

            @Override
            public void onResult(CardLink cardLink, int newCount, ContentProviderTemplateMethod.ExcuteResult wrappedCount, Exception e) {
                AppLogger.logVerbose("CommunityClipEvent", "loadMore:handle()");
                delegate.reloadAdapterData();
                clipView.notifyEnd();

                if (e == null) {
                    AppLogger.logVerbose("CommunityClipEvent", "loadMore:handle() no exception");
                    if (cardLink != null) {
                        AppLogger.logVerbose("CommunityClipEvent", "loadMore:handle() cardlink is not null, newCount = " + newCount);
                        // A non-null link with newCount 0 leaves the list as it is but is still
                        // tracked as a success; false here, unlike the true passed on refresh,
                        // tells the delegate this link is a further page.
                        if (newCount > 0) {
                            delegate.notifyDataChanged(cardLink, false);
                        }
                        EventTracker.trackFeedLoad(clipView.getContext(), "load more success");

                        EventTracker.trackQueryResult(clipView.getContext(), "success", wrappedCount);
                    } else {
                        AppLogger.logVerbose("CommunityClipEvent", "loadMore:handle() cardlink is null");

                        EventTracker.trackFeedLoad(clipView.getContext(), "load more unkwon error");

                        EventTracker.trackQueryResult(clipView.getContext(), "unkown error", wrappedCount);
                    }
                } else {
                    AppLogger.logVerbose("CommunityClipEvent", "loadMore:handle() has exception, e = " + e.getMessage());

                    EventTracker.trackQueryResult(clipView.getContext(), "exception", wrappedCount);

                    if (StringUtils.hasText(e.getMessage())) {
                        ToastUtils2.showError(clipView.getContext(), e);

                        EventTracker.trackFeedLoad(clipView.getContext(), "load more failed " + e.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(clipView.getContext(), "load more failed, no exception msg");
                    }
                }
            }

            @Override
            public void onStart(CardLinkFetcher.CardLinkQuery callback) {
                delegate.showLoading();
            }
        }, meta.getUserId());
    }

    /**
     * Resuming only refreshes the adapter's views and starts no fetch.
     */
    @Override
    public void onResume() {
        delegate.refreshAdapter();
    }

    @Override
    public void onRefresh() {
        if (delegate != null) {
            delegate.pauseLoading();
        }
    }

    /**
     * Publishing goes through a login gate. A logged-in user gets the application's post activity;
     * otherwise a centered toast shows and login starts with publishRequestCode, whose result 1 in
     * handleActivityResult calls this method again.
     */
    public final void publishComment() {
        // Passes a local-first execution type, this section, and the application's refresh and
        // allow-local flags; the literal 2 is given to the gate unchanged.
        VendorLoader.checkNotAnonymous(
                clipView.getModel(),
                ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST,
                2,
                new VendorLoader.LoginGateCallback() {
                    @Override
                    public void onLoggedIn(Object object) {
                        Intent intent = new Intent(clipView.getContext(), clipView
                                .getApplication().getPostActivityClass());
                        clipView.getContext().startActivity(intent);
                    }

                    @Override
                    public void onLoginRequired(Object object) {
                        ToastUtils2.showCenteredText(clipView.getContext(), "必须登录才可以发布讨论");
                        startLoginActivity(publishRequestCode);
                    }
                }, ClipListSection.this, clipView.getApplication().isNeedRefresh(), clipView.getApplication()
                        .isAllowLocal());
    }

    /**
     * Codes are tested in order, and the first match wins. For example, with minRequestCode 10 and
     * maxRequestCode 20, request 15 with result 1 goes to the delegate and request 15 with result
     * 0 is dropped; if publishRequestCode were also 15, the publish branch would take it first.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == publishRequestCode) {
            if (resultCode == 1) {
                publishComment();
            }
        } else {
            if (requestCode == loginRequestCode) {
                // login results need no handling here
            } else if (requestCode >= minRequestCode && requestCode <= maxRequestCode) {
                if (resultCode == 1) {
                    delegate.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == commentRequestCode) {
                // The cast needs the renderer's context to be an Activity. RESULT_OK is -1 in
                // Android, so this branch checks the standard code while the others compare
                // literal values.
                Activity context = (Activity) clipView.getContext();
                if (resultCode == context.RESULT_OK) {
                    // A missing extra gives id 0. When the peeked list is null or empty nothing is
                    // updated; if it holds 3 comments and no count extra is sent, the count used
                    // is 3.
                    long commentsBundleId = data.getLongExtra("bundle_comment_list", 0);
                    List comments = (List) ZhiyueBundle.getInstance().peek(
                            commentsBundleId);
                    if (comments != null && comments.size() > 0) {
                        String articleId = data.getStringExtra("article_id");
                        int commentCount = data.getIntExtra("bundle_comment_count",
                                comments.size());
                        delegate.updateComments(articleId, comments, commentCount);
                    }
                }
            } else if (requestCode == commentRequestCode || requestCode == editRequestCode) {
                // Each result code maps to one delegate hook. Any other code, including
                // RESULT_CANCELED (0) and RESULT_OK (-1), only clears the selected item.
                switch (resultCode) {
                    case 2:
                        delegate.onItemUpdated();
                        break;
                    case 3:
                        delegate.onCreaterUpdated();
                        break;
                    case 4:
                        delegate.onCreaterDeleted();
                        break;
                    case 5:
                        // This case reads upper-case extra keys, unlike the lower-case keys in the
                        // branch above; the defaults are the same (id 0, count equal to the list
                        // size).
                        long commentsBundleId = data.getLongExtra("BUNDLE_COMMENT_LIST", 0);
                        List comments = (List) ZhiyueBundle.getInstance().peek(
                                commentsBundleId);
                        if (comments != null && comments.size() > 0) {
                            String articleId = data.getStringExtra("ARTICLE_ID");
                            int commentCount = data.getIntExtra("BUNDLE_COMMENT_COUNT",
                                    comments.size());
                            delegate.updateComments(articleId, comments, commentCount);
                        }

                        break;
                    default:
                        delegate.clearSelectedItem();
                        break;
                }
            }
        }
    }

    /**
     * Going back only clears the delegate's adapter cache and leaves the fetcher alone.
     */
    @Override
    public void onBack() {
        if (delegate != null) {
            delegate.clearAdapterCache();
        }
    }

    /**
     * With menualRefresh true this only shows the refreshing state and starts no fetch. With false
     * it fetches through loader.refresh, merges any new link into the list and calls the listener
     * on success. A failure keeps the old list, unlike onFinish.
     */
    @Override
    public void setVisibleToUser(boolean menualRefresh) {
        AppLogger.logVerbose("CommunityClipEvent", "list refresh");

        if (menualRefresh) {
            AppLogger.logVerbose("CommunityClipEvent", "list refresh : menualRefresh");
            delegate.showRefreshing();
        } else {
            clipView.notifyStart();
            AppLogger.logVerbose("CommunityClipEvent", "list refresh : not menualRefresh");
            loader.refresh(meta.forceLoad, meta.showType, meta.dataType, meta.clipId, meta.getSelectedTag(), new CardLinkFetcher.FetchCallback() {


                @Override
                public void onCancelled2() {
                    delegate.completeRefresh();
                    clipView.notifyEnd();
                    EventTracker.trackFeedLoad(clipView.getContext(), "refresh cancelled");
                }

                @Override
                public void onResult(CardLink cardLink, int newCount, ContentProviderTemplateMethod.ExcuteResult wrappedCount, Exception e) {
                    clipView.notifyEnd();
                    delegate.completeRefresh();
                    if (e == null) {
                        if (cardLink != null) {
                            delegate.notifyDataChanged(cardLink, true);
                            delegate.updateLastRefreshTime(meta.clipId);
                            // Unlike onFinish, the badge animation runs at once inside the
                            // callback rather than being posted.
                            AnimationHelper.onClipUpdated(clipView.context, meta.clipId);
                            EventTracker.trackFeedLoad(clipView.getContext(), "refresh success");
                            EventTracker.trackQueryResult(clipView.getContext(), "success", wrappedCount);

                            // Fired last, after the data, refresh time, badge and tracking are all
                            // updated.
                            if (listener != null) {
                                listener.onDone();
                            }
                        } else {
                            EventTracker.trackFeedLoad(clipView.getContext(), "refresh unkown error");

                            EventTracker.trackQueryResult(clipView.getContext(), "unkown error", wrappedCount);
                        }
                    } else {
                        EventTracker.trackQueryResult(clipView.getContext(), "exception", wrappedCount);

                        if (StringUtils.hasText(e.getMessage())) {
                            ToastUtils2.showError(clipView.getContext(), e);

                            EventTracker.trackFeedLoad(clipView.getContext(), "refresh failed " + e.getMessage());
                        } else {
                            EventTracker.trackFeedLoad(clipView.getContext(), "refresh failed, no exception msg");
                        }
                    }
                }

                @Override
                public void onStart(CardLinkFetcher.CardLinkQuery callback) {
                    delegate.showLoading();
                }
            }, meta.getUserId());
        }
    }

    /**
     * Replaces any earlier callback; passing null stops onDone from firing.
     */
    public void setListener(ClipCallback listener) {
        this.listener = listener;
    }

    /**
     * 跳转到登录页
     */
    public final void startLoginActivity(int requestCode) {
        // The cast throws ClassCastException unless the renderer's context is an Activity. The
        // request code passed in is the one handleActivityResult later sees, as publishComment
        // does with publishRequestCode.
        VipLoginActivity.startForResult((Activity) clipView.getContext(),
                requestCode);
    }

    /**
     * Single-method callback fired after a successful automatic refresh with a non-null CardLink.
     */
    public interface ClipCallback {
        void onDone();
    }
}

/*
 * Drives a second-hand listing screen by asking CardLinkFetcher for a first page, a further page
 * or a refresh, each filtered by MainMeta's show type, data type, clip id, selected tag and the
 * sort read from SecondHandViewController. Each fetch callback closes the controller's refresh or
 * load-more state, ends the list's busy state, logs the outcome through EventTracker and, on
 * success, hands the CardLink to the controller and updates the floating fix-link view. The sort
 * field is shared state: the first-page load and the refresh set it, and load-more reuses the last
 * value. After a first-page load or a refresh returns, requestPortal fetches portal data in the
 * background. The share popup and the floating view are created on first use and then reused.
 */
package app.community.cliplist;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandPostActionMessage;
import com.dormevio.zhiyue.android.view.activity.community.ServiceShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.sub.SecondHandViewController;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;

import app.analytics.EventTracker;
import app.badge.AnimationHelper;
import app.comment.MixFeedItemViewFactory;
import app.secondhand.ui.SecondHandSharePopup;
import app.task.CardLinkFetcher;
import app.task.ImageUploadTask2;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

/**
 * Overrides the base-class hooks, whose names do not match what they do here: onFinish loads the
 * first page, onPause loads the next page, and setVisibleToUser either starts or runs a refresh.
 */
public class SecondHandListPresenter extends ArticleStampFactory {
    public final SecondHandViewController viewController;
    public final CardRenderer listView;
    public final CardLinkFetcher listLoader;
    public final MainMeta mainMeta;
    /**
     * Created on the first share from an Activity context and reused afterwards, so later toggle
     * calls act on the same popup.
     */
    public SecondHandSharePopup shareDialog;
    /**
     * Stays empty until onFinish or setVisibleToUser reads it from the controller; onPause sends
     * whatever value was stored last.
     */
    public String sort = "";
    /**
     * Called only after a refresh in setVisibleToUser(false) succeeds with a non-null link.
     */
    public RefreshListener refreshListener;
    /**
     * Built by the first showFixLink call that finds a fix link; later calls only reload its
     * image.
     */
    public FloatFixView floatFixView;
    public View anchorView;
    /**
     * When true, a newly built floating view gets a bottom distance of 25 dp, converted to pixels
     * for the current screen density.
     */
    public boolean hasBottomDistance;

    public SecondHandListPresenter(CardLinkFetcher loader, MainMeta mainMeta, CardRenderer listView, final View anchorView, final ViewGroup headView, final BooleanFlag flag, MixFeedItemViewFactory.DetailCallback detailCallback, boolean hasDistance) {
        this.listLoader = loader;
        this.mainMeta = mainMeta;
        this.listView = listView;
        // Casts the list's context to Activity, so constructing this presenter with a non-Activity
        // context throws ClassCastException.
        new ArticleJumper((Activity) listView.context);
        // Passes this presenter to the controller as well, so the controller is built with a
        // reference back to the presenter's load and refresh hooks.
        viewController = new SecondHandViewController(listView, mainMeta, this, flag, headView, detailCallback);
        this.anchorView = anchorView;
        this.hasBottomDistance = hasDistance;
    }

    /**
     * Closes any refresh or load-more indicator that is still running before applying the
     * requested state, so at most one indicator stays active.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (viewController.isRefreshing())
            viewController.finishRefresh();
        if (viewController.isLoadingMore())
            viewController.finishLoadMore();
        viewController.setRefreshing(refreshing);
    }

    /**
     * 更新列表
     */
    @Override
    public void onFinish(boolean reset, boolean forward) {
        // Loads the first page; reset decides whether the result replaces the list through
        // updateData(link, true) or is bound through setCardLink.
        viewController.onLoadStart();

        listView.notifyStart();
        // The sort is read before the request, so the callbacks tag the link and pick animations
        // from the same value that was sent, and a later load-more reuses it.
        sort = viewController.getSort();
        listLoader.loadWithFilter(forward, mainMeta.forceLoad, mainMeta.showType, mainMeta.dataType, mainMeta.clipId, mainMeta.getSelectedTag(), sort, new CardLinkFetcher.FetchCallback() {
            @Override
            public void onCancelled2() {
                AppLogger.logVerbose("SecondHandEvent", "list:load:onCancelled()");

                viewController.finishRefresh();
                listView.notifyEnd();
                EventTracker.trackFeedLoad(listView.getContext(), "load cancelled");
            }

            @Override
            public void onResult(CardLink link, int pos, ContentProviderTemplateMethod.ExcuteResult ret, Exception ex) {
                // Runs before the result is checked, so portal data is requested after success,
                // after a null link and after an exception alike.
                requestPortal();
                viewController.finishRefresh();
                listView.notifyEnd();
                if (ex == null) {
                    if (link != null) {
                        link.setSort(sort);
                        // Handler() binds to the calling thread's looper, and the runnable runs 10
                        // ms later, after this callback has already updated the data and header
                        // below.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A "new" sort adds a second animation call before the general
                                // list-loaded one; any other sort, including an empty one, gets
                                // only the latter.
                                if (StringUtils.nullSafeEquals(sort, "new")) {
                                    AnimationHelper.onNewSortLoaded(listView.context, mainMeta.clipId);
                                }
                                AnimationHelper.onListLoaded(listView.context, mainMeta.clipId);
                            }
                        }, 10);
                        if (reset) {
                            viewController.updateData(link, true);
                            viewController.updateHeader(mainMeta.getMainMeta());
                        } else {
                            viewController.setCardLink(link);
                            viewController.updateHeader(mainMeta.getMainMeta());
                        }
                        EventTracker.trackFeedLoad(listView.getContext(), "load success");
                        EventTracker.trackQueryResult(listView.getContext(), "success", ret);
                        showFixLink(link);
                        // Returning here on success skips the fallback below, which otherwise runs
                        // after a null link or an exception.
                        return;
                    } else {
                        EventTracker.trackFeedLoad(listView.getContext(), "load unkwon error");
                        EventTracker.trackQueryResult(listView.getContext(), "unkown error", ret);
                    }
                } else {
                    EventTracker.trackQueryResult(listView.getContext(), "exception", ret);
                    // The tracked text joins a prefix and the message, e.g. a message "timeout"
                    // gives "load failed timeout"; a blank message shows no toast.
                    if (StringUtils.hasText(ex.getMessage())) {
                        ToastUtils2.showError(listView.getContext(), ex);
                        EventTracker.trackFeedLoad(listView.getContext(), "load failed " + ex.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(listView.getContext(), "load failed, no exception msg");
                    }
                }
                // On failure the controller gets a new CardLink built from the clip id alone, in
                // place of the previous data.
                viewController.setCardLink(new CardLink(mainMeta.clipId));


            }

            // This hook only calls showError; it ignores the query object it receives.
            @Override
            public void onStart(CardLinkFetcher.CardLinkQuery error) {
                viewController.showError();
            }
        }, mainMeta.getUserId(), mainMeta);
    }

    @Override
    public void openArticle(CardMetaAtom atom) {
        listView.openArticle(atom, mainMeta);
    }

    /**
     * Fetches the next page and appends it through updateData(link, false). Unlike the first-page
     * load, it does not re-read the sort, request portal data or replace the data on failure.
     */
    @Override
    public void onPause() {
        listView.notifyStart();
        listLoader.loadMoreWithFilter(mainMeta.forceLoad, mainMeta.showType, mainMeta.dataType, mainMeta.clipId, mainMeta.getSelectedTag(), sort, new CardLinkFetcher.FetchCallback() {
            @Override
            public void onCancelled2() {
                AppLogger.logVerbose("SecondHandEvent", "list:loadMore:onCancelled()");

                viewController.finishLoadMore();
                listView.notifyEnd();
                EventTracker.trackFeedLoad(listView.getContext(), "load more cancelled");
            }

            @Override
            public void onResult(CardLink link, int index, ContentProviderTemplateMethod.ExcuteResult resultType, Exception ex) {
                viewController.finishLoadMore();
                listView.notifyEnd();

                if (ex == null) {
                    if (link != null) {
                        viewController.updateData(link, false);
                        EventTracker.trackFeedLoad(listView.getContext(), "load more success");
                        EventTracker.trackQueryResult(listView.getContext(), "success", resultType);
                        showFixLink(link);
                    } else {
                        EventTracker.trackFeedLoad(listView.getContext(), "load more unkwon error");
                        EventTracker.trackQueryResult(listView.getContext(), "unkown error", resultType);
                    }
                } else {
                    EventTracker.trackQueryResult(listView.getContext(), "exception", resultType);
                    if (StringUtils.hasText(ex.getMessage())) {
                        ToastUtils2.showError(listView.getContext(), ex);
                        EventTracker.trackFeedLoad(listView.getContext(), "load more failed " + ex.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(listView.getContext(), "load more failed, no exception msg");
                    }
                }
            }

            @Override
            public void onStart(CardLinkFetcher.CardLinkQuery error) {
                viewController.showError();
            }
        }, mainMeta.getUserId(), mainMeta);
    }

    @Override
    public void onResume() {
        viewController.onResume();
    }

    @Override
    public void onRefresh() {
        // The null check covers calls made before the constructor has assigned viewController; the
        // same guard is used in onBack and setFilterClickListener.
        if (viewController != null) {
            viewController.onRefresh();
        }
    }

    /**
     * 刷新列表
     */
    @Override
    public void setVisibleToUser(boolean visible) {
        // The sort is read before the branch, so both the controller-started refresh and the
        // direct refresh below see the current choice.
        sort = viewController.getSort();

        // true hands the refresh to the controller; false makes the request here, and
        // onActivityResult uses that path after a share.
        if (visible) {
            viewController.startRefresh();
        } else {
            listView.notifyStart();
            listLoader.refreshWithFilter(mainMeta.forceLoad, mainMeta.showType, mainMeta.dataType, mainMeta.clipId, mainMeta.getSelectedTag(), sort, new CardLinkFetcher.FetchCallback() {
                @Override
                public void onCancelled2() {
                    viewController.finishRefresh();
                    listView.notifyEnd();
                    EventTracker.trackFeedLoad(listView.getContext(), "refresh cancelled");
                }

                @Override
                public void onResult(CardLink link, int pos, ContentProviderTemplateMethod.ExcuteResult resultType, Exception ex) {
                    requestPortal();
                    listView.notifyEnd();
                    viewController.finishRefresh();

                    if (ex == null) {
                        if (link != null) {
                            // Unlike onFinish, the animation helpers run right away, after the
                            // data and header are updated, and never with a delay.
                            link.setSort(sort);
                            viewController.updateData(link, true);
                            viewController.updateHeader(mainMeta.getMainMeta());
                            if (StringUtils.nullSafeEquals(sort, "new")) {
                                AnimationHelper.onNewSortLoaded(listView.context,mainMeta.clipId);
                            }
                            AnimationHelper.onListLoaded(listView.context,mainMeta.clipId);
                            EventTracker.trackFeedLoad(listView.getContext(), "refresh success");
                            EventTracker.trackQueryResult(listView.getContext(), "success", resultType);
                            // The listener is told only when the refresh succeeds; on a cancel, a
                            // null link or an exception it is not called.
                            if (refreshListener != null) {
                                refreshListener.onRefreshed();
                            }
                            showFixLink(link);
                        } else {
                            EventTracker.trackQueryResult(listView.getContext(), "unkown error", resultType);
                            EventTracker.trackFeedLoad(listView.getContext(), "refresh unkown error");
                        }
                    } else {
                        EventTracker.trackQueryResult(listView.getContext(), "exception", resultType);
                        if (StringUtils.hasText(ex.getMessage())) {
                            ToastUtils2.showError(listView.getContext(), ex);
                            EventTracker.trackFeedLoad(listView.getContext(), "refresh failed " + ex.getMessage());
                        } else {
                            EventTracker.trackFeedLoad(listView.getContext(), "refresh failed, no exception msg");
                        }
                    }
                }

                @Override
                public void onStart(CardLinkFetcher.CardLinkQuery error) {
                    viewController.showError();
                }
            }, mainMeta.getUserId(), mainMeta);
        }
    }

    @Override
    public void onBack() {
        if (viewController != null) {
            viewController.onBack();
        }
    }

    public void setFilterClickListener(View.OnClickListener filterClickListener) {
        if (viewController != null) {
            viewController.setFilterClickListener(filterClickListener);
        }
    }

    /**
     * A null share does nothing. Thumbnails are built only when the image id has text and are
     * otherwise passed as null. The popup opens only when the list's context is an Activity.
     */
    public final void share(SecondHandPostActionMessage.Share share, int tradeType) {
        if (share == null) {
            return;
        }

        List thumbnails = null;
        if (StringUtils.hasText(share.getImageId())) {
            thumbnails = ShareInfo.toImageInfos(share.getImageId());
        }

        ServiceShareInfo shareInfo = new ServiceShareInfo(null, share.getTitle(), share.getId(),
                "", share.getShareText(), 0, share.getCuttURL(), thumbnails, null,
                ZhiyueApplication.getInstance().getAppContext().getAppId());

        if (listView.getContext() instanceof Activity) {
            Activity act = (Activity) listView.getContext();
            if (shareDialog == null) {
                shareDialog = new SecondHandSharePopup(act);
            }
            // The popup is anchored to the window's decor view, so it is placed over the whole
            // window and not over the list.
            shareDialog.toggle(act.getWindow().getDecorView(), shareInfo, tradeType, 0);
        }
    }

    /**
     * Fetches the portal data for the current clip through the list's model in the task's query
     * method and then hands the result to the callback. On success the controller gets the data;
     * on an exception only a stack trace is printed, and the portal view is left as it was.
     */
    public final void requestPortal() {
        new ImageUploadTask2<SecondHandPortalData>() {

            @Override
            public void query(ImageUploadResult task) throws Exception {
                task.data = listView.getModel().getSecondHandPortal(mainMeta.getClipId());
            }
        }.setCallback(new QueryTask.QueryCallback<SecondHandPortalData>() {
            @Override
            public void handle(Exception ex, SecondHandPortalData data, int requestCode) {
                if (ex == null)
                    viewController.setPortalData(data);
                else
                    ex.printStackTrace();
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * Both the request code and the result code are read, but only RESULT_OK is acted on: it
     * shares the returned post and then refreshes the list. The data Intent must be non-null then.
     * A missing "tradeType" extra becomes 0, and a missing share makes share() return at once.
     */
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        Activity act = (Activity) listView.getContext();
        if (resCode == Activity.RESULT_OK) {
            int tradeType = data.getIntExtra("tradeType", 0);
            SecondHandPostActionMessage.Share share = (SecondHandPostActionMessage.Share) data.getSerializableExtra("share");
            share(share, tradeType);
            setVisibleToUser(false);
        }
    }

    /**
     * Implemented by callers that need to know when a refresh in setVisibleToUser(false) has
     * succeeded.
     */
    public interface RefreshListener {
        void onRefreshed();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Returns without change when the link or its fix link is null. An empty id or type is sent as
     * "". The first call builds the view, sets the clip id once and attaches it to anchorView;
     * later calls only load a new image, so the clip id and position stay as first set.
     */
    public void showFixLink(CardLink link) {
        if (link == null) {
            return;
        }
        String url = link.getFixImage();
        FixLink fixlink = link.getFixLink();
        if (fixlink == null) {
            return;
        }
        String id = fixlink.getId();
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        String type = fixlink.getType();
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (floatFixView == null) {
            floatFixView = new FloatFixView(listView.getContext());
            floatFixView.setClipId(mainMeta.getClipId());
            floatFixView.attachToTop(anchorView, 190, true);
            floatFixView.loadImage(url, type, id);
            if (hasBottomDistance) {
                floatFixView.setBottomDistance(DensityUtils.dp2px(listView.getContext(), 25.0F));
            }

        } else {
            floatFixView.loadImage(url, type, id);
        }
    }
}

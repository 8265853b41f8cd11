/*
 * Drives a LoadMoreListView of article comments: it builds the CommentAdapter, wires
 * pull-to-refresh and scroll handling, seeds the list from preloaded CommentBvos and can start
 * loading at once. All loads go through one ArticleCommentLoader. firstPageCallback replaces the
 * adapter's comments and moreCallback appends them, with later pages keyed by the id of the last
 * shown comment. The hasMore flag, set through setHasMore, decides in setLoadMoreState whether the
 * list shows the no-more text and comment tag header or installs a load-more callback. cursor,
 * page and pageSize are stored by loadPage and reload and reused by refreshList and every
 * next-page load.
 */
package app.comment.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.forum.comment.PostCommentController;
import app.forum.comment.RefreshCallback;
import app.forum.comment.ReplyCallback;
import app.task.ArticleCommentLoader;
import app.util.StringUtils;
import app.util.Tracer;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import com.bumptech.glide.Glide;

public class CommentListController {

    public ArticleCommentLoader commentLoader;
    /**
     * Whether another page may exist; changes go through setHasMore so the footer state follows
     * the flag.
     */
    public boolean hasMore;
    /**
     * List scroll offsets recorded when scrolling stops and restored by reload.
     */
    public int scrollX, scrollY;
    public int page;
    public int pageSize;
    /**
     * Id passed to the loader as its cursor argument; loadPage and reload set it, refreshList and
     * next-page loads reuse it.
     */
    public String cursor;
    public String initialCursor;
    /**
     * Text shown in the footer once no more pages exist.
     */
    public String emptyHint;
    public CommentBvos commentBvos;
    public CommentAdapter adapter;
    /**
     * Optional listener that receives every scroll event after the header views are updated.
     */
    public PostCommentController.ScrollListener loadListener;
    public final Activity activity;
    public final LoadMoreListView listView;

    public View footerView;

    /**
     * The adapter is created and set before any call to setHasMore or setLoadMoreState, since both
     * read it. Preloaded comments are shown only when their list is non-empty.
     */
    public CommentListController(final Activity activity, final LoadMoreListView listView,
            final View footerView, String articleId, final UserInfo postUser, ReplyCallback replyCallback, RefreshCallback refreshCallback, int page,
            int pageSize, String initialCursor, String articleEmptyHint, CommentBvos commentBvos, boolean loadNow, String myuserId, String acceptedCommentId,
            boolean isCanRefresh, final RefreshListener refreshListener, CommentAdapter.TouchListener touchListener, String comment_position,
            String helpUserId) {
        this.activity = activity;
        this.listView = listView;

        this.commentBvos = commentBvos;

        final ZhiyueApplication app = (ZhiyueApplication) activity.getApplicationContext();
        ZhiyueModel zm = app.getZhiyueModel();

        this.footerView = footerView;
        commentLoader = new ArticleCommentLoader(zm, articleId);

        List<ArticleComment> cs = new ArrayList<ArticleComment>();
        adapter = new CommentAdapter(activity, footerView, touchListener, postUser, cs, replyCallback, refreshCallback, myuserId, articleId,
                acceptedCommentId, helpUserId);

        listView.setAdapter(adapter);
        hasMore = false;
        this.page = page;
        this.pageSize = pageSize;
        this.initialCursor = initialCursor;
        this.emptyHint = articleEmptyHint;
        listView.setPullToRefreshEnabled(isCanRefresh);

        if (isCanRefresh) {
            // 设置加载器监听
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A refresh started while a load-more is running is ended at once instead of
                    // starting a second load. Otherwise the footer is marked as having no more
                    // data, then the caller's RefreshListener reloads, or, when none was given,
                    // refreshList reruns the last first-page load.
                    if (!listView.isLoadingMore()) {
                        listView.setNoMoreData();
                        // 加载新的数据
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        } else {
                            refreshList();
                        }
                    } else {
                        finishLoadMore();
                        return;
                    }
                }
            });
        }

        // 滚动监听，调整头部分隔线和头像的显示
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            // First visible position seen in the previous scroll event.
            private int lastFirstVisibleItem = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header line and avatar are adjusted only when the activity holds
                // line_user_info. The line is visible once the list is scrolled past its first
                // item. The avatar is visible past the first item and invisible at the top,
                // whichever direction the list moved.
                if (activity.findViewById(R.id.line_user_info) != null) {
                    if (firstVisibleItem > 0) {//改变线的显示
                        activity.findViewById(R.id.line_user_info).setVisibility(android.view.View.VISIBLE);
                    } else {
                        activity.findViewById(R.id.line_user_info).setVisibility(android.view.View.GONE);
                    }
                    if (firstVisibleItem > lastFirstVisibleItem) {//改变头像的显示
                        if (firstVisibleItem > 0) {
                            activity.findViewById(R.id.user_info).setVisibility(android.view.View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.user_info).setVisibility(android.view.View.INVISIBLE);
                        }
                    } else if (firstVisibleItem <= lastFirstVisibleItem) {
                        if (firstVisibleItem > 0) {
                            activity.findViewById(R.id.user_info).setVisibility(android.view.View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.user_info).setVisibility(android.view.View.INVISIBLE);
                        }
                    }

                    lastFirstVisibleItem = firstVisibleItem;
                }
                if (loadListener != null) {
                    loadListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Image requests are paused while the user drags or flings and resumed when
                    // the list stops; the idle state also records the scroll offsets for reload.
                    // Glide is touched only while the activity is not finishing.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // -- 停止滚动状态
                        scrollX = listView.getScrollX();
                        scrollY = listView.getScrollY();
                        if (activity != null && !activity.isFinishing()) {
                            Glide.with(activity).resumeRequests();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// -- 触摸后滚动状态
                        if (activity != null && !activity.isFinishing()) {
                            Glide.with(activity).pauseRequests();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // -- 快速滚动。即用力滚动，手指离开后屏幕仍在滚动。
                        if (activity != null && !activity.isFinishing()) {
                            Glide.with(activity).pauseRequests();
                        }
                        break;
                }
            }
        });

        // With hasMore still false, this puts the footer into its no-more state with empty text.
        updateNoMoreText("");

        // 添加数据，尝试性加载数据
        if (commentBvos != null && commentBvos.getItems() != null && commentBvos.getItems().size() > 0) {
            ArticleComments acs = new ArticleComments();
            acs.setNext(commentBvos.getNext());
            acs.setTotal(commentBvos.getTotal());
            acs.setWinners(commentBvos.getWinners());
            acs.setLikes(commentBvos.getLikes());
            acs.setItems(commentBvos.getItems() != null ? ArticleBuilder.transform(commentBvos.getItems()) : null);
            acs.setUsers(commentBvos.getUsers());
            acs.setHot(commentBvos.getHot() != null ? ArticleBuilder.transform(commentBvos.getHot()) : null);
            adapter.replaceComments(acs.getItems());
            adapter.setAcceptedCommentId(commentBvos.getUsedCommentId());

            listView.loadMoreFooter.contentView.setVisibility(View.VISIBLE);
            setHasMore(!StringUtils.nullSafeEquals(commentBvos.getNext(), "-1"));
        } else {
            // With no preloaded comments, the footer is hidden and the list starts in its no-more
            // state.
            listView.loadMoreFooter.contentView.setVisibility(View.GONE);
            setHasMore(false);
        }

        if (loadNow) {
            // Loads the first page with a null cursor and scrolls to position 0; its result
            // replaces any seeded comments.
            loadPage(null, page, pageSize, 0);
        }

        // A digits-only comment_position selects that list position once everything is set up.
        if (!TextUtils.isEmpty(comment_position) && TextUtils.isDigitsOnly(comment_position)) {
            int position = Integer.parseInt(comment_position);
            listView.setSelection(position);
        }
    }

    public void addComment(ArticleComment comment) {
        // New comments go to the top, and setLoadMoreState is rerun so the comment tag header
        // reflects the new count.
        adapter.getComments().add(0, comment);
        adapter.notifyDataSetChanged();
        setLoadMoreState(hasMore, "");
    }

    public void addReply(CommentBvo bvo) {
        List<ArticleComment> cs;
        // A reply without a parent id, or arriving while the list is empty, is ignored.
        if (bvo == null || !StringUtils.hasText(bvo.getParentCommentId())) {
            return;
        } else {
            cs = adapter.getComments();

            if (cs == null || cs.size() <= 0) {
                return;
            } else {

                for (ArticleComment ac : cs) {
                    if (StringUtils.nullSafeEquals(ac.getId(), bvo.getParentCommentId())) {

                        List<CommentBvo> rs = ac.getReplys();
                        if (rs == null)
                            rs = new ArrayList<CommentBvo>();

                        // A pinned thanks reply at index 0 stays first, and the new reply goes
                        // right after it.
                        if (rs.size() > 0 && rs.get(0).getHelperType() == CommentBvo.HELPER_TYPE_USED_THANKS) {// 有感谢的看法
                            rs.add(1, bvo);
                        } else {
                            rs.add(0, bvo);
                        }
                        ac.setReplies(ac.getReplies() + 1);
                        // Preview limit: three replies, or four when the first is a thanks reply.
                        int count = 3;
                        if (rs.get(0).getHelperType() == CommentBvo.HELPER_TYPE_USED_THANKS) {
                            count = 4;
                        }

                        // Example with limit 3: three replies are shown out of ten, and the new
                        // one makes four out of eleven, so the last shown reply is dropped to keep
                        // three. When every reply is shown, e.g. three of three becoming four of
                        // four, the list is trimmed only on reaching the limit plus one, here back
                        // to three.
                        if (rs.size() < ac.getReplies()) {// 已有的回复小于评论总数，则进行截取
                            if (rs.size() > count) {
                                rs.remove(rs.size() - 1);
                            }
                        } else {// 已有的回复已经等于或大于评论总数，则不进行截取，而是增加条数,以最新的评论为准，逐条递减
                            int num = count + 1;
                            if (rs.size() == num) {
                                rs.remove(rs.size() - 1);
                            }
                        }
                        // The loop does not stop at a match, so every comment whose id equals the
                        // parent id gets the reply.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Only ends a running pull-to-refresh; nothing happens otherwise.
     */
    public void finishLoadMore() {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    public boolean hasComments() {
        return adapter.getComments().size() > 0;
    }

    public void updateNoMoreText(String text) {
        setLoadMoreState(hasMore, text);
    }

    /**
     * Fetches the page after the last shown comment through moreCallback, which appends it.
     */
    public void loadNextPage() {
        loadAfterLastComment(commentLoader);
    }

    public interface RefreshListener {
        public void onRefresh();
    }

    public ArticleCommentLoader.CommentLoadCallback firstPageCallback = new ArticleCommentLoader.CommentLoadCallback() {

        @Override
        public void onLoadStart() {
            listView.setLoadingMore();
        }

        @Override
        public void onLoadComplete(List<ArticleComment> newItems, String loaderId, boolean hasMore, List<GrabWinnerMeta> winners, int total,
                List<ArticleComment> hotData, Exception exception) {
            Tracer.beginTrace("HelpListController_get_new_comment_data");
            // Errors are shown as a toast. Network and HTTP errors set hasMore true so a later
            // load-more can retry, while other errors leave hasMore as it was.
            if (exception != null) {
                ToastUtils2.showError(activity, exception);
                if (exception instanceof NetworkUnusableException || exception instanceof HttpException) {
                    setHasMore(true);
                }
            } else {
                // A null list means no more pages but keeps the current comments. An empty list
                // hides the footer and clears the adapter. Otherwise the new items replace the old
                // ones and the loader's hasMore is taken.
                if (newItems == null) {
                    ToastUtils2.showResource(activity, R.string.no_more);
                    setHasMore(false);
                } else if (newItems.size() == 0) {
                    listView.loadMoreFooter.contentView.setVisibility(View.GONE);
                    setHasMore(false);
                    // 没有获取到任何数据，清空本地的数据
                    adapter.replaceComments(newItems);
                } else {
                    adapter.replaceComments(newItems);
                    setHasMore(hasMore);
                }
            }
            // Runs on every outcome, so the pull-to-refresh spinner does not stay up after a
            // result.
            finishLoadMore();
            Tracer.endTrace("HelpListController_get_new_comment_data");
        }
    };

    public ArticleCommentLoader.CommentLoadCallback moreCallback = new ArticleCommentLoader.CommentLoadCallback() {

        @Override
        public void onLoadStart() {

            listView.setLoadingMore();
        }

        @Override
        public void onLoadComplete(List<ArticleComment> moreItems, String loaderId, boolean hasMore, List<GrabWinnerMeta> winners, int total,
                List<ArticleComment> hotData, Exception exception) {
            Tracer.beginTrace("HelpListController_get_more_comment_data");
            if (exception != null) {
                ToastUtils2.showError(activity, exception);
                if (exception instanceof NetworkUnusableException || exception instanceof HttpException) {
                    setHasMore(true);
                }
            } else if (moreItems == null || moreItems.size() == 0) {
                if (!hasMore) {
                    setHasMore(false);
                }

            } else {
                adapter.appendComments(moreItems);
                setHasMore(hasMore);
            }

            finishLoadMore();
            Tracer.endTrace("HelpListController_get_more_comment_data");

            // 返回空列表但仍有下一页时，继续加载下一页
            if ((moreItems == null || moreItems.size() == 0) && hasMore && !"-1".equals(commentLoader.getNextToken())) {
                commentLoader.loadWithRefresh(commentLoader.getNextToken(), 0, cursor, page, pageSize, true, moreCallback);
            }
        }

    };

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Reruns the first-page load with the stored cursor, page and page size, and scrolls to
        // the top.
        loadPage(cursor, page, pageSize, 0);
    }

    /**
     * Like loadPage, but right after the load is requested it restores the scroll offsets saved
     * when scrolling last stopped.
     */
    public void reload(String helpId, int page, int pageSize) {
        this.cursor = helpId;
        this.page = page;
        this.pageSize = pageSize;

        commentLoader.loadWithRefresh(null, 0, helpId, page, pageSize, true, firstPageCallback);
        listView.scrollTo(scrollX, scrollY);
    }

    /**
     * Stores the arguments for later refreshes and next-page loads, then requests the first page
     * with no start id and selects the given position.
     */
    public void loadPage(String helpId, int page, int pageSize, int position) {
        this.cursor = helpId;
        this.page = page;
        this.pageSize = pageSize;

        commentLoader.loadWithRefresh(null, 0, helpId, page, pageSize, true, firstPageCallback);
        listView.setSelection(position);
    }

    public void showBvos(CommentBvos bvos) {
        // The accepted comment id is updated whenever bvos is non-null, even if it holds no
        // comments.
        if (bvos != null)
            adapter.setAcceptedCommentId(bvos.getUsedCommentId());
        if (bvos != null && bvos.getItems() != null && bvos.getItems().size() > 0) {
            // Unlike the constructor, only next, total, items and users are copied.
            ArticleComments acs = new ArticleComments();
            acs.setNext(bvos.getNext());
            acs.setTotal(bvos.getTotal());
            acs.setItems(bvos.getItems() != null ? ArticleBuilder.transform(bvos.getItems()) : null);
            acs.setUsers(bvos.getUsers());

            adapter.replaceComments(acs.getItems());
            listView.loadMoreFooter.contentView.setVisibility(View.VISIBLE);
            setHasMore(!StringUtils.nullSafeEquals(bvos.getNext(), "-1"));
        } else {
            listView.loadMoreFooter.contentView.setVisibility(View.GONE);
            setHasMore(false);
            // Without comments, the adapter is emptied and its loading flag is cleared.
            adapter.replaceComments(null);
            adapter.setLoading(false);
        }
    }

    /**
     * exception is the text for the no-more footer. With no more pages, the footer shows it. The
     * comment tag header is then shown, with its sort control only for two or more comments, or
     * hidden together with the no-data image when the list is empty. Otherwise a load-more
     * callback is installed.
     */
    public final void setLoadMoreState(boolean hasMore, String exception) {
        if (!hasMore) {
            listView.setNoMoreText(exception);
            listView.setNoMoreData();
            if (adapter != null && adapter.getComments() != null
                    && adapter.getComments().size() > 0) {
                if (activity.findViewById(R.id.lay_all_comment_tag) != null) {
                    activity.findViewById(R.id.lay_all_comment_tag).setVisibility(android.view.View.VISIBLE);
                }
                if (adapter.getComments().size() == 1) {
                    if (activity.findViewById(R.id.lay_all_comment_tag) != null) {
                        activity.findViewById(R.id.lay_all_comment_tag).findViewById(R.id.stbv_aiq_sort_answers).setVisibility(android.view.View.GONE);
                    }
                } else {
                    if (activity.findViewById(R.id.lay_all_comment_tag) != null) {
                        activity.findViewById(R.id.lay_all_comment_tag).findViewById(R.id.stbv_aiq_sort_answers).setVisibility(android.view.View.VISIBLE);
                    }
                }
            } else {
                listView.setNoDataImageVisible(false);
                if (activity.findViewById(R.id.lay_all_comment_tag) != null) {
                    activity.findViewById(R.id.lay_all_comment_tag).setVisibility(android.view.View.GONE);
                }
            }
        } else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {

                @Override
                public boolean onLoadMore() {
                    // Returning false declines the request while another load or a refresh is
                    // running, so this callback never starts a load on top of one in progress.
                    if (listView.isLoadingMore() || listView.isRefreshing()) {
                        return false;
                    }
                    loadAfterLastComment(commentLoader);
                    return true;
                }
            });
        }
    }

    public void scrollToPosition(int position) {
        listView.setSelection(position);
    }

    public void setLoaderId(long helpId) {
        // Passes the id to the loader's setCursor; the controller's own cursor field stays
        // unchanged.
        commentLoader.setCursor(helpId);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;

        String exception = "";
        // Both branches pick emptyHint, so the footer text is emptyHint when no more pages exist
        // and empty otherwise.
        if (!hasMore)

            if (adapter != null && adapter.getComments() != null
                    && adapter.getComments().size() > 0) {
                exception = emptyHint;
            } else {
                exception = emptyHint;
            }

        updateNoMoreText(exception);
    }

    public void setAdapterFlag(boolean loading) {
        adapter.setLoading(loading);
    }

    public void setLoadListener(PostCommentController.ScrollListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadAfterLastComment(ArticleCommentLoader loader) {
        ArticleComment ac = null;
        List<ArticleComment> comments = adapter.getComments();
        // The last shown comment's id is the start point for the next page. With an empty list it
        // is null, which requests from the start but still appends through moreCallback.
        if (comments != null && comments.size() > 0)
            ac = comments.get(comments.size() - 1);

        loader.loadWithRefresh(ac != null ? ac.getId() : null, 0, cursor, page, pageSize, true, moreCallback);
    }

}

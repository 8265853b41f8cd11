/*
 * Drives a comment list inside a LoadMoreListView. The constructor picks an adapter, wires
 * pull-to-refresh, scrolling and delete forwarding, may seed the adapter from preloaded
 * CommentBvos, and may start the first load. The value of zhiyueModel.isUxAbtest() decides both
 * the adapter class and whether pages come through CommentLoader or CommentListQuery, here and in
 * refreshComments alike. Paging state lives in hasMore; setHasMore picks a footer text and redraws
 * the footer through updateFooter. Later edits (new comments, replies, deletes, like updates)
 * change the adapter's list in place or replace it, then notify the adapter.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.content.ContentsHolder;
import com.dormevio.zhiyue.android.view.action.CommentLoader;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.article.comment.CommentAdapter;
import com.dormevio.zhiyue.android.view.activity.article.comment.CommentListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装文章内容参与相关的操作逻辑。使用者只需要更加调用接口来使用。
 */
public class ArticleCommentController {

	/**
	 * Host screen; its concrete class decides which footer text, hot-answer handling and header
	 * tag visibility apply below.
	 */
	final Activity activity;

	final LoadMoreListView listView;

	/**
	 * Either CommentAdapter or ArticleCommentAdapter, fixed in the constructor; every list edit
	 * below goes through it.
	 */
	CommentListAdapter commentAdapter;

	ZhiyueModel zhiyueModel;

	/**
	 * Replaceable through setCommentLoader; later loads use whichever instance is current.
	 */
	CommentLoader commentLoader;

	/**
	 * True while the server reported another page; updateFooter reads it to choose between the
	 * load-more trigger and the no-more footer.
	 */
	boolean hasMore;

	String pageCursor = "0";

	/**
	 * Last author filter, sort and entity type passed to loadComments or queryComments; reload and
	 * refreshComments reuse them. entityType stays 0 until one of those two runs.
	 */
	String author;

	int sort;

	/**
	 * Written by CommentScrollListener each time scrolling goes idle.
	 */
	int savedScrollX;

	int savedScrollY;

	int entityType;

	private String areaId;

	ArticleForumNewActivity.ForumListener forumListener;

	/**
	 * When set, CommentScrollListener hands scroll events to it instead of toggling the user-info
	 * views itself.
	 */
	ScrollListener scrollListener;

	/**
	 * Only recorded by appendGrabbedComments.
	 */
	boolean fromRefresh = false;

	// 调整footerView高度
	boolean footerHeightened = false;

	int commentLimit;

	String articleId;

	private ZhiyueApplication zhiyueApplication;

	// 精彩推荐
	List<ArticleComment> hot;

	/**
	 * Receives deletes through CommentForwarder, which calls it without a null check, so it must
	 * be set before the adapter can report a delete.
	 */
	CommentActionListener commentCallback;

	View headerView;
	String defaultFooterText;
	String forumFooterText;
	/**
	 * Preloaded page handed to the constructor, kept as given.
	 */
	CommentBvos cmts;
    /**
     * First-page callback; loadComments always asks from a null cursor.
     */
    CommentLoader.Callback loadCallback = new NewCommentsListener(this);
    /**
     * Used by refreshComments, which passes the last shown comment's id as the cursor.
     */
    CommentLoader.Callback refreshCallback = new MoreCommentsListener(this);
    long atCommentId;
	/**
	 * Zero makes updateFooter hide the footer and the all-comments tag whenever no more pages
	 * remain.
	 */
	int cmtAble;

    final ContentsHolder contextHolder;

	/**
	 * Alternative handler for list scroll events; see the scrollListener field.
	 */
	public interface ScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem,
					  int visibleItemCount, int totalItemCount);
	}

	public void setCommentCallback(CommentActionListener callback) {
		commentCallback = callback;
	}

	/**
	 * Gets the comment and delete flag the adapter reports through CommentForwarder.
	 */
	public interface CommentActionListener {
		void onCommentAction(ArticleComment replyTo, boolean delete);
	}

	/**
	 * Runs on pull-to-refresh instead of reload() when supplied.
	 */
	public interface RefreshListener {
		void onRefresh();
	}

	/**
	 * Keeps the current loader and this controller's copy of the target comment id in step.
	 */
	public void setAtCommentId(long commentId){
		commentLoader.setAtCommentId(commentId);
		atCommentId = commentId;
    }

	public void setCmtAble(int cmtAble){
		this.cmtAble = cmtAble;
	}

	/**
	 * Chains on with pull-to-refresh off.
	 */
	public ArticleCommentController(Activity activity,
			LoadMoreListView listView, View headerView, String articleId,
			UserInfo userInfo, CommentCallbacks.ReplyListener replyCallback,
			CommentCallbacks.OnCommentsChangedListener changeCallback,
			ContentsHolder contextHolder, int sort, int entityType,
			String defaultFooterText, String forumFooterText,
			CommentBvos commentBvos, boolean loadInitially, boolean replyEnable,
			String emptyText, CommentListAdapter.OnListTouchListener onListTouchListener,
			int commentAble) {
		this(activity, listView, headerView, articleId, userInfo, replyCallback,
				changeCallback, contextHolder, sort, entityType,
				defaultFooterText, forumFooterText, commentBvos, loadInitially,
				replyEnable, emptyText, false, onListTouchListener,
				commentAble);
	}

	/**
	 * Passes no RefreshListener and isForm false.
	 */
	public ArticleCommentController(Activity activity,
			LoadMoreListView listView, View headerView, String articleId,
			UserInfo userInfo, CommentCallbacks.ReplyListener replyCallback,
			CommentCallbacks.OnCommentsChangedListener changeCallback,
			ContentsHolder contextHolder, int sort, int entityType,
			String defaultFooterText, String forumFooterText,
			CommentBvos commentBvos, boolean loadInitially, boolean replyEnable,
			String emptyText, boolean pullToRefresh,
			CommentListAdapter.OnListTouchListener onListTouchListener, int commentAble) {
		this(activity, listView, headerView, articleId, userInfo, replyCallback,
				changeCallback, contextHolder, sort, entityType,
				defaultFooterText, forumFooterText, commentBvos, loadInitially,
				replyEnable, emptyText, pullToRefresh, null,
				onListTouchListener, false, commentAble);
	}

	/**
	 * Passes no selectIndex, so no initial row is selected.
	 */
	public ArticleCommentController(Activity activity,
			LoadMoreListView listView, View headerView, String articleId,
			UserInfo userInfo, CommentCallbacks.ReplyListener replyCallback,
			CommentCallbacks.OnCommentsChangedListener changeCallback,
			ContentsHolder contextHolder, int sort, int entityType,
			String defaultFooterText, String forumFooterText,
			CommentBvos commentBvos, boolean loadInitially, boolean replyEnable,
			String emptyText, boolean pullToRefresh, RefreshListener callback,
			CommentListAdapter.OnListTouchListener onListTouchListener, boolean isForm,
			int commentAble) {
		this(activity, listView, headerView, articleId, userInfo, replyCallback,
				changeCallback, contextHolder, sort, entityType,
				defaultFooterText, forumFooterText, commentBvos, loadInitially,
				replyEnable, emptyText, pullToRefresh, callback,
				onListTouchListener, null, isForm, commentAble);
	}

	public ArticleCommentController(Activity activity,
			LoadMoreListView listView, View headerView, String articleId,
			UserInfo userInfo, CommentCallbacks.ReplyListener replyCallback,
			CommentCallbacks.OnCommentsChangedListener changeCallback,
			ContentsHolder contextHolder, int sort, int entityType,
			String defaultFooterText, String forumFooterText,
			CommentBvos commentBvos, boolean loadInitially, boolean replyEnable,
			String emptyText, boolean pullToRefresh, RefreshListener callback,
			CommentListAdapter.OnListTouchListener onListTouchListener, String selectIndex,
			boolean isForm, int commentAble) {

        this.activity = activity;
		this.listView = listView;
		this.cmts = commentBvos;
		this.cmtAble = commentAble;
		// The application object supplies the shared ZhiyueModel, whose A/B flag is read below.
		zhiyueApplication = (ZhiyueApplication) activity.getApplicationContext();
        zhiyueModel = zhiyueApplication.getZhiyueModel();
		this.headerView = headerView;
        this.contextHolder = contextHolder;
		this.articleId = articleId;
		// A fresh loader per controller, bound to this article id.
		this.commentLoader = new CommentLoader(zhiyueModel, articleId);

        // Flag value 1 means CommentAdapter plus CommentListQuery loading; any other value means
        // ArticleCommentAdapter plus CommentLoader. Only ArticleCommentAdapter receives
        // onListTouchListener.
        if(zhiyueModel.isUxAbtest()==1) {
            this.commentAdapter = new CommentAdapter(activity, headerView,
                    userInfo, this.contextHolder, new ArrayList<ArticleComment>(),
                    replyCallback, changeCallback, replyEnable, emptyText, isForm, commentAble);
        } else {
            this.commentAdapter = new ArticleCommentAdapter(activity, headerView,
                    onListTouchListener, userInfo, this.contextHolder, new ArrayList<ArticleComment>(),
					replyCallback, changeCallback, replyEnable, emptyText, isForm, commentAble);
        }
		commentAdapter.setHasMore(false);
		// areaId is still null at this point; setAreaId later pushes the real value to the
		// adapter.
		commentAdapter.setAreaId(getAreaId());
		commentAdapter.setArticleId(articleId);
		// Adapter deletes reach commentCallback through this forwarder.
		commentAdapter.setDeleteListener(new CommentForwarder(this));
		listView.setAdapter(commentAdapter);
		// hasMore is false before updateFooterText(""), so the first footer drawn is the no-more
		// state with empty text, or hidden when commentAble is 0.
		hasMore = false;
		this.sort = sort;
		this.defaultFooterText = defaultFooterText;
		this.forumFooterText = forumFooterText;
        this.cmtAble = commentAble;
		listView.setPullToRefreshEnabled(pullToRefresh);
		// Without pull-to-refresh no refresh listener is installed; enableRefresh can add one
		// later.
		if (pullToRefresh) {
			listView.setOnRefreshListener(new CommentRefresher(this, listView, callback));
		}
		listView.setOnScrollListener(new CommentScrollListener(this, activity, listView));
		updateFooterText("");

		// Seed the adapter only from a preloaded page with at least one item; a null or empty page
		// hides the load-more footer instead.
		if (commentBvos != null && commentBvos.getItems() != null
				&& commentBvos.getItems().size() > 0) {
            ArticleComments comments = new ArticleComments();
            comments.setNext(commentBvos.getNext());
            comments.setTotal(commentBvos.getTotal());
            comments.setWinners(commentBvos.getWinners());
            comments.setLikes(commentBvos.getLikes());
            comments.setItems(commentBvos.getItems() == null ? null
                    : ArticleBuilder.transform(commentBvos.getItems()));
            comments.setUsers(commentBvos.getUsers());
            comments.setHot(commentBvos.getHot() == null ? null
                    : ArticleBuilder.transform(commentBvos.getHot()));
            // On forum and second-hand screens the page's hot list is handed to the activity.
            if (activity instanceof ArticleForumActivity
                    || activity instanceof ArticleSecondHandActivity) {
				// 热门回答
				((ArticleForumActivity) activity).setHotComments(comments.getHot());
			}
            commentAdapter.setData(comments.getItems());
			listView.loadMoreFooter.rootView.setVisibility(View.VISIBLE);
			// A next cursor of "-1" marks the last page; any other value keeps paging open.
			setHasMore(!StringUtils.equals(commentBvos.getNext(), "-1"));
		} else {
			listView.loadMoreFooter.rootView.setVisibility(View.GONE);
			setHasMore(false);
		}

		// 如果初始需要加载，是否显示默认的loading状态
		if (loadInitially) {
			// The initial load follows the same A/B split as the adapter choice; index 0 selects
			// the top row.
			if(zhiyueModel.isUxAbtest()==1) {
				queryComments(null, sort, entityType, 0);
			}else {
				loadComments(null, sort, entityType, 0);
			}
		}

		// Applied only when non-empty and all digits: "5" selects row 5, while "" or "abc" is
		// ignored.
		if (!TextUtils.isEmpty(selectIndex) && TextUtils.isDigitsOnly(selectIndex)) {
			this.listView.setSelection(Integer.parseInt(selectIndex));
		}
	}

	/**
	 * Always loads initially, with no empty text and pull-to-refresh off.
	 */
	public ArticleCommentController(Activity activity,
			LoadMoreListView listView, View headerView, String articleId,
			UserInfo userInfo, CommentCallbacks.ReplyListener replyCallback,
			CommentCallbacks.OnCommentsChangedListener changeCallback,
			ContentsHolder contextHolder, int sort, int entityType,
			String defaultFooterText, String forumFooterText,
			CommentBvos commentBvos, boolean replyEnable,
			CommentListAdapter.OnListTouchListener onListTouchListener, int commentAble) {
		this(activity, listView, headerView, articleId, userInfo, replyCallback,
				changeCallback, contextHolder, sort, entityType,
				defaultFooterText, forumFooterText, commentBvos, true,
				replyEnable, null, onListTouchListener, commentAble);
	}

	/**
	 * 加载comment
	 */
	public void reload() {
		// Re-fetches the first page with the last used filters and selects the top row.
		loadComments(author, sort, entityType, 0);
	}

	/**
	 * 加载最新的评论,跳转至指定的index
	 * 
	 * @param index
	 */
	public void reloadAtIndex(int index) {
		// Same as reload but selects row index afterwards; appendGrabbedComments falls back to
		// index 2.
		loadComments(author, sort, entityType, index);
	}

	// 设置跳转
	public void scrollToPosition(int index) {
		listView.setSelection(index);
	}

	// 设置跳转，平滑滚动效果
	public void smoothScrollToPosition(int index) {
		((ListView) listView.getRefreshableView()).smoothScrollToPositionFromTop(1, -index);
	}

	/**
	 * 加载最新的评论
	 * 
	 * @param author
	 *            作者筛选
	 * @param sort
	 *            排序方式
	 * @param entityType
	 *            实体类型
	 * @param index
	 *            拉取后跳转到的index
	 */
	public void loadComments(String author, int sort, int entityType, int index) {
		// Stored so reload and refreshComments can repeat this query.
		this.author = author;
		this.sort = sort;
		this.entityType = entityType;
		// A null cursor with 0 requests the first page; results arrive at loadCallback.
		commentLoader.loadComments(null, 0, author, sort,
				entityType,
				loadCallback);
		// The selection is set right after the request is issued.
		scrollToPosition(index);
	}

    /**
     * 加载计数版本的评论
     * 
     * @param author
     *            作者筛选
     * @param sort
     *            排序方式
     * @param entityType
     *            实体类型
     * @param index
     *            拉取后跳转到的index
     */
    public void queryComments(String author, int sort, int entityType, int index) {
        this.author = author;
        this.sort = sort;
        this.entityType = entityType;
        // Goes through CommentListQuery instead of CommentLoader; the result arrives at
        // CommentResultCallback.
        fetchComments(sort, entityType);
        scrollToPosition(index);
    }

    /**
     * 加载最新的评论
     * 
     * @param sort
     *            排序方式
     * @param entityType
     *            实体类型
     */
    public void fetchComments(int sort, int entityType) {

        // A new query object is built for every call.
        new CommentListQuery(this, sort, entityType).setCallback(new CommentResultCallback(this)).execute();
    }

	// 设置评论是否可见
	public void setCommentsVisible(boolean visible) {
		commentAdapter.setShowFooter(visible);
	}

	public void completeRefresh() {
		// Ends the pull gesture only if one is running.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * 根据是否还有更多评论更新footer
	 *
	 * @param hasMore
	 * @param footerText
	 */
	private void updateFooter(boolean hasMore, String footerText) {
		// With more pages the footer becomes a load-more trigger; otherwise cmtAble decides
		// between hiding the footer and all-comments tag, or showing footerText.
		if (!hasMore) {
			if(cmtAble == 0){
				if (activity.findViewById(R.id.lay_all_comment_tag) != null)
					activity.findViewById(R.id.lay_all_comment_tag).setVisibility(View.GONE);
				listView.setNoMoreData();
				listView.setFooterVisable(false);
			} else {
				listView.setNoMoreText(footerText);

				// The taller no-more footer is used only when requested and at least one comment
				// is shown.
				if (footerHeightened
						&& commentAdapter.getComments() != null
						&& commentAdapter.getComments().size() > 0) {
					listView.setNoMoreDataHeighten();
				} else {
					listView.setNoMoreData();
				}

				// On forum and submission-preview screens an empty list also hides the no-data
				// image and the all-comments tag; in every other case the tag is shown.
				if ((activity instanceof ArticleForumNewActivity
						|| activity instanceof ArticleForumActivity || activity instanceof TougaoPreviewActivity )
						&& (commentAdapter == null
						|| commentAdapter.getComments() == null || commentAdapter
						.getComments().size() <= 0)) {
					listView.setNoDataImageVisible(false);
					if (activity.findViewById(R.id.lay_all_comment_tag) != null)
						activity.findViewById(R.id.lay_all_comment_tag).setVisibility(View.GONE);
				} else {
					if (activity.findViewById(R.id.lay_all_comment_tag) != null)
						activity.findViewById(R.id.lay_all_comment_tag).setVisibility(View.VISIBLE);
				}
			}
		} else {
			// A new LoadMoreListener is installed on each call.
			listView.setMore(new LoadMoreListener(this));
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		String footerText;
		// Example: no more pages with 3 comments shown gives forumFooterText; no comments on a
		// forum screen gives forumFooterText; no comments elsewhere gives defaultFooterText; more
		// pages gives empty text.
		if (!hasMore) {
			if (commentAdapter != null && commentAdapter.getComments() != null
					&& commentAdapter.getComments().size() > 0) {
				footerText = forumFooterText;
			} else if ((activity instanceof ArticleForumNewActivity)
					|| (activity instanceof ArticleForumActivity)) {
				footerText = forumFooterText;
			} else {
				footerText = defaultFooterText;
			}
		} else {
			footerText = "";
		}
		updateFooterText(footerText);
	}

	public void refresh() {
		// Loads the page after the last shown comment; see refreshComments.
		refreshComments(commentLoader);
	}

	/**
	 * 将评论添加到adapter的最前面
	 * 
	 * @param comment
	 */
	public void addCommentToTop(ArticleComment comment) {
		// Inserts into the adapter's own list, so that list must be non-null and mutable.
		commentAdapter.getComments().add(0, comment);
		commentAdapter.notifyDataSetChanged();

		// Only forum and second-hand screens get the hot list and a footer redraw; the hot list is
		// whatever updateComment last stored, or null.
		if (activity instanceof ArticleForumActivity
				|| activity instanceof ArticleSecondHandActivity) {
			// 精彩回答
			((ArticleForumActivity) activity).setHotComments(hot);
			updateFooter(hasMore, "");
		}
	}

	/**
	 * 回复列表被更新
	 * 
	 * @param topParentCommentId
	 *            // 头部的评论 ID
	 * @param comment
	 *            // 被更新的回复评论
	 * @param mAdapter
	 *            // hotList 回复
	 */
	public void propagateReply(String topParentCommentId,
			ArticleComment comment, CommentListAdapter mAdapter) {
		// Only replies with a quote are propagated; others leave both lists untouched.
		if (comment.getQuote() == null) {
			return;
		}
		List<ArticleComment> datas = commentAdapter.getComments();
		// The hot-reply adapter is touched only when it is non-null and isHasMore() is true.
		if (mAdapter != null && mAdapter.isHasMore()) {
			appendReplyToList(topParentCommentId, mAdapter.getComments(),
					comment, mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		appendReplyToList(topParentCommentId, datas, comment, commentAdapter);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * 在现有的评论列表中更新或删除newComment
	 * 
	 * @param newComment
	 */

	public void updateComment(ArticleComment newComment,
			CommentListAdapter mAdapter, boolean isDelete,
			boolean isQuesAndans, RelativeLayout headerComments) {
		// A null comment is a no-op.
		if (newComment == null) {
			return;
		}
		List<ArticleComment> datas = commentAdapter.getComments();
		if (mAdapter != null && mAdapter.isHasMore()) {
			List<ArticleComment> temp = updateCommentInList(
					mAdapter.getComments(), newComment, mAdapter, isDelete,
					true, isQuesAndans);
			// An emptied hot list hides its header block, so headerComments must be non-null in
			// that case.
			if (temp != null && temp.size() == 0) {
				headerComments.setVisibility(View.GONE);
			}
			// Kept for later addCommentToTop and addCommentToBottom calls.
			hot = mAdapter.getComments();
			mAdapter.notifyDataSetChanged();
		}
		// The main list is processed with isHotReply false.
		updateCommentInList(datas, newComment, commentAdapter, isDelete, false,
				isQuesAndans);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * @param comments
	 *            需要更新的评论列表
	 * @param newComment
	 *            更新对象
	 * @param mAdapter
	 *            需要更新的adapter
	 * @param markDel
	 *            标记删除
	 * @param isHotReply
	 *            是否精彩回复
	 * @param isQuesAndans
	 *            是否问答模式
	 */
	private List<ArticleComment> updateCommentInList(
			List<ArticleComment> comments, ArticleComment newComment,
			CommentListAdapter mAdapter, boolean markDel, boolean isHotReply,
			boolean isQuesAndans) {

		// Builds a new list: entries with another id are copied, a match is left out when markDel
		// is true and otherwise kept or left out by the two flags below. The adapter gets the new
		// list, which is also returned. Example: [A, B, C] with newComment B and markDel true
		// gives [A, C].
		List<ArticleComment> mList = new ArrayList<ArticleComment>();

		for (int i = 0; i < comments.size(); i++) {

			// Compared with equals on the stored entry's id, so every entry needs a non-null id.
			if (comments.get(i).getId().equals(newComment.getId())) { // 找到对应评论
				if (!markDel) { // delete为0，更新评论内容
					// In the hot list only Q&A mode keeps the match, with refreshed likes, replies
					// and reply count; outside Q&A the match is left out.
					if (isHotReply) {
						if (isQuesAndans) {
							// A new list is built from newComment's children, so later list
							// changes on newComment do not reach the stored entry.
							ArrayList<CommentBvo> childList = new ArrayList<CommentBvo>(
									newComment.getChildList());
							comments.get(i).setLikes(newComment.getLikes());
							comments.get(i).setLiked(newComment.getLiked()); // 点赞
							comments.get(i).setChildList(childList);
							comments.get(i).setReplyCount(
									newComment.getReplyCount());
							mList.add(comments.get(i));
						}
					} else { // 非热门回复的评论, 文章详情或者评论列表

						// Q&A mode in the main list refreshes likes, liked state, replies and
						// reply count.
						if (isQuesAndans) {
							ArrayList<CommentBvo> childList = new ArrayList<CommentBvo>(
									newComment.getChildList());
							comments.get(i).setLikes(newComment.getLikes());
							comments.get(i).setLiked(newComment.getLiked());
							comments.get(i).setChildList(childList);
							comments.get(i).setReplyCount(
									newComment.getReplyCount());
							mList.add(comments.get(i));

						} else {
							// Outside Q&A the match keeps its place, its likes and replies are
							// refreshed, and its text, images and deleted flag become the deleted
							// placeholder.
							ArrayList<CommentBvo> childList = new ArrayList<CommentBvo>(
									newComment.getChildList());
							comments.get(i).setLikes(newComment.getLikes());
							comments.get(i).setLiked(newComment.getLiked());
							comments.get(i).setChildList(childList);
							String[] arr = {};
							comments.get(i).setText("此评论已删除");
							comments.get(i).setImages(arr);
							comments.get(i).setDeleted(1);

							mList.add(comments.get(i));
						}
					}
				}

			} else {
				mList.add(comments.get(i));
			}
		}

		mAdapter.setComments(mList);

		return mList;
	}

	/**
	 * 向指定delegate添加回复内容
	 * 
	 * @param topCommentId
	 * @param comments
	 * @param newComment
	 * @param mAdapter
	 */

	private void appendReplyToList(String topCommentId, List<ArticleComment> comments,
			ArticleComment newComment, CommentListAdapter mAdapter) {

		// A reply goes into each entry whose id equals the reply's parent id or topCommentId, or
		// whose child id list holds the parent id. It goes at the front of that entry's child list
		// and the reply count rises by one.
		for (int i = 0; i < comments.size(); i++) {

			ArticleComment aComment = comments.get(i);

			if (aComment != null && StringUtils.isNotBlank(aComment.getId())
					&& (aComment.getId().equals(newComment.getParentCommentId())
							|| aComment.getId().equals(topCommentId))) {

				// 转换ArticleComment to CommentBvo
				CommentBvo commentBo = toCommentBvo(newComment);
				// getChildList() must be non-null and mutable for matching entries.
				aComment.getChildList().add(0, commentBo);
				aComment.setReplyCount(aComment.getReplyCount() + 1);

			} else if (aComment != null && aComment.getChildIdList() != null
					&& aComment.getChildIdList().size() > 0) {

				// This branch matches on the parent id only; topCommentId is not checked here.
				for (int j = 0; j < aComment.getChildIdList().size(); j++) {
					String cId = aComment.getChildIdList().get(j);

					if (StringUtils.isNotBlank(newComment.getParentCommentId())
							&& newComment.getParentCommentId().equals(cId)) {

						CommentBvo commentBo = toCommentBvo(newComment);
						aComment.getChildList().add(0, commentBo);
						aComment.setReplyCount(aComment.getReplyCount() + 1);
					}
				}

			}
		}

		// Hands the same, now changed list back to the adapter.
		mAdapter.setComments(comments);

	}

	/**
	 * Copies the fields a reply row needs into a new CommentBvo.
	 */
	private CommentBvo toCommentBvo(ArticleComment newComment) {
		CommentBvo commentBo = new CommentBvo();

		commentBo.setQuote(newComment.getQuote());
		commentBo.setName(newComment.getUserName());
		commentBo.setType(newComment.getType());
		commentBo.setText(newComment.getText());
		commentBo.setParentCommentId(newComment.getParentCommentId());
		commentBo.setAtUsers(newComment.getAtUsers());

		// Image URLs are joined with ";": ["a","b","c"] gives "a;b;c" and one image gives "a";
		// null or empty images leave images unset.
		if (newComment.getImages() != null && newComment.getImages().length > 0) {
			String s = "";
			for (int k = 0; k < newComment.getImages().length; k++) {
				s += newComment.getImages()[k];
				if (newComment.getImages().length > 1
						&& !(k == newComment.getImages().length - 1)) {
					s += ";";
				}
			}
			commentBo.setImages(s);
		}

		commentBo.setVideo(newComment.getVideo());

		return commentBo;
	}

	/**
	 * 将评论追加到adapter的最后
	 * 
	 * @param comment
	 */

	public void addCommentToBottom(ArticleComment comment) {
		commentAdapter.getComments().add(comment);
		commentAdapter.notifyDataSetChanged();
		if (activity instanceof ArticleForumActivity
				|| activity instanceof ArticleSecondHandActivity) {
			// 精彩回答
			((ArticleForumActivity) activity).setHotComments(hot);
			updateFooter(hasMore, "");
		}
	}

	public void setForumListener(ArticleForumNewActivity.ForumListener forumListener) {
        this.forumListener = forumListener;
    }

	public void loadCommentsFromBvos(CommentBvos commentBvos) {
		// Like the constructor's seeding, but sets no winners, likes or hot comments, and an empty
		// page also clears the loading state.
		if (commentBvos != null && commentBvos.getItems() != null
				&& commentBvos.getItems().size() > 0) {
            ArticleComments articleComments = new ArticleComments();
            articleComments.setNext(commentBvos.getNext());
            articleComments.setTotal(commentBvos.getTotal());
            articleComments.setItems(commentBvos.getItems() == null ? null
                    : ArticleBuilder.transform(commentBvos.getItems()));
            articleComments.setUsers(commentBvos.getUsers());
            commentAdapter.setData(articleComments.getItems());
			listView.loadMoreFooter.rootView.setVisibility(View.VISIBLE);
			setHasMore(!StringUtils.equals(commentBvos.getNext(), "-1"));
		} else {
			listView.loadMoreFooter.rootView.setVisibility(View.GONE);
			setHasMore(false);
			commentAdapter.setLoading(false);
		}
	}

	/**
	 * 设置是否显示loading效果
	 * 
	 * @param loading
	 */
	public void setLoading(boolean loading) {
		commentAdapter.setLoading(loading);
	}

	/**
	 * Redraws the footer with the current hasMore; setHasMore calls this after updating it.
	 */
	void updateFooterText(String footerText) {
		updateFooter(hasMore, footerText);
	}

	public void refreshComments(CommentLoader task) {
		// The cursor is the id of the last shown comment, or null when the list is empty; ids
		// "11", "12", "13" give "13".
		final List<ArticleComment> comments = commentAdapter.getComments();
		final String page = (comments == null || comments.size() <= 0) ? null
				: comments.get(comments.size() - 1).getId();
		// With the A/B flag set the whole list is re-queried and the cursor is not used.
		if(zhiyueModel.isUxAbtest()==1) {
			fetchComments(sort, entityType);
		}else {
			task.loadComments(page, 0, author, sort, entityType, refreshCallback);
		}
	}

	/**
	 * 追加捉虫用户评论
	 *
	 * @param grabCommentContent
	 * @param commentBvos
	 * @param fromRefresh
	 */
	public void appendGrabbedComments(String grabCommentContent,
			CommentBvos commentBvos, boolean fromRefresh) {
		this.fromRefresh = fromRefresh;
		if (commentBvos != null && commentBvos.getItems() != null
				&& commentBvos.getItems().size() > 0) {

            ArticleComments articleComments = new ArticleComments();

			// 捉虫返回的数据，items中的最后一条的floor可能与next的值不相等
			String next;
            // Example: next "40" but last item floor "37" gives next "37"; when they match, next
            // is used unchanged.
            next = !StringUtils.equals(commentBvos.getNext(), commentBvos.getItems().get(commentBvos.getItems().size() - 1).getFloor()) ? commentBvos.getItems().get(commentBvos.getItems().size() - 1).getFloor()
                    : commentBvos.getNext();

			articleComments.setNext(next);

			articleComments.setTotal(commentBvos.getTotal());

			if (commentBvos.getItems() != null
					&& commentBvos.getItems().size() > 0) {
				// Items with blank text get grabCommentContent before conversion.
				for (CommentBvo commentBvo : commentBvos.getItems()) {
					if (commentBvo != null
							&& StringUtils.isBlank(commentBvo.getText())) {
						commentBvo.setText(grabCommentContent);
					}
				}
			}
			articleComments.setItems(commentBvos.getItems() == null ? null
					: ArticleBuilder.transform(commentBvos.getItems()));
			articleComments.setGrabUsers(commentBvos.getUsers(),
					commentBvos.getRegionName());
			commentAdapter.setData(articleComments.getItems());
			setHasMore(!StringUtils.equals(next, "-1"));
		} else {
			// With no items, falls back to a normal reload that selects row 2.
			reloadAtIndex(2);
		}
	}

	public void setCommentLimit(int commentLimit) {
        this.commentLimit = commentLimit;
        commentAdapter.setCommentLimit(this.commentLimit);
	}

	public void setSort(int value) {
        sort = value;
	}

	/**
	 * Replaces the loader for later loads; atCommentId is not reapplied to the new one.
	 */
	public void setCommentLoader(CommentLoader commentLoader) {
		this.commentLoader = commentLoader;
	}

	public void enableRefresh(boolean pullToRefresh, RefreshListener callback) {
		listView.setPullToRefreshEnabled(pullToRefresh);
		if (pullToRefresh) {
			// Unlike the constructor this installs PullRefreshListener, passing callback through
			// even when null.
			listView.setOnRefreshListener(new PullRefreshListener(this, callback));
		}
	}

	public void setActionListener(CommentListAdapter.ActionListener listener) {
        commentAdapter.setActionListener(listener);
	}

	/**
	 * 刷新ListView 为了优化回复性能,根据commentId去刷新对应的ListView position<br>
	 * 
	 * @param comment
	 *            需要刷新的回复内容
	 */
	public void refreshComment(ArticleComment comment) {
        // Lets the adapter redraw one comment's row instead of the whole list.
        commentAdapter.updateComment(comment);
	}

	/**
	 * 刷新ListView
	 */
	public void notifyAdapterChanged() {
        commentAdapter.notifyDataSetChanged();
	}

	/**
	 * 是否有评论
	 * */
	public boolean hasComments() {
		return this.commentAdapter.getComments().size() > 0;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
        this.areaId = areaId;
        // Keeps the controller and the adapter in step.
        commentAdapter.setAreaId(areaId);
	}

	public void setAdapterScrollListener(ScrollListener callback) {
        scrollListener = callback;
	}

	public void setFooterHeightened(boolean footerHeightened) {
		this.footerHeightened = footerHeightened;
	}

	public void resetPageCursor() {
        // Only this method and the field initialiser write pageCursor.
        pageCursor = "0";
	}

}

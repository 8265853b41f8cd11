/*
 * Shows and pages forum comments in a LoadMoreListView. The constructor picks one of two adapters
 * from the model's isUxAbtest flag and binds any prefetched first page. It may then start a server
 * load, either a cursor-based QueryTask keyed by nextCursor or an ArticleCommentLoader call whose
 * results arrive in newDataCallback (first page) or moreDataCallback (later pages). Every load
 * result goes through updateLoadingState, which records whether more pages remain, and
 * updateFooter then installs a load-more callback or shows the end-of-list footer. Local edits
 * such as new comments, inserted replies and like or delete updates change the adapter's list in
 * place and call notifyDataSetChanged. They are also copied into a second adapter when one is
 * passed in and reports loading.
 */
package app.forum.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.forum.comment.list.CommentListAdapter;
import app.forum.comment.list.CommentListAdapter2;
import app.image.request.ImageRequestManager;
import app.task.ArticleCommentLoader;
import app.task.QueryTask;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.Tracer;
import app.util.voice.VoicePlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class PostCommentController {

	/**
	 * Used for view lookups, toasts and instanceof checks that pick per-screen behaviour
	 * throughout the class.
	 */
	public final Activity activity;
	public final LoadMoreListView listView;
	public String forumId;
	/**
	 * pageSize and pageIndex are passed unchanged to every load; only loadWithSort, reloadFromPage
	 * and setPageIndex change them.
	 */
	public int pageSize;
	public int pageIndex;

	/**
	 * Null for loads started by the constructor; passed to ArticleCommentLoader as the sort
	 * argument.
	 */
	public String sortType;

	public final VoicePlayerManager session;

	/**
	 * Assigned once in the constructor and set as the list's adapter; every bind, append and
	 * in-place edit targets its comment list.
	 */
	public CommentListAdapter2 commentAdapter;
	/**
	 * Footer text when loading has ended and the list is empty on screens other than the two forum
	 * activities; emptyText covers every other case.
	 */
	public String defaultEmptyText;
	public String emptyText;
	public String commentTag;
	/**
	 * True while more pages can be fetched; updateFooterText reads it to choose between the
	 * load-more callback and the end footer.
	 */
	public boolean loading;
	/**
	 * Zero makes the end-of-list state hide both the comment tag header and the footer.
	 */
	public int viewType;
	/**
	 * Sent as the last argument of getCmtNoFloorList; set by setArticleTimestamp.
	 */
	public long timestamp;
	/**
	 * Captured each time scrolling goes idle.
	 */
	public int savedScrollX;
	public int savedScrollY;

	/**
	 * Replaceable through setFetcher; reloads and the default load-more path both use whichever
	 * loader is stored here.
	 */
	public ArticleCommentLoader commentFetcher;

	/**
	 * Last hot-comment list from a load or from updateReply; addComment and addCommentToTop pass
	 * it to showHotComments again.
	 */
	public List<ArticleComment> hotComments;

	public CommentBvos initialComments;
	/**
	 * onLike calls this without a null check, so it must be set through setCommentListener before
	 * the user can like a comment.
	 */
	public CommentActionListener commentListener;

	/**
	 * Binds a page without touching nextCursor. An empty or null page hides the footer and adapter
	 * header and ends paging. Otherwise the items are transformed and bound, and paging continues
	 * unless next is "-1". For example, next "20" leaves loading true and next "-1" shows the end
	 * footer.
	 */
	public void bindComments(CommentBvos comments) {
		if (comments == null || comments.getItems() == null || comments.getItems().size() <= 0) {
			listView.loadMoreFooter.rootView.setVisibility(View.GONE);
			updateLoadingState(false);
			commentAdapter.setHeaderVisible(false);
		} else {
			ArticleComments artcomments = new ArticleComments();
			artcomments.setNext(comments.getNext());
			artcomments.setTotal(comments.getTotal());

			artcomments.setItems(comments.getItems() == null ? null : ArticleBuilder.transform(comments.getItems()));
			artcomments.setUsers(comments.getUsers());
			commentAdapter.bindComments(artcomments.getItems());
			listView.loadMoreFooter.rootView.setVisibility(View.VISIBLE);
			updateLoadingState(!StringUtils.nullSafeEquals(comments.getNext(), "-1"));
		}
	}

	/**
	 * The parameter shadows the field; updateFooterText always passes the field's current value.
	 */
	public final void updateFooter(boolean loading, String emptyText) {
		if (loading) {
			// The callback returns false while a load-more or a pull-to-refresh is running, so
			// overlapping page requests are refused.
			listView.setMore(new LoadMoreListView.LoadMoreCallback() {

				@Override
				public boolean onLoadMore() {
					if (listView.isLoadingMore() || listView.isRefreshing()) {
						return false;
					}
					loadNextPage(commentFetcher);
					return true;
				}
			});
		} else {
			// With viewType 0, reaching the end hides the tag header and the whole footer instead
			// of showing end text.
			if (viewType == 0) {
				if (activity.findViewById(R.id.lay_all_comment_tag) != null) {
					activity.findViewById(R.id.lay_all_comment_tag).setVisibility(View.GONE);
				}
				listView.setNoMoreDataHeighten(95);
				listView.setFooterVisable(false);
			} else {
				listView.setNoMoreText(emptyText);
				listView.setNoMoreDataHeighten(95);
				// On these three screens an empty list also hides the no-data image and the tag
				// header. The early return keeps the tag from being made visible just below.
				if (activity instanceof ArticleForumNewActivity || activity instanceof ArticleForumActivity || activity instanceof TougaoPreviewActivity) {
					if (commentAdapter == null || commentAdapter.getComments() == null || commentAdapter.getComments().size() <= 0) {
						listView.setNoDataImageVisible(false);
						if (activity.findViewById(R.id.lay_all_comment_tag) != null) {
							activity.findViewById(R.id.lay_all_comment_tag).setVisibility(View.GONE);
						}
						return;
					}
				}
				if (activity.findViewById(R.id.lay_all_comment_tag) != null) {
					activity.findViewById(R.id.lay_all_comment_tag).setVisibility(View.VISIBLE);
				}

			}

		}
	}

	/**
	 * Checks isRefreshing first, so it can run at the end of every load callback whether or not a
	 * pull-to-refresh started the load.
	 */
	public void finishLoading() {
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Places list position 1 so its top is offset pixels above the list's top edge; with offset 50
	 * its top lands at -50.
	 */
	public void smoothScrollToItem(int offset) {
		((ListView) listView.getRefreshableView()).smoothScrollToPositionFromTop(1, -offset);
	}

	public void selectItem(int postion) {
		listView.setSelection(postion);
	}

	// 将回复插入到所属评论的子回复列表中
	public final void insertReplyToChild(String pCommentId, List<ArticleComment> list, ArticleComment reply, CommentListAdapter2 adapter) {
		// A comment receives the reply when its own id matches the reply's parent id or
		// pCommentId. Failing that, it also receives it when any id in its childIdList matches the
		// reply's parent id. Each match prepends a CommentBvo copy and adds one to replyCount. For
		// example, parent "c7" under a comment whose childIdList is ["c5","c7"] raises its
		// replyCount from 2 to 3. Matched comments must have a non-null childList.
		for (int i = 0; i < list.size(); i++) {

			if (list.get(i) != null && StringUtils.hasText(list.get(i).getId())
					&& (list.get(i).getId().equals(reply.getParentCommentId()) || list.get(i).getId().equals(pCommentId))) {
				CommentBvo commentbvo = buildCommentBvo(reply);
				list.get(i).getChildList().add(0, commentbvo);
				list.get(i).setReplyCount(list.get(i).getReplyCount() + 1);
			} else {
				if (list.get(i) != null && list.get(i).getChildIdList() != null && list.get(i).getChildIdList().size() > 0) {
					for (int j = 0; j < list.get(i).getChildIdList().size(); j++) {
						String id = list.get(i).getChildIdList().get(j);
						if (StringUtils.hasText(reply.getParentCommentId()) && reply.getParentCommentId().equals(id)) {
							CommentBvo commentbvo = buildCommentBvo(reply);
							list.get(i).getChildList().add(0, commentbvo);
							list.get(i).setReplyCount(list.get(i).getReplyCount() + 1);
						}
					}
				}
			}
		}

		// The same list object, now edited, is handed back to the adapter; the caller still has to
		// notify it.
		adapter.setComments(list);
	}

	public String getCommentTag() {
		return commentTag;
	}

	/**
	 * Cursor-based paging. The query sends forumId, nextCursor, pageIndex, pageSize and timestamp.
	 * Only HttpException and DataParserException are caught here and stored as result.error; any
	 * other exception leaves query.
	 */
	public void loadCommentsNoFloor(int pageIndex, int pageSize) {
		QueryTask<ArticleComments> task = new QueryTask<ArticleComments>() {
			@Override
			public void query(QueryTask.Result result) throws Exception {
				ZhiyueModel model = getModel(PostCommentController.this);
				try {
					// A cursor of "-1" marks the end, so no request is made. result.result stays
					// null and the callback turns loading off.
					if (!"-1".equals(getNextCursor(PostCommentController.this))) {
						result.result = model.getCmtNoFloorList(getForumId(PostCommentController.this), getNextCursor(PostCommentController.this), "0",
								"", String.valueOf(pageIndex), String.valueOf(pageSize), "", String.valueOf(getTimestamp(PostCommentController.this)));
					}
				} catch (HttpException e1) {
					result.error = e1;
					e1.printStackTrace();
				} catch (DataParserException e1) {
					result.error = e1;
					e1.printStackTrace();
				}
			}
		};
		// Handles the response. For example, with cursor "0" and a response whose next is "20",
		// the items are bound and the cursor becomes "20". The following call sends "20" and
		// appends its items.
		task.setCallback(new QueryTask.QueryCallback<ArticleComments>() {
			@Override
			public void handle(Exception e, ArticleComments data, int tag) {
				// The trace section wraps the whole handler, and every branch falls through to
				// endTrace, so the two calls stay paired.
				Tracer.beginTrace(newTrace);
				if (e != null) {
					ToastUtils2.showError(activity, e);
					// Network and HTTP failures keep paging on so the user can retry through
					// load-more; other errors leave the footer state unchanged.
					if (e instanceof NetworkUnusableException || e instanceof HttpException) {
						updateLoadingState(true);
					}
				} else {
					if (data == null) {
						updateLoadingState(false);
					} else {
						if (data.getItems() != null) {
							if (data.getItems().size() == 0) {
								// An empty page hides the load-more footer in every case, even
								// when earlier pages are still shown.
								listView.loadMoreFooter.rootView.setVisibility(View.GONE);
								// An empty later page ends paging and keeps the comments already
								// shown.
								if ("0".equals(getNextCursor(PostCommentController.this)))
									commentAdapter.bindComments(data.getItems());
								updateLoadingState(false);
								if (activity instanceof ArticleForumActivity)
									((ArticleForumActivity) activity).showHotComments(data.getHot());
							} else {
								// Captured before setNextCursor overwrites the cursor. Without it,
								// the first page would be appended to the prefetched items instead
								// of replacing them.
								boolean freshPage = "0".equals(getNextCursor(PostCommentController.this));
								setNextCursor(PostCommentController.this, data.getNext());
								hotComments = data.getHot();
								if (activity instanceof ArticleForumActivity)
									((ArticleForumActivity) activity).showHotComments(data.getHot());
								if (freshPage) {
									commentAdapter.bindComments(data.getItems());
								} else {
									commentAdapter.appendComments(data.getItems());
								}
								if (winnerListener != null) {
									winnerListener.onWinnersLoaded(data.getWinners());
								}
								// The loading flag keeps its current value here; paging stops only
								// later, through the "-1" cursor path.
								updateLoadingState(loading);
							}
							if (winnerListener != null) {
								winnerListener.onWinnersLoaded(data.getWinners());
							}
							updateLoadingState(loading);
						}
					}
				}
				// finish refreshing
				finishLoading();
				Tracer.endTrace(newTrace);
			}

			@Override
			public void onBegin() {
			}
		});

		task.execute();

	}

	/**
	 * Stores sort and paging state for later reloads, then starts a cursor-based load. The
	 * selection is applied right after the load starts, not when its result is bound.
	 */
	public void loadWithSort(String sort, int next, int pageSize, int position) {
		this.sortType = sort;
		this.pageIndex = next;
		this.pageSize = pageSize;

		loadCommentsNoFloor(next, pageSize);
		listView.setSelection(position);
	}

	/**
	 * replaceOnNext is kept for moreDataCallback, which uses it to replace rather than append the
	 * next loaded page on ArticleForumNewActivity.
	 */
	public void setInitialComments(String inputHint, CommentBvos bvos, boolean replace) {
		replaceOnNext = replace;
		if (bvos == null || bvos.getItems() == null || bvos.getItems().size() <= 0) {
			// Without prefetched items the comments are reloaded from the server and the list
			// selects position 2.
			reloadAt(2);
		} else {
			ArticleComments comments = new ArticleComments();

			String next;
			// An end marker of "-1" is kept. Otherwise both branches leave the last item's floor as
			// the cursor, because the else branch runs only when next already equals it. With items
			// ending at floor "40" and next "41", paging resumes from "40".
			if (!StringUtils.nullSafeEquals(bvos.getNext(), "-1")
					&& !StringUtils.nullSafeEquals(bvos.getNext(), bvos.getItems().get(bvos.getItems().size() - 1).getFloor())) {
				next = bvos.getItems().get(bvos.getItems().size() - 1).getFloor();
			} else {
				next = bvos.getNext();
			}
			comments.setNext(next);
			comments.setTotal(bvos.getTotal());

			if (bvos != null && bvos.getItems() != null && bvos.getItems().size() > 0) {
				// Blank texts are filled with inputHint before transform, so the bound items carry
				// the hint text.
				for (CommentBvo vo : bvos.getItems()) {
					if (vo != null && StringUtils.isBlank(vo.getText()))
						vo.setText(inputHint);
				}
			}

			comments.setItems(bvos.getItems() == null ? null : ArticleBuilder.transform(bvos.getItems()));
			comments.setGrabUsers(bvos.getUsers(), bvos.getRegionName());
			commentAdapter.bindComments(comments.getItems());
			// Uses the adjusted cursor, so paging stays on unless the server's next was "-1".
			updateLoadingState(!StringUtils.nullSafeEquals(next, "-1"));
		}
	}

	public void loadMore() {
		loadNextPage(commentFetcher);
	}

	/**
	 * Expects the adapter's comment list to be non-null.
	 */
	public boolean hasComments() {
		return commentAdapter.getComments().size() > 0;
	}

	/**
	 * Repeats the first load with the stored sort and page values and scrolls to the top.
	 */
	public void reloadComments() {
		reloadFromPage(sortType, pageIndex, pageSize, 0);
	}

	public void reloadFromPage(String sort, int startIndex, int pageSize, int scrollTo) {
		this.sortType = sort;
		this.pageIndex = startIndex;
		this.pageSize = pageSize;
		// Passes no last id and uses newDataCallback, so the result is bound as a new first page.
		// loadNextPage passes the last id and moreDataCallback instead.
		commentFetcher.load(null, 0, sort, startIndex, pageSize, newDataCallback);
		listView.setSelection(scrollTo);
	}

	public void reloadAt(int pos) {
		reloadFromPage(sortType, pageIndex, pageSize, pos);
	}

	/**
	 * Shortest form: loads from the server with no comment tag, pull-to-refresh off, no refresh
	 * listener, footer reply off and no sort type.
	 */
	public PostCommentController(Activity activity, final LoadMoreListView listView, View header, String forumId, UserInfo userInfo,
			ReplyCallback replyCallback, RefreshCallback refreshCallback, VoicePlayerManager session, int pageIndex, int pageSize,
			String defaultEmptyText, String emptyText, CommentBvos initialComments, boolean showInputView,
			CommentListAdapter2.OnLoadMoreListener loadMoreListener, int viewType) {
		this(activity, listView, header, forumId, userInfo, replyCallback, refreshCallback, session, pageIndex, pageSize, defaultEmptyText,
				emptyText, initialComments, true, showInputView, null, loadMoreListener, viewType);
	}

	/**
	 * Adds control over server loading and the comment tag; pull-to-refresh stays off.
	 */
	public PostCommentController(Activity activity, final LoadMoreListView listView, View header, String forumId, UserInfo userInfo,
			ReplyCallback replyCallback, RefreshCallback refreshCallback, VoicePlayerManager session, int pageIndex, int pageSize,
			String defaultEmptyText, String emptyText, CommentBvos initialComments, boolean loadFromServer, boolean showInputView,
			String commentTag, CommentListAdapter2.OnLoadMoreListener loadMoreListener, int viewType) {
		this(activity, listView, header, forumId, userInfo, replyCallback, refreshCallback, session, pageIndex, pageSize, defaultEmptyText,
				emptyText, initialComments, loadFromServer, showInputView, commentTag, false, loadMoreListener, viewType);
	}

	/**
	 * Adds pull-to-refresh; there is no refresh listener, and footer reply is off.
	 */
	public PostCommentController(Activity activity, final LoadMoreListView listView, View header, String forumId, UserInfo userInfo,
			ReplyCallback replyCallback, RefreshCallback refreshCallback, VoicePlayerManager session, int pageIndex, int pageSize,
			String defaultEmptyText, String emptyText, CommentBvos initialComments, boolean loadFromServer, boolean showInputView,
			String commentTag, boolean pullRefreshable, CommentListAdapter2.OnLoadMoreListener loadMoreListener, int viewType) {
		this(activity, listView, header, forumId, userInfo, replyCallback, refreshCallback, session, pageIndex, pageSize, defaultEmptyText,
				emptyText, initialComments, loadFromServer, showInputView, commentTag, pullRefreshable, null, loadMoreListener, false,
				viewType);
	}

	/**
	 * Passes a null sortType, so the initial jump at the end of the main constructor never runs
	 * from this path.
	 */
	public PostCommentController(Activity activity, final LoadMoreListView listView, View header, String forumId, UserInfo userInfo,
			ReplyCallback replyCallback, RefreshCallback refreshCallback, VoicePlayerManager session, int pageIndex, int pageSize,
			String defaultEmptyText, String emptyText, CommentBvos initialComments, boolean loadFromServer, boolean showInputView,
			String commentTag, boolean pullRefreshable, RefreshListener listener, CommentListAdapter2.OnLoadMoreListener loadMoreListener,
			boolean needFooterReply, int viewType) {
		this(activity, listView, header, forumId, userInfo, replyCallback, refreshCallback, session, pageIndex, pageSize, defaultEmptyText,
				emptyText, initialComments, loadFromServer, showInputView, commentTag, pullRefreshable, listener, loadMoreListener, null,
				needFooterReply, viewType);
	}

	/**
	 * The order matters: the model must exist before the loader and adapter are built, and the
	 * adapter must be attached before the first footer update and initial bind.
	 */
	public PostCommentController(Activity activity, final LoadMoreListView listView, View header, String forumId, UserInfo userInfo,
			ReplyCallback replyCallback, RefreshCallback refreshCallback, VoicePlayerManager session, int pageIndex, int pageSize,
			String defaultEmptyText, String emptyText, CommentBvos initialComments, boolean loadFromServer, boolean showInputView,
			String commentTag, boolean pullRefreshable, RefreshListener listener, CommentListAdapter2.OnLoadMoreListener loadMoreListener,
			String sortType, boolean needFooterReply, int viewType) {
		application = (ZhiyueApplication) activity.getApplicationContext();
		model = application.getZhiyueModel();
		this.activity = activity;
		this.listView = listView;
		this.initialComments = initialComments;
		this.viewType = viewType;
		this.headerView = header;
		this.session = session;
		this.forumId = forumId;
		commentFetcher = new ArticleCommentLoader(model, forumId);
		// A value of 1 picks CommentListAdapter and the cursor-based QueryTask path for later
		// loads. Any other value picks CommentAdapter and the ArticleCommentLoader path.
		if (model.isUxAbtest() == 1) {
			commentAdapter = new CommentListAdapter(activity, header, userInfo, session, new ArrayList<ArticleComment>(), replyCallback,
					refreshCallback, showInputView, commentTag, needFooterReply, viewType);
		} else {
			commentAdapter = new CommentAdapter(activity, header, loadMoreListener, userInfo, session, new ArrayList<ArticleComment>(),
					replyCallback, refreshCallback, showInputView, commentTag, needFooterReply, viewType);
		}
		commentAdapter.setLoading(false);
		commentAdapter.setCommentFilter(getCommentTag());
		commentAdapter.setAuthorId(forumId);
		// Like events from the adapter are forwarded to commentListener.
		commentAdapter.setLikeListener(new CommentListAdapter2.OnLikeListener() {
			@Override
			public void onLike(ArticleComment comments, boolean isLiked) {
				commentListener.onCommentChanged(comments, isLiked);
			}
		});
		listView.setAdapter(commentAdapter);
		this.loading = false;

		this.pageIndex = pageIndex;
		this.defaultEmptyText = defaultEmptyText;
		this.emptyText = emptyText;
		this.viewType = viewType;
		// The pull-to-refresh handler only ends the gesture while a load-more is running.
		// Otherwise it calls the given listener, or reloadComments when there is none.
		listView.setPullToRefreshEnabled(pullRefreshable);
		if (pullRefreshable) {
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (listView.isLoadingMore()) {
						finishLoading();
					} else {
						listView.setNoMoreDataHeighten(95);
						if (listener != null) {
							listener.onRefresh();
						} else {
							reloadComments();
						}
					}
				}
			});
		}

		// The listener pauses image requests while the list is touched or flung and resumes them
		// once idle, skipping both once the activity is finishing.
		final LoadMoreListView scrollView = listView;
		listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
			// Kept across onScroll calls so the next call can compare against the previous first
			// visible item.
			int lastFirstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						savedScrollX = scrollView.getScrollX();
						savedScrollY = scrollView.getScrollY();
						if (activity != null && !activity.isFinishing())
							ImageRequestManager.with(activity).resumeRequests();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						if (activity != null && !activity.isFinishing())
							ImageRequestManager.with(activity).pauseRequests();
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Runs only on these two screens and only when line_user_info exists. A set
				// scrollListener takes over completely. Otherwise, with first visible item 3, both
				// views are shown. Back at 0, line_user_info becomes GONE and user_info becomes
				// INVISIBLE, keeping its space.
				if (activity instanceof ArticleForumActivity || activity instanceof ArticleQuestionAnswersActivity) {
					if (activity.findViewById(R.id.line_user_info) != null) {

						if (scrollListener != null) {
							scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
						} else {
							if (firstVisibleItem > 0) {
								activity.findViewById(R.id.line_user_info).setVisibility(View.VISIBLE);
							} else {
								activity.findViewById(R.id.line_user_info).setVisibility(View.GONE);
							}

							if (firstVisibleItem > lastFirstVisibleItem) {
								if (firstVisibleItem > 0) {
									activity.findViewById(R.id.user_info).setVisibility(View.VISIBLE);
								} else {
									activity.findViewById(R.id.user_info).setVisibility(View.INVISIBLE);
								}
							} else if (firstVisibleItem <= lastFirstVisibleItem) {
								if (firstVisibleItem > 0) {
									activity.findViewById(R.id.user_info).setVisibility(View.VISIBLE);
								} else {
									activity.findViewById(R.id.user_info).setVisibility(View.INVISIBLE);
								}
							}
						}
						lastFirstVisibleItem = firstVisibleItem;
					}
				}
			}
		});

		// loading is still false, so the footer starts in its end-of-list state until a bind or
		// load turns paging on.
		updateFooterText("");

		// Mirrors bindComments but also copies winners, likes and hot comments, and hands the hot
		// list to the screen.
		if (initialComments == null || initialComments.getItems() == null || initialComments.getItems().size() <= 0) {
			listView.loadMoreFooter.rootView.setVisibility(View.GONE);
			updateLoadingState(false);
		} else {
			ArticleComments comments = new ArticleComments();
			comments.setNext(initialComments.getNext());
			comments.setTotal(initialComments.getTotal());
			comments.setWinners(initialComments.getWinners());
			comments.setLikes(initialComments.getLikes());

			comments.setItems(initialComments.getItems() == null ? null : ArticleBuilder.transform(initialComments.getItems()));
			comments.setUsers(initialComments.getUsers());
			comments.setHot(initialComments.getHot() == null ? null : ArticleBuilder.transform(initialComments.getHot()));
			if (activity instanceof ArticleForumActivity || activity instanceof ArticleSecondHandActivity)
				((ArticleForumActivity) activity).showHotComments(comments.getHot());
			commentAdapter.bindComments(comments.getItems());
			listView.loadMoreFooter.rootView.setVisibility(View.VISIBLE);
			updateLoadingState(!StringUtils.nullSafeEquals(initialComments.getNext(), "-1"));
		}

		// Runs after the prefetched bind. Both load paths bind their first result as a fresh page:
		// newDataCallback always binds, and the cursor path starts at "0".
		if (loadFromServer) {
			if (model.isUxAbtest() == 1) {
				loadWithSort(null, pageIndex, pageSize, 0);
			} else {
				reloadFromPage(null, pageIndex, pageSize, 0);
			}
		}

		// Any all-digit sortType triggers an initial jump to the position parsed from tag.
		if (!TextUtils.isEmpty(sortType) && TextUtils.isDigitsOnly(sortType)) {
			String tag = "8";
			listView.setSelection(Integer.parseInt(tag));
		}
	}

	/**
	 * Copies the display fields of a reply into a child-list entry. The images are joined with
	 * ";", so ["a.jpg","b.jpg"] becomes "a.jpg;b.jpg", and a single image gets no separator.
	 * Images stay unset when the array is null or empty.
	 */
	public final CommentBvo buildCommentBvo(ArticleComment reply) {
		CommentBvo commentbvo = new CommentBvo();
		commentbvo.setQuote(reply.getQuote());
		commentbvo.setName(reply.getUserName());
		commentbvo.setType(reply.getType());
		commentbvo.setText(reply.getText());
		commentbvo.setParentCommentId(reply.getParentCommentId());
		commentbvo.setAtUsers(reply.getAtUsers());
		if (reply.getImages() != null && reply.getImages().length > 0) {
			String images = "";
			for (int i = 0; i < reply.getImages().length; i++) {
				images = images + reply.getImages()[i];
				if (reply.getImages().length > 1) {
					if (i != reply.getImages().length - 1) {
						images = images + ";";
					}
				}
			}
			commentbvo.setImages(images);
		}
		commentbvo.setVideo(reply.getVideo());
		return commentbvo;
	}

	/**
	 * A null reply is ignored.
	 */
	public void updateReply(ArticleComment reply, CommentListAdapter2 adapter, boolean isParent, boolean del, RelativeLayout top_content) {
		if (reply == null) {
			return;
		}
		// 先处理hotCommtent 的回复评论部分。
		List<ArticleComment> comments = commentAdapter.getComments();
		// When a second adapter is passed and reports loading, its list is updated as hot comments
		// first. If that leaves it empty, top_content, which must then be non-null, is hidden, and
		// the result becomes hotComments.
		if (adapter != null && adapter.isLoading()) {
			List<ArticleComment> hot = updateCommentInList(adapter.getComments(), reply, adapter, isParent, true, del);
			if (hot != null && hot.size() == 0)
				top_content.setVisibility(View.GONE);
			this.hotComments = adapter.getComments();
			adapter.notifyDataSetChanged();
		}

		updateCommentInList(comments, reply, commentAdapter, isParent, false, del);
		// 通知数据集更改
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the list and keeps every item whose id differs from the reply's. For the matching
	 * item: with isParent it is dropped. Without isParent, the hot list keeps and updates it only
	 * when del is true. The main list updates likes, children and reply count when del is true.
	 * When del is false, the main list also replaces the text with the deletion marker, clears the
	 * images and sets deleted to 1. Every item's id must be non-null.
	 */
	public final List<ArticleComment> updateCommentInList(List<ArticleComment> list, ArticleComment reply, CommentListAdapter2 adapter, boolean isParent,
			boolean isHot, boolean del) {
		List<ArticleComment> comments = new ArrayList<ArticleComment>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(reply.getId())) {

				if (!isParent) {
					if (isHot) {

						if (del) {
							// Copies the reply's child list, so later changes to the reply's list
							// don't show up in the stored item.
							List<CommentBvo> childList = new ArrayList<CommentBvo>(reply.getChildList());
							list.get(i).setLikes(reply.getLikes());
							list.get(i).setLiked(reply.getLiked());
							list.get(i).setChildList(childList);
							list.get(i).setReplyCount(reply.getReplyCount());
							comments.add(list.get(i));
						} else {
							// 其它暂时不予方案
						}

					} else {

						if (del) {
							List<CommentBvo> childList = new ArrayList<CommentBvo>(reply.getChildList());
							list.get(i).setLikes(reply.getLikes());
							list.get(i).setLiked(reply.getLiked());
							list.get(i).setChildList(childList);
							list.get(i).setReplyCount(reply.getReplyCount());
							comments.add(list.get(i));
						} else {
							List<CommentBvo> childList = new ArrayList<CommentBvo>(reply.getChildList());
							list.get(i).setLikes(reply.getLikes());
							list.get(i).setLiked(reply.getLiked());
							list.get(i).setChildList(childList);
							String[] images = new String[0];
							list.get(i).setText("此评论已删除");
							list.get(i).setImages(images);
							list.get(i).setDeleted(1);// 此评论已删除
							comments.add(list.get(i));
						}
					}
				}

			} else {
				comments.add(list.get(i));
			}
		}
		// The rebuilt list replaces the adapter's list; callers notify the adapter afterwards.
		adapter.setComments(comments);
		return comments;
	}

	/**
	 * Replies without a quote are ignored. Otherwise the reply is inserted into the second
	 * adapter's list when it reports loading, and then into the main list.
	 */
	public void addReply(String pCommentId, ArticleComment reply, CommentListAdapter2 adapter) {
		if (reply.getQuote() == null) {
			return;
		}
		List<ArticleComment> comments = commentAdapter.getComments();
		if (adapter != null && adapter.isLoading()) {
			insertReplyToChild(pCommentId, adapter.getComments(), reply, adapter);
			adapter.notifyDataSetChanged();
		}

		insertReplyToChild(pCommentId, comments, reply, commentAdapter);
		// 通知数据集更改
		commentAdapter.notifyDataSetChanged();

	}

	/**
	 * Appends straight into the adapter's list. On the forum screens the hot list is shown again
	 * and the footer refreshed, which brings the tag header back now that the list is no longer
	 * empty.
	 */
	public void addComment(ArticleComment comment) {

		commentAdapter.getComments().add(comment);
		// 通知数据集更改
		commentAdapter.notifyDataSetChanged();
		if (activity instanceof ArticleForumActivity || activity instanceof ArticleSecondHandActivity) {
			((ArticleForumActivity) activity).showHotComments(hotComments);
			updateFooter(loading, "");
		}

	}

	/**
	 * Same as addComment, but the comment goes to the top of the list.
	 */
	public void addCommentToTop(ArticleComment comment) {
		commentAdapter.getComments().add(0, comment);
		// 通知数据集更改
		commentAdapter.notifyDataSetChanged();
		if (activity instanceof ArticleForumActivity || activity instanceof ArticleSecondHandActivity) {
			((ArticleForumActivity) activity).showHotComments(hotComments);
			updateFooter(loading, "");
		}
	}

	/**
	 * 对返回数据做处理(新)
	 */

	public ArticleCommentLoader.CommentLoadCallback newDataCallback = new ArticleCommentLoader.CommentLoadCallback() {
		// Shows the load-more indicator while the request runs.
		@Override
		public void onLoadStart() {
			listView.setLoadingMore();
		}

		// Handles the result of a fresh load. Null comments show a no-more toast and end paging.
		// An empty list is bound as the new page and the footer hidden. A non-empty page is bound,
		// winners are forwarded, and the loader's canLoadMore decides whether paging continues.
		@Override
		public void onLoadComplete(List<ArticleComment> comments, String next, boolean canLoadMore, List<GrabWinnerMeta> winners, int total,
				List<ArticleComment> replys2, Exception e) {
			Tracer.beginTrace(newTrace);
			if (e != null) {
				ToastUtils2.showError(activity, e);
				if (e instanceof NetworkUnusableException || e instanceof HttpException) {
					updateLoadingState(true);
				}
			} else {
				if (comments == null) {
					ToastUtils2.showResource(activity, R.string.no_more);
					updateLoadingState(false);
				} else {
					if (comments.size() == 0) {
						listView.loadMoreFooter.rootView.setVisibility(View.GONE);
						commentAdapter.bindComments(comments);
						updateLoadingState(false);
						if (activity instanceof ArticleForumActivity || activity instanceof ArticleSecondHandActivity)
							((ArticleForumActivity) activity).showHotComments(replys2);
					} else {
						hotComments = replys2;
						if (activity instanceof ArticleForumActivity || activity instanceof ArticleSecondHandActivity)
							((ArticleForumActivity) activity).showHotComments(replys2);
						commentAdapter.bindComments(comments);
						if (winnerListener != null)
							winnerListener.onWinnersLoaded(winners);
						updateLoadingState(canLoadMore);
					}

				}
			}
			// finish refreshing
			finishLoading();
			Tracer.endTrace(newTrace);
		}
	};

	/**
	 * 对返回数据做处理(老)
	 */
	public ArticleCommentLoader.CommentLoadCallback moreDataCallback = new ArticleCommentLoader.CommentLoadCallback() {
		// Shows the load-more indicator while the request runs.
		@Override
		public void onLoadStart() {
			listView.setLoadingMore();
		}

		// Handles the result of a later page. A null or empty result ends paging but keeps the
		// shown comments. A non-empty page is appended, except that on ArticleForumNewActivity
		// with replaceOnNext set it replaces the list once and then clears the flag.
		@Override
		public void onLoadComplete(List<ArticleComment> comments, String next, boolean canLoadMore, List<GrabWinnerMeta> winners, int total,
				List<ArticleComment> replys2, Exception e) {
			Tracer.beginTrace(moreTrace);
			if (e != null) {
				ToastUtils2.showError(activity, e);
				if (e instanceof NetworkUnusableException || e instanceof HttpException) {
					updateLoadingState(true);
				}
			} else {
				if (comments != null && comments.size() != 0) {
					hotComments = replys2;
					if (activity instanceof ArticleForumActivity || activity instanceof ArticleSecondHandActivity)
						((ArticleForumActivity) activity).showHotComments(replys2);
					if (activity instanceof ArticleForumNewActivity && replaceOnNext) {
						commentAdapter.bindComments(comments);
						replaceOnNext = false;
					} else {
						commentAdapter.appendComments(comments);
					}
					if (winnerListener != null)
						winnerListener.onWinnersLoaded(winners);
					updateLoadingState(canLoadMore);
				} else {
					updateLoadingState(false);
				}
			}
			// finish refreshing
			finishLoading();
			Tracer.endTrace(moreTrace);
		}
	};

	/**
	 * Chooses how setRefreshable resets the footer when a pull-to-refresh starts.
	 */
	public boolean specialMode = false;

	/**
	 * When set, receives scroll events in place of the built-in user-info toggling.
	 */
	public ScrollListener scrollListener;

	/**
	 * "0" means the next cursor-based result is bound as a first page, "-1" means no further
	 * request is made, and other values are the server's next cursor.
	 */
	public String nextCursor = "0";

	public ZhiyueModel model;

	public ZhiyueApplication application;

	public View headerView;

	public ArticleForumNewActivity.WinnersListener winnerListener;

	/**
	 * Trace section names used by the two result handlers.
	 */
	private static final String newTrace = "ForumPostController_get_new_comment_data";

	private static final String moreTrace = "ForumPostController_get_more_comment_data";


	/**
	 * Stores the flag and picks the footer text. Text is used only once paging has ended; an empty
	 * list on the two forum screens gets emptyText. For example, an empty ArticleForumNewActivity
	 * list with loading false gets emptyText, and then, with a non-zero viewType, the tag header
	 * is hidden.
	 */
	public void updateLoadingState(boolean loading) {
		this.loading = loading;
		String txt = "";
		if (!loading) {

			if (commentAdapter == null || commentAdapter.getComments() == null || commentAdapter.getComments().size() <= 0) {
				if (activity instanceof ArticleForumNewActivity || activity instanceof ArticleForumActivity)
					txt = emptyText;
				else
					txt = defaultEmptyText;
			} else {
				txt = emptyText;
			}
		}
		updateFooterText(txt);
	}

	public static interface CommentActionListener {
		public void onCommentChanged(ArticleComment comments, boolean isLiked);
	}

	/**
	 * Replaces the built-in header toggling when set.
	 */
	public static interface ScrollListener {
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/**
	 * Replaces reloadComments as the pull-to-refresh action when passed in.
	 */
	public static interface RefreshListener {
		public void onRefresh();
	}

	public void updateComment(ArticleComment comment) {
		commentAdapter.updateComment(comment);
	}

	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	public void setViewType(int type) {
		this.viewType = type;
	}

	public void setCommentTag(String commentTag) {
		this.commentTag = commentTag;
		commentAdapter.setCommentFilter(commentTag);
	}

	/**
	 * Call this before a cursor-based reload so the next result is bound rather than appended.
	 */
	public void resetNextCursor() {
		nextCursor = "0";
	}

	/**
	 * The same stamp seeds the loader's cursor and the timestamp sent by the cursor path; the
	 * adapter gets the time range when it exists.
	 */
	public void setArticleTimestamp(long stamp, long currentStamp) {
		commentFetcher.setCursor(stamp);
		timestamp = stamp;
		if (commentAdapter != null) {
			commentAdapter.setTimeRange(stamp, currentStamp);
		}
	}

	/**
	 * Passes index to the adapter as its display mode.
	 */
	public void updateItemAt(int index) {
		commentAdapter.setDisplayMode(index);
	}

	public void setWinnerListener(ArticleForumNewActivity.WinnersListener winnerListener) {
		this.winnerListener = winnerListener;
	}

	public void setCommentListener(CommentActionListener commentListener) {
		this.commentListener = commentListener;
	}

	public void setSpecialMode(boolean specialMode) {
		this.specialMode = specialMode;
	}

	public void setAdapterListener(CommentListAdapter2.OnCommentActionListener actionListener) {
		commentAdapter.setActionListener(actionListener);
	}

	/**
	 * Replaces the loader used by loadMore and by reloads; the adapter and callbacks stay
	 * unchanged.
	 */
	public void setFetcher(ArticleCommentLoader commentFetcher) {
		this.commentFetcher = commentFetcher;
	}

	public void setAdapterEmpty(boolean loading) {
		commentAdapter.setHeaderVisible(loading);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Same handler as the constructor's, except the footer reset depends on specialMode: the
	 * taller no-more footer when special, plain setNoMoreData otherwise.
	 */
	public void setRefreshable(boolean pullRefreshable, final RefreshListener listener) {
		listView.setPullToRefreshEnabled(pullRefreshable);
		if (pullRefreshable) {
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (listView.isLoadingMore()) {
						finishLoading();
					} else {
						if (isSpecialMode(PostCommentController.this)) {
							listView.setNoMoreDataHeighten(95);
						} else {
							listView.setNoMoreData();
						}
						if (listener != null) {
							listener.onRefresh();
						} else {
							reloadComments();
						}

					}
				}
			});
		}
	}

	public void setAdapterLoading(boolean loading) {
		commentAdapter.setFooterVisible(loading);
	}

	/**
	 * Anchors the loader on the last shown comment's id, so ids ending in "c42" load after "c42";
	 * an empty list sends null. With the A/B flag at 1, the cursor path is used instead and both
	 * lastId and the given loader are ignored.
	 */
	public void loadNextPage(ArticleCommentLoader commentFetcher) {
		String lastId = null;
		List<ArticleComment> comments = commentAdapter.getComments();
		if (comments != null && comments.size() > 0)
			lastId = comments.get(comments.size() - 1).getId();

		if (model.isUxAbtest() == 1) {
			loadCommentsNoFloor(pageIndex, pageSize);
		} else {
			commentFetcher.load(lastId, 0, sortType, pageIndex, pageSize, moreDataCallback);
		}
	}

	public void refreshAdapter() {
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Always passes the field's current loading value.
	 */
	public void updateFooterText(String txt) {
		updateFooter(loading, txt);
	}

	/**
	 * Static accessors read or write an instance's fields; the query and refresh handlers reach
	 * the controller's state through them.
	 */
	public static ScrollListener getScrollListener(PostCommentController poster) {
		return poster.scrollListener;
	}

	public static String getNextCursor(PostCommentController poster) {
		return poster.nextCursor;
	}

	/**
	 * Returns the value just stored.
	 */
	public static String setNextCursor(PostCommentController poster, String nextCursor) {
		poster.nextCursor = nextCursor;
		return poster.nextCursor;
	}

	public static String getForumId(PostCommentController poster) {
		return poster.forumId;
	}

	public static long getTimestamp(PostCommentController poster) {
		return poster.timestamp;
	}

	public static ZhiyueModel getModel(PostCommentController poster) {
		return poster.model;
	}

	public static boolean isSpecialMode(PostCommentController poster) {
		return poster.specialMode;
	}

	/**
	 * One-shot flag set by setInitialComments and cleared by moreDataCallback after the first
	 * replacing bind.
	 */
	public boolean replaceOnNext = false;
}

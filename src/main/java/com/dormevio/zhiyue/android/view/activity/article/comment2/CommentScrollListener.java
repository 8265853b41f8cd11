/*
 * Reacts to comment list scrolling. On forum and question-answer screens that contain the
 * user-info line, it either passes scroll events to the controller's scrollListener or toggles two
 * user-info views itself. When scrolling goes idle it saves the list's scroll offsets into the
 * controller and resumes Glide image requests; while dragging or flinging it pauses them.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class CommentScrollListener implements LoadMoreListView.OnScrollListener {

	final ArticleCommentController controller;

	final Activity activity;

	final LoadMoreListView listView;

	/**
	 * First visible row from the previous event, updated after each handled event.
	 */
	int lastFirstVisible;

	CommentScrollListener(final ArticleCommentController controller,
                          Activity activity, final LoadMoreListView listView) {
		super();
		this.controller = controller;
		this.activity = activity;
		this.listView = listView;
        lastFirstVisible = 0;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

		if ((activity instanceof ArticleForumActivity || activity instanceof ArticleQuestionAnswersActivity)
				&& activity.findViewById(R.id.line_user_info) != null) {
			if (controller.scrollListener != null) {
				controller.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			} else {
				// The separator line shows once the first row has scrolled out of view and hides
				// at the top.
				if (firstVisibleItem > 0) {
					activity.findViewById(R.id.line_user_info).setVisibility(
							View.VISIBLE);
				} else {
					activity.findViewById(R.id.line_user_info).setVisibility(
							View.GONE);
				}

				// Both directions give the same result: user_info is visible past row 0 and
				// INVISIBLE at the top, so it keeps its layout space.
				if (firstVisibleItem > lastFirstVisible) {
					if (firstVisibleItem > 0) {
						activity.findViewById(R.id.user_info).setVisibility(
								View.VISIBLE);
					} else {
						activity.findViewById(R.id.user_info).setVisibility(
								View.INVISIBLE);
					}
				} else if (firstVisibleItem <= lastFirstVisible) {
					if (firstVisibleItem > 0) {
						activity.findViewById(R.id.user_info).setVisibility(
								View.VISIBLE);
					} else {
						activity.findViewById(R.id.user_info).setVisibility(
								View.INVISIBLE);
					}
				}
			}

			lastFirstVisible = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 保存当前listView滑动的位置
			controller.savedScrollX = listView.getScrollX();
			controller.savedScrollY = listView.getScrollY();

			// Glide is skipped once the activity is finishing.
			if (activity != null && !activity.isFinishing()) {
				Glide.with(activity).resumeRequests();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸滚动
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 手指做了抛的动作（手指离开屏幕前，用力滑了一下在惯性滚动）
			if (activity != null && !activity.isFinishing()) {
				Glide.with(activity).pauseRequests();
			}
			break;
		default:
			break;
		}
	}
}

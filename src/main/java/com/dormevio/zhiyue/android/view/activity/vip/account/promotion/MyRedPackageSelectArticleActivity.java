/*
 * Lets the current user pick one of their own feed items (feed types "post;subject") and returns
 * its id and title to the calling activity. The caller starts it through startActivityForResult
 * with an optional preselected id. onCreate sets up the model and user, the views, and a paged
 * list controller whose data listener calls loadArticles; loadArticles fetches pages from the
 * model's user activities manager and feeds them back into the controller. Tapping an eligible
 * row, or the header button once an id is set, stores selectedArticleId and selectedTitle, sets
 * RESULT_OK with both extras, and finishes. finish then clears the shared manager.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.filter.ImageLoader2;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.task.QueryTask;
import app.article.comment.NetworkErrorView;

import java.util.List;

@NBSInstrumented
public class MyRedPackageSelectArticleActivity extends FrameActivity implements View.OnClickListener {

	/**
	 * Intent extra keys used in both directions: EXTRA_ENTRY_ID carries the preselected id in and
	 * the chosen id out, and EXTRA_ENTRY_TITLE carries the chosen title out.
	 */
	public static String EXTRA_ENTRY_ID = "ENTRY_ID";
	public static String EXTRA_ENTRY_TITLE = "ENTRY_TITLE";

	public ZhiyueModel model;
	public String userId;

	/**
	 * Starts as the id passed in by the caller, so that row is highlighted on first bind; it is
	 * replaced when a row is tapped.
	 */
	public String selectedArticleId;
	public String selectedTitle;

	public LoadMoreListView listView;
	public ViewStub emptyStub, loadFailStub;
	public LinearLayout emptyView;
	public NetworkErrorView loadFailHelper;
	public PagedListController articleAdapter;

	/**
	 * Semicolon-separated type list passed unchanged to every manager call, both for cleaning and
	 * for loading.
	 */
	public String feedTypes = "post;subject";

	/**
	 * Returns null for a null intent, and also when the extra was never set.
	 */
	public static String getEntryId(Intent intent) {
		if (intent == null)
			return null;
		return intent.getStringExtra(EXTRA_ENTRY_ID);
	}

	public static String getEntryTitle(Intent intent) {
		if (intent == null)
			return null;
		return intent.getStringExtra(EXTRA_ENTRY_TITLE);
	}

	/**
	 * Only the id is sent, so selectedTitle stays null until a row is tapped; the header button
	 * can therefore return a null title for an untouched preselection.
	 */
	public static void startActivityForResult(Activity activity, String entryId, int requestCode) {
		Intent intent = new Intent(activity, MyRedPackageSelectArticleActivity.class);
		intent.putExtra(EXTRA_ENTRY_ID, entryId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The manager comes from the application-wide model, so it is cleared when this screen ends
	 * rather than left holding this user's loaded pages.
	 */
	@Override
	public void finish() {
		super.finish();
		model.getUserActivitysManager().clear();
	}

	/**
	 * Order matters: model and userId must be set before initListAdapter because the load
	 * callbacks read them, and initView must run first because listView and loadFailHelper are
	 * used by the controller and its callbacks.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MyRedPackageSelectArticleActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_profile_posts);
		addLoadingShade(false);
		model = ZhiyueApplication.getInstance().getZhiyueModel();
		userId = model.getUserId();
		new ArticleJumper(this);
		selectedArticleId = getIntent().getStringExtra(EXTRA_ENTRY_ID);

		initHeader(R.string.my_profile_posts_title);

		initView();
		initListAdapter();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * The right header button is hidden, yet it still gets the "next" label and this activity as
	 * its click listener.
	 */
	@Override
	public void initHeader(int titleResId) {
		super.initHeader(titleResId);
		findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
		((Button) findViewById(R.id.btn_header_right_0)).setText(R.string.btn_next);
		((Button) findViewById(R.id.btn_header_right_0)).setOnClickListener(this);
	}

	public final void initView() {
		listView = (LoadMoreListView) findViewById(R.id.lv_opp_list);
		emptyStub = (ViewStub) findViewById(R.id.vs_opp_empty);
		loadFailStub = (ViewStub) findViewById(R.id.vs_opp_loadFail);
		// Retry rebuilds the whole list controller rather than reloading into the existing one.
		loadFailHelper = new NetworkErrorView(loadFailStub, new NetworkErrorView.RetryListener() {

			@Override
			public void onRetry() {
				initListAdapter();
			}
		});
	}

	/**
	 * Builds the controller from the row layout, the list view, a row binder, a data listener and
	 * a holder factory; assigning to articleAdapter replaces any previous controller, which the
	 * load callback then uses.
	 */
	public final void initListAdapter() {
		articleAdapter = new PagedListController<VoArticleDetail>(MyRedPackageSelectArticleActivity.this, R.layout.item_list_posts, listView, null, new ItemClickAdapter<MixFeedItemBvo>() {
			@Override
			public void onItemClick(final View container, final MixFeedItemBvo item, final GenericListController.ItemPosition position) {
				super.onItemClick(container, item, position);

				// 文章对象
				final ArticleBvo articleBvo;
				// Only "article" items use their own article, and "subjectArticle" items use their
				// subject's article; every other type binds as an empty row.
				if (StringUtils.nullSafeEquals(item.getType(), "article")) {
					articleBvo = item.getArticle();
				} else if (StringUtils.nullSafeEquals(item.getType(), "subjectArticle") && item.getSubject() != null) {
					articleBvo = item.getSubject().getArticleBvo();
				} else {
					articleBvo = null;
				}

				// Only "article" items, and "subjectArticle" items with a subject, are bound; for
				// any other type the row is cleared.
				if (articleBvo == null) {
					// The listener is removed so a recycled row cannot still return an earlier
					// item.
					container.setOnClickListener(null);
					ArticleViewHolder emptyHolder = (ArticleViewHolder) container.getTag();
					emptyHolder.invalidView.setVisibility(View.GONE);
					emptyHolder.titleView.setText("");
					emptyHolder.summaryView.setText("");
					emptyHolder.fromView.setText("");
					emptyHolder.createTimeView.setText("");
					emptyHolder.picFrameLayout.setVisibility(View.GONE);
					return;
				}

				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// Items that already carry a user red packet cannot be chosen; the toast
						// is shown and the exit call keeps the instrumentation enter/exit pair
						// balanced.
						if (item.getUserRedPacket() != null) {
							showToastRes(R.string.invalid_article_selected);
							NBSActionInstrumentation.onClickEventExit();
							return;
						}

						selectedArticleId = articleBvo.getItemId();
						selectedTitle = articleBvo.getTitle();
						// When the title is blank the summary is returned as the title instead.
						if (StringUtils.isBlank(selectedTitle)) {
							selectedTitle = articleBvo.getSummary();
						}
						articleAdapter.notifyDataChanged();

						Intent intent = new Intent();
						intent.putExtra(EXTRA_ENTRY_ID, selectedArticleId);
						intent.putExtra(EXTRA_ENTRY_TITLE, selectedTitle);
						setResult(RESULT_OK, intent);
						finish();
						NBSActionInstrumentation.onClickEventExit();
					}
				});

				ArticleViewHolder vh = (ArticleViewHolder) container.getTag();

				// The invalid marker shows the same condition that blocks selection in the click
				// handler.
				if (item.getUserRedPacket() != null) {
					vh.invalidView.setVisibility(View.VISIBLE);
				} else {
					vh.invalidView.setVisibility(View.GONE);
				}

				vh.titleView.setText(articleBvo.getTitle());
				vh.summaryView.setText(articleBvo.getSummary());
				// %1$s turns a null clip name into the text "null" rather than failing.
				String fromText = "来自 " + String.format("%1$s", articleBvo.getClipName());
				vh.fromView.setText(fromText);
				// The article time is treated as seconds and multiplied by 1000 to get
				// milliseconds, e.g. 60 becomes 60000; the 1000L makes this a long multiplication.
				vh.createTimeView.setText(DateUtils.formatRelativeTime(articleBvo.getArticleTime() * 1000L));

				// The picture area is hidden only when there is neither a single image id nor a
				// non-empty id list; a single image id wins over the first list entry.
				if (!StringUtils.hasText(articleBvo.getImageId()) && (articleBvo.getImageIds() == null || articleBvo.getImageIds().size() <= 0)) {
					vh.picFrameLayout.setVisibility(View.GONE);
				} else {
					vh.picFrameLayout.setVisibility(View.VISIBLE);
					String pic_id = null;
					if (StringUtils.hasText(articleBvo.getImageId())) {
						pic_id = articleBvo.getImageId();
					} else if (articleBvo.getImageIds() != null && articleBvo.getImageIds().size() > 0) {
						pic_id = articleBvo.getImageIds().get(0);
					}

					ImageLoader2.getInstance().displayImageMedium(pic_id, vh.picsImageView, ImageLoader2.getFailedImagePlaceholder());

					// The count badge appears only for more than one image, e.g. three ids show
					// "3"; with one it is hidden.
					if (articleBvo.getImageIds() != null && articleBvo.getImageIds().size() > 1) {
						vh.picsCountView.setVisibility(View.VISIBLE);
						vh.picsCountView.setText(String.valueOf(articleBvo.getImageIds().size()));
					} else {
						vh.picsCountView.setVisibility(View.GONE);
					}
				}

				// 选中标记
				if (StringUtils.nullSafeEquals(selectedArticleId, articleBvo.getItemId()))
					vh.parentLayout.setBackgroundResource(R.drawable.shape_f_2_g_2_blue);
				else
					vh.parentLayout.setBackgroundColor(getResources().getColor(R.color.iOS7_m__district));

				// The ding row is always hidden on this screen.
				vh.dingLayout.setVisibility(View.GONE);
			}
		}, new PagedListController.PagedDataListener() {
			// Paging appends with refresh false, so clean is ignored for that path.
			@Override
			public void onLoadMore2(List<Object> more) {
				loadArticles(userId, feedTypes, false, false);
			}

			@Override
			public void onLoadStateChanged(boolean refresh) {
				// The controller's refresh flag decides whether the manager's cached data is
				// cleaned before the first page is loaded.
				loadArticles(userId, feedTypes, true, refresh);
			}
		}) {
			@Override
			public GenericListController.ListItemHolder createHolder(View container) {
				ArticleViewHolder vh = new ArticleViewHolder();
				vh.picsImageView = (ImageView) container.findViewById(R.id.iv_ilha_pics);
				vh.titleView = (TextView) container.findViewById(R.id.tv_ilha_article_title);
				vh.summaryView = (TextView) container.findViewById(R.id.tv_ilha_article_content);
				vh.fromView = (TextView) container.findViewById(R.id.tv_ilha_article_from);
				vh.picsCountView = (TextView) container.findViewById(R.id.tv_ilha_pics_count);
				vh.createTimeView = (TextView) container.findViewById(R.id.tv_ilha_createTime);
				vh.picFrameLayout = (FrameLayout) container.findViewById(R.id.fl_ilha_pic);
				vh.parentLayout = (LinearLayout) container.findViewById(R.id.ll_ilha_parent);
				vh.dingLayout = (LinearLayout) container.findViewById(R.id.ll_ilha_ding);
				vh.memberStatusView = (TextView) container.findViewById(R.id.tv_ilha_member_status);
				vh.memberCancelView = (TextView) container.findViewById(R.id.tv_ilha_member_cancel);
				vh.memberDingView = (TextView) container.findViewById(R.id.tv_ilha_member_ding);
				vh.scoreDingView = (TextView) container.findViewById(R.id.tv_ilha_score_ding);
				vh.invalidView = container.findViewById(R.id.v_ilp_invalid);
				return vh;
			}
		};
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Only the header button is handled; the exit call at the end runs on every path except
		// the early return, which makes its own.
		if (v.getId() == R.id.btn_header_right_0) {
			if (StringUtils.isBlank(selectedArticleId)) {
				showToast("还没有选择帖子");
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra(EXTRA_ENTRY_ID, selectedArticleId);
			intent.putExtra(EXTRA_ENTRY_TITLE, selectedTitle);
			setResult(RESULT_OK, intent);
			finish();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * A ViewStub can be inflated only once, so the empty view is inflated and given its text and
	 * icon on the first call, and later calls reuse emptyView.
	 */
	public final void setEmptyVisibility(int visibility) {
		if (emptyStub != null && emptyView == null) {
			emptyView = (LinearLayout) emptyStub.inflate();
			TextView textView = (TextView) emptyView.findViewById(R.id.tv_le_empty);
			textView.setText(R.string.none_article_created);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_attention_pop, 0, 0);
		}
		emptyView.setVisibility(visibility);
	}


	/**
	 * Runs the query off the UI thread through QueryTask and hands the result to the callback. A
	 * refresh loads a fresh first page of 20 and counts its size; paging loads 20 more, takes the
	 * count from the manager, and returns the full accumulated list from getActivities.
	 */
	public final void loadArticles(final String userId, final String feedTypes, final boolean refresh, final boolean clean) {
		new QueryTask<ItemTypeMetas>() {
			@Override
			public void query(QueryTask<ItemTypeMetas>.Result result) throws Exception {
				if (refresh) {
					if (clean) {
						model.getUserActivitysManager().clean(userId, feedTypes);
					}

					ItemTypeMetas itms = model.getUserActivitysManager().loadUserActivitiesNew(userId, feedTypes, 20);
					result.result = itms;
					result.count = itms == null ? 0 : itms.size();
				} else {
					result.count = model.getUserActivitysManager().loadUserActivitiesMore(userId, feedTypes, 20);
					result.result = model.getUserActivitysManager().getActivities(userId, feedTypes);
				}
			}
		}.setCallback(new QueryTask.QueryCallback<ItemTypeMetas>() {

			@Override
			public void handle(Exception ex, ItemTypeMetas result, int method) {
				// Loading is finished first so the list leaves its loading state whether the query
				// succeeded or failed.
				articleAdapter.finishLoading();

				if (ex == null && result != null) {
					loadFailHelper.updateState(View.GONE, false);
					// Data is set even when empty; an empty or null item list counts as the empty
					// case, and hasMore comes from a positive next cursor.
					articleAdapter.setData(result.getItems());
					boolean isError = result.getItems() == null || result.getItems().size() <= 0;
					boolean hasMore = result.getLongNext() > 0;
					if (isError) {
						articleAdapter.showEmpty("");
						setEmptyVisibility(View.VISIBLE);
					} else {
						articleAdapter.setHasMore(hasMore);
						setEmptyVisibility(View.GONE);
					}
				} else {
					loadFailHelper.updateState(View.VISIBLE, false);
					// The exception message is appended when present; a null result with no
					// exception shows only the generic failure text.
					ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.get_fail) + (ex != null ? ex.getMessage() : ""));
				}
			}

			@Override
			public void onBegin() {
				// Shows the list's loading indicator before the query starts.
				listView.setLoadingMore();
			}
		}).execute();
	}

	/**
	 * Holds the row's views looked up once in createHolder so that each bind avoids findViewById.
	 */
	public class ArticleViewHolder extends GenericListController.ListItemHolder {
		public LinearLayout parentLayout;
		public LinearLayout dingLayout;
		public ImageView picsImageView;
		public TextView titleView;
		public TextView summaryView;
		public FrameLayout picFrameLayout;
		public TextView picsCountView;
		public TextView fromView;
		public TextView createTimeView;
		public TextView memberStatusView;
		public TextView memberCancelView;
		public TextView memberDingView;
		public TextView scoreDingView;
		public View invalidView;
	}

	/**
	 * These lifecycle overrides surround the super calls with instrumentation begin/end calls that
	 * report this class name.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MyRedPackageSelectArticleActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MyRedPackageSelectArticleActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MyRedPackageSelectArticleActivity.class.getName());
		super.onStop();
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MyRedPackageSelectArticleActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MyRedPackageSelectArticleActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
}

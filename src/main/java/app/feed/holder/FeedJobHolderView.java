/*
 * Binds one job entry from a mixed feed to a list row, filling title, wage, tags, relative time
 * and publisher, plus an exposure button and count when the job belongs to the signed-in user.
 * bind pulls the job and feed info out of the item and hands them to bindData, which first sets
 * the isSelfJob and corporateHome flags and then fills the views and click handlers. A row click
 * logs a tracking event chosen by corporateHome, replaces the sticky FeedClickEvent and opens the
 * job by its id. The exposure button calls refreshJob, which runs the refresh request in an
 * ImageUploadTask2 and rebinds the button from the result. bindViews runs in the constructor, so
 * every view field is set before any binding.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.danmaku.ActivityUtils;
import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.event.FeedClickEvent;
import app.feed.ui.FeedItemBinder;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import io.rong.eventbus.EventBus;

/**
 * Row holder for a job item; one instance is rebound to successive items, so every branch in
 * bindData sets both the shown and the hidden state of a view.
 */
public class FeedJobHolderView extends GenericListController.ListItemHolder
		implements FeedItemBinder {

	/**
	 * Log tag passed to every AppLogger call in this class.
	 */
	public final String tag = "FeedItmeJobHolderView";

	public View rootView;

	public TextView jobTitleView;
	public TextView wageView;
	public LinearLayout tagContainer;
	public TextView publisherNameView;
	public LinearLayout publisherLayout;
	public TextView exposeView;
	public TextView exposeNumView;
	public TextView timeView;

	/**
	 * Set by bind from its context and used to inflate tags, open pages and show toasts.
	 */
	public Activity activity;
	/**
	 * Recomputed on each bindData; the row click handler reads it when clicked to pick
	 * trackJobClip over trackJobShow.
	 */
	public boolean corporateHome;
	/**
	 * Supplied through setSource; trackJobClip receives an empty string while it is null.
	 */
	public String source;

	/**
	 * True only when the job's creator id is positive and matches the signed-in user; it gates the
	 * exposure views.
	 */
	public boolean isSelfJob = false;

	public ZhiyueModel model;

	public FeedJobHolderView(View rootView) {
		model = ZhiyueApplication.getInstance().getZhiyueModel();
		bindViews(rootView);
	}

	@Override
	public void bind(Context context, MixFeedItemBvo item, User user) {
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		JobBvo job = item.getJob();
		FeedInfoBvo feedInfo = item.getFeedInfo();
		// No list item view or feed config is passed here, so ArticleJumper gets a null config on
		// row clicks.
		bindData(null, job, feedInfo, item, null);
	}

	@Override
	public void bindUser(Context context, User user) {

	}

	public void bindData(View listItemView, JobBvo job, FeedInfoBvo feedInfo, final MixFeedItemBvo item, MixFeedItemViewFactory.FeedConfig config) {
		// A null job returns early and leaves the views showing the previous binding.
		if (job == null)
			return;
		// Any exception below is logged and stops the remaining binding steps.
		try {
			// The creator id is compared as a string, and ids of zero or less never count as the
			// user's own job.
			if (job.getCreator() > 0 && model.isMe(job.getCreator() + "")) {
				isSelfJob = true;
			} else {
				isSelfJob = false;
			}

			updateCorporateHomeFlag();

			jobTitleView.setText(job.getTitle());
			// With salary "3000" and unit "月" this shows "3000元/月"; without a unit the salary is
			// shown alone.
			if (StringUtils.hasText(job.getUnit())) {
				wageView.setText(job.getSalary() + "元/" + job.getUnit());
			} else {
				wageView.setText(job.getSalary());
			}

			bindTags(job);

			// The update time takes priority over the create time; when both are zero or less, the
			// time view is hidden.
			if (job.getUpdateTime() > 0) {
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(DateUtils.formatRelativeTime(job.getUpdateTime()));
			} else {
				if (job.getCreateTime() > 0) {
					timeView.setVisibility(View.VISIBLE);
					timeView.setText(DateUtils.formatRelativeTime(job.getCreateTime()));
				} else {
					timeView.setVisibility(View.GONE);
				}
			}
			publisherLayout.setVisibility(View.VISIBLE);
			// With a corporate record, tapping the publisher name opens the owner's home with the
			// clip id and job id attached. Without one, the listener is cleared and the view made
			// unclickable, so a reused row cannot keep the previous publisher's handler.
			if (job.getCorporate() != null) {
				publisherNameView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						UserProfileParams params = new UserProfileParams(job.getCorporate().getOwnerId(), job.getClipId());
						params.setJobId("" + job.getJobId());
						PersonalHomeIntents.openUserHomeSimple(activity, job.getCorporate().getOwnerId(), false, params);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
				publisherNameView.setText(job.getCorporate().getName());
			} else {
				publisherNameView.setText("");
				publisherNameView.setOnClickListener(null);
				publisherNameView.setClickable(false);
			}
			// The exposure button and count appear only for the user's own jobs; bindExposeButton
			// then picks the button state from the refresh status.
			if (isSelfJob) {
				bindExposeButton(exposeView, job.getRefreshStatus(), job.getJobId());
				exposeNumView.setVisibility(View.VISIBLE);
				if (job.getStat() != null) {
					// A missing stat shows a count of 0.
					exposeNumView.setText("曝光度" + job.getStat().getExpose());
				} else {
					exposeNumView.setText("曝光度" + "0");
				}
			} else {
				exposeView.setVisibility(View.GONE);
				exposeNumView.setVisibility(View.GONE);
			}

			// A non-zero status greys all text and disables the exposure button, overriding what
			// bindExposeButton set just above. The else branch restores the normal colours because
			// the row may have been greyed by an earlier item.
			if (job.getStatus() != 0) {
				exposeView.setTextColor(Color.parseColor("#BBBBBB"));
				exposeView.setBackgroundResource(R.drawable.shape_ticket_btn_expose_gray);
				exposeView.setOnClickListener(null);

				jobTitleView.setTextColor(Color.parseColor("#BBBBBB"));
				wageView.setTextColor(Color.parseColor("#BBBBBB"));
				publisherNameView.setTextColor(Color.parseColor("#BBBBBB"));
				timeView.setTextColor(Color.parseColor("#BBBBBB"));
			} else {
				jobTitleView.setTextColor(Color.parseColor("#333333"));
				wageView.setTextColor(Color.parseColor("#FA5D1D"));
				publisherNameView.setTextColor(Color.parseColor("#666666"));
				timeView.setTextColor(Color.parseColor("#999999"));
			}

			// The handler reads corporateHome and source when the row is clicked, not when the row
			// is bound.
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (corporateHome) {
						trackJobClip(item.getClip(), job.getJobId(), source != null ? source : "");
					} else {
						trackJobShow(job, item.getClip());
					}
					// The old sticky event is removed before the new one is posted, so subscribers
					// see only the latest click. from is 2 when the entry is "corporateHome" and 1
					// otherwise. The clip id falls back to an empty string.
					EventBus.getDefault().removeStickyEvent(FeedClickEvent.class);
					int from = "corporateHome".equals(job.getEntry()) ? 2 : 1;
					EventBus.getDefault().postSticky(new FeedClickEvent(from, item.getClip() != null ? item.getClip().getClipId() : "", job.getJobId() + ""));

					(new ArticleJumper(activity, item, config)).openArticleById(job.getJobId() + "");
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} catch (Exception e) {
			AppLogger.logWarning(tag, "setJobData error ", e);
		}
	}

	/**
	 * 埋点
	 */
	public final void trackJobClip(ClipInfo clipInfo, long jobId, String source) {
		// The extra string is clipId_jobId_source; job 42 with no clip and source "feed" gives
		// "_42_feed".
		new UserActionLogger().commitViewEvent(UserActionLogger.ModuleType.ME, UserActionLogger.PageType.UNKNOWN, UserActionLogger.ElementType2.CORPORATE_HOME, UserActionLogger.PositionType.CONTENT,
				UserActionLogger.ItemType.JOB, UserActionLogger.ViewType.CLICK,
				"", (clipInfo != null ? clipInfo.getClipId() : "") + "_" + jobId + "_" + source);
	}

	/**
	 * 刷新职位
	 */
	public final void refreshJob(final long jobId, final TextView exposeView) {
		// query runs the request and stores either the result or the exception in state. handle
		// then receives them as e and result.
		AppLogger.logVerbose(tag, " JobRefresh  jobId : " + jobId);
		new ImageUploadTask2<WelvivoResult>() {

			@Override
			public void query(ImageUploadTask2<WelvivoResult>.ImageUploadResult state) throws Exception {
				try {
					WelvivoResult result = model.welvivoJobRefresh(jobId + "");
					state.data = result;
				} catch (Exception e) {
					state.error = e;
					AppLogger.logWarning(tag, "JobRefresh error ", e);
				}
			}
		}.setCallback(new QueryTask.QueryCallback<WelvivoResult>() {
			@Override
			public void handle(Exception e, WelvivoResult result, int count) {
				if (e == null && result != null) {

					// A result code of 0 switches the button to its "已曝光" state; the job id 0
					// passed here is harmless because state 2 sets no click listener.
					if (result.getResult() == 0) {
						bindExposeButton(exposeView, 2, 0);
					}

					// A non-empty jsapi link is opened in either case. Without a link, the server
					// message is toasted only for a non-zero result.
					if (StringUtils.hasText(result.getJsapi())) {
						LinkJumper.jump(activity, new LinkBvo("url", result.getJsapi()));
					} else {
						if (result.getResult() != 0 && StringUtils.hasText(result.getMessage())) {
							ToastUtils2.showCenteredText(activity, result.getMessage());
						}
					}
				} else {
					AppLogger.logInfo(tag, "曝光职位失败" + (e != null ? e.getMessage() : ""));
				}
			}

			@Override
			public void onBegin() {

			}
		}).execute();
	}

	/**
	 * 刷新按钮
	 *
	 * @param status 1：点我曝光
	 *               2：已曝光
	 *               其他：隐藏
	 */
	public final void bindExposeButton(final TextView exposeView, int status, final long jobId) {
		// Status 1 makes the button clickable. Status 2 shows it greyed without a listener. Any
		// other value hides it.
		if (status == 1) {
			exposeView.setVisibility(View.VISIBLE);
			exposeView.setText("点我曝光");
			exposeView.setTextColor(Color.parseColor("#1283FF"));
			exposeView.setBackgroundResource(R.drawable.shape_ticket_btn_expose_blue);
			exposeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					refreshJob(jobId, exposeView);

					// The logged element is corporate home only when the hosting activity is
					// CorporateHomeActivity, and personal page otherwise.
					String elementTyep = UserActionLogger.ElementType2.CORPORATE_HOME;
					if (!(activity instanceof CorporateHomeActivity)) {
						elementTyep = UserActionLogger.ElementType2.PERSONAL_PAGE;
					}
					new UserActionLogger().commitViewEvent(UserActionLogger.ModuleType.ME,
							UserActionLogger.PageType.UNKNOWN,
							elementTyep, UserActionLogger.PositionType.EXPOSURE,
							UserActionLogger.ItemType.JOB, UserActionLogger.ViewType.CLICK,
							"", jobId + "_" + model.getUserId());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else if (status == 2) {
			exposeView.setVisibility(View.VISIBLE);
			exposeView.setText("已曝光");
			exposeView.setTextColor(Color.parseColor("#999999"));
			exposeView.setBackgroundResource(R.drawable.shape_ticket_btn_expose_gray);
			exposeView.setOnClickListener(null);
		} else {
			exposeView.setVisibility(View.GONE);
		}

	}

	/**
	 * 判断Activity
	 */
	public final void updateCorporateHomeFlag() {
		// Both views must resolve to CorporateHomeActivity for the flag to be true. The class name
		// is taken from the default Object.toString form "ClassName@hash" by cutting at the '@'.
		Activity activity1 = ActivityUtils.getActivity(jobTitleView);
		Activity activity2 = ActivityUtils.getActivity(wageView);

		String tempActivityName1 = activity1.toString();
		String tempActivityName2 = activity2.toString();
		String name1 = tempActivityName1.substring(0, tempActivityName1.indexOf("@"));
		String name2 = tempActivityName2.substring(0, tempActivityName2.indexOf("@"));
		if (name1.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")
				&& name2.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")) {
			corporateHome = true;
		} else {
			corporateHome = false;
		}

	}

	/**
	 * 设置职位标签:职位特征
	 */
	public final void bindTags(JobBvo job) {
		try {
			// A null or empty tag list hides the container.
			if (job.getTags() != null && job.getTags().size() > 0) {
				int lzjtTvTagId = R.id.lzjt_tv_tag;
				tagContainer.setVisibility(View.VISIBLE);
				// Old tag views are cleared first so rebinding does not append duplicates.
				tagContainer.removeAllViews();
				for (String tagName : job.getTags()) {
					View labelItem = activity.getLayoutInflater().inflate(R.layout.layout_welvivo_job_tag, null);
					TextView tagView = (TextView) labelItem.findViewById(lzjtTvTagId);
					// Closed jobs get grey tags; each tag view is freshly inflated, so open jobs
					// keep the layout's default style.
					if (job.getStatus() != 0) {
						tagView.setBackgroundResource(R.drawable.shape_job_resume_item_label_gray);
						tagView.setTextColor(Color.parseColor("#BBBBBB"));
					}
					tagView.setText(tagName);
					tagContainer.addView(labelItem);
				}
			} else {
				tagContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			AppLogger.logWarning(tag, "initLabels error ", e);
		}
	}

	/**
	 * Looks up every child view once from the row root; the binding methods assume all of these
	 * ids exist in the layout.
	 */
	public final void bindViews(View rootView) {
		this.rootView = rootView;
		this.jobTitleView = (TextView) rootView.findViewById(R.id.mjli_tv_job_title);
		this.wageView = (TextView) rootView.findViewById(R.id.mjli_tv_job_wage);
		this.timeView = (TextView) rootView.findViewById(R.id.mjli_tv_job_time);
		this.tagContainer = (LinearLayout) rootView.findViewById(R.id.mjli_ll_label_container);
		this.publisherNameView = (TextView) rootView.findViewById(R.id.mjli_tv_job_publisher_name);
		this.publisherLayout = (LinearLayout) rootView.findViewById(R.id.mjli_rl_job_publisher);
		this.exposeView = (TextView) rootView.findViewById(R.id.mjli_tv_expose);
		this.exposeNumView = (TextView) rootView.findViewById(R.id.mjli_tv_expose_num);
	}

	/**
	 * 职位点击埋点
	 */
	public final void trackJobShow(JobBvo jobBvo, ClipInfo clipInfo) {
		// The click log carries clipId_tagSort_tagSort2 as its position detail and the job id as
		// the item id.
		new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.NEWJOB,
				jobBvo.getEntry(), UserActionLogger.ElementType2.RESUME, UserActionLogger.PositionType.JOB_DETAIL,
				(clipInfo != null ? clipInfo.getClipId() : "") + "_" + jobBvo.getTagSort() + "_" + jobBvo.getTagSort2(),
				UserActionLogger.ViewType.VIEW_JOB, UserActionLogger.ClickType.ARTICLE, jobBvo.getJobId() + "");
	}

	/**
	 * Sets the source that trackJobClip appends to its event string.
	 */
	public void setSource(String from) {
		this.source = from;
	}
}

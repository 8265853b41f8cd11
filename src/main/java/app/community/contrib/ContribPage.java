/*
 * Drives a community contributions page. setup2 reads CommunityActivity.LaunchParams and builds
 * the item host, header views, filter controller, list controller and action handler, with the
 * filter controller reporting to the handler. onResume reloads the first page unless a load is
 * already running. Results from screens the page launches come back through onActivityResult,
 * which dispatches on request codes offset from the constructor's requestBase. Publishing passes a
 * login gate, and a successful login result re-enters publishContrib. When the signed-in user owns
 * the list, a message badge and a count animation show the list's feedback counts.
 */
package app.community.contrib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.MyFeedback;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityItemView;
import com.dormevio.zhiyue.android.view.activity.community.message.ContribMessageActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.article.creator.SubscribePopupController;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.badge.TextBadge;
import app.analytics.EventTracker;
import app.article.creator.SlidingMenuHelper;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.task.ContribListLoader;
import app.task.VendorLoader;
import app.userhome.ChatNavigator;
import app.util.ToastUtils2;
import app.util.voice.VoicePlayerManager;

import java.util.List;

public class ContribPage extends SubscribePopupController {

	public static class ContribMessageBadge extends TextBadge {

		public final Context context;

		public ContribMessageBadge(Context context, TextView textView) {
			super(textView);
			this.context = context;
		}

		@Override
		public void applyVisibility(boolean visibility) {

			// The badge reads the app-wide model for the current user. With no counts stored yet
			// it returns early and leaves the badge's visibility as it was.
			ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
			ZhiyueModel model = app.getZhiyueModel();
			AppCounts appCounts = model.getAppCountsManager().getAppCounts(model.getUserId());
			if (appCounts == null) {
				return;
			}
			MyFeedback counts = appCounts.getContrib();
			// A null contrib feedback, or one with no messages, hides the badge entirely.
			// Otherwise the badge is shown with the feedback's toString as its text.
			if (counts == null || counts.noMessage()) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				textView.setText(counts.toString());
			}
		}

	}

	/**
	 * These defaults stay in force for the one-argument constructor; the three-argument
	 * constructor replaces them with offsets from requestBase.
	 */
	public int CONTRIB_REQUEST_FIRST = 1;
	public int CONTRIB_REQUEST_SECOND = 2;
	public int CONTRIB_REQUEST_THIRD = 3;
	public int REQUEST_PUBLISH = 5;
	public int REQUEST_LOGIN = 7;
	public int REQUEST_COMMENT_EDIT = 9;
	public int REQUEST_COMMENT_LIST = 10;

	public ZhiyueApplication app3;
	public CommunityItemView.ItemHost itemData;
	public ContribFilterController publishController;
	public ContribListController listController;
	public CommunityActivity.LaunchParams launchParams;

	public boolean loaded;

	public ContribPage(Activity activity, View pageView, int requestBase) {
		super(activity, pageView);
		// Example: requestBase 100 gives 101, 102 and 103 for the three contrib codes, 105 for
		// publish, 107 for login, 109 for comment edit and 110 for comment list. onActivityResult
		// relies on FIRST through THIRD being a contiguous range.
		CONTRIB_REQUEST_FIRST = requestBase + 1;
		CONTRIB_REQUEST_SECOND = requestBase + 2;
		CONTRIB_REQUEST_THIRD = requestBase + 3;
		REQUEST_PUBLISH = requestBase + 5;
		REQUEST_LOGIN = requestBase + 7;
		REQUEST_COMMENT_EDIT = requestBase + 9;
		REQUEST_COMMENT_LIST = requestBase + 10;
		loaded = false;
	}

	public ContribPage(Activity activity) {
		super(activity, null);
		loaded = false;
	}

	@Override
	public boolean setup2(Bundle bundle, Object args) {
		super.setup2(bundle, args);
		app3 = (ZhiyueApplication) getApp();
		ZhiyueModel model = app3.getZhiyueModel();
		// args must be a CommunityActivity.LaunchParams. Any other type throws ClassCastException,
		// and null fails on the next line.
		launchParams = (CommunityActivity.LaunchParams) args;
		String refer = launchParams.refer;
		boolean showsecondAd = launchParams.showSecondAd;
		boolean showPublishButton = launchParams.showPublishButton;
		boolean disableFilter = launchParams.disableFilter;
		String ownerUserId = launchParams.ownerUserId;
		ContribProvider.ContribType contribType = launchParams.contribType;
		ImageRequestManager imageRequestManager = app3.getImageRequestManager();
		DisplayMetrics metrics = app3.getDeviceInfo().getScreenMetrics();
		itemData = new CommunityItemView.ItemHost(refer, new VoicePlayerManager(), getActivity(), model, imageRequestManager,
				metrics, getAppContext(), app3.getAppSettings(), ImageSizeUtil.getMultiImageSize(getActivity()), ImageSizeUtil.getSingleImageSize(getActivity()));

		HeaderViews headerViews = new HeaderViews(getActivity(), (ViewGroup) findView(R.id.main_header),
				refer, showsecondAd);
		publishController = new ContribFilterController(getActivity(), headerViews.getFilterView(), model);
		if (disableFilter) {
			publishController.disable();
		}
		// The same loader instance goes to both the list controller and the action handler.
		ContribListLoader loader = new ContribListLoader(itemData.getModel());
		LoadMoreListView lv = (LoadMoreListView) findView(R.id.main_list);

		listController = new ContribListController(ownerUserId, lv, loader, itemData, null, REQUEST_PUBLISH,
				CONTRIB_REQUEST_FIRST, CONTRIB_REQUEST_SECOND, CONTRIB_REQUEST_THIRD, REQUEST_COMMENT_EDIT,
				REQUEST_COMMENT_LIST, contribType);
		ContribView contribView = new ContribView(headerViews.getTitleView(), listController, null);
		ContribActionHandler actionHandler = new ContribActionHandler(ownerUserId, contribView, itemData, loader);
		// The listener is set before notifyListener so that the initial contribType and
		// publish-button flag reach the action handler.
		publishController.setListener(actionHandler);
		publishController.notifyListener(contribType, showPublishButton);
		headerViews.getCloseButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				handlePublishClick(ContribPage.this);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		if (isEnabled()) {
			headerViews.getPostButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					handlePublishClick(ContribPage.this);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the header layout.
			headerViews.getPostButton().setVisibility(View.INVISIBLE);
		}

		notificationView = (TextView) findView(R.id.notification);
		notificationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				handleNotificationClick(ContribPage.this);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// The badge and the count animation are set up only when a user is signed in and owns this
		// list. Other viewers get neither.
		if (model.getUserId() != null) {
			if (model.getUserId().equals(launchParams.ownerUserId)) {
				listController.setContribListListener(new ContribListController.ContribListListener() {
					@Override
					public void onContribListChanged(ContribProvider.ContribType contribType, ContribList contribList) {
						if (contribList != null) {
							// feedback keeps the counts from the latest list change. The animation
							// counts up from 0 to contribCount and is skipped when that count is
							// zero or missing.
							feedback = contribList.getCounts();
							if (feedback != null && feedback.getContribCount() > 0) {
								AnimationHelper.playCountAnimation(getBadgeActivity(ContribPage.this), 0, feedback.getContribCount(),
										9, false);
							}
						}
					}
				});

				BadgeUpdater.updateContribBadge(getActivity(), notificationView);
			}
		}

		EventTracker.trackViewCommunity(getActivity());

		if (isVisible2()) {
			new SlidingMenuHelper(getActivity()).createDefaultMenu();
		}
		// Set last, so hasData reports true only after setup2 has finished all its setup.
		loaded = true;

		return true;
	}

	@Override
	public void initContent() {
		ImageWorker.recycleViewTree(findView(R.id.main_list));
	}

	@Override
	public void onPause() {
		// Stops any playing voice clip when the page pauses. setup2 must have run first, because
		// itemData is read without a null check.
		if (itemData.getVoicePlayer() != null)
			itemData.getVoicePlayer().stop();
	}

	@Override
	public boolean hasData() {
		return this.loaded;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipping while a refresh or load-more is in progress avoids starting a second first-page
		// load on top of it.
		if (!this.listController.isRefreshing() && !this.listController.isLoadingMore()) {
			listController.loadFirstPage();
		}

	}

	@Override
	public void trackPageView(Object pageArgs, boolean pageAlive) {

		if (pageArgs != null && ((CommunityActivity.LaunchParams) pageArgs).openMessages) {
			// The message screen opens 100 ms later, posted to a Handler on the calling thread,
			// instead of directly inside page tracking.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					handleNotificationClick(ContribPage.this);
				}
			}, 100);
		}
	}

	@Override
	public void onRefresh3() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		ChatNavigator.saveLaunchParams(launchParams, savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login result of 1 retries publishContrib and completes the loop started by
		// onLoginRequired. Any other login result is dropped.
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == 1)
				publishContrib();

		} else if (requestCode == REQUEST_PUBLISH) {
			// nothing to do for a publish result
		} else if (requestCode >= CONTRIB_REQUEST_FIRST && requestCode <= CONTRIB_REQUEST_THIRD) {
			// All three contrib codes go to the list controller, which tells them apart itself.
			listController.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == REQUEST_COMMENT_EDIT) {
			// Each result code selects one pending-item action on the list controller, and any
			// code not listed clears the pending item.
			switch (resultCode) {
				case 2:
					listController.removePendingItem();
					break;
				case 5: {
					// The comments arrive as a key into ZhiyueBundle rather than inside the
					// Intent, and a missing extra gives key 0. The count falls back to the list
					// size, so three comments with no count extra give 3. A null or empty list
					// leaves the items unchanged.
					long key = data.getLongExtra("BUNDLE_COMMENT_LIST", 0);
					List<ArticleComment> comments = (List<ArticleComment>) ZhiyueBundle.getInstance().peek(key);
					if (comments != null && comments.size() > 0) {
						String articleId = data.getStringExtra("ARTICLE_ID");
						int commentCount = data.getIntExtra("BUNDLE_COMMENT_COUNT",
								comments.size());
						listController.updateComments(articleId, comments, commentCount);
					}
				}
					break;
				case 3:
					listController.updatePendingCreater();
					break;
				case 4:
					listController.removeItemOnly();
					break;
				default:
					listController.clearPendingItem();
					break;
			}
		} else if (requestCode == REQUEST_COMMENT_LIST) {
			// Same hand-off as the comment-edit branch, but it runs only for RESULT_OK and reads
			// this branch's own lowercase extra names.
			if (resultCode == getActivity().RESULT_OK) {
				long key = data.getLongExtra("bundle_comment_list", 0);
				List<ArticleComment> comments = (List<ArticleComment>) ZhiyueBundle.getInstance().peek(key);
				if (comments != null && comments.size() > 0) {
					String artId = data.getStringExtra("article_id");
					int cmtCnt = data.getIntExtra("bundle_comment_count", comments.size());
					listController.updateComments(artId, comments, cmtCnt);
				}
			}
		}
	}

	/**
	 * These static forwarders reach the page's activity and actions from the anonymous callbacks
	 * through ContribPage.this.
	 */
	public static Activity getHostActivityForFinish(ContribPage page) {
		return page.getActivity();
	}

	public static Activity getBadgeActivity(ContribPage page) {
		return page.getActivity();
	}

	public static Activity getPublishActivity(ContribPage page) {
		return page.getActivity();
	}

	public static void handleNotificationClick(ContribPage page) {
		page.openContribMessages();
	}

	public static Activity getLoginActivity(ContribPage page) {
		return page.getActivity();
	}

	public static void handlePublishClick(ContribPage page) {
		page.publishContrib();
	}

	public static Activity getToastActivity(ContribPage page) {
		return page.getActivity();
	}

	public static void startVipLoginFrom(ContribPage page, int requestCode) {
		page.startVipLogin(requestCode);
	}

	public static ZhiyueApplication getApp3(ContribPage page) {
		return page.app3;
	}

	public final void publishContrib() {
		// checkNotAnonymous picks which callback runs. A signed-in user goes straight to the app's
		// post activity. Otherwise a toast is shown and VIP login starts with REQUEST_LOGIN, whose
		// result returns to onActivityResult.
		VendorLoader.checkNotAnonymous(this.itemData.getModel(),
				ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 2,
				new VendorLoader.LoginGateCallback() {
					@Override
					public void onLoggedIn(Object extraMeta) {

						Intent intent = new Intent(getPublishActivity(ContribPage.this),
								getApp3(ContribPage.this).getPostActivityClass());
						getLoginActivity(ContribPage.this).startActivity(intent);
					}

					@Override
					public void onLoginRequired(Object extraMeta) {

						ToastUtils2.showCenteredText(getToastActivity(ContribPage.this),
								"必须登录才可以发布讨论");
						startVipLoginFrom(ContribPage.this, REQUEST_LOGIN);
					}
				}, this, app3.isNeedRefresh(), app3.isAllowLocal());
	}

	public final void startVipLogin(int requestCode) {
		VipLoginActivity.startForResult(getActivity(), requestCode);
	}

	public final void openContribMessages() {
		ContribMessageActivity.start(getActivity(), true);
	}

	/**
	 * notificationView is assigned in setup2, and feedback is replaced on each list change while
	 * the owner is viewing.
	 */
	public TextView notificationView;
	public MyFeedback feedback;
}

/*
 * Builds the header of a corporate home page and wires its follow, block, share, message, phone
 * and tag controls. The constructor reads the target user id, source item id and finish-on-send
 * flag from the activity's intent, then inflates the header. setProfile must run next: it fills
 * the fields (name, telephone, corporate, following, blocked) that the other binders read, so
 * bindContactButtons only shows a phone entry after it. Follow and block actions call remote tasks
 * and flip the local boolean and labels only when the result code is 0. Tag selection updates
 * selectedTag and forwards it to the registered TagSelectListener.
 */
package app.corporate.header;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListSecondLevelTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.UserShareInfo;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

import net.jalvovia.callback.ResponseCallback;
import app.event.CpcStickyEvent;
import app.event.FollowChangeEvent;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.DensityUtils;
import app.util.ViewUtils;
import app.image.upload.CallDialogHelper;
import app.userhome.PersonalHomeIntents;
import app.chatting.tasklist.ChattingLauncher;
import app.task.UserActionLogger;
import app.task.BlockedUsersLoader;
import app.task.FollowTasks;
import app.ui.widget.DialogHelper;
import app.filter.ImageLoader2;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs entirely against the activity passed in. The share button and the more-menu button are
 * looked up in the activity's own layout, not in headerView, so that layout must contain them.
 */
public class CorporateHomeHeaderView {

	/**
	 * Receives the id and label of the first-level tag the user picked in the tag row.
	 */
	public static interface TagSelectListener {
		void onTagSelected(int id, String tag);
	}

	private Activity activity;
	private ZhiyueModel model;
	private ZhiyueApplication app;

	private PopupWindow popupWindow;
	private View headerView;
	private TextView blockText;

	private RoundImageView avatar;
	private LinearLayout informationContainer;
	private TextView nameView;
	private TextView descView;
	private RelativeLayout myFansLayout;
	private TextView fansNumText;
	private TextView locationText;
	private TextView authStatusText;
	private ImageView locationIcon;
	private ImageView authIcon;
	private RelativeLayout authContainer;
	private LinearLayout etidContainer;
	private LinearLayout authFunsContainer;

	private ImageButton shareButton;
	private ImageView dialogButton;

	/**
	 * Computed once in the constructor from targetUserId; setProfile uses it to decide whether the
	 * edit entry is shown.
	 */
	private boolean isSelf;

	private LinearLayout followLayout;

	private String targetUserId;
	private String source;
	private boolean finishOnSend;
	private NormalListTagView tagView;

	private NormalListSecondLevelTagView tag2View;
	private View headerLine;
	private TextView exposureText;
	private TextView exposureNumText;
	private ImageView exposureIcon;
	private LinearLayout otherContainer;
	private TextView fansNumsText;
	private RelativeLayout fansLayout;
	private TextView joinTimeText;
	private TextView postsNumText;
	private View divider;
	private LinearLayout imagesContainer;
	/**
	 * Seeded from the owner's user info in setProfile. blocked and following are then flipped
	 * locally after each successful server call, without reloading the profile.
	 */
	private boolean ownerBlocked;
	private boolean following;
	private User ownerUser;
	private boolean blocked;
	private VoCorporate corporate;
	private VoCorporateProfile profile;

	private String id;
	private String name;
	private String shortName;
	private String desc;
	private String address;
	private String logo;
	private String lbs;
	private String telephone;
	private TextView followText;
	/**
	 * First-level tags shown in tagView; updateTagVisibility checks how many there are.
	 */
	ArrayList<NormalListTagView.NormalTag> tagItems = new ArrayList<>();
	private TagSelectListener listener;
	/**
	 * Holds a tag id, set either from the tag view callback or from selectTag. Its default of 0
	 * matches the tag initTags selects first.
	 */
	private int selectedTag = 0;

	private int selectedTag2 = 0;
	ArrayList<NormalListSecondLevelTagView.SecondLevelTag> tag2Items = new ArrayList<>();

	public CorporateHomeHeaderView(Activity activity, VoCorporateProfile profile) {
		this.activity = activity;
		this.app = (ZhiyueApplication) activity.getApplication();
		this.model = app.getZhiyueModel();

		Intent intent = activity.getIntent();
		targetUserId = PersonalHomeIntents.getUserId(intent);
		source = PersonalHomeIntents.getItemId(intent);
		finishOnSend = PersonalHomeIntents.isSendAsFinish(intent);

		// Cached for setProfile; other methods call model.isMe again instead of reading this flag.
		isSelf = model.isMe(targetUserId);

		this.profile = profile;

		// A new instance always has a null headerView here. Inflating at this point also runs
		// initTags, so every widget exists before setProfile touches it.
		if (headerView == null)
			inflateHeader();
	}

	/**
	 * The label follows blocked. A tap runs two stages: the IM client's blacklist first, then the
	 * server through BlockedUsersLoader. The server call starts only if the IM call succeeds, and
	 * blocked flips only if both succeed.
	 */
	private void bindBlockButton(View view) {
		blockText = (TextView) view.findViewById(com.guanquan.R.id.btn_block);
		blockText.setText(blocked ? "取消黑名单" : "加入黑名单");
		blockText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anonymous users go to login with the blacklist entry type and the target id. The
				// return skips the popup dismissal below, so the popup stays open.
				if (model.isUserAnonymous()) {
					VipLoginActivity.startForResult(activity, 1,
							TraceActionCommiterBuilder.RegEntryType.BLACKLIST, targetUserId);
					return;
				}
				if (blocked) { // 取消黑名单
					RongCloudWrapper.addBlack(targetUserId, false, new RongIMClient.OperationCallback() {
						@Override
						public void onSuccess() {
							new BlockedUsersLoader(model).executeUnblock(targetUserId, new BlockedUsersLoader.ActionListener() {
								@Override
								public void onResult(BlockedUsersLoader.ActionResult result) {
									ActionMessage message = result.message;
									// Success needs a non-null message with code 0. Otherwise the
									// loader's error text is shown, or a generic unknown-error
									// text when that is blank.
									boolean isSuccess = message != null && message.getCode() == 0;
									if (isSuccess) {
										ToastUtils2.showCenteredText(activity, "取消成功");
										// Toggling here, and only on success, keeps the label and
										// the flag in step with each other.
										blocked = !blocked;
										blockText.setText(blocked ? "取消黑名单" : "加入黑名单");
									} else {
										String errMsg = result.getErrorMessage();
										if (StringUtils.hasText(errMsg))
											ToastUtils2.showCenteredText(activity, errMsg);
										else
											ToastUtils2.showCenteredText(activity, "未知错误");
									}
								}
							});
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
							// An IM failure shows its message and skips the server call, so
							// blocked stays unchanged.
							ToastUtils2.showCenteredText(activity, errorCode.getMessage());
						}
					});
				} else {
					RongCloudWrapper.addBlack(targetUserId, true, new RongIMClient.OperationCallback() {
						@Override
						public void onSuccess() {
							BlockedUsersLoader.blockUser(model, targetUserId, new BlockedUsersLoader.ActionListener() {
								@Override
								public void onResult(BlockedUsersLoader.ActionResult result) {
									// Example: error null and message code 0 gives the success
									// toast, blocked goes from false to true, and the label
									// switches to the remove text. Any other case shows the server
									// message if it has text, or a retry hint.
									boolean isSuccess = result.error == null && result.message != null && result.message.getCode() == 0;
									if (isSuccess) {
										ToastUtils2.showCenteredText(activity, "拉黑成功");
										blocked = !blocked;
										blockText.setText(blocked ? "取消黑名单" : "加入黑名单");
									} else {
										if (result.message != null && StringUtils.hasText(result.message.getMessage()))
											ToastUtils2.showCenteredText(activity, result.message.getMessage());
										else
											ToastUtils2.showCenteredText(activity, "屏蔽失败。请稍后重试。");
									}
								}
							});
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
							ToastUtils2.showCenteredText(activity, errorCode.getMessage());
						}
					});
				}
				// Runs right after the asynchronous calls start, so their results arrive as toasts
				// after the popup has closed.
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});
	}

	/**
	 * 绑定更多菜单按钮
	 */
	private void bindDialogButton() {
		dialogButton = (ImageView) activity.findViewById(com.guanquan.R.id.btn_show_dialog);
		// On one's own page the menu button is hidden and gets no listener.
		if (model.isMe(targetUserId)) {
			dialogButton.setVisibility(View.GONE);
			return;
		}
		dialogButton.setVisibility(View.VISIBLE);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUserPopup(v);
			}
		});
	}

	/**
	 * Hides the follow control for one's own page. Otherwise it styles the control for the current
	 * state and installs a fresh click listener. Each call replaces the listener, so after a
	 * toggle the tap action matches the new state. A FollowChangeEvent is posted every time,
	 * including the first call from setProfile.
	 */
	private void refreshFollowState() {
		if (model.isMe(targetUserId)) {
			followLayout.setVisibility(View.GONE);
		} else {
			followLayout.setVisibility(View.VISIBLE);
			if (following) {
				followText.setText("已关注");
				followText.setBackgroundResource(com.guanquan.R.drawable.shape_bg_accepted);
				followText.setTextColor(Color.parseColor("#999999"));
				followLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (model.isUserAnonymous()) {
							VipLoginActivity.startForResult(activity, 1);
						} else {
							// Unfollowing asks for confirmation first; following (below) does not.
							DialogHelper.showOneButtonDialog(activity, activity.getLayoutInflater(), "是否取消关注", null, "确定", true, new DialogHelper.ClickListener() {
								@Override
								public void onClick(View view) {
									new FollowTasks(model).unfollow(targetUserId, new FollowTasks.FollowCallbackAdapter() {
										@Override
										public void handle(Exception exception, ActionMessage message) {
											// onBegin disables the control and handle re-enables
											// it, so a second request cannot start while one is
											// running.
											followLayout.setClickable(true);
											boolean unfollowSuc = exception == null && message != null && message.getCode() == 0;
											if (unfollowSuc) {
												following = !following;
												refreshFollowState();
												ToastUtils2.showCenteredText(activity, "取消关注成功");
											} else {
												// Error text precedence: the default unknown text,
												// overridden by the exception message, overridden by
												// a server message that has text. Example: exception
												// "timeout" plus message "limit reached" shows
												// "limit reached".
												String errorMsg = activity.getString(com.guanquan.R.string.error_unknown);
												if (exception != null) {
													errorMsg = exception.getMessage();
												}
												if (message != null && StringUtils.hasText(message.getMessage())) {
													errorMsg = message.getMessage();
												}
												ToastUtils2.showCenteredText(activity, errorMsg);
											}
										}

										@Override
										public void onBegin() {
											followLayout.setClickable(false);
										}
									});
								}
							});
						}
					}
				});
			} else {
				followText.setText("+关注");
				followText.setTextColor(Color.parseColor("#FFFFFF"));
				followText.setBackgroundResource(com.guanquan.R.drawable.shape_bg_attention2);
				followLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (model.isUserAnonymous()) {
							VipLoginActivity.startForResult(activity, 1);
						} else {
							new FollowTasks(model).follow2(targetUserId, new FollowTasks.FollowCallbackAdapter() {
								@Override
								public void handle(Exception exception, ActionMessage message) {
									followLayout.setClickable(true);
									boolean followSuc = exception == null && message != null && message.getCode() == 0;
									if (followSuc) {
										following = !following;
										refreshFollowState();
										ToastUtils2.showCenteredText(activity, "关注成功");
									} else {
										String errorMsg = activity.getString(com.guanquan.R.string.error_unknown);
										if (exception != null) {
											errorMsg = exception.getMessage();
										}
										if (message != null && StringUtils.hasText(message.getMessage())) {
											errorMsg = message.getMessage();
										}
										ToastUtils2.showCenteredText(activity, errorMsg);
									}
								}

								@Override
								public void onBegin() {
									followLayout.setClickable(false);
								}
							});
						}
					}
				});
			}
			// 广播关注状态
			EventBus.getDefault().post(new FollowChangeEvent(targetUserId, following ? 1 : 0));
		}
	}

	private void bindShareButton() {
		// The share button shows only when the profile, the corporate, its social share and a
		// non-blank share title all exist.
		if (profile == null || corporate == null || corporate.getSocialShare() == null || StringUtils.isBlank(corporate.getSocialShare().getTitle())) {
			shareButton.setVisibility(View.GONE);
			return;
		}
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt on every tap from the current corporate, so it reflects the latest
				// setProfile call.
				ShareInfo shareInfo = buildShareInfo();
				if (shareInfo != null) {
					ShareTargetList shareTargetList = new ShareTargetList(activity);
					List<ShareItem> shareTargets = shareTargetList.getUxShareTargets();
					DialogHelper.showShareListWithSequence(app, activity, activity.getLayoutInflater(), shareTargets, shareInfo, 4, null, null, 1, false, "", (corporate.getSocialShare() != null ? corporate.getSocialShare().getWeiboDesc() : ""));
				} else {
					ToastUtils2.showCenteredText(activity, "未获取到分享信息");
				}
			}
		});
	}

	/**
	 * Returns null when there is no corporate or no social share. Otherwise the share's title,
	 * description, url and images go into a user share tagged with the owner id and the app's
	 * source name.
	 */
	private ShareInfo buildShareInfo() {
		if (corporate == null) {
			return null;
		}
		ShareInfo shareInfo = null;
		SocialShare socialShare = corporate.getSocialShare();
		if (socialShare != null) {
			String title = socialShare.getTitle();
			String content = socialShare.getDesc();
			String url = socialShare.getUrl();
			List<ImageInfo> shareImages = ShareInfo.toImageInfos(socialShare.getImage());

			UserShareInfo userShareInfo = new UserShareInfo(title, corporate.getOwnerId(), content, 0, url, shareImages, app.getAppParams().getSourceName());

			// Only the first share image is turned into a URL through the image fetcher. Later
			// images stay in the image list only.
			if (shareImages != null && !shareImages.isEmpty()) {
				ImageInfo shareImage = shareImages.get(0);
				String imageUrl = app.getImageFetcher().getImageUrl(shareImage.getImageId(), shareImage);
				userShareInfo.setImageUrl(imageUrl);
			}
			shareInfo = userShareInfo;
		}
		return shareInfo;
	}

	private void inflateHeader() {
		// Inflated with a null parent, so the caller must attach headerView to a container itself.
		headerView = activity.getLayoutInflater().inflate(com.guanquan.R.layout.layout_corporate_home_header_view, null);
		informationContainer = (LinearLayout) headerView.findViewById(com.guanquan.R.id.ch_ll_information_container);
		avatar = (RoundImageView) headerView.findViewById(com.guanquan.R.id.ch_iv_avatar);
		nameView = (TextView) headerView.findViewById(com.guanquan.R.id.ch_tv_corporate_name);
		descView = (TextView) headerView.findViewById(com.guanquan.R.id.ch_tv_corporate_desc);
		authFunsContainer = (LinearLayout) headerView.findViewById(com.guanquan.R.id.ch_ll_auth_funs_container);
		etidContainer = (LinearLayout) headerView.findViewById(com.guanquan.R.id.ch_etid_container);
		authContainer = (RelativeLayout) headerView.findViewById(com.guanquan.R.id.ch_rl_auth_container);
		myFansLayout = (RelativeLayout) headerView.findViewById(com.guanquan.R.id.ch_rl_myfans);
		followLayout = (LinearLayout) headerView.findViewById(com.guanquan.R.id.ch_ll_follow);
		followText = (TextView) headerView.findViewById(com.guanquan.R.id.ch_tv_follow);
		locationText = (TextView) headerView.findViewById(com.guanquan.R.id.ch_tv_location);
		locationIcon = (ImageView) headerView.findViewById(com.guanquan.R.id.ch_iv_location);
		authStatusText = (TextView) headerView.findViewById(com.guanquan.R.id.ch_tv_auth_status);
		authIcon = (ImageView) headerView.findViewById(com.guanquan.R.id.ch_iv_icon_auth_green);

		fansNumText = (TextView) headerView.findViewById(com.guanquan.R.id.ch_tv_fans_num);
		tagView = (NormalListTagView) headerView.findViewById(com.guanquan.R.id.ch_nltv_multi);
		tag2View = (NormalListSecondLevelTagView) headerView.findViewById(com.guanquan.R.id.ch_nlsltv_tag2);
		shareButton = (ImageButton) activity.findViewById(com.guanquan.R.id.header_share);
		headerLine = headerView.findViewById(com.guanquan.R.id.ch_header_lin);
		exposureText = (TextView) headerView.findViewById(com.guanquan.R.id.tv_exposure);
		exposureNumText = (TextView) headerView.findViewById(com.guanquan.R.id.tv_exposure_num);
		exposureIcon = (ImageView) headerView.findViewById(com.guanquan.R.id.img_exposure);
		otherContainer = (LinearLayout) headerView.findViewById(com.guanquan.R.id.lin_other);
		fansNumsText = (TextView) headerView.findViewById(com.guanquan.R.id.tv_fans_nums);
		fansLayout = (RelativeLayout) headerView.findViewById(com.guanquan.R.id.rela_fans);
		joinTimeText = (TextView) headerView.findViewById(com.guanquan.R.id.tv_join_time_num);
		postsNumText = (TextView) headerView.findViewById(com.guanquan.R.id.tv_posts_num);
		divider = (View) headerView.findViewById(com.guanquan.R.id.view_3);
		imagesContainer = (LinearLayout) headerView.findViewById(com.guanquan.R.id.lin_images);
		// initTags must run before updateTagVisibility, because visibility depends on the tag list
		// it fills.
		initTags();
		updateTagVisibility();
	}

	/**
	 * Does nothing without a profile. Otherwise the message entry is always shown, and the phone
	 * entry only when setProfile captured a telephone. Whichever entry is alone is centred
	 * horizontally.
	 */
	public void bindContactButtons(LinearLayout messageLayout, LinearLayout phoneLayout) {
		if (profile == null) {
			return;
		}
		messageLayout.setVisibility(View.VISIBLE);
		// This runs before phoneLayout's own visibility is set below, so it sees whatever
		// visibility the caller left it in.
		if (phoneLayout.getVisibility() == View.GONE) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageLayout.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			messageLayout.setLayoutParams(lp);
		}
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is logged before the login check, so taps by anonymous users are
				// logged too.
				recordAction(targetUserId);

				if (model.isUserAnonymous()) {
					VipLoginActivity.startForResult(activity, 1,
							TraceActionCommiterBuilder.RegEntryType.MESSAGE, targetUserId);
					return;
				}
				String myId = model.getUser().getId();
				// Messaging oneself only shows an error toast.
				if (StringUtils.nullSafeEquals(targetUserId, myId)) {
					ToastUtils2.showResource(activity, com.guanquan.R.string.error_dont_send_to_self);
				} else {
					// When opened with the send-as-finish flag, the activity closes instead of
					// opening a new chat.
					if (finishOnSend) {
						activity.finish();
					} else {
						// Uses the name captured by setProfile, logs the message statistic with
						// the source item id, and reports CPC state type "2".
						ChattingLauncher.openPrivateMp(activity, "", name, targetUserId);
						StatisticalUtil.logPrivateMessage(targetUserId, "corporate", source);
						postCpcState(activity, "2");
					}
				}
				// Reached on every path except the anonymous-login return.
				ViewUtils.disableForDelay(v);
			}
		});
		// 有电话号码时才显示电话入口
		if (!StringUtils.hasText(telephone)) {
			phoneLayout.setVisibility(View.GONE);
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
			if (messageLayout.getVisibility() == View.GONE) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) phoneLayout.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				phoneLayout.setLayoutParams(lp);
			}
			phoneLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the call dialog for the captured telephone, then reports CPC state
					// type "5" and records the phone click.
					CallDialogHelper.showDialogWithParams(model, activity, telephone, "40007", "corporateHome", "", "", "", targetUserId);

					postCpcState(activity, "5");

					new UserClickCommiter(app).commitPhoneClick(telephone, "", null, "", "corporate");
				}
			});
		}
	}

	public int getSelectedTag() {
		return selectedTag;
	}

	public int getSelectedTag2() {
		return this.selectedTag2;
	}

	public View getHeaderView() {
		return headerView;
	}

	/**
	 * Adds a single tag with id 0, sizes the row at 42dp, and selects index 0. The callback stores
	 * the id, updates second-level visibility, and forwards the id and label to the listener if
	 * one is set.
	 */
	private void initTags() {
		tagItems.add(new NormalListTagView.NormalTag(0, "职位"));

		tagView.setVisibility(View.VISIBLE);
		tagView.setTextSize(15);
		tagView.setItemWidthIsAverage(false);
		tagView.setHeight(DensityUtils.dp2px(activity, 42));
		tagView.setTags(tagItems, 0);
		tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
			@Override
			public void onSelect(int tagResourceId, String text) {
				selectedTag = tagResourceId;
				updateTagVisibility();

				if (listener != null) {
					listener.onTagSelected(tagResourceId, text);
				}
			}
		});
	}

	/**
	 * The element type is CORP when the current user's occupation is 2, and RESUME for any other
	 * value. Example: occupation 1 logs RESUME.
	 */
	private void recordAction(String clickItemId) {
		final User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
		final String elementType = user.getOccupation() == 2 ? UserActionLogger.ElementType2.CORP
				: UserActionLogger.ElementType2.RESUME;
		UserActionLogger actionLogger = new UserActionLogger();
		actionLogger.commitClickLog(UserActionLogger.ModuleType.NEWJOB, "", elementType,
				UserActionLogger.PositionType.CHAT, user.getId(), UserActionLogger.ViewType.CLICK_MSG,
				UserActionLogger.ClickType.CORPORATE_HOME, clickItemId);
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	/**
	 * Reads the sticky CpcStickyEvent without removing it. It reports only when the event's user
	 * id equals targetUserId, so repeated taps report again. When no event exists it logs and
	 * returns. Any exception is logged, not thrown.
	 */
	public void postCpcState(Activity activity, String type) {
		try {
			CpcStickyEvent cpcParameters = EventBus.getDefault().getStickyEvent(CpcStickyEvent.class);
			if (null == cpcParameters) {
				AppLogger.logVerbose("CorporateHomeHeaderView",
						"postCpcState cpcParameters is null");
				return;
			}
			AppLogger.logVerbose("CorporateHomeHeaderView",
					"postCpcState cpcParameters  AdId : " + cpcParameters.getAdId()
							+ "   ArticleId: " + cpcParameters.getArticleId() + "    ItemId: "
							+ cpcParameters.getItemId() + "   userId: " + cpcParameters.getUserId());

			if (targetUserId.equals(cpcParameters.getUserId())) {
				model.dataCpcState(activity, cpcParameters.getAdId(), cpcParameters.getCpcData(), type, "profile",
						new ResponseCallback<>());
			}
		} catch (Exception e) {
			AppLogger.logWarning("CorporateHomeHeaderView", "postCpcState error ", e);
		}
	}

	/**
	 * Moves the tag view's highlight, if the view exists, and recomputes second-level visibility.
	 * It does not notify the listener.
	 */
	public void selectTag(int tag) {
		this.selectedTag = tag;
		if (tagView != null)
			tagView.setSelect(tag);
		updateTagVisibility();
	}

	/**
	 * Changes only the second-level selection; it does not affect whether that row is visible.
	 */
	public void selectTag2(int tag) {
		this.selectedTag2 = tag;
		tag2View.setSelect(tag);
	}

	/**
	 * Stores the profile even when it is null. It returns early when there is no profile or no
	 * corporate, leaving the widgets as they were. The whole body is inside a try, so a failure
	 * partway leaves the header partly filled and logs a warning.
	 */
	public void setProfile(VoCorporateProfile profile) {
		try {
			this.profile = profile;
			if (profile == null) {
				return;
			}
			corporate = profile.getCorporate();
			if (corporate == null) {
				return;
			}
			ownerUser = corporate.getOwnerInfo();
			id = corporate.getId();
			name = corporate.getName();
			desc = corporate.getDesc();
			address = corporate.getAddress();
			lbs = corporate.getLbs();
			telephone = corporate.getTelephone();
			logo = corporate.getLogo();
			shortName = corporate.getShortName();
			ImageLoader2.getInstance().displayAvatar(logo, avatar, ImageLoader2.getDefaultAvatarPlaceholder());
			nameView.setText(name);
			descView.setText(desc);

			locationText.setVisibility(View.VISIBLE);
			locationIcon.setVisibility(View.VISIBLE);

			// 地址
			if (StringUtils.hasText(address)) {
				locationText.setText(address);
				String lbs = corporate.getLbs();
				if (StringUtils.hasText(lbs)) {
					// The first comma-separated part goes into lantitude and the second into
					// longtitude, and launch receives them in reverse order. Example: "31.2,121.4"
					// calls launch(activity, "121.4", "31.2", address). Fewer than two parts means
					// no click listener.
					String[] lbs_Array = lbs.split(",");
					if (lbs_Array != null && lbs_Array.length >= 2) {
						final String lantitude = lbs_Array[0];
						final String longtitude = lbs_Array[1];
						locationText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ServiceRoadmapActivity.launch(activity, longtitude, lantitude, address);
							}
						});
					}
				}
			} else {
				// With no address, a placeholder is shown and no click listener is set here.
				locationText.setText("暂无地址");
			}

			// Only the page owner gets the edit entry. It opens the edit screen with request code
			// 2 and the values captured above.
			if (isSelf) {
				etidContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CorporateHomeEditActivity.launch(activity, 2, id, name, shortName, logo, targetUserId, desc, address, lbs, telephone, corporate.getCorporateAuth());
					}
				});
				etidContainer.setVisibility(View.VISIBLE);
			} else {
				etidContainer.setVisibility(View.GONE);
			}

			// If owner info is missing, ownerBlocked and following keep their earlier values.
			if (ownerUser != null) {
				this.ownerBlocked = ownerUser.isBlock();
				this.following = ownerUser.isFollowing();
			}
			this.blocked = ownerBlocked;
			// Runs after following is set, so the first FollowChangeEvent carries the loaded
			// state.
			refreshFollowState();

			bindDialogButton();
			bindShareButton();
		} catch (Exception e) {
			AppLogger.logWarning("CorporateHomeHeaderView", "setProfile Error : ", e);
		}
	}

	/**
	 * Replaces any listener that initTags' callback forwards to.
	 */
	public void setListener(TagSelectListener listener, TagSelectListener listener2) {
		this.listener = listener;
	}

	/**
	 * Creates a new focusable popup on every call and replaces the field, so dismissPopup and the
	 * block button act on the latest popup. The activity window is dimmed to alpha 0.7 while the
	 * popup shows.
	 */
	private void showUserPopup(View anchor) {
		final LayoutInflater inflater = activity.getLayoutInflater();
		View rv = inflater.inflate(com.guanquan.R.layout.dialog_other_userinfo, null);
		popupWindow = new PopupWindow(rv, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

		bindBlockButton(rv);

		popupWindow.setTouchable(true);

		// A fully transparent background drawable is set on the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));

		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		// Puts the window alpha back to 1 however the popup closes, including the dismissal in the
		// block button.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});

		popupWindow.showAsDropDown(anchor);
	}

	private void updateTagVisibility() {
		// The second-level tag row shows only when there are exactly five first-level tags and the
		// selected id is 4. Example: with the single tag from initTags, the size is 1, so the row
		// stays GONE.
		if (tagItems.size() == 5 && selectedTag == 4) {
			tag2View.setVisibility(View.VISIBLE);
		} else {
			tag2View.setVisibility(View.GONE);
		}
	}

}

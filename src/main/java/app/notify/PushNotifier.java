/*
 * Turns raw push payloads into a system notification, an in-app popup, a launched screen or an
 * ignored result, and reports each outcome through UserClickCommiter. processPush does its work on
 * the shared executor. It drops empty or repeated payloads, parses the JSON into a PushVO and maps
 * its type to a number. It then hands off to addNotify, which routes by that number to a per-type
 * method. Several of those methods end in makeNotify, which checks the user's notice switches and
 * night hours before it posts or launches. Dialogs are shown through main-thread Handlers, and
 * PushGrouper keeps per-group state so a grouped push replaces the earlier notification in its
 * group.
 */
package app.notify;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.PopMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.vivo.push.PushClient;

import app.config.AppParams;
import app.event.PushClickEvent;
import app.push.OppoPushSupport;
import app.util.AppLogger;
import app.util.DebugLog;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.UserPrefs;
import app.json.JsonMapperHolder;
import app.json.JsonParser;
import app.danmaku.ActivityStack;
import app.badge.AnimationHelper;
import app.ui.notice.builder.NotifyDispatcher;
import app.ui.widget.PopViewManager;
import app.task.CouponTasks;
import app.task.LogoutTask;
import app.task.OrderTasks;
import app.task.UserActionLogger;
import app.grab.ui.CouponDialog;
import app.userhome.DraftIntentFactory;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

@NBSInstrumented
public class PushNotifier {
	/**
	 * Static, but each constructor call overwrites it with ExecutorHolder's executor; processPush
	 * runs all of its work on it.
	 */
	public static ExecutorService executor;
    /**
     * Supplies the foreground check, task lookups and wakeChecker that the routing methods branch
     * on.
     */
    public ZhiyueApplication application;

	/**
	 * Per-user notice switches (master, msg, reply, sys, night) and the current user id read by
	 * shouldNotify and isNightBlocked.
	 */
	public UserPrefs settings;
	/**
	 * Source of notification ids: each push that reaches parsing takes the next value, starting at
	 * 0, so ids are also used up by payloads that later fail to parse or are dropped.
	 */
	public AtomicInteger noticeCounter = new AtomicInteger();

	private static final String TAG = "MessageNotifyServiceImpl";

	/**
	 * Remembers the last notification id and count per group so addNotifyWithCache can cancel the
	 * previous notification and post a summary; clearCache empties it.
	 */
	public PushGrouper noticeIdHelper;
	/**
	 * Supplies the top activity that the ban and coupon dialogs attach to; with no top activity
	 * those dialogs are skipped.
	 */
	public final ActivityStack appCache;

	/**
	 * Scratch analytics beans that resetEiBeans rebuilds; they are only filled inside the
	 * synchronized commit methods, so two reports cannot mix their fields.
	 */
	public EventInfoBean eventInfo;
	public EiSourceBean eiSource;
	public EiDataBean eiData;

	public PushNotifier(ZhiyueApplication application, UserPrefs settings) {
        this.application = application;
        ZhiyueModel zhiyueModel = application.getZhiyueModel();

        new ArticleDataLoader(zhiyueModel);
        application.getDataStatistic();

        this.noticeIdHelper = new PushGrouper();
        this.appCache = ActivityStack.getInstance();
        this.settings = settings;
        this.executor = ExecutorHolder.getInstance().getExecutor();
    }

	/**
	 * One incoming push: prepare returns the raw JSON, and an empty result stops processing.
	 * pushType is logged and stored on the PushVO, and makeNotify treats the value "jpush"
	 * specially.
	 */
	public interface PushMessage {
		String pushType();
		/**
		 * 如果是融云，返回true
		 */
		boolean isFromRongyun();

		String prepare();
	}

	/**
	 * Fixed defaults, so a subclass only has to implement prepare.
	 */
	public static abstract class DefaultPushMessage implements PushMessage {
		@Override
		public String pushType() {
			return "unknow";
		}

		@Override
		public boolean isFromRongyun() {
			return false;
		}
	}



	/**
	 * Non-system entry point, so the duplicate check in processPush applies unless the message
	 * reports Rongyun.
	 */
	public void handlePush(final PushMessage pushMessage) {
		processPush(pushMessage, false);
	}

	/**
	 * Returns at once; parsing, routing and reporting all run on the static executor, so the
	 * routing methods run off the main thread unless a caller posts elsewhere.
	 */
	public void processPush(final PushMessage pushMessage, final boolean isSystemPush) {
		AppLogger.logWarn(TAG,"MessageNotifyServiceImpl start ");
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// prepare runs on the worker thread, so it may block without stalling the caller.
				String message = pushMessage.prepare();
				if (TextUtils.isEmpty(message)) {
					AppLogger.logWarn(TAG,"MessageNotifyServiceImpl start message is null");
					return;
				}

				AppLogger.logWarn(TAG,"MessageNotifyServiceImpl start Push SDK pushType :" + pushMessage.pushType() + "   message : " + message);

				try {
					boolean isFromRongyun = pushMessage.isFromRongyun();

					AppLogger.logWarn(TAG,"MessageNotifyServiceImpl start  isSystemPush : " + isSystemPush + "  isFromRongyun : " + isFromRongyun);

					// A message that passes isEmpty but fails hasText is reported as
					// IGNORED_FOR_MESSAGE_NULL in the final else.
					if (StringUtils.hasText(message)) {
						// Only channel pushes are de-duplicated, and the key is the payload's
						// hashCode as text, so two identical payloads map to the same key; system
						// and Rongyun pushes skip this check.
						if (!isSystemPush && !isFromRongyun) {
							boolean duplicate = PushCooldown.tryRecordPush(message.hashCode() + "");
							if (duplicate) {
								AppLogger.logWarnIfEnabled("Duplicate Push", "Push SDK:" + pushMessage.pushType() + " " + message);
								return;
							}

							AppLogger.logWarnIfEnabled(TAG, " MessageHashCode:" + message.hashCode() + " Message:" + message);
						}

						// The id is taken before parsing. For example, if the first payload fails
						// to parse it still consumes 0, and the next valid push gets 1.
						int noticeId = noticeCounter.getAndIncrement();

						// A null result is reported as FAIL_PARSE_MESSAGE in the else below; a
						// thrown exception reaches the catch with the same result.
						PushVO pushVO = JsonParser.parseObject(JsonMapperHolder.getMapper(), message, PushVO.class);

						if (pushVO != null) {
							// makeNotify reads these three values back from the PushVO to choose
							// between launching, posting and skipping.
							pushVO.setFromRongyun(isFromRongyun);
							pushVO.setSystemPush(isSystemPush);
							pushVO.setPushType(pushMessage.pushType());

							AppLogger.logWarn(TAG,"MessageNotifyServiceImpl start message is changed PushVO");

							int noticeType = MessageTypeUtils.parseType(pushVO.getType());
							AppLogger.logWarn(TAG,"MessageNotifyServiceImpl start message type : " + noticeType);
							// The click statistic is sent for every non-Rongyun push, and for
							// Rongyun pushes only when dsExt has text; commitPushClick itself
							// returns early on a blank dsExt.
							if (!isFromRongyun || StringUtils.hasText(pushVO.getDsExt())) {
								commitPushClick(pushVO.getDsExt());
							}

							// Type 18 is reported as IGNORED_WRONG_TYPE before any notification
							// work.
							if (noticeType == 18) {//没用的类型
								new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown",
										message, UserClickCommiter.MessageProcessResult.IGNORED_WRONG_TYPE);
								return;
							}

							// pid is used only in the log line below.
							String pid = pushVO.getPid() + "";
							ShareInfo2 shareInfo = application.getShareInfo();

							AppLogger.logWarn(TAG,"MessageNotifyServiceImpl start incharge " + pid);
							// Chat types 12 and 1 go on only when they come through Rongyun; from
							// any other channel they are dropped with no result and no arrival
							// statistic.
							if (!isFromRongyun) {
								if (noticeType == 12 || noticeType == 1) {
									AppLogger.logWarn(TAG,"MessageNotifyServiceImpl start 切换融云，只处理融云的聊天推送");
									return;
								}
							}

							addNotify(application, noticeType, message, pushVO, shareInfo, noticeId);

							// The arrival statistic is sent after addNotify returns, whatever that
							// method decided to show.
							if (!isSystemPush) {
								StatisticalUtil.pushArrived(
										pushVO.getType() + "",
										"1",
										pushVO.getAid() + "",
										pushVO.getPushType(),
										pushVO.getDsExt()
								);
							}
						} else {
							new UserClickCommiter(application).commitResult("unknown", message,
									UserClickCommiter.MessageProcessResult.FAIL_PARSE_MESSAGE);
						}
					} else {
						new UserClickCommiter(application).commitResult("unknown", message,
								UserClickCommiter.MessageProcessResult.IGNORED_FOR_MESSAGE_NULL);
					}
				} catch (Exception e) {
					new UserClickCommiter(application).commitResult("unknown", message,
							UserClickCommiter.MessageProcessResult.FAIL_PARSE_MESSAGE);
					e.printStackTrace();
					AppLogger.logWarning(TAG,"MessageNotifyServiceImpl start Error  ", e);
				}
			}
		});
	}

	/**
	 * appName is used only for the log line. Types 13, 14 and 15 are shown only in the background,
	 * type 17 always takes the grouped path, and any unlisted number is reported as a wrong type.
	 */
	public final void addNotify(Context context, int noticeType, String message, PushVO pushVO,
			ShareInfo2 shareInfo, int noticeId) {

		String appName;
		if (shareInfo != null) {
			appName = shareInfo.getName();
		} else {
			appName = "";
		}

		AppLogger.logWarn(TAG,"MessageNotifyServiceImpl addNotify  type : " + noticeType + "  message : " + message + "  currentNoticeId : " + noticeId + "    appPackage :" + appName);

		switch (noticeType) {
		case 0:
			addArticleNotify(context, message, pushVO.getAid(), pushVO, shareInfo, noticeId);
			return;

		case 6:
			addCouponNotify(context, message, pushVO, shareInfo, noticeId);
			return;

		case 5:
			addBanNotify(context, message, pushVO);
			return;

		case 1:
		case 2:
		case 3:
		case 4:
		case 10:
		case 12:
			addTaskNotify(context, message, pushVO, shareInfo, noticeType, noticeId);
			return;

		case 7:
		case 8:
			addSimpleNotify(context, noticeType, message, pushVO.getAid(), pushVO, shareInfo, noticeId);
			return;

		case 9:
			addReadNotify(context, noticeType, message, pushVO.getAid(), pushVO, shareInfo, noticeId);
			return;

		case 11:
			addAidNotify(context, message, pushVO, shareInfo, noticeId);
			return;

		case 13:
		case 14:
			addFallbackNotify(context, message, pushVO, shareInfo, noticeType, noticeId);
			return;

		case 15:
			addFallbackNotify(context, message, pushVO, shareInfo, noticeType, noticeId);
			return;

		case 17:
			addNotifyWithCache(context, message, noticeType, pushVO, shareInfo, noticeId);
			return;

		default:
			new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown",
					message, UserClickCommiter.MessageProcessResult.IGNORED_WRONG_TYPE);
		}
	}

	/**
	 * A notification is matched by both tag and id, so the tag must be the same group string used
	 * when it was posted.
	 */
	public final void cancelNotify(Context context, int noticeId, String tag) {
		NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationmanager.cancel(tag, noticeId);
	}

	public void clearCache() {
		this.noticeIdHelper.clear();
	}

	/**
	 * Uses the device's local hour: 22:00 through 07:59 counts as night. For example, hour 23
	 * gives true and hour 8 gives false.
	 */
	public final boolean isNightTime() {
		Calendar cal = Calendar.getInstance();
		int hour_of_day = cal.get(Calendar.HOUR_OF_DAY);
		return (hour_of_day >=0 && hour_of_day < 8) || (hour_of_day >= 22);
	}

	/**
	 * True only when the user's "night" switch is on (default false) and it is night. Passing
	 * notShowInHistory as true suppresses the report: makeNotify passes true and still posts with
	 * a night flag, while addTaskNotify passes false and stops.
	 */
	public final boolean isNightBlocked(PushVO pushVO, String message, String userId, boolean notShowInHistory) {
		if (settings.isNoticeSetting(userId, "night", Boolean.FALSE) && isNightTime()) {
			if (!notShowInHistory) {
				new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown",
						message, UserClickCommiter.MessageProcessResult.IGNORED_NOT_NEED_NOTIFY_NIGHT);
			}
			return true;
		}
		return false;
	}

	/**
	 * An id containing the text "null" is rejected, so a stored "null" value counts as absent.
	 */
	public final boolean canPushByHuawei(String huaweiPushAppId) {
		return  PhoneUtils.isHuawei() && StringUtils.hasText(huaweiPushAppId) && !huaweiPushAppId.contains("null");
	}

	/**
	 * Support is decided by OppoPushSupport.isSupported; makeNotify passes the Oppo key and secret
	 * to this check.
	 */
	public final boolean canPushByXiaomi (Context context, String xiaomiAppId, String xiaomiAppKey) {
		return  OppoPushSupport.isSupported(context) && StringUtils.hasText(xiaomiAppId) && StringUtils.hasText(xiaomiAppKey) && !xiaomiAppId.contains("null");
	}

	/**
	 * 是否可以vivo推送
	 */
	public final boolean canPushByVivo(Context context, String vivoAppId, String vivoAppKey) {
		// Requires both vivo values plus support reported by the vivo PushClient for this device.
		return StringUtils.hasText(vivoAppKey) && StringUtils.hasText(vivoAppId) && PushClient.getInstance(context).isSupport() && !vivoAppKey.contains("null");
	}

	/**
	 * Support is decided by PhoneUtils.isMiuiDevice; makeNotify passes the Xiaomi id and key to
	 * this check.
	 */
	public final boolean canPushByOppo(String appKey, String appSecret) {
		return  PhoneUtils.isMiuiDevice() && StringUtils.hasText(appKey) && StringUtils.hasText(appSecret) && !appKey.contains("null");
	}

	/**
	 * An article id of 0 is reported as ARTICLE_WRONG_ID, but the notification is still posted
	 * under the group for type 0 with a count of 1.
	 */
	public final void addArticleNotify(Context context, String message, long articleId, PushVO pushVO, ShareInfo2 shareInfo, int noticeId) {
		if (articleId == 0) {
			new UserClickCommiter(application).commitResult(pushVO.getCt() + "_" + articleId,
					message, UserClickCommiter.MessageProcessResult.ARTICLE_WRONG_ID);
		}
		addNotifyWithType(context, pushVO, message, 0, String.valueOf(PushGrouper.typeToGroup(0)), pushVO.getMsg(), shareInfo, noticeId);
	}

	/**
	 * Shows the ban message as a dialog on the top activity; its button opens the VIP login
	 * screen.
	 */
	public class PopupHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (appCache.getTopActivity() == null) {
				return;
			}

			Bundle bd = msg.getData();
			// Reads the same "MSG" key that addBanNotify writes.
			String jsonStr = bd.getString("MSG");

			PushVO pushVO = null;
			try {
				pushVO = JsonParser.parseObject(JsonMapperHolder.getMapper(), jsonStr, PushVO.class);
				// If parsing returns null, this call throws inside the try, and the catch logs it
				// so no dialog appears.
				String LOGIN_HINT_MSG = pushVO.getMsg();
				AlertDialog dlgAlert = new AlertDialog.Builder(appCache.getTopActivity())
						.setTitle(LOGIN_HINT_MSG).setPositiveButton(R.string.btn_close, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								VipLoginActivity.start(appCache.getTopActivity());
							}
						}).create();
				// Outside taps do not dismiss the dialog; the close button starts the login
				// screen.
				dlgAlert.setCanceledOnTouchOutside(false);
				dlgAlert.show();
			} catch (Exception e) {
				AppLogger.logWarning(TAG, "PopupHandler show ban dialog error ", e);
			}
		}
	}

	/**
	 * Starts the logout and reports BAN_OK straight away, without waiting for the dialog or the
	 * LogoutTask to finish.
	 */
	public final void addBanNotify(Context mContext, String message, PushVO pushVO) {
		Bundle bd = new Bundle();
		bd.putString("MSG", message);
		final Message msg = new Message();
		msg.setData(bd);
		// Building the PopupHandler inside a Runnable posted to the main Looper binds it to the
		// main thread, which the dialog needs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new PopupHandler().sendMessage(msg);
			}
		});
		new LogoutTask(mContext).execute();
		new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown",
				message, UserClickCommiter.MessageProcessResult.BAN_OK);
	}

	/**
	 * Reads the five keys written by addCouponNotify; "image" is absent when the coupon has no
	 * images. Any failure in building or showing the dialog is swallowed.
	 */
	public class CouponHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (appCache.getTopActivity() == null) {
				return;
			}

			Bundle bd = msg.getData();
			String title = bd.getString("title");
			String image = bd.getString("image");
			String name = bd.getString("name");
			String from = bd.getString("from");
			String to = bd.getString("to");

			try {
				new CouponDialog(appCache.getTopActivity(), application).showCoupon(title, name, image, from, to);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * In the background this posts an ordinary notification. In the foreground it fetches the
	 * coupon by qmid and shows a dialog instead, with no system notification.
	 */
	public final void addCouponNotify(Context context, final String message, final PushVO pushVO,
			ShareInfo2 shareInfo, int noticeId) {
		if (!application.isForeground()) {
			addNotifyWithType(context, pushVO, message, 6, String.valueOf(PushGrouper.typeToGroup(6)), pushVO.getMsg(), shareInfo, noticeId);
		} else {
			String qmId = Long.toString(pushVO.getQmid());
			CouponTasks couponTasks = new CouponTasks(application.getZhiyueModel());
			couponTasks.getCouponInfo(qmId, new CouponTasks.CouponCallback() {
				@Override
				public void onBegin() {
				}

				@Override
				public void onResult(Exception ex, CouponItemMeta couponItem) {
					// A fetch error or a missing coupon is reported as ARTICLE_GET_FAIL and shows
					// nothing.
					if (ex != null || couponItem == null) {
						new UserClickCommiter(application).commitResult(pushVO.getCt() + "_" + pushVO.getQmid(),
								message, UserClickCommiter.MessageProcessResult.ARTICLE_GET_FAIL);
						return;
					} else {
						Bundle bd = new Bundle();
						bd.putString("title", pushVO.getMsg());
						if (couponItem.getImages() != null && couponItem.getImages().size() > 0) {
							bd.putString("image", couponItem.getImages().get(0).getImageId());
						}
						bd.putString("name", couponItem.getTitle());
						bd.putString("from", couponItem.getFrom());
						bd.putString("to", couponItem.getTo());

						Message msg = new Message();
						msg.setData(bd);
						// A Handler built with no Looper argument binds to the Looper of the
						// thread running onResult.
						new CouponHandler().sendMessage(msg);
						new UserClickCommiter(application).commitResult(pushVO.getCt() + "_" + pushVO.getQmid(),
								message, UserClickCommiter.MessageProcessResult.NOTIFICATION_INAPP);
					}
				}
			});
		}
	}

	/**
	 * A non-zero article id starts loadArticle with no callback; a zero id is reported as
	 * ARTICLE_WRONG_ID. In both cases the notification is posted and the checker is woken.
	 */
	public final void addReadNotify(Context context, int noticeType, String message, long articleId, PushVO pushVO,
			ShareInfo2 shareInfo, int noticeId) {
		if (articleId != 0L) {
			OrderTasks orderTasks = new OrderTasks(application.getZhiyueModel());
			orderTasks.loadArticle(articleId + "", null);
		} else {
			new UserClickCommiter(application).commitResult(pushVO.getCt() + "_" + articleId,
					message, UserClickCommiter.MessageProcessResult.ARTICLE_WRONG_ID);
		}

		addNotifyWithType(context, pushVO, message, noticeType, String.valueOf(PushGrouper.typeToGroup(noticeType)), pushVO.getMsg(), shareInfo, noticeId);

		application.wakeChecker();
	}

	/**
	 * In the foreground the push is dropped with no report; in the background it takes the grouped
	 * path.
	 */
	public final void addFallbackNotify(Context context, String message, PushVO pushVO,
			ShareInfo2 shareInfo, int noticeType, int noticeId) {
		if (application.isForeground()) {
			return;
		} else {
			AppLogger.logWarn(TAG,"application.isAppInUse()");
			addNotifyWithCache(context, message, noticeType, pushVO, shareInfo, noticeId);
		}
	}

	/**
	 * Synchronized so that the group lookup, addPush and cancel run as one step when pushes arrive
	 * on several threads. For example, if the group's last id is 4 and this push is 7,
	 * notification 4 under the group tag is cancelled and 7 is posted with the group's summary and
	 * count.
	 */
	public final synchronized void addNotifyWithCache(Context context, String message, int noticeType, PushVO pushVO,
			ShareInfo2 shareInfo, int noticeId) {
		AppLogger.logVerbose(TAG,"makeNotify   noticeType: " + noticeType);
		int group = PushGrouper.typeToGroup(noticeType);
		int preNoticeId = -1;
		// The lookup must come before addPush so preNoticeId is the earlier push's id; -1 means
		// the group had none.
		PushGroup pushGroup = noticeIdHelper.getGroup(pushVO);
		if (pushGroup != null) {
			preNoticeId = pushGroup.getLastItemId();
		}

		AppLogger.logVerbose(TAG,"makeNotify   preNoticeId: " + preNoticeId);
		PushGroup currentPushGroup = noticeIdHelper.addPush(pushVO, noticeId);
		String tag = String.valueOf(group);

		if (preNoticeId != -1) {
			cancelNotify(context, preNoticeId, tag);
		}
		makeNotify(context, pushVO, message, noticeType, tag, currentPushGroup.buildSummary(), shareInfo, noticeId, currentPushGroup.getCount());
	}

	/**
	 * A qmid of 0 ends the method with no report.
	 */
	public final void addTaskNotify(Context context, String message, PushVO pushVO,
			ShareInfo2 shareInfo, int noticeType, int noticeId) {
		if (pushVO.getQmid() == 0) {
			return;
		}
		// Type 12 posts no notification: it refreshes counts when the task is already known, and
		// otherwise wakes the checker.
		if (noticeType == 12) {
			String tid = pushVO.getTaskid() + "";
			if (application.hasTask(tid)) {
				application.refreshAppCounts();
				new UserClickCommiter(application).commitResult(
						pushVO.getCt() + "_" + pushVO.getTaskid(), message,
						UserClickCommiter.MessageProcessResult.PROCESSED_OK_ON_NEW_MESSAGE);
			} else {
				application.wakeChecker();
				new UserClickCommiter(application).commitResult(
						pushVO.getCt() + "_" + pushVO.getTaskid(), message,
						UserClickCommiter.MessageProcessResult.PROCESSED_OK_WAKE_CHECKER);
			}
		} else if (noticeType == 1) {
			// Type 1 is notified only in the background; in the foreground it is reported as
			// IGNORED_FOR_INUSE.
			if (!application.isForeground()) {
				addNotifyWithCache(context, message, noticeType, pushVO, shareInfo, noticeId);
			} else {
				new UserClickCommiter(application).commitResult(pushVO.getCt() + "_"
								+ pushVO.getTaskid(), message,
						UserClickCommiter.MessageProcessResult.IGNORED_FOR_INUSE);
			}
		} else {
			// For types 2, 3, 4 and 10, a background push takes the grouped path. A foreground
			// push of type 3 with an article opens an in-app popup, and other foreground pushes
			// get only the in-app notice below.
			if (!application.isForeground()) {
				AppLogger.logWarn(TAG, "application.isAppInUse()");
				addNotifyWithCache(context, message, noticeType, pushVO, shareInfo, noticeId);
			} else {
				long articleId = pushVO.getAid();
				if (noticeType == 3 && articleId != 0) {
					PopMeta popMeta = new PopMeta();
					popMeta.isFromRongyun = false;
					popMeta.noticeType = noticeType;
					popMeta.content = pushVO.getMsg();
					popMeta.articleId = String.valueOf(articleId);
					popMeta.tiid = pushVO.getTiid();
					popMeta.floor = "1";
					popMeta.oc = pushVO.getOc();
					popMeta.is = pushVO.getIs();
					popMeta.ic = pushVO.getIc();

					PopViewManager.show(popMeta);

					if (pushVO != null && !TextUtils.isEmpty(pushVO.getIs())) {
						commitMessagePop(pushVO.getIs());
						AppLogger.logVerbose("测试消息通知", "应用内打开上报埋点 pushVO.getIs() = " + pushVO.getIs());
					}
				}

				String userId = settings.getUserId();

				// With notShowInHistory set to true, shouldNotify refuses every type in group 1,
				// so those never reach the in-app notice.
				if (!shouldNotify(pushVO, message, userId, noticeType, true)) {
					application.wakeChecker();
					return;
				}

				if (isNightBlocked(pushVO, message, userId, false)) {
					application.wakeChecker();
					return;
				}

				NotifyDispatcher.showInApp(context, settings);
				new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown",
						message, UserClickCommiter.MessageProcessResult.NOTIFICATION_INAPP);

			}
			// Runs after both the background and the foreground branch; the early returns above
			// wake the checker themselves.
			application.wakeChecker();
		}
	}

	/**
	 * Like addArticleNotify, but with the caller's type and group, and the checker is woken
	 * afterwards.
	 */
	public final void addSimpleNotify(Context context, int noticeType, String message, long articleId, PushVO pushVO,
			ShareInfo2 shareInfo, int noticeId) {
		if (articleId == 0) {
			new UserClickCommiter(application).commitResult(pushVO.getCt() + "_" + articleId,
					message, UserClickCommiter.MessageProcessResult.ARTICLE_WRONG_ID);
		}
		addNotifyWithType(context, pushVO, message, noticeType, String.valueOf(PushGrouper.typeToGroup(noticeType)), pushVO.getMsg(), shareInfo, noticeId);

		application.wakeChecker();
	}

	/**
	 * Sends an in-app popup event carrying the push's "is" value; synchronized because it shares
	 * the Ei fields with commitPushClick.
	 */
	public final synchronized void commitMessagePop(String is) {

		resetEiBeans();
		eventInfo.setT("900030");
		eiSource.setCe("messagepop");
		eiData.setIs(is);
		eventInfo.setS(eiSource);
		eventInfo.setD(eiData);

		Gson gson = new Gson();

		new UserActionLogger().commitOriginLogWithType("2", "10019", NBSGsonInstrumentation.toJson(gson,eventInfo));

	}

	/**
	 * 点击推送通知统计
	 */
	public final synchronized void commitPushClick(String dsExt) {
		// In this class it is called from processPush as each push is handled; any failure is only
		// logged, so it never stops processing.
		try {
			if (StringUtils.isBlank(dsExt)) {
				AppLogger.logVerbose(TAG, "pushClickCommit dsExt is null ");
				return;
			}
			AppLogger.logVerbose(TAG, "pushClickCommit dsExt : " + dsExt);

			resetEiBeans();
			eventInfo.setT("900130");
			eiSource.setCe("notifyPop");
			eiData.setDsExt(dsExt);
			eventInfo.setS(eiSource);
			eventInfo.setD(eiData);

			Gson gson = new Gson();
			new UserActionLogger().commitOriginLogWithType("1", "10030", NBSGsonInstrumentation.toJson(gson,eventInfo));
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "pushClickCommit error ", e);
		}
	}

	/**
	 * New beans for each event keep fields from an earlier report, such as "is", from leaking into
	 * the next one.
	 */
	public final void resetEiBeans() {
		eiSource = null;
		eiSource = new EiSourceBean();
		eiData = null;
		eiData = new EiDataBean();
		eventInfo = null;
		eventInfo = new EventInfoBean();
	}


	/**
	 * Unlike the article and simple paths, a non-positive aid posts nothing and is only reported
	 * as ARTICLE_WRONG_ID.
	 */
	public final void addAidNotify(Context context, String message, PushVO pushVO, ShareInfo2 shareInfo, int noticeId) {
		long aid = pushVO.getAid();
		if (aid > 0) {
			addNotifyWithType(context, pushVO, message, 11, String.valueOf(PushGrouper.typeToGroup(11)), pushVO.getMsg(), shareInfo, noticeId);
		} else {
			new UserClickCommiter(application).commitResult(pushVO.getCt() + "_" + aid,
					message, UserClickCommiter.MessageProcessResult.ARTICLE_WRONG_ID);
		}
	}

	/**
	 * Ungrouped notifications always pass a count of 1.
	 */
	public final void addNotifyWithType(Context context, PushVO pushVO, String message, int noticeType, String tag, String subject, ShareInfo2 shareInfo, int noticeId) {
		makeNotify(context, pushVO, message, noticeType, tag, subject, shareInfo, noticeId, 1);
	}

	/**
	 * Checks the master "switch" first, then one switch per group: group 1 uses "msg", group 2
	 * "reply" and group 3 "sys"; other groups pass. Each refusal is reported as
	 * IGNORED_NOT_NEED_NOTIFY, and notShowInHistory set to true refuses group 1 unconditionally.
	 */
	public final boolean shouldNotify(PushVO pushVO, String message, String userId, int noticeType, boolean notShowInHistory) {
		if (!settings.isNoticeSettingOn(userId, "switch")) {
			new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown",
					message, UserClickCommiter.MessageProcessResult.IGNORED_NOT_NEED_NOTIFY);
			return false;
		}

		int group_type = PushGrouper.typeToGroup(noticeType);
		switch (group_type) {
		case 1:
			if (notShowInHistory || !settings.isNoticeSettingOn(userId, "msg")) {
				new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown", message,
						UserClickCommiter.MessageProcessResult.IGNORED_NOT_NEED_NOTIFY);
				return false;
			}
			break;
		case 2:
			if (!settings.isNoticeSettingOn(userId, "reply")) {
				new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown", message,
						UserClickCommiter.MessageProcessResult.IGNORED_NOT_NEED_NOTIFY);
				return false;
			}
			break;
		case 3:
			if (!settings.isNoticeSettingOn(userId, "sys")) {
				new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown", message,
						UserClickCommiter.MessageProcessResult.IGNORED_NOT_NEED_NOTIFY);
				return false;
			}
		default:
		}

		return true;
	}

	/**
	 * The night check does not block here: it only chooses the night flag given to the dispatcher
	 * and the final result code.
	 */
	public final void makeNotify(Context context, PushVO pushVO, String message, int noticeType, String tag, String subject, ShareInfo2 shareInfo, int noticeId, int count) {
		AppLogger.logWarn("MessageNotifyServiceImpl","makeNotify");
		String userId = settings.getUserId();

		if (!shouldNotify(pushVO, message, userId, noticeType, false)) return;

		String appPackage = "";
		if (shareInfo != null) {
			appPackage = shareInfo.getIcon();
		}

		boolean isNightTime = isNightBlocked(pushVO, message, userId, true);
		AppLogger.logWarn("MessageNotifyServiceImpl","makeNotify night:" + isNightTime);


		String xiaomiAppId = "";
		String xiaomiAppKey = "";

		String huaweiPushAppId = "";

		String oppoKey = null;
		String oppoSecret = null;

		String vivoAppId = null;
		String vivoAppKey = null;

		AppParams appParams = ZhiyueApplication.getInstance().getAppParams();
		if (appParams != null) {
			xiaomiAppId = appParams.getXiaomiAppId();
			xiaomiAppKey = appParams.getXiaomiAppKey();

			huaweiPushAppId = appParams.getHuaweiPushAppId();

			oppoKey = appParams.getOppoAppKey();
			oppoSecret = appParams.getOppoAppSecret();

			vivoAppId = appParams.getVivoAppId();
			vivoAppKey = appParams.getVivoAppKey();
		}
		DebugLog.log("2、push type is huawei huaweiPushAppId " + huaweiPushAppId);

		// pushVO is null-checked here, yet the branches below call it without a check.
		if (pushVO != null) {
			AppLogger.logInfo(TAG, "makeNotify  PushType: " + pushVO.getPushType());
		}

		// 可用厂商推送或极光推送时，由系统通道展示通知
		if(canPushByOppo(xiaomiAppId, xiaomiAppKey) ||
				canPushByHuawei(huaweiPushAppId) ||
				canPushByXiaomi(context, oppoKey, oppoSecret) ||
				canPushByVivo(context, vivoAppId, vivoAppKey) ||
				(pushVO != null && "jpush".equals(pushVO.getPushType()))) {

			// Reached when any vendor check or the jpush channel matches; the checks stop at the
			// first true. Each vendor helper gets the key pair that fits its own device test.
			AppLogger.logWarn("MessageNotifyServiceImpl","makeNotify 推送来源是小米推送或华为或oppo推送的消息 ");

			// System pushes are handled as clicks: the target intent is built and started
			// directly, with click extras, instead of posting a notification.
			if (pushVO.isSystemPush()) {
				AppLogger.logWarn(TAG, "makeNotify push type is xiaomi or huawei or oppo or vivo");
				DebugLog.log("3、mess impl 点击了通知,type " + pushVO.getType() + " aid " + pushVO.getAid());
				AppLogger.logVerbose(TAG, " 点击了通知,type " + pushVO.getType() + " aid " + pushVO.getAid() + "   task:" + pushVO.getTask());

				Intent intent = DraftIntentFactory.buildIntent(context, pushVO, noticeType, noticeId);

				if (null != intent) {
					intent.putExtra("click_push", true);
					intent.putExtra("click_push_aid", pushVO.getAid());
					intent.putExtra("click_push_type", pushVO.getType());
					intent.putExtra("click_push_service_type", pushVO.getPushType());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppLogger.logWarn(TAG,"makeNotify startActivity");
					context.startActivity(intent);

					// Removing the old sticky event before posting leaves only the latest click
					// for late subscribers.
					EventBus.getDefault().removeStickyEvent(PushClickEvent.class);
					EventBus.getDefault().postSticky(new PushClickEvent(pushVO.getAid() + "", pushVO.getType() + "", pushVO.getTask()));
				}
			} else {
				AppLogger.logWarn(TAG, "makeNotify 配置了小米或者华为推送但是初始化失败，转而初始化其他三方推送后收到的消息 ");
				// When neither other push nor Rongyun applies, nothing is posted, but the result
				// below is still recorded as NOTIFICATION.
				if (application.isOtherPushEnabled() || pushVO.isFromRongyun()) {
					// Type 8 with qmid 0 or 3 goes to sendVoNotify; everything else goes to
					// sendCountNotify. For example, type 8 with qmid 5 and type 7 with qmid 0 both
					// use the count form.
					if (noticeType != 8 || (pushVO.getQmid() != 0 && pushVO.getQmid() != 3)) {
						NotifyDispatcher.sendCountNotify(context, settings, noticeType, noticeId,
						                                 tag, appPackage, subject, isNightTime, pushVO, count);
					} else {
						NotifyDispatcher.sendVoNotify(context, settings, noticeType, noticeId,
						                              tag, appPackage, subject, pushVO, isNightTime);
					}

					AnimationHelper.showBadge(application, 0, 1, 33, true);
				}
			}
		} else {
			// Same selection as above, used when no vendor or jpush channel applies.
			if (noticeType != 8 || (pushVO.getQmid() != 0 && pushVO.getQmid() != 3)) {
				NotifyDispatcher.sendCountNotify(context, settings, noticeType, noticeId,
				                                 tag, appPackage, subject, isNightTime, pushVO, count);
			} else {
				NotifyDispatcher.sendVoNotify(context, settings, noticeType, noticeId,
				                              tag, appPackage, subject, pushVO, isNightTime);
			}

			AnimationHelper.showBadge(application, 0, 1, 33, true);
		}

		// The result is recorded on every path past shouldNotify, including system pushes that
		// launched an activity.
		if (isNightTime) {
			new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown",
					message, UserClickCommiter.MessageProcessResult.NOTIFICATION_NIGHT);
		} else {
			new UserClickCommiter(application).commitResult(pushVO.getCt() + "_unknown",
					message, UserClickCommiter.MessageProcessResult.NOTIFICATION);
		}
	}
}

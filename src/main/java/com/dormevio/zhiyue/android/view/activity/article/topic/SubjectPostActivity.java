/*
 * Runs the screen where a user writes a post for a clip: text that may carry a #topic#, pictures
 * or videos, a location, a contact phone, an anonymity choice, and either a forwarded link or a
 * vote page. onCreate binds the views, reads the intent extras into fields and applies the
 * per-clip posting config. It then starts the video-rule, topic-list and location lookups, whose
 * callbacks update the screen later. insertTopics writes and colours the topic in the editor,
 * while key, touch and text listeners protect that topic and drive the hint. On send,
 * proceedIfValid validates and the login guard calls submitDraft, which builds a TougaoDraft from
 * the editor and the shared fields, hands it to VideoDraftUploadService and finishes with a
 * result. Most state lives in public mutable fields shared by listeners, network callbacks and
 * onActivityResult.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.PostArticleConfigMeta;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaGetBean;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoRecordPublishActivity;
import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.MyWebView;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.dormevio.zhiyue.android.view.widget.TopicEditText;
import com.google.gson.Gson;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.imagepicker.ImagePicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import app.media.util.FileTypeUtils;
import app.util.ScreenUtils;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.device.ClipboardHelper;
import app.event.ThemeDataEvent;
import app.filter.ImageLoader2;
import app.meta.parser.MetaParser;
import app.analytics.AnalyticsHub;
import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.AreaBinder;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.UserPrefs;
import app.util.ViewUtils;
import app.clip.VideoClipTracker;
import app.image.cache.ImageWorker;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.util.DebugLog;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.tracking.UiEventTracker;
import app.ui.widget.DialogHelper;
import app.ui.widget.PostLinkBar;
import app.jsapi.PostJsApi;
import app.jsapi.VotePostJsApi;
import app.comment.LinkJumper;
import app.image.upload.ImageUploadController;
import app.image.upload.LocationProvider;
import app.article.creator.ExpertGuide;
import app.secondhand.ui.LinkPopupWindow;
import app.secondhand.ui.LoginBindGuard;
import app.task.ArticleEditTextLoader;
import app.task.ContactLoader;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.task.VendorLoader;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpException;

@NBSInstrumented
public class SubjectPostActivity extends FrameActivity {
	/**
	 * Colour applied as a foreground span to every topic tag that insertTopics finds; it is parsed
	 * once, when the class loads, from a hex literal.
	 */
	public static final int TOPIC_COLOR = Color.parseColor("#3ca1fe");
	private static final String INTENT_SUBJECT = "INTENT_SUBJECT";
	private static final String INTENT_SUBJECT_ID = "INTENT_SUBJECT_ID";
	private static final String INTENT_CLIP_ID = "INTENT_CLIP_ID";
	private static final String INTENT_SUBJECT_MODIFIABLE = "INTENT_SUBJECT_MODIFIABLE";
	private static final String INTENT_SUBJECT_PIC = "INTENT_SUBJECT_PIC";
	private static final String INTENT_SUBJECT_PICS = "INTENT_SUBJECT_PICS";
	private static final String INTENT_SUBJECT_NEED_LIST = "INTENT_SUBJECT_NEED_LIST";
	private static final String INTENT_SUBJECT_VOTEURL = "INTENT_SUBJECT_VOTEURL";
	private static final String INTENT_ENTRY_TYPE = "INTENT_ENTRY_TYPE";
	private static final String INTENT_SHOW_TYPE = "INTENT_SHOW_TYPE";
	private static final String INTENT_COMMENTPLACEHOLDER = "INTENT_COMMENTPLACEHOLDER";
	private static final String BOUNDLE_SUBJECT_CONTENT = "BOUNDLE_SUBJECT_CONTENT";
	private static final String BOUNDLE_SUBJECT_IMGS = "BOUNDLE_SUBJECT_IMGS";
	private static final String BOUNDLE_SUBJECT_ADDRESS = "BOUNDLE_SUBJECT_ADDRESS";
	/**
	 * Body of the post without the leading topic or preset prefix. buildDraftFromInput computes it
	 * and submitDraft sends it to the upload service under "postStr"; the draft's own post text
	 * keeps the full editor text.
	 */
	public String contentToPost;
	private static final String BOUNDLE_SUBJECT = "BOUNDLE_SUBJECT";
	private static final String BOUNDLE_SUBJECT_ID = "BOUNDLE_SUBJECT_ID";
	private static final String BOUNDLE_SUBJECT_MODIFIABLE = "BOUNDLE_SUBJECT_MODIFIABLE";
	private static final String BOUNDLE_SUBJECT_SHARE_TYPE = "BOUNDLE_SUBJECT_SHARE_TYPE";
	private static final String BOUNDLE_SUBJECT_DRAFT = "BOUNDLE_SUBJECT_DRAFT";
	/**
	 * Request code for the map picker opened from the address row. It must stay below 100, because
	 * onActivityResult hands any code of 100 or more to the login guard before it reaches the
	 * location branch.
	 */
	private static final int REQUEST_CODE_ADD_LOCATION = 97;
	public ShareItemList shareList;
	public TougaoActionMessage.Data actionData;
	public boolean needSubjectList;
	public String subjectTitle;
	public String subjectId;
	/**
	 * Topic that was at the head of the editor before the latest insertTopics call; it is the text
	 * cut out when a new topic replaces it.
	 */
	public String previousSubject;
	public String clipId;
	public String templateId;// 模板的id
	public String effectId;// 特效的id
	/**
	 * When false the topic is fixed: insertTopics appends instead of replacing, taps on the topic
	 * do not open the search screen, and the draft gets the other of the two fixed entry codes.
	 */
	public boolean modifiable = true;
	public boolean requirePicture;
	/**
	 * Picture or video paths passed in by the caller. readIntentExtras turns each one into a local
	 * ImageDraftImpl, and submitDraft forwards the original list under "pics".
	 */
	public ArrayList<CharSequence> picPaths;
	public int shareType;
	/**
	 * Working draft shared by the anonymity switch, the link resolver and buildDraftFromInput,
	 * which fills it in place rather than copying it. It is never null once readIntentExtras
	 * returns.
	 */
	public TougaoDraft draft;
	/**
	 * Last draft built by submitDraft; exitLinkMode clears its link and initData looks for a named
	 * contact on it.
	 */
	public TougaoDraft cachedDraft;

	public String entryType;

	/**
	 * Starts as PostJsApi.pageParam, but readIntentExtras overwrites it with the extra, which is
	 * null when the caller passed none; submitDraft copies it to the draft only when it is
	 * non-empty.
	 */
	public String showType = PostJsApi.pageParam;
	public CommentPlaceholder commentPlaceholder;

	public EiDataBean eiData;
	public EiSourceBean eiSource;
	public EventInfoBean eventInfo;

	public LinearLayout contentContainer;
	public LinearLayout imagesLayout;
	public View topicContainer;
	public Button rightButton;
	public TextView headerTitle;
	public TopicEditText contentEdit;
	/**
	 * Character range of the last topic tag coloured by insertTopics, mirrored into contentEdit
	 * through setTopicPos.
	 */
	public int topicStart;
	public int topicEnd;
	/**
	 * Tags found by the last insertTopics call, each with its surrounding '#'. The touch listener
	 * uses it to keep the cursor out of a tag, and the text watcher uses it to decide when the
	 * hint shows.
	 */
	public ArrayList<String> topicTags;
	public TextView chooseTopicButton;
	public ChangeLineView subjectLineView;
	/**
	 * Topic labels built by loadData, keyed by subject id. onActivityResult clicks the matching
	 * label after a search, and exitLinkMode shows the topic row only when the map has entries.
	 */
	public Map<String, LinearLayout> subjectLabels;
	/**
	 * Editor top padding, captured in initData and subtracted from the touch y so that the row
	 * maths starts at the first line of text.
	 */
	public int contentPaddingTop;
	public GridViewForEmbed imageGrid;
	public TextView hintView;
	public LinearLayout openHintLayout;
	public TextView openHintText;
	public TextView phoneAddView;
	public LinearLayout phoneLayout;
	public RelativeLayout linkLayout;
	public MyWebView voteWebView;
	public ImageView openHintLeftIcon;
	public ImageView openHintRightIcon;
	public ViewGroup addressContainer;

	public TextView addressView;

	public TextView addressHideView;

	public SwitchView anonymitySwitch;
	public LinearLayout anonymityLayout;
	public LinearLayout rootLayout;

	public ClipMeta clipMeta;

	public String address;
	public String locationLbs;

	/**
	 * Sends only the phone number, with null in the other two ContactLoader slots; both callbacks
	 * are empty, so neither success nor failure changes the screen.
	 */
	public final void updateContact(String tel) {
		ContactLoader contactLoader = new ContactLoader(zhiyueModel);
		contactLoader.updateContact(null, null, tel, new ContactLoader.ContactCallback() {
			@Override
			public void onBegin() {

			}

			@Override
			public void onContactResult(Exception e, Contact contact) {
			}
		});
	}

	/**
	 * 按定位查询所在城市
	 * 
	 * @param location
	 */
	public final void requestCityByLocation(AMapLocation location) {
		ZhiyueApplication zhiyue = ZhiyueApplication.getInstance();
		// The fix is sent as "longitude,latitude", so longitude 120.15 and latitude 30.28 become
		// "120.15,30.28", together with the city name from the fix.
		zhiyue.getZhiyueModel().getBigcityArea(zhiyue, location.getLongitude() + "," + location.getLatitude(),
				location.getCity(), new ResponseCallback() {

					@Override
					public void onResponse(HttpResponse hr) throws IOException {
						super.onResponse(hr);
						if (hr.isSuccess()) {
							CityMetaGetBean beans = (CityMetaGetBean) hr.getData();
							// Only a bean with code "0" and non-null data is used; any other
							// response leaves address and the views as they were. Writing address
							// here also satisfies a required position in validateInput, and the
							// hide button is shown and logged as viewed.
							if (beans != null && "0".equals(beans.getCode())) {
								CityMetaBeanDataItem data = beans.getData();
								if (data != null) {
									address = data.getName();
									addressView.setText(address);
									addressHideView.setVisibility(View.VISIBLE);
									UiEventTracker.viewWidget("POST_VIDEO_PAGE",clipId,"hide_button");
								}
							}
						}
					}

					@Override
					public Class parserResultBean() {
						return CityMetaGetBean.class;
					}
				});
	}
	public ZhiyueModel zhiyueModel;
	public ZhiyueApplication zhiyueApp;
	public AmapLocator locator;
	public LocationHelper locationHelper;

	public String sourceTag = "com.wellatro.shq.ugc.view.activity.SubjectPostActivity@ce87b8b";

	/**
	 * Same extras as launch without show type and placeholder, plus "from". submitDraft reads
	 * "from" and, when it equals "video_publish", tells VideoRecordPublishActivity to finish
	 * instead of only returning a result.
	 */
	public static void launchWithFrom(Activity activity, String subject, String subjectId, String clipId,
									  boolean modifiable, int requestCode, boolean requirePic, ArrayList<CharSequence> pics,
									  boolean needList, String entryType, String templateId, String effectId, String from) {
		Intent intent = new Intent(activity, SubjectPostActivity.class);
		intent.putExtra(INTENT_SUBJECT, subject);
		intent.putExtra(INTENT_SUBJECT_ID, subjectId);
		intent.putExtra(INTENT_CLIP_ID, clipId);
		intent.putExtra("from", from);
		intent.putExtra(INTENT_SUBJECT_MODIFIABLE, modifiable);
		intent.putExtra("templateId", templateId);
		intent.putExtra("effectId", effectId);
		intent.putExtra(INTENT_SUBJECT_PIC, requirePic);
		if (pics != null)
			intent.putCharSequenceArrayListExtra(INTENT_SUBJECT_PICS, pics);
		intent.putExtra(INTENT_SUBJECT_NEED_LIST, needList);
		// A blank entry type is left out, so readIntentExtras reads null and the draft falls back
		// to the entry code chosen by modifiable.
		if (StringUtils.hasText(entryType)) {
			intent.putExtra(INTENT_ENTRY_TYPE, entryType);
		}

		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Fullest launcher: each optional extra is added only when present. The screen is started for
	 * a result, so the caller gets RESULT_OK or RESULT_CANCELED from submitDraft or from the share
	 * and finish paths.
	 */
	public static void launch(Activity activity, String subject, String subjectId, String clipId, boolean modifiable,
							  int requestCode, boolean requirePic, ArrayList<CharSequence> pics, boolean needList, String entryType,
							  String showType, CommentPlaceholder commentPlaceholder, String templateId, String effectId) {
		Intent intent = new Intent(activity, SubjectPostActivity.class);
		intent.putExtra(INTENT_SUBJECT, subject);
		intent.putExtra(INTENT_SUBJECT_ID, subjectId);
		intent.putExtra(INTENT_CLIP_ID, clipId);
		intent.putExtra(INTENT_SUBJECT_MODIFIABLE, modifiable);
		intent.putExtra("templateId", templateId);
		intent.putExtra("effectId", effectId);
		intent.putExtra(INTENT_SUBJECT_PIC, requirePic);
		if (pics != null)
			intent.putCharSequenceArrayListExtra(INTENT_SUBJECT_PICS, pics);
		intent.putExtra(INTENT_SUBJECT_NEED_LIST, needList);
		if (StringUtils.hasText(entryType)) {
			intent.putExtra(INTENT_ENTRY_TYPE, entryType);
		}
		if (StringUtils.hasText(showType)) {
			intent.putExtra(INTENT_SHOW_TYPE, showType);
		}
		if (commentPlaceholder != null) {
			intent.putExtra(INTENT_COMMENTPLACEHOLDER, commentPlaceholder);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Shorthand with no pictures, no topic list and an empty entry type, which launch then leaves
	 * out of the intent.
	 */
	public static void launchSimple(Activity activity, String subject, String subjectId, String clipId,
			boolean modifiable, int requestCode, boolean requirePic) {
		launchWithEntry(activity, subject, subjectId, clipId, modifiable, requestCode, requirePic, null, false, "");
	}

	/**
	 * 小视频发帖入口
	 * 
	 * @param activity
	 * @param clipId
	 * @param requestCode
	 */
	public static void launchForClip(Activity activity, String clipId, String entryType, int requestCode) {
		// Posts into a clip with no preset topic, so initData loads the hot topic list for that
		// clip and the topic stays modifiable.
		launchWithEntry(activity, null, null, clipId, true, requestCode, false, null, false, entryType);
	}

	/**
	 * @param commentPlaceholder 占位符,comment也在使用，所以这个命名要看具体情形
	 */
	public static void launchWithPlaceholder(Activity activity, String subject, String subjectId, String clipId,
			boolean modifiable, int requestCode, boolean requirePic, CommentPlaceholder commentPlaceholder) {
		// Passes empty entry and show types, which the hasText checks skip, so only the
		// placeholder reaches the screen.
		launchWithPlaceholderAndType(activity, subject, subjectId, clipId, modifiable, requestCode, requirePic, null, false,
				"", "", commentPlaceholder);
	}

	/**
	 * Unlike launch, this puts no template or effect id, so readIntentExtras reads null for both
	 * and submitDraft copies those nulls into the draft.
	 */
	public static void launchWithPlaceholderAndType(Activity activity, String subject, String subjectId, String clipId,
			boolean modifiable, int requestCode, boolean requirePic, ArrayList<CharSequence> pics, boolean needList,
			String entryType, String showType, CommentPlaceholder commentPlaceholder) {
		Intent intent = new Intent(activity, SubjectPostActivity.class);
		intent.putExtra(INTENT_SUBJECT, subject);
		intent.putExtra(INTENT_SUBJECT_ID, subjectId);
		intent.putExtra(INTENT_CLIP_ID, clipId);
		intent.putExtra(INTENT_SUBJECT_MODIFIABLE, modifiable);
		intent.putExtra(INTENT_SUBJECT_PIC, requirePic);
		if (pics != null)
			intent.putCharSequenceArrayListExtra(INTENT_SUBJECT_PICS, pics);
		intent.putExtra(INTENT_SUBJECT_NEED_LIST, needList);
		if (StringUtils.hasText(entryType)) {
			intent.putExtra(INTENT_ENTRY_TYPE, entryType);
		}
		if (StringUtils.hasText(showType)) {
			intent.putExtra(INTENT_SHOW_TYPE, showType);
		}
		if (commentPlaceholder != null) {
			intent.putExtra(INTENT_COMMENTPLACEHOLDER, commentPlaceholder);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Only launcher that puts a vote URL. voteUrl is static, and readIntentExtras reassigns it
	 * from this extra on every start, so opening the screen any other way resets it to null and
	 * brings back the link row.
	 */
	public static void launchWithVoteUrl(Activity activity, String subject, String subjectId, String clipId,
			boolean modifiable, int requestCode, boolean requirePic, ArrayList<CharSequence> pics, boolean needList,
			String entryType, String showType, CommentPlaceholder commentPlaceholder, String voteUrl) {
		Intent intent = new Intent(activity, SubjectPostActivity.class);
		intent.putExtra(INTENT_SUBJECT, subject);
		intent.putExtra(INTENT_SUBJECT_ID, subjectId);
		intent.putExtra(INTENT_CLIP_ID, clipId);
		intent.putExtra(INTENT_SUBJECT_MODIFIABLE, modifiable);
		intent.putExtra(INTENT_SUBJECT_PIC, requirePic);
		intent.putExtra(INTENT_SUBJECT_VOTEURL, voteUrl);
		if (pics != null)
			intent.putCharSequenceArrayListExtra(INTENT_SUBJECT_PICS, pics);
		intent.putExtra(INTENT_SUBJECT_NEED_LIST, needList);
		if (StringUtils.hasText(entryType)) {
			intent.putExtra(INTENT_ENTRY_TYPE, entryType);
		}
		if (StringUtils.hasText(showType)) {
			intent.putExtra(INTENT_SHOW_TYPE, showType);
		}
		if (commentPlaceholder != null) {
			intent.putExtra(INTENT_COMMENTPLACEHOLDER, commentPlaceholder);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Calls launch with an empty show type, empty template and effect ids and a null placeholder.
	 * The empty ids still go into the intent, because launch puts those two extras without
	 * checking them.
	 */
	public static void launchWithEntry(Activity activity, String subject, String subjectId, String clipId,
									   boolean modifiable, int requestCode, boolean requirePic, ArrayList<CharSequence> pics,
									   boolean needList, String entryType) {
		launch(activity, subject, subjectId, clipId, modifiable, requestCode, requirePic, pics, needList, entryType,
				"", null,"","");
	}

	@Override
	public void initStatusBar() {
		// The white status bar with dark text is applied only when ImmersionBar reports that dark
		// status-bar text is supported; otherwise the default bar stays.
		if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(0)
                .init();
	}

	/**
	 * Countdown for the SMS code button in the phone dialog. showPhoneDialog builds one for each
	 * dialog with a 60 s span and 1 s ticks, and starts it only after the send request succeeds.
	 */
	public class VerifyCodeTimer extends CountDownTimer {

		public TextView button;

		public VerifyCodeTimer(TextView tv, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.button = tv;
		}

		@Override
		public void onFinish() {
			if (button != null) {
				button.setText("重新获取");
				button.setTextColor(Color.parseColor("#333333"));
				// Restores clickability, which the send handler turned off before its request, so
				// another code can be requested.
				button.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (button != null) {
				button.setTextColor(Color.parseColor("#999999"));
				// Whole seconds left, truncated: 59500 ms shows 59.
				button.setText(millisUntilFinished / 1000L + "秒后重送");
			}
		}
	}


	/**
	 * Validation runs first, so the shared draft is filled only for input that passes every check;
	 * a null result tells submitDraft to stop.
	 */
	public TougaoDraft getSubmitDraft() {
		// 如果输入的有问题,buildDraft返回null
		return validateInput() ? buildDraftFromInput() : null;
	}

	/**
	 * Phone display mode from the clip config. When it is 1 and a contact phone is known, the
	 * phone is shown in the phone row and phoneSwitchState starts at 1.
	 */
	public int phoneMode;

	// 显示打电话的框的状态
	public int phoneSwitchState = 0;



	/**
	 * Config entry whose clip id matched in initConfig, or null. When it sets a positive word
	 * count, validateInput uses that count instead of the 10000 fallback.
	 */
	public PostArticleConfigMeta articleConfig = null;

	/**
	 * 显示打电话的框
	 */
	public Dialog phoneDialog;
	/**
	 * Created lazily with request code 100; its success callback is the only shown path into
	 * submitDraft.
	 */
	public LoginBindGuard loginGuard;

	/**
	 * Built once and then reused, so results with codes of 100 and above, which onActivityResult
	 * forwards, reach the same guard that started the login flow.
	 */
	public final LoginBindGuard getLoginGuard() {
		if (loginGuard == null)
			loginGuard = new LoginBindGuard(getActivity(), 100, new LoginBindGuard.Callback() {
				@Override
				public void onSuccess() {
					submitDraft();
				}

				@Override
				public void onFailed() {
					// DO NOTHING
				}
			});
		return loginGuard;
	}

	public String contactPhone;
	/**
	 * Reuses one Dialog but inflates a fresh layout each time, so the listeners and the timer
	 * belong to the latest content only. phoneSwitchState is the value other code reads: 1 while
	 * the switch is on with a non-empty phone, 0 otherwise.
	 */
	public void showPhoneDialog() {
		if (phoneDialog == null) {
			phoneDialog = new Dialog(getActivity(), R.style.normal_dialog);
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ux_dialog_post_article_edit_phone, null);
		View cancel = view.findViewById(R.id.dpaep_tv_cancel);
		View ok = view.findViewById(R.id.dpaep_tv_confirm);

		TextView btn_auth_code = (TextView) view.findViewById(R.id.dpaep_tv_get_auth_code);
		View iv_phone = view.findViewById(R.id.dpaep_iv_close);
		final LinearLayout ll_auth_code_lin = (LinearLayout) view.findViewById(R.id.dpaep_ll_auth_code_lin);
		final EditText ev_auth_code = (EditText) view.findViewById(R.id.dpaep_ev_auth_code);
		final EditText ev_phone = (EditText) view.findViewById(R.id.dpaep_ev_phone);
		final SwitchView switch_phone = (SwitchView) view.findViewById(R.id.dpaep_switch_phone);
		final VerifyCodeTimer timer = new VerifyCodeTimer(btn_auth_code, 60 * 1000, 1000);
		// 没有手机号时显示验证码输入并关闭开关
		if (StringUtils.isBlank(contactPhone)) {
			// With no known phone the code row is shown, the switch starts off and
			// phoneSwitchState is reset to 0.
			ll_auth_code_lin.setVisibility(View.VISIBLE);
			switch_phone.setState(false);
			phoneSwitchState = 0;
		} else {
			ev_phone.setText(contactPhone);
			ll_auth_code_lin.setVisibility(View.GONE);
			switch_phone.setState(phoneSwitchState == 1);
		}
		ev_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code row hides only when the typed number equals the known contact phone, so
				// changing even one digit shows it again. Clearing the field also turns the switch
				// off.
				if (!StringUtils.isBlank(ev_phone.getText().toString())
						&& ev_phone.getText().toString().equals(contactPhone)) {
					ll_auth_code_lin.setVisibility(View.GONE);

				} else {
					ll_auth_code_lin.setVisibility(View.VISIBLE);
				}
				if (StringUtils.isBlank(ev_phone.getText().toString())) {
					switch_phone.setState(false);
					phoneSwitchState = 0;
				}
			}
		});
		// 清数据
		iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				ev_phone.setText("");
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// 获取验证码
		btn_auth_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (StringUtils.isBlank(ev_phone.getText().toString())) {
					ToastUtils2.showCenteredText(getActivity(), "请输入手机号");
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				// Clickability is dropped before the request and comes back either when the
				// request fails or when the timer finishes, so the button cannot fire twice while
				// a code is pending.
				btn_auth_code.setClickable(false);
				new ImageUploadTask2<CommonResponseWrapper<String>>() {

					@Override
					public void query(ImageUploadResult result) throws HttpException, DataParserException {
						result.data = zhiyueModel.telSendSms(ev_phone.getText().toString());
					}
				}.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {
					@Override
					public void handle(Exception exception, CommonResponseWrapper<String> result, int taskId) {
						// Success needs no exception, a non-null result and code 0; anything else
						// re-enables the button without starting the countdown.
						if (exception == null && result != null && result.getCode() == 0) {
							timer.start();
						} else {
							btn_auth_code.setClickable(true);
						}
					}

					@Override
					public void onBegin() {

					}
				}).execute();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// The switch can be turned on only while the phone field has text; an attempt on an empty
		// field is reverted at once and phoneSwitchState stays 0.
		switch_phone.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void onSwitchedOn() {

				if (StringUtils.isBlank(ev_phone.getText().toString())) {
					switch_phone.setState(false);
					phoneSwitchState = 0;
				} else {
					switch_phone.setState(true);
					phoneSwitchState = 1;
				}

			}

			@Override
			public void onSwitchedOff() {
				switch_phone.setState(false);
				phoneSwitchState = 0;
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				phoneDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Confirm is handled by VerifyCodeClickListener, which receives this activity, the phone
		// and code fields, the confirm button and the switch.
		ok.setOnClickListener(new VerifyCodeClickListener(this,ev_phone,ev_auth_code,ok,switch_phone));

		phoneDialog.setContentView(view);
		phoneDialog.setCanceledOnTouchOutside(false);
		phoneDialog.show();
		// Sized to the full screen width and to the screen height minus the status bar height.
		phoneDialog.getWindow().setLayout(DensityUtils.screenWidth, DensityUtils.screenHeight-ImmersionBar.getStatusBarHeight(getActivity()));
	}


	/**
	 * 上报页面曝光
	 */

	public void exposePageReport() {
		// Builds the page, channel and city maps for the page-exposure event; the channel name is
		// added only when the clip list is loaded. Any exception is logged and swallowed, so
		// analytics cannot stop onCreate.
		try {
			Map<String, Object> params_page = new HashMap<>();// 页面字段
			params_page.put("page", "POST_MOMENT_PAGE");
			Map<String, Object> channel_info = new HashMap<>();
			channel_info.put("channel_id", clipId);
			ClipMetaList clips = zhiyueModel.getAppClips();
			if (clips != null) {
				channel_info.put("channel_name", clips.getClipName(clipId));
			}
			params_page.put("channel_info", channel_info);
			Map<String, Object> live_circle = new HashMap<>();
			live_circle.put("city_id", ZhiyueApplication.getInstance().getAppSettings().getCityId());
			params_page.put("life_circle", live_circle);
			Map<String,Object> event_info = new HashMap<>();
			event_info.put("event_id","SHQNG_R_1631784175031");
			AnalyticsHub.track("EXPOSE_PAGE",params_page,null,event_info);
		} catch (Exception e) {
			AppLogger.logWarning("SubjectPostActivity", "exposeOnReport AnalyticsHub.track error ", e);
		}
	}

	/**
	 * 埋点事件上报
	 */
	public void reportWidgetClick(String eventKey,String event_Id,String widget_name,String widget_type) {
		// Same page, channel and city maps as exposePageReport plus a widget map built from the
		// arguments; the caller supplies both the event key and the event id. Errors are logged
		// only.
		try {
			Map<String, Object> page = new HashMap<>();// 页面字段
			page.put("page", "POST_MOMENT_PAGE");
			Map<String, Object> channel_info = new HashMap<>();
			channel_info.put("channel_id", clipId);
			ClipMetaList clips = zhiyueModel.getAppClips();
			if (clips != null) {
				channel_info.put("channel_name", clips.getClipName(clipId));
			}
			page.put("channel_info", channel_info);
			Map<String, Object> live_circle = new HashMap<>();
			live_circle.put("city_id", ZhiyueApplication.getInstance().getAppSettings().getCityId());
			page.put("life_circle", live_circle);

			Map<String,Object> widgets = new HashMap<>();
			Map<String, Object> widget_info = new HashMap<>();
			widget_info.put("widget_type", widget_type);
			widget_info.put("widget_name", widget_name);
			widgets.put("widget_info", widget_info);

			Map<String,Object> event_info = new HashMap<>();
			event_info.put("event_id",event_Id);
			AnalyticsHub.track(eventKey,page,widgets,event_info);
		} catch (Exception e) {
			AppLogger.logWarning("SubjectPostActivity", "btnOnReport AnalyticsHub.track error ", e);
		}
	}

	/**
	 * Only warns: it does not block anything, and submitDraft checks the same flag again before
	 * enqueuing.
	 */
	public final void checkUploadBusy() {
		if (VideoDraftUploadService.isUploadActive()) {
			ToastUtils2.showToast(this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Must run after initView, because it reads the padding of contentEdit and writes to
	 * headerTitle and hintView, and readIntentExtras needs the grid and the web view bound.
	 * savedInstanceState is not read here.
	 */
	public final void initData(Bundle savedInstanceState) {
		float ratio = getResources().getDisplayMetrics().density;
		metaParser = new MetaParser(new JsonParser());

		zhiyueApp = ZhiyueApplication.getInstance();
		zhiyueModel = zhiyueApp.getZhiyueModel();
		userPrefs = zhiyueApp.getUserPrefs();
		shareList = zhiyueApp.getZhiyueModel().getShareSNSManager();
		new Handler();

		contentPaddingTop = contentEdit.getPaddingTop();
		topicTags = new ArrayList<String>();
		headerTitle.setText(getString(R.string.title_text_post_activity_topic));

		final Intent intent = getIntent();
		if (intent == null) {
			finish();
		}

		// Fills subjectTitle, clipId and the other intent fields before they are used below; it
		// also creates uploadController and ensures a draft exists.
		readIntentExtras(intent);

		// Restores the share type that submitDraft saved for this user the last time.
		shareType = userPrefs.getTopicUserPostShareType(zhiyueModel.getUserId());

		// With no subject passed, topics come from the hot list and the choose button is hidden. A
		// vote page can bring back text saved in VotePostJsApi; otherwise the editor starts empty
		// with the hint at the left.
		if (StringUtils.isBlank(subjectTitle)) {// no default
			loadData();
			chooseTopicButton.setVisibility(View.INVISIBLE);
			// Text and mentions are restored only when a saved subject, a vote URL and the mention
			// list all exist; the saved topic name is wrapped in '#' before it goes to
			// insertTopics.
			if (!TextUtils.isEmpty(VotePostJsApi.savedSubject) && !TextUtils.isEmpty(voteUrl)
					&& VotePostJsApi.atUsers != null) {
				hintView.setVisibility(View.GONE);
				String postContent = VotePostJsApi.savedSubject;
				if (StringUtils.hasText(postContent)) {
					contentEdit.setVisibility(View.VISIBLE);
					contentEdit.setTexts(postContent, VotePostJsApi.atUsers);
					AppLogger.logVerbose("SubjectPostActivity:", "etSubjectContent.setText()");
					if (!TextUtils.isEmpty(VotePostJsApi.savedSubjectName)) {
						insertTopics("#" + VotePostJsApi.savedSubjectName + "#");
					}
				} else {
					Toast.makeText(zhiyueApp, "postText为空", Toast.LENGTH_SHORT).show();
				}
				// The static holders are cleared after use, so a later screen does not restore the
				// same text again.
				VotePostJsApi.savedSubject = "";
				VotePostJsApi.savedSubjectName = "";
				VotePostJsApi.atUsers.clear();
			} else {
				presetSubject = "";
				contentEdit.setText("");
				RelativeLayout.LayoutParams topicLayout = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				topicLayout.leftMargin = 50;
				topicLayout.topMargin = (int) (getResources().getDisplayMetrics().density * 10.0F);
				hintView.setLayoutParams(topicLayout);
				setTopicPos(0, 0);
			}
		} else {
			// With a preset subject the list loads only when the caller asked for it; otherwise
			// the keyboard is forced open so typing can start after the topic.
			if (needSubjectList) {
				loadData();
			} else {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
			chooseTopicButton.setVisibility(View.GONE);
			insertTopics(subjectTitle);
		}

		// Protects the topic prefix from Backspace: the key is consumed when the text before the
		// cursor equals subjectTitle exactly. For text "#tea#hi" with the cursor at 5 that text is
		// "#tea#", so the key is eaten; at 6 it is not. A whole text equal to presetSubject is
		// guarded the same way.
		contentEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (StringUtils.hasText(subjectTitle)) {
						int index = contentEdit.getSelectionStart();
						if (StringUtils.nullSafeEquals(contentEdit.getText().toString().substring(0, index),
								subjectTitle)) {
							contentEdit.setSelection(index);
							return true;
						}
					}
					if (StringUtils.hasText(presetSubject)) {
						int index = contentEdit.getSelectionStart();
						if (StringUtils.nullSafeEquals(contentEdit.getText().toString(), presetSubject)) {
							contentEdit.setSelection(index);
							return true;
						}
					}
				}
				return false;
			}
		});

		// On finger up, a tap inside the area the topic is drawn in opens the topic search with
		// request code 1 when modifiable. A cursor placed inside any topic tag is then moved to
		// the end of the text.
		contentEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (subjectTitle != null) {
						Paint mPaint = contentEdit.getPaint();
						Rect tempRect = new Rect();
						mPaint.getTextBounds(subjectTitle, 0, subjectTitle.length(), tempRect);
						int tempRectWidth = tempRect.width();
						int tempRectHeight = tempRect.height();
						// topicLine is the topic width divided by the usable width, rounded up and
						// at least 1. A topic 500 px wide in a 300 px column gives 2 rows: a tap
						// on row 2 counts only when x ≤ 500 − 300 = 200, while a tap on row 1
						// always counts. Subtracting 15 shifts the tap upward before rows are
						// computed.
						int curY = (int) event.getY() - contentPaddingTop - 15;
						int curX = (int) event.getX();
						int width = contentEdit.getWidth() - contentEdit.getPaddingLeft() - contentEdit.getPaddingRight();
						int topicLine;
						if (tempRectWidth % width != 0) {
							topicLine = tempRectWidth / width + 1;
						} else {
							topicLine = tempRectWidth / width;
						}
						if (topicLine == 0) {
							topicLine++;
						}

						if (curY <= tempRectHeight * topicLine) {
							// Turns y into a 1-based row; a tap in the first row gives 0, which is
							// raised to 1.
							curY = curY / tempRectHeight;
							if (curY == 0) {
								curY = 1;
							}
							// 点在话题文字上时打开话题选择
							if (curY == topicLine) {
								if (topicLine == 1) {
									if (curX <= tempRectWidth && modifiable) {
										SubjectSearchActivity.startForClip(getActivity(), clipId, 1);
									}
								} else if (curX <= tempRectWidth - ((topicLine - 1) * width) && modifiable) {
									SubjectSearchActivity.startForClip(getActivity(), clipId, 1);
								}
							} else if (modifiable) {
								SubjectSearchActivity.startForClip(getActivity(), clipId, 1);
							}
						}
					}
					// Walks the tags in order, each search starting after the previous match, so
					// repeated tags map to successive occurrences. A cursor anywhere from a
					// match's start to its end is sent to the end of the text.
					int index = contentEdit.getSelectionStart();
					int count = 0;
					int topicSize = topicTags.size();
					for (int i = 0; i < topicSize; i++) {
						String temp = topicTags.get(i);
						int startIndex = contentEdit.getText().toString().indexOf(temp, count);
						if (startIndex != -1) {
							if (index >= startIndex && index <= startIndex + temp.length()) {
								contentEdit.setSelection(contentEdit.getText().length());
							}
						}
						count = startIndex != -1 ? startIndex + temp.length() : count;
					}
				}
				return false;
			}
		});

		// With tags, only the first tag's length matters and the hint hides once the text is
		// longer: "#tea#" has 5 characters, so the hint hides at 6. Without tags presetSubject
		// plays that role; otherwise any non-blank text hides the hint.
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (StringUtils.isBlank(s.toString())) {
					hintView.setVisibility(View.VISIBLE);
				} else {
					int topicSize = topicTags.size();
					if (topicSize > 0) {
						for (int i = 0; i < topicSize; i++) {
							String topic = topicTags.get(i);
							if (i == 0) {
								if (s.length() > topic.length()) {
									hintView.setVisibility(View.GONE);
								} else {
									hintView.setVisibility(View.VISIBLE);
								}
							}
						}
					} else {
						if (s != null && StringUtils.hasText(presetSubject)) {
							if (s.length() > presetSubject.length()) {
								hintView.setVisibility(View.GONE);
							} else {
								hintView.setVisibility(View.VISIBLE);
							}
						} else {
							if (s == null) {
								hintView.setVisibility(View.VISIBLE);
							} else {
								hintView.setVisibility(View.GONE);
							}
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 埋点=上报控件曝光
		if (rightButton.getVisibility() == View.VISIBLE) {
			// The post button is recorded as viewed only when it is visible after setup.
			UiEventTracker.viewWidget("POST_VIDEO_PAGE",clipId,"post_button");
		}

		// A cached draft with a named contact supplies the phone; otherwise the contact is loaded
		// from the server. On first creation cachedDraft is still null, so the loader path runs.
		if (cachedDraft == null || cachedDraft.getContact() == null || StringUtils.isBlank(cachedDraft.getContact().getName())) {
			ContactLoader contactLoader = new ContactLoader(zhiyueModel);
			contactLoader.loadContact(new ContactLoader.ContactCallback() {



				@Override
				public void onBegin() {

				}

				@Override
				public void onContactResult(Exception e, Contact contact) {
					if (e != null) {
						ToastUtils2.showError(getActivity(), e);
					} else {
						if (contact == null) {
							showToast(getString(R.string.load_contact_failed));
						} else {
							// The phone is stored even when phoneMode is not 1, so the phone
							// dialog can prefill it and validateInput can check it.
							contactPhone = contact.getPhone();
							if (phoneMode == 1 && StringUtils.hasText(contactPhone)) {
								phoneSwitchState = 1;
								phoneAddView.setText(contactPhone);
							}
						}
					}
				}
			});
		} else {
			if (cachedDraft != null && cachedDraft.getContact() != null
					&& StringUtils.hasText(cachedDraft.getContact().getName())) {
				contactPhone = cachedDraft.getContact().getPhone();
				if (phoneMode == 1 && StringUtils.hasText(contactPhone)) {
					phoneSwitchState = 1;
					phoneAddView.setText(contactPhone);
				}
			}
		}

	}

	/**
	 * Fixed prefix text that the delete guard, the text watcher, the empty-content check and
	 * buildDraftFromInput all compare against. initData resets it to "" when there is no subject
	 * and no saved vote text.
	 */
	public String presetSubject;

	/**
	 * contentToPost is the text after the presetSubject or subjectTitle occurrence. With
	 * subjectTitle "#tea#" and text "#tea#hello" it becomes "hello", while the draft's post text
	 * keeps "#tea#hello". With neither prefix set, the whole text is used.
	 */
	public final TougaoDraft buildDraftFromInput() {
		TougaoDraft result = null;

		String s = contentEdit.getText().toString();
		
		if(StringUtils.hasText(presetSubject) && s.indexOf(presetSubject)!=-1){
			s = s.substring(s.indexOf(presetSubject)+presetSubject.length());
			contentToPost = s;
		}
		
		if(TextUtils.isEmpty(presetSubject) && TextUtils.isEmpty(subjectTitle)){
			contentToPost = s;
		}

		if (StringUtils.hasText(subjectTitle) && s.indexOf(subjectTitle) != -1) {
			contentToPost = s.substring(s.indexOf(subjectTitle) + subjectTitle.length());
		}

		// The shared draft is filled in place, so values set earlier by the link resolver or the
		// anonymity switch stay on it; a null draft gives null.
		result = draft;

		if (result != null) {
			result.setImages(uploadController.getImages());
			result.setPostText(s);
			result.setIssueId(subjectId);
			// An explicit entry type wins; otherwise one of two fixed codes is picked by
			// modifiable.
			if (StringUtils.hasText(entryType)) {
				result.setEntry(entryType);
			} else {
				if (modifiable) {
					result.setEntry("20001");
				} else {
					result.setEntry("20003");
				}
			}
			if (StringUtils.hasText(voteUrl)) {
				result.setVoteUrl(voteUrl);
			}
			// Switch state 4 marks the draft anonymous with "1"; any other state leaves whatever
			// the anonymity handlers already stored.
			if(anonymitySwitch.getState() == 4){
				draft.setIsAnonymity("1");
			}


			// A contact is attached only when a phone is known and the tel option was configured
			// (telMustSelect is not -1). The number itself is sent only while phoneSwitchState is
			// 1, an empty string otherwise, and address fills the third slot.
			if (StringUtils.hasText(contactPhone) && telMustSelect != -1) {
				result.setContact(new Contact(null, "", address, phoneSwitchState == 1 ? contactPhone : ""));
			}
		}
		return result;
	}

	/**
	 * While submitting, the send button is disabled and hidden, the insert-contact view is
	 * disabled and the header spinner shows; false reverses all three. The draft reload in
	 * readIntentExtras uses it to hold sending until the text arrives.
	 */
	public final void setSubmitting(boolean submitting) {
		findViewById(R.id.btn_header_right_0).setEnabled(!submitting);

		if (submitting) {
			findViewById(R.id.btn_header_right_0).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.btn_header_right_0).setVisibility(View.VISIBLE);
		}


		findViewById(R.id.text_insert_contact).setEnabled(!submitting);

		if (submitting) {
			findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.header_progress).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fresh beans for every event, so fields set by one report, such as the "click" status from
	 * reportPostClick, do not carry into the next.
	 */
	public final void resetEiData() {
		eiData = null;
		eiData = new EiDataBean();
		eiSource = null;
		eiSource = new EiSourceBean();
		eventInfo = null;
		eventInfo = new EventInfoBean();
	}

	/**
	 * Page-entry event: a source type, a "postPage" marker and the clip and subject ids,
	 * serialised with Gson and committed under its fixed type and code pair.
	 */
	public final void reportPageEntry() {
		resetEiData();

		eiSource.setbType("10000");
		eiSource.setCe("postPage");

		eventInfo.setS(eiSource);
		eiData.setClipId(clipId);
		eiData.setSubjectId(subjectId);

		eventInfo.setD(eiData);
		eventInfo.setT("900005");

		Gson gson = new Gson();
		new UserActionLogger().commitOriginLogWithType("2", "40011",
				NBSGsonInstrumentation.toJson(gson, eventInfo));
	}

	/**
	 * Same shape as reportPageEntry, but marked "post" with status "click" and committed under a
	 * different type and code pair.
	 */
	public final void reportPostClick() {
		resetEiData();

		eiSource.setbType("10000");
		eiSource.setCe("post");

		eventInfo.setS(eiSource);
		eiData.setClipId(clipId);
		eiData.setSubjectId(subjectId);
		eiData.setStatus("click");

		eventInfo.setD(eiData);
		eventInfo.setT("900005");

		Gson gson = new Gson();
		new UserActionLogger().commitOriginLogWithType("1", "10008",
				NBSGsonInstrumentation.toJson(gson, eventInfo));
	}

	/**
	 * Keeps the activity's copy and the editor's copy of the topic range in step; insertTopics
	 * calls it for each tag it colours, so the last tag wins.
	 */
	public final void setTopicPos(int start, int end) {
		topicStart = start;
		topicEnd = end;
		contentEdit.setTopicPos(topicStart, topicEnd);
	}

	/**
	 * Returns whole matches including both '#', matched lazily and without overlap. "#a#b#c#"
	 * yields "#a#" and "#c#", because the first match consumes the middle '#'; "##" yields
	 * nothing, since at least one non-'#' character is needed.
	 */
	public static ArrayList<String> parseTopics(String content) {
		Pattern p = Pattern.compile("#([^#]+?)#");
		Matcher m = p.matcher(content);

		ArrayList<String> tags = new ArrayList<String>();
		while (m.find()) {
			tags.add(m.group());
		}
		return tags;
	}

	/**
	 * Replaces topicTags with the tags in topic and makes the first one the subject title; blank
	 * input does nothing. When modifiable, text "#old#hi" and input "#new#" delete the first 5
	 * characters and insert "#new#", giving "#new#hi". Text without the old title gets the new one
	 * appended, and an empty editor gets the whole input.
	 */
	public final void insertTopics(String topic) {
		if (StringUtils.isBlank(topic)) {
			return;
		}
		topicTags.clear();
		topicTags.addAll(parseTopics(topic));
		// previousSubject changes only when a title already existed, so on the first call it stays
		// null and the title goes in at position 0.
		if (StringUtils.hasText(subjectTitle)) {
			previousSubject = subjectTitle;
		}
		if (topicTags != null && topicTags.size() > 0) {
			subjectTitle = topicTags.get(0);
		}
		Editable insert = contentEdit.getText();

		// When not modifiable the title is always appended and never replaces earlier text.
		if (modifiable) {
			if (TextUtils.isEmpty(insert)) {
				insert.append(topic);
			} else {
				if (StringUtils.hasText(previousSubject)) {
					if (insert.toString().indexOf(previousSubject) != -1) {
						insert.delete(0, previousSubject.length());
						insert.insert(0, subjectTitle);
					} else {
						insert.append(subjectTitle);
					}
				} else {
					insert.insert(0, subjectTitle);
				}
			}
		} else {
			insert.append(subjectTitle);
		}

		// Re-reads the Editable after the edits above. Each tag is then searched from the end of
		// the previous match, coloured, and the cursor moved past it, and the hint is moved to the
		// tag's measured width plus 65 px; the last tag decides the final hint position.
		insert = contentEdit.getText();
		int count = 0;
		int topicSize = topicTags.size();
		for (int i = 0; i < topicSize; i++) {
			String topic1 = topicTags.get(i);
			int topicWidth = (int) (contentEdit.getPaint().measureText(topic1));
			RelativeLayout.LayoutParams topicLayout = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			topicLayout.leftMargin = topicWidth + 65;
			topicLayout.topMargin = (int) (getResources().getDisplayMetrics().density * 10.0F);
			hintView.setLayoutParams(topicLayout);
			count = insert.toString().indexOf(topic1, count);
			if (count != -1) {
				setTopicPos(count, topic1.length() + count);
				contentEdit.setSelection(topic1.length() + count);
				insert.setSpan(new ForegroundColorSpan(TOPIC_COLOR), count,
						topic1.length() + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				count = topic1.length() + count;
			}
		}
	}

	/**
	 * Only sets a flag; onResume later clears it and retries proceedIfValid once the user is no
	 * longer anonymous. A model error is logged and the flag stays as it was.
	 */
	public final void checkAnonymousUser() {
		try {
			if (zhiyueModel != null && zhiyueModel.getUser() != null && zhiyueModel.getUser().isAnonymous()) {
				needLogin = true;
			}
		} catch (Exception e) {
			AppLogger.logWarning("SubjectPostActivity", "isNeedLoging error ", e);
		}
	}

	public boolean needLogin = false;

	/**
	 * Entry of the send path: bad input gets a toast and stops here; otherwise the login guard
	 * decides whether to call submitDraft now.
	 */
	public void proceedIfValid() {
		if (validateInput()) {
			checkAnonymousUser();
			getLoginGuard().checkAndProceed();
		}
	}

	/**
	 * Checks in this order and stops at the first failure with a toast: link present in link mode
	 * (nothing else is checked then), length, empty text, text equal to only the prefix, required
	 * media, requirePicture, required address, required phone. "Required" means mustSelect 0;
	 * empty content is allowed only when contentMustSelect is 1.
	 */
	public final boolean validateInput() {
		if (linkMode) {
			if (draft != null && draft.getItemLink() != null && !StringUtils.isBlank(draft.getItemLink().getLinkUrl())) {
				return true;
			} else {
				showToast("转帖链接不能为空");
				return false;
			}
		}

		String s = contentEdit.getText().toString().trim();

		// A positive configured word count replaces the 10000 fallback, so numWords 200 rejects
		// 201 trimmed characters. The LengthFilter set in initConfig caps typing at the same
		// number.
		if (articleConfig != null && articleConfig.getContent() != null && articleConfig.getContent().getNumWords() > 0) {

			if (!linkMode && s.length() > articleConfig.getContent().getNumWords()) {
				showToast("内容长度不能大于" + articleConfig.getContent().getNumWords() + "个字");
				return false;
			}
		} else {
			if (s.length() > 10_000) {
				showToast("内容长度不能大于10000字");
				return false;
			}
		}

		if (StringUtils.isBlank(s) && contentMustSelect != 1) {
			showToast("内容不能为空");
			return false;
		}

		// Text that is only the topic or preset prefix counts as empty: with subjectTitle "#tea#",
		// the text "#tea# " trims to "#tea#" and is rejected.
		if (StringUtils.hasText(presetSubject) && contentMustSelect != 1 && StringUtils.nullSafeEquals(s, presetSubject)) {
			showToast("内容不能为空");
			return false;
		} else if (StringUtils.hasText(subjectTitle) && contentMustSelect != 1 && StringUtils.nullSafeEquals(s, subjectTitle)) {
			showToast("内容不能为空");
			return false;
		}

		// The toast names the allowed media by photoType: 1 pictures, 2 videos, any other value
		// both.
		if(photoMustSelect == 0){
			if(uploadController != null && uploadController.isEmpty()){
				showToast("请添加" + (photoType == 1 ? "照片" : photoType ==2 ? "视频" : "照片/视频"));
				return false;
			}
		}

		if (requirePicture) {
			if (uploadController == null || uploadController.isEmpty()) {
				showToast("请选择图片");
				return false;
			}
		}

		//lbs
		if(positionMustSelect == 0 && StringUtils.isBlank(address)){
			showToast("请添加位置");
			return false;
		}

		// Like the position check above, the phone is enforced only when its mustSelect is 0; -1
		// (not configured) and 1 pass even when blank.
		if(telMustSelect == 0 && StringUtils.isBlank(contactPhone)) {
			showToast("请填写电话号码");
			return false;
		}

		return true;
	}


	/**
	 * Set by initConfig from the clip config; the defaults mean no media restriction and nothing
	 * required.
	 */
	public int photoType = 0;// 0 照片/视频,1 图片, 2 视频
	public int contentMustSelect = -1;// 0 必填,1 选填,-1 未配置
	public int photoMustSelect = -1;// 0 必填,1 选填,-1 未配置
	public int positionMustSelect = -1;// 0 必填,1 选填,-1 未配置
	public int telMustSelect = -1;// 0 必填,1 选填,-1 未配置

	/**
	 * Tip priority: a placeholder with text, then the clip's post tip, else the tip is hidden.
	 * Only the clip tip can show a right icon, and it becomes clickable only when it has a link.
	 */
	public final void updatePostTip() {
		if (commentPlaceholder != null && StringUtils.hasText(commentPlaceholder.getText())) {
			openHintLayout.setVisibility(View.VISIBLE);
			openHintText.setText(commentPlaceholder.getText());

			if (StringUtils.hasText(commentPlaceholder.getFrontIcon())) {
				openHintLeftIcon.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImage(commentPlaceholder.getFrontIcon(),
						openHintLeftIcon);
			} else {
				openHintLeftIcon.setVisibility(View.GONE);
			}

			// Hide right icon for commentPlaceholder
			openHintRightIcon.setVisibility(View.GONE);
		} else if (clipMeta != null && clipMeta.getPostTip() != null
				&& StringUtils.hasText(clipMeta.getPostTip().getText())) {
			openHintLayout.setVisibility(View.VISIBLE);
			openHintText.setText(clipMeta.getPostTip().getText());

			if (StringUtils.hasText(clipMeta.getPostTip().getFrontIcon())) {
				openHintLeftIcon.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImage(clipMeta.getPostTip().getFrontIcon(),
						openHintLeftIcon);
			} else {
				openHintLeftIcon.setVisibility(View.GONE);
			}

			if (StringUtils.hasText(clipMeta.getPostTip().getRearIcon())) {
				openHintRightIcon.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImage(clipMeta.getPostTip()
								.getRearIcon(), openHintRightIcon);
			} else {
				openHintRightIcon.setVisibility(View.GONE);
			}

			if (clipMeta.getPostTip().getLink() != null) {
				openHintLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						LinkJumper.jump(getActivity(), clipMeta.getPostTip().getLink());
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		} else {
			openHintLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A null placeholder falls back to the clip tip; a non-null one is shown even with empty text,
	 * since only null is checked here.
	 */
	public final void applyPlaceholder(CommentPlaceholder commentPlaceholder) {
		if (commentPlaceholder == null) {
			updatePostTip();
		} else {
			openHintLayout.setVisibility(View.VISIBLE);
			openHintText.setText(commentPlaceholder.getText());

			if (StringUtils.hasText(commentPlaceholder.getFrontIcon())) {
				openHintLeftIcon.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImage(commentPlaceholder.getFrontIcon(),
						openHintLeftIcon);
			} else {
				openHintLeftIcon.setVisibility(View.GONE);
			}

			// Hide right icon for commentPlaceholder
			openHintRightIcon.setVisibility(View.GONE);
		}
	}

	public Dialog anonymityDialog;
	/**
	 * Set as soon as the dialog opens, so later switch-on events mark anonymity directly without
	 * asking again.
	 */
	public boolean anonymityDialogShown;

	/**
	 * Confirm turns the switch on and marks the draft "1", creating the draft if missing; refuse
	 * turns it off and clears the mark only on an existing draft. A touch outside dismisses the
	 * dialog without changing either.
	 */
	public void showAnonymityDialog(final SwitchView switchView) {
		anonymityDialogShown = true;
		if (anonymityDialog == null) {
			anonymityDialog = new Dialog(getActivity(), R.style.dialog4);
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ux_dialog_wether_anonymity, null);
		Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
		Button bt_refuse = (Button) view.findViewById(R.id.bt_refuse);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				switchView.setState(true);
				if (draft == null) {
					draft = new TougaoDraft();
				}
				draft.setIsAnonymity("1");
				anonymityDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		bt_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				switchView.setState(false);
				if(draft != null){
					draft.setIsAnonymity("");
				}
				anonymityDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Background alpha set to 0 so that only the dialog's own content shows.
		if (view.getBackground() != null) {
			view.getBackground().setAlpha(0);
		}
		anonymityDialog.setContentView(view);
		anonymityDialog.setCanceledOnTouchOutside(true);
		anonymityDialog.show();
	}


	/**
	 * Runs for finish() calls made in this class, but not for the super.finish() calls in
	 * onActivityResult and onResume, which skip the image recycling and the keyboard hiding.
	 */
	@Override
	public void finish() {
		ImageWorker.recycleImages(findViewById(R.id.grid_post_img));
		// 隐藏软键盘
		ViewUtils.hideKeyboard(this);
		super.finish();
	}


	/**
	 * When true the post is a forwarded link: validateInput checks only the draft's link URL, and
	 * the text and topic areas are hidden.
	 */
	public boolean linkMode = false;

	public TextView linkText;
	public LinearLayout linkContainer;
	public ViewGroup linkBarContainer;
	public PostLinkBar linkBar;

	/**
	 * Clears the editor, since the text is not used in link mode; showLinkDialog warns first when
	 * there is text.
	 */
	public final void enterLinkMode() {
		linkMode = true;
		contentEdit.setText("");
		linkContainer.setVisibility(View.VISIBLE);
		contentContainer.setVisibility(View.GONE);
		topicContainer.setVisibility(View.GONE);
		linkText.setText("我要发帖");
	}

	/**
	 * Restores the content area, shows the topic row only if labels were loaded, and removes the
	 * link from both drafts so it is not sent with a normal post.
	 */
	public final void exitLinkMode() {
		linkMode = false;
		linkContainer.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
		if (subjectLabels != null && subjectLabels.size() > 0) {
			topicContainer.setVisibility(View.VISIBLE);
		} else {
			topicContainer.setVisibility(View.GONE);
		}
		if (cachedDraft != null) {
			cachedDraft.setItemLink(null);
		}
		if (draft != null) {
			draft.setItemLink(null);
		}
		linkText.setText("转载链接");
	}

	/**
	 * Fetches the video rule definitions off the main thread. An HTTP error is passed on as the
	 * task error, while a parse error is only printed. A non-empty list turns on video in the
	 * picker and is republished as a sticky ThemeDataEvent, so subscribers that register later
	 * still receive it.
	 */
	public final void loadVideoRules() {

		new ImageUploadTask2<List<VideoRuleDefineBean>>() {
			@Override
			public void query(ImageUploadResult result) throws Exception {
				try {
					List<VideoRuleDefineBean> videoRuleBeans = zhiyueModel
							.getVideoRuleDefineList("");

					result.data = videoRuleBeans;
				} catch (HttpException e) {
					result.error = e;
					e.printStackTrace();
				} catch (DataParserException e) {
					e.printStackTrace();
				}
			}
		}.setCallback(new QueryTask.QueryCallback<List<VideoRuleDefineBean>>() {
			@Override
			public void handle(Exception exception, List<VideoRuleDefineBean> result, int taskId) {
				if (exception == null && result != null) {
					if (result.size() > 0) {
						if (uploadController != null) {
							uploadController.picker.setShowVideo(true);
						}
						EventBus.getDefault().removeStickyEvent(ThemeDataEvent.class);
						EventBus.getDefault().postSticky(
								new ThemeDataEvent(result));
					}
				}
			}

			@Override
			public void onBegin() {
			}
		}).execute();
	}

	/**
	 * Must run after initView: it toggles the vote web view and the link row, builds
	 * uploadController around imageGrid, and resolves clipMeta, which updatePostTip reads.
	 */
	public final void readIntentExtras(Intent intent) {
		subjectTitle = intent.getStringExtra(INTENT_SUBJECT);
		subjectId = intent.getStringExtra(INTENT_SUBJECT_ID);
		templateId = intent.getStringExtra("templateId");//模板的id
		effectId = intent.getStringExtra("effectId");//特效的id
		clipId = intent.getStringExtra(INTENT_CLIP_ID);
		modifiable = intent.getBooleanExtra(INTENT_SUBJECT_MODIFIABLE, true);
		entryType = intent.getStringExtra(INTENT_ENTRY_TYPE);
		requirePicture = intent.getBooleanExtra(INTENT_SUBJECT_PIC, false);
		picPaths = intent.getCharSequenceArrayListExtra(INTENT_SUBJECT_PICS);
		needSubjectList = intent.getBooleanExtra(INTENT_SUBJECT_NEED_LIST, false);

		// Missing extras read as null here, so showType loses its default and commentPlaceholder
		// stays null unless a launcher put one.
		showType = intent.getStringExtra(INTENT_SHOW_TYPE);
		commentPlaceholder = (CommentPlaceholder) intent.getSerializableExtra(INTENT_COMMENTPLACEHOLDER);
		// 有投票链接时显示投票页,否则显示转载入口
		voteUrl = intent.getStringExtra(INTENT_SUBJECT_VOTEURL);
		// A vote page replaces the link row and loads with JavaScript on and the application's web
		// headers. The WebViewClient keeps link navigation inside the view by deferring to the
		// default handling.
		if (TextUtils.isEmpty(voteUrl)) {
			voteWebView.setVisibility(View.GONE);
			linkLayout.setVisibility(View.VISIBLE);
		} else {
			linkLayout.setVisibility(View.GONE);
			voteWebView.setVisibility(View.VISIBLE);
			voteWebView.getSettings().setJavaScriptEnabled(true);

			voteWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			voteWebView.loadUrl(voteUrl, ZhiyueApplication.getInstance().getWebHeaders());
		}

		ImageDraftImpl.TYPE type = ImageDraftImpl.TYPE.IMAGE;
		ClipMetaList clips = zhiyueModel.getAppClips();
		if (clips != null) {
			clipMeta = clips.getClip(clipId);
			if (clipMeta != null) {
				boolean isVideoClip = clipMeta.getIsVideoClip() == 1;
				if (isVideoClip) {
					type = ImageDraftImpl.TYPE.VIDEO;
				} else {
					type = ImageDraftImpl.TYPE.IMAGE;
				}

				// The anonymity row shows only when the clip params carry "anonymous" = "1"; with
				// no params it is hidden. Params without that value leave the row's state
				// unchanged, and initConfig may change it again.
				Map<String, String> params= clipMeta.getParams();
				if(params!=null) {
					if(params.get("anonymous")!=null && params.get("anonymous").equals("1")) {
						anonymityLayout.setVisibility(View.VISIBLE);
						anonymitySwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
							@Override
							public void onSwitchedOff() {
								anonymitySwitch.setState(false);
								if(draft==null){
									draft = new TougaoDraft();
								}
								draft.setIsAnonymity("");
							}

							@Override
							public void onSwitchedOn() {
								// The first switch-on opens the confirmation dialog instead of
								// turning on; once the dialog has been shown, later switch-ons
								// apply directly.
								if(anonymityDialogShown){
									if(draft==null){
										draft = new TougaoDraft();
									}
									draft.setIsAnonymity("1");
									anonymitySwitch.setState(true);
								}else{
									showAnonymityDialog(anonymitySwitch);
								}
							}
						});
					}
				} else {
					anonymityLayout.setVisibility(View.GONE);
				}
				updatePostTip();
			}
		}
		// The grid is centred by padding each side with half of what is left after 350 dp: a 1080
		// px screen at density 3 gives (1080 − 1050) / 2 = 15 px. Cells are 100 dp square, the
		// controller allows 1 item on vote pages and 9 otherwise, and onActivityResult routes
		// request code 199 back to it.
		int screenWidth = DensityUtils.getScreenWidth(getActivity(), false);
		int imageSize = DensityUtils.dp2px(getActivity(), 100.0F);
		int imageLeft = (screenWidth - DensityUtils.dp2px(getActivity(), 350.0F)) / 2;
		imageGrid.setPadding(imageLeft, 0, imageLeft, 0);
		uploadController = new ImageUploadController(getActivity(), imageGrid, hasVoteUrl() ? 1 : 9, imageSize, imageSize, DensityUtils.dp2px(getActivity(), 84.0F), 199);

		uploadController.setSavePath(clipId);
		// A serialised draft in the intent is parsed and restored. A draft with an item id but no
		// text or images needs the article's edit text from the server; otherwise its images and
		// text are restored directly. A parse failure leaves draft null, which the check below
		// replaces with a new draft.
		String publishId = PublishActivityFactory.getDraft(intent);
		if (publishId != null) {
			try {
				draft = metaParser.parseTougaoDraft(publishId);
				if (draft != null) {
					if (isDraftEmpty()) {
						// refresh draft from article.editText
						setSubmitting(true);
						// While this loads, setSubmitting(true) holds sending; the callback clears
						// it on every outcome and fills the text, title, topics and images on
						// success.
						ArticleEditTextLoader loader = new ArticleEditTextLoader(zhiyueApp.getZhiyueModel());
						loader.load(draft.getItemId(), new ArticleEditTextLoader.ArticleEditTextCallback() {
							@Override
							public void onBegin() {

							}

							@Override
							public void onResult(Exception e, ArticleEditText edittext) {
								setSubmitting(false);
								if (e != null || edittext == null) {
									showToastRes(R.string.error_query_data_failed);
								} else {
									draft.setPostText(edittext.getText());
									draft.setTitle(edittext.getTitle());
									if (StringUtils.hasText(edittext.getText()))
										insertTopics(edittext.getText());
									if (edittext.getImageIds() != null) {
										uploadController.addPaths(edittext.getImageIds());
										uploadController.notifyAdapter();
									}
								}
							}
						});
					} else {
						uploadController.setImages(draft.getImages());
						uploadController.notifyAdapter();
						String text = draft.getPostText();
						if (StringUtils.hasText(text)) {
							insertTopics(text);
						}
					}
				} else {
					draft = new TougaoDraft();
				}
			} catch (DataParserException e) {
			}
		}
		if (draft == null) {
			draft = new TougaoDraft();
		}
		// Caller paths become local drafts: a video file is probed for size and duration, with the
		// probe released at once, and an image gets its EXIF rotation. Null entries are skipped,
		// and the list goes to setImages after any draft images were set.
		if (picPaths != null && picPaths.size() > 0) {
			List<ImageDraftImpl> imageDraftList = new ArrayList<ImageDraftImpl>();
			for (int i = 0; i < picPaths.size(); i++) {
				CharSequence path = picPaths.get(i);
				if (path != null) {
					if (FileTypeUtils.isVideoPath(path.toString())) {
						ImageDraftImpl imageDraft = new ImageDraftImpl();
						imageDraft.setVideoPath(path.toString());
						imageDraft.setPath(path.toString());
						PLMediaFile item = new PLMediaFile(path.toString());
						int width = item.getVideoWidth();
						int height = item.getVideoHeight();
						long duration = item.getDurationMs();
						item.release();
						imageDraft.setWidth(width);
						imageDraft.setHeight(height);
						imageDraft.setType(ImageDraftImpl.TYPE.VIDEO);
						imageDraft.setDuration(duration);
						imageDraft.setLocal(true);
						imageDraftList.add(imageDraft);
					} else {
						int rotate = readImageRotation(path.toString());
						ImageDraftImpl imageDraft = new ImageDraftImpl(path.toString(), rotate, true, 0, 0);
						imageDraftList.add(imageDraft);
					}
				}
			}
			uploadController.setImages(imageDraftList);
			uploadController.notifyAdapter();
		}
	}

	/**
	 * Maps the EXIF orientation tag to degrees: 3 → 180, 6 → 90, 8 → 270, and any other value,
	 * including a missing tag (default 1), → 0. A blank path or an unreadable file also gives 0.
	 */
	public final int readImageRotation(String path) {
		int rotate = 0;
		try {
			if (StringUtils.isBlank(path)) {
				return 0;
			}
			int orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
			if (orientation == 3) {
				rotate = 180;
			} else if (orientation == 6) {
				rotate = 90;
			} else if (orientation == 8) {
				rotate = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.log("rotate " + path);
		}
		return rotate;
	}

	/**
	 * True only for a non-null draft that has an item id but blank text and no images;
	 * readIntentExtras uses it to decide whether to fetch the text from the server.
	 */
	public final boolean isDraftEmpty() {
		return draft != null && StringUtils.hasText(draft.getItemId()) && StringUtils.isBlank(draft.getPostText())
				&& (draft.getImages() == null || draft.getImages().size() == 0);
	}

	public LinkPopupWindow linkPopup;
	/**
	 * Makes the clipboard popup appear at most once for each activity instance; it is set on the
	 * first gain of focus.
	 */
	public boolean clipboardChecked = false;

	/**
	 * Shows a full-width popup, 58 dp tall and 4 dp below the link label, only when the clipboard
	 * holds a URL; tapping it goes through showLinkDialog with that URL. Failures are logged and
	 * no popup appears.
	 */
	public void popClipboardUrl() {
		try {
			String url = StringUtils.getClipboardText(getActivity());
			AppLogger.logVerbose("SubjectPostActivity", "popClipboardUrl  url : " + url);
			if (StringUtils.isUrl(url)) {
				linkPopup = new LinkPopupWindow(getActivity(), url);
				linkPopup.setListener(new LinkPopupWindow.OnLinkActionListener() {
					@Override
					public void onLinkClicked() {
						showLinkDialog(url);
					}
				});
				linkPopup.setAnimationStyle(R.style.imageFolderAnimator);
				int widths[] = ScreenUtils.getScreenSize(getActivity());
				linkPopup.setWidth(widths[0]);
				linkPopup.setHeight(DensityUtils.dp2px(getActivity(), 58.0F));
				linkPopup.showAsDropDown(linkText, 0,
						DensityUtils.dp2px(getActivity(), 4.0F), Gravity.BOTTOM);
			}
		} catch (Exception e) {
			AppLogger.logWarning("SubjectPostActivity", "popClipboardUrl error ", e);
		}

	}

	/**
	 * Binds views and wires listeners; it must run before initData, because initData and
	 * readIntentExtras use these fields.
	 */
	public final void initView() {
		rightButton = (Button) findViewById(R.id.btn_header_right_0);
		headerTitle = (TextView) findViewById(R.id.header_title);
		contentEdit = (TopicEditText) findViewById(R.id.post_content);
		chooseTopicButton = (TextView) findViewById(R.id.btn_choose_post_topic);
		imageGrid = (GridViewForEmbed) findViewById(R.id.grid_post_img);
		voteWebView = (MyWebView) findViewById(R.id.webView_vote);
		hintView = (TextView) findViewById(R.id.tv_aps_hint);
		openHintLayout = (LinearLayout) findViewById(R.id.ll_aps_open_hint);
		openHintText = (TextView) findViewById(R.id.tv_aps_hint_des);
		openHintLeftIcon = (ImageView) findViewById(R.id.iv_aps_hint_left);
		openHintRightIcon = (ImageView) findViewById(R.id.iv_aps_hint_right);

		anonymitySwitch = (SwitchView)findViewById(R.id.apa_switch_anonymity);
		anonymityLayout = (LinearLayout)findViewById(R.id.aps_ll_anonymity);


		contentContainer = (LinearLayout) findViewById(R.id.aps_ll_content_container);
		imagesLayout = (LinearLayout) findViewById(R.id.apa_ll_images);
		phoneAddView = (TextView) findViewById(R.id.tv_acp_add);
		phoneLayout = (LinearLayout) findViewById(R.id.apa_ll_article_phone);

		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				showPhoneDialog();
				NBSActionInstrumentation.onClickEventExit();
			}

		});
		// Validation and login run first, then a blank clipId is filled from the draft's issue id,
		// then the publish and click analytics fire; the analytics fire even when validation
		// fails.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				proceedIfValid();

				if(StringUtils.isBlank(clipId)){
					if(draft!=null && StringUtils.hasText(draft.getIssueId())){
						clipId = draft.getIssueId();
					}
				}

				VideoClipTracker.reportPublish();

				reportPostClick();

				UiEventTracker.clickWidget("POST_VIDEO_PAGE",clipId,"post_button");
				reportWidgetClick("CLICK_WIDGET","SHQNG_R_1631690682059","post_button", "BUTTON");
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		subjectLineView = (ChangeLineView) findViewById(R.id.clv_aps);
		topicContainer = findViewById(R.id.ll_aps_topic);
		addressView = (TextView) findViewById(R.id.apa_tv_address);
		addressHideView = (TextView) findViewById(R.id.apa_tv_address_hide);
		addressContainer = (ViewGroup) findViewById(R.id.apa_ll_add_lbs);
		addressContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				ServiceProductEditAddrMapActivity.start(getActivity(), REQUEST_CODE_ADD_LOCATION);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Clears the chosen place; with a required position, validateInput then blocks sending
		// until a new place is picked.
		addressHideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				address = "";
				addressView.setText("添加位置");
				addressHideView.setVisibility(View.GONE);
				UiEventTracker.clickWidget("POST_VIDEO_PAGE",clipId,"hide_button");
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		rootLayout = (LinearLayout) findViewById(R.id.apa_ll_root);
		linkLayout = (RelativeLayout) findViewById(R.id.aps_rl_link);
		// In link mode the row asks for confirmation before leaving that mode; otherwise it opens
		// the link flow with an empty URL.
		linkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (linkMode) {
					DialogHelper.showLinkWarnDialog(getActivity(), new DialogHelper.ClickListener() {
										   @Override
										   public void onClick(View v) {
											   NBSActionInstrumentation.onClickEventEnter(v, this);
											   exitLinkMode();
											   NBSActionInstrumentation.onClickEventExit();
										   }
									   },
							null);
				} else {
					showLinkDialog("");
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		linkText = (TextView) findViewById(R.id.apa_tv_link);
		linkContainer = (LinearLayout) findViewById(R.id.ll_apa_link);
		linkBarContainer = (ViewGroup) findViewById(R.id.rl_aps_link_bar);
		// Editing an existing link only re-resolves it, since link mode is already on; text that
		// is not a URL gets a toast and empty text is ignored.
		linkBar = new PostLinkBar(getActivity(), linkBarContainer,
				new PostLinkBar.LinkEditListener() {
					@Override
					public void onEditLink(String editUrl) {
						DialogHelper
								.showLinkInputDialog(getActivity(), editUrl, new DialogHelper.ConfirmListener() {
											   @Override
											   public void onConfirm(View v, String editText) {
												   if (StringUtils.hasText(editText)) {
													   if (StringUtils.isUrl(editText)) {
														   resolveLink(editText);
													   } else {
														   showToast("链接不符合规则，请重新输入");
													   }
												   }
											   }
										   },
										null);
					}
				});
	}

	/**
	 * Must run after initData, which sets the model, clip id and upload controller; the contact
	 * callback it starts reads phoneMode later. validateInput reads
	 * articleConfig and the must-select flags. The first config whose clip id matches wins. Any
	 * exception ends configuration and leaves the remaining options at their defaults.
	 */
	public final void initConfig() {
		try {
			AppLogger.logVerbose("SubjectPostActivity", "initConfig  clipId: " + clipId);
			List<PostArticleConfigMeta> configMetas = zhiyueModel.getPostArticleConfigMeta();
			if (configMetas == null || configMetas.size() == 0) {
				AppLogger.logInfo("SubjectPostActivity", "initConfig  getPostArticleConfigMeta is null");
				return;
			}
			if (StringUtils.isBlank(clipId)) {
				AppLogger.logInfo("SubjectPostActivity", "initConfig  clipId is null");
				return;
			}
			for (PostArticleConfigMeta config : configMetas) {
				// Clip ids are compared as strings, so a config id of 42 matches clipId "42".
				if (clipId.equals(String.valueOf(config.getClipId()))) {
					AppLogger.logVerbose("SubjectPostActivity", "initConfig  theClipConfig not null");
					articleConfig = config;
					break;
				}
			}
			if (articleConfig != null) {
				// 手机号码的初始化
				phoneMode = articleConfig.getShowPhoneNumber();
				// Header title: off 0 shows the configured text, any other value hides the title.
				if(articleConfig.getTopName() != null){
					if(articleConfig.getTopName().getOff() == 0){
						headerTitle.setVisibility(View.VISIBLE);
						headerTitle.setText(articleConfig.getTopName().getCopyWriting());
					}else{
						headerTitle.setVisibility(View.GONE);
					}
				}
				// The link row is only ever made visible here; any other off value leaves what
				// readIntentExtras set for vote pages.
				if(articleConfig.getLink() != null){
					if(articleConfig.getLink().getOff() == 0){
						linkLayout.setVisibility(View.VISIBLE);
						findViewById(R.id.apa_v_lin).setVisibility(View.VISIBLE);
					}
				}
				// 正文文案
				if (articleConfig.getContent() != null) {
					if(articleConfig.getContent().getOff() == 0){
						hintView.setHint(articleConfig.getContent().getCopyWriting());
					}
					// A positive word count caps typing with a LengthFilter that replaces any
					// earlier filters, and validateInput checks the same limit.
					if (articleConfig.getContent().getNumWords() > 0) {
						contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(articleConfig.getContent().getNumWords()) });
					}
					contentMustSelect = articleConfig.getContent().getMustSelect();
				}
				// 图片/视频
				if (articleConfig.getPhoto() != null) {
					// Off 0 enables picking with the configured type and count, and photoType
					// stays 0 (both kinds) for any type other than 1 or 2. Any other off value
					// hides the whole media row, while photoMustSelect is still read below.
					if(articleConfig.getPhoto().getOff() == 0){
						if(articleConfig.getPhoto().getType() == 1){
							photoType = 1;
						}else if(articleConfig.getPhoto().getType() == 2){
							photoType = 2;
						}
						uploadController.setMediaType(photoType);
						uploadController.setMaxCount(articleConfig.getPhoto().getPicCounts());
					}else{
						imagesLayout.setVisibility(View.GONE);
					}
					photoMustSelect = articleConfig.getPhoto().getMustSelect();
				}
				// 位置地址
				if (articleConfig.getPosition() != null) {
					// Only off 1 hides the address row; positionMustSelect is read either way.
					if(articleConfig.getPosition().getOff() == 1){
						findViewById(R.id.apa_ll_add_lbs).setVisibility(View.GONE);
					}
					positionMustSelect = articleConfig.getPosition().getMustSelect();
				}
				// 是否匿名
				if (articleConfig.getAnonymous() != null) {
					// The anonymity row and its divider follow off: 1 hides both, any other value
					// shows both, overriding the clip-param choice made in readIntentExtras.
					if(articleConfig.getAnonymous().getOff() == 1){
						anonymityLayout.setVisibility(View.GONE);
						findViewById(R.id.aps_v_add_lbs_lin).setVisibility(View.GONE);
					}else{
						anonymityLayout.setVisibility(View.VISIBLE);
						findViewById(R.id.aps_v_add_lbs_lin).setVisibility(View.VISIBLE);
					}
				}
				// 打电话
				if (articleConfig.getTel() != null) {
					// Off 1 hides the phone row and its divider; telMustSelect is read either way.
					if(articleConfig.getTel().getOff() == 1){
						phoneLayout.setVisibility(View.GONE);
						findViewById(R.id.aps_v_anonymity_lin).setVisibility(View.GONE);
					}
					telMustSelect = articleConfig.getTel().getMustSelect();
				}

			}
		} catch (Exception e) {
			AppLogger.logWarning("SubjectPostActivity", "initConfig  error ", e);
		}
	}



	/**
	 * Static, so it is shared by every instance. Each readIntentExtras call overwrites it from the
	 * intent, and it is null when the extra is absent.
	 */
	public static String voteUrl;
	public static boolean hasVoteUrl() {
		return TextUtils.isEmpty(voteUrl) ? false : true;
	}

	public MetaParser metaParser;
	/**
	 * Created in readIntentExtras; initConfig narrows its media type and count, while
	 * validateInput, buildDraftFromInput and onSaveInstanceState read its images.
	 */
	public ImageUploadController uploadController;
	public UserPrefs userPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are bound first, then initData reads the intent and builds the upload controller,
		// then config sets phoneMode and the must-select flags.
		NBSTraceEngine.startTracing(SubjectPostActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ux_activity_post_subject);
		super.initFrame(false);
		initView();
		initData(savedInstanceState);
		initConfig();
		// The calls after config start background lookups and analytics; their callbacks update
		// the screen later.
		checkUploadBusy();
		loadVideoRules();
		reportPageEntry();
		exposePageReport();
		requestLocation();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Asks for a fix with its area; only a fix with error code 0 goes on to the city lookup that
	 * fills address. A failed or unavailable fix leaves the address as it was.
	 */
	public final void requestLocation() {
		//获取坐标
		startLocation(true, new LocationProvider.LocationCallback() {
			@Override
			public void onLocationReceived(AMapLocation aMapLocation) {
				if(aMapLocation.getErrorCode()==0){
					requestCityByLocation(aMapLocation);
				}
			}

			@Override
			public void onLocationUnavailable() {
			}

			@Override
			public void onLocationStart() {
			}
		});
	}

	/**
	 * Starts a fix through a LocationProvider. The locator is kept in locator so onDestroy stops
	 * it; needGeo asks the locator for the area of the fix as well.
	 */
	public final void startLocation(boolean needGeo, LocationProvider.LocationCallback callback) {
		LocationProvider provider = new LocationProvider(getActivity());
		provider.locator = AmapLocator.getInstance();
		provider.locator.needGeoArea = needGeo;
		locator = provider.locator;
		provider.locate(callback);
	}

	/**
	 * Entering link mode clears the editor, so when it already has text the user is warned first
	 * and the input dialog opens only on confirm.
	 */
	public final void showLinkDialog(final String paramUrl) {
		if (StringUtils.hasText(contentEdit.getText().toString())) {
			DialogHelper.showLinkWarnDialog(getActivity(), new DialogHelper.ClickListener() {
								   @Override
								   public void onClick(View v) {
									   NBSActionInstrumentation.onClickEventEnter(v, this);
									   showLinkInput(paramUrl);
									   NBSActionInstrumentation.onClickEventExit();
								   }
							   },
					null);
			return;
		}
		showLinkInput(paramUrl);
	}

	/**
	 * Link mode is entered before resolving, so the screen stays in link mode even if resolution
	 * then fails. Empty input does nothing, and text that is not a URL gets a toast.
	 */
	public final void showLinkInput(String url) {
		DialogHelper.showLinkInputDialog(getActivity(), url, new DialogHelper.ConfirmListener() {
							   @Override
							   public void onConfirm(View v, String editText) {
								   if (StringUtils.hasText(editText)) {
									   if (StringUtils.isUrl(editText)) {
										   enterLinkMode();
										   resolveLink(editText);
									   } else {
										   showToast("链接不符合规则，请重新输入");
									   }

								   }
							   }
						   },
				null);
	}

	/**
	 * Shows a parsing placeholder at once, then replaces it with the link's title, picture and
	 * media type on success, or with a failure text plus the server's message. The resolved link
	 * is stored on the draft, which is what validateInput checks in link mode.
	 */
	public final void resolveLink(String linkUrl) {
		linkBarContainer.setVisibility(View.VISIBLE);
		linkBar.setContentText("链接解析中...", null);
		linkBar.setPicUrl(null);
		linkBar.setLinkUrl(linkUrl);
		ResponseCallback<ItemLink> responseCallback = new ResponseCallback<ItemLink>() {
			@Override
			public Class<ItemLink> parserResultBean() {
				return ItemLink.class;
			}

			@Override
			public void onResponse(HttpResponse hr) throws IOException {
				super.onResponse(hr);
				if (hr == null || !hr.isSuccess()) {
					linkBar.setContentText("链接解析失败", null);
					if (hr != null) {
						showToast(hr.getErrorMessage());
					}
				} else if (hr.getData() != null && hr.getData() instanceof ItemLink) {
					ItemLink link = (ItemLink) hr.getData();
					if (link != null) {
						linkBar.setContentText(link.getLinkTitle(), link.getLinkUrl());
						linkBar.setPicUrl(link.getLinkImg());
						linkBar.setMediaType(link.getLinkType());
						if (draft == null) {
							draft = new TougaoDraft();
						}
						draft.setItemLink(link);
					}
				}
			}
		};

		zhiyueModel.resolveUrl(this, linkUrl, responseCallback);
	}

	/**
	 * Order: network, then validation and draft build (null stops here), then the user guard.
	 * VendorLoader.checkBlacklist returning true means the user was stopped and nothing is sent.
	 */
	public final void submitDraft() {
		ZhiyueModel model = zhiyueApp.getZhiyueModel();
		if (!zhiyueApp.getDeviceInfo().isNetworkAvailable()) {
			showToastRes(R.string.error_network_disable);
			return;
		}
		// Stored so that later code, such as exitLinkMode and the contact check in initData, sees
		// the last built draft.
		cachedDraft = getSubmitDraft();
		if (cachedDraft == null) {
			return;
		}
		if (!TextUtils.isEmpty(showType)) {
			cachedDraft.setShowType(showType);
		}
		if (!VendorLoader.checkBlacklist(model.getUser(), this)) {
			if (!zhiyueApp.getDeviceInfo().isNetworkAvailable()) {
				showToastRes(R.string.error_network_disable);
				return;
			}
			// The chosen share type is remembered per user before the upload, and initData
			// restores it next time.
			userPrefs.setTopicUserPostShareType(model.getUserId(), shareType);
			// A busy upload service rejects the post with a toast and leaves the screen open.
			if (VideoDraftUploadService.isUploadActive()) {
				ToastUtils2.showToast(this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
			} else {
				// Copies the fields that buildDraftFromInput does not set, including the ids of
				// users mentioned in the editor.
				cachedDraft.setSubjectId(subjectId);
				cachedDraft.setTemplateId(templateId);
				cachedDraft.setEffectId(effectId);
				cachedDraft.setAtUserIds(contentEdit.getAtUserIds());
				model.setDraftAreaManager(new AreaBinder());
				// The send button is made unclickable before enqueuing, so a second tap cannot
				// queue the draft twice.
				rightButton.setClickable(false);
				VideoDraftUploadService.stopService(this);
				// Extras for the upload service: the body without its topic prefix, the clip id,
				// the caller's original paths, the fixed type "Subject", the coordinates and the
				// address name.
				Intent intent = new Intent();
				intent.putExtra("postStr", contentToPost);
				intent.putExtra("targetId", clipId);
				intent.putExtra("pics", picPaths);
				intent.putExtra("type", "Subject");
				intent.putExtra("lbs", locationLbs);
				intent.putExtra("locationType", 1);
				intent.putExtra("address", address);
				VideoDraftUploadService.enqueue(this, cachedDraft, intent, true);
				// Users flagged by getCodeBlackList get RESULT_CANCELED. Others get RESULT_OK, or,
				// when launched with from "video_publish", the screen starts
				// VideoRecordPublishActivity with action "finish" and closes.
				// ExpertGuide.showGuide runs afterwards in all three cases.
				if (!model.getUser().getCodeBlackList()) {
					String from = getIntent().getStringExtra("from");
					if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
						if (from != null && "video_publish".equals(from)) {
							Intent finishIntent = new Intent(this, VideoRecordPublishActivity.class);
							finishIntent.putExtra("action", "finish");
							startActivity(finishIntent);
							finish();
						} else {
							setResult(RESULT_OK);
							finish();
						}
					} else if (from != null && "video_publish".equals(from)) {
						Intent finishIntent = new Intent(this, VideoRecordPublishActivity.class);
						finishIntent.putExtra("action", "finish");
						startActivity(finishIntent);
						finish();
					} else {
						setResult(RESULT_OK);
						finish();
					}
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
				ExpertGuide.showGuide(getActivity(), "完善名片发帖得更多曝光");
			}
		}
	}

	/**
	 * Fetches the first 20 hot topics for the clip off the main thread; an HTTP error becomes the
	 * task error, while a parse error is only printed.
	 */
	public final void loadData() {
		new ImageUploadTask2<TopicAttentionMain>() {
			@Override
			public void query(ImageUploadResult result) {
				try {
					result.data = ZhiyueApplication.getInstance().getZhiyueModel().subjectList("hot", 0, 20, clipId);
				} catch (HttpException e) {
					result.error = e;
					e.printStackTrace();
				} catch (DataParserException e) {
					e.printStackTrace();
				}
			}
		}.setCallback(new QueryTask.QueryCallback<TopicAttentionMain>() {
			@Override
			public void handle(Exception exception, TopicAttentionMain main, int taskId) {
				// Results that arrive after the activity has started finishing are dropped.
				Activity activity = SubjectPostActivity.this;
				if (activity != null && !activity.isFinishing()) {
					if (exception == null && main != null) {
						List<TopicListBean> items = main.getItems();
						if (items != null && items.size() > 0) {
							int size = items.size();
							if (subjectLabels != null) {
								subjectLabels.clear();
							} else {
								subjectLabels = new HashMap<>(size);
							}
							for (int i = 0; i < size; i++) {
								final TopicListBean topic = items.get(i);
								// Only contributable topics get a label, and the break tests the
								// item index rather than the label count. If 12 items are all
								// contributable, 10 labels appear; if items 0–4 are not, only
								// items 5–9 get labels.
								if (topic.getCanContribute() != 0) {
									if (i >= 10) {
										break;
									}
									View view = getActivity().getLayoutInflater()
											.inflate(R.layout.ux_layout_post_article_subject_label, null);
									LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_fain_subject_container);
									TextView title = (TextView) view.findViewById(R.id.tv_fain_subject_title);
									ImageView icon = (ImageView) view.findViewById(R.id.iv_fain_subject_icon);
									container.setVisibility(View.VISIBLE);
									title.setText(topic.getTitle());
									container.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											NBSActionInstrumentation.onClickEventEnter(v, this);
											// Picking a label sets the subject, its picture
											// requirement and its placeholder, and inserts the
											// title as "#title#", replacing the previous topic
											// when modifiable.
											subjectId = topic.getSubjectId();
											requirePicture = topic.getMustHaveImage() != 0;
											chooseTopicButton.setVisibility(View.GONE);
											insertTopics("#" + topic.getTitle() + "#");
											contentEdit.setSelection(contentEdit.getText().length());
											applyPlaceholder(topic.getPostNoticeholder());
											NBSActionInstrumentation.onClickEventExit();
										}
									});
									if (StringUtils.hasText(topic.getTypeIconId())) {
										ImageLoader2.getInstance().displayImage(topic.getTypeIconId(), icon);
										icon.setVisibility(View.VISIBLE);
									} else {
										icon.setVisibility(View.GONE);
									}
									subjectLabels.put(topic.getSubjectId(), container);
									subjectLineView.addView(view);
								}
							}
							// The topic row shows only when at least one label was made; the
							// "more" link opens the full search with request code 1.
							if (subjectLabels != null && subjectLabels.size() > 0) {
								topicContainer.setVisibility(View.VISIBLE);
							} else {
								topicContainer.setVisibility(View.GONE);
							}
							findViewById(R.id.tv_aps_more).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSActionInstrumentation.onClickEventEnter(v, this);
									SubjectSearchActivity.startForClip(getActivity(), clipId, 1);
									NBSActionInstrumentation.onClickEventExit();
								}
							});
							return;
						}
						topicContainer.setVisibility(View.GONE);
					} else {
						topicContainer.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onBegin() {
			}
		}).execute();
	}

	/**
	 * The keyboard is hidden first for every result. Results are routed by request code: 199 to
	 * the picker, 1 to the topic search, 100 and above to the login guard, then the share and
	 * location codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		View body = findViewById(R.id.body);
		Context applicationContext = getApplicationContext();
		ViewUtils.setSoftInputHidden(body, applicationContext, true);
		// A cancelled picker result skips this branch and, since 199 is at least 100, reaches the
		// login guard branch instead.
		if (requestCode == 199 && resultCode != RESULT_CANCELED) {
			uploadController.onActivityResult(requestCode, resultCode, data);
			uploadController.notifyAdapter();
		} else if (requestCode == 1) {
			// After the searched topic is inserted, a loaded label with the same subject id is
			// clicked so that its placeholder applies. That click inserts the same title again,
			// which replaces it rather than duplicating it when modifiable.
			if (resultCode == RESULT_OK && data != null) {
				String subject = data.getStringExtra("RESULT_SEARCH_SUBJECT");
				subjectId = data.getStringExtra("RESULT_SEARCH_SUBJECT_ID");
				requirePicture = data.getIntExtra("RESULT_SEARCH_SUBJECT_PIC", 0) != 0;
				chooseTopicButton.setVisibility(View.GONE);
				insertTopics("#" + subject + "#");
				if (subjectLabels != null) {
					LinearLayout label = subjectLabels.get(subjectId);
					if (label != null) {
						label.performClick();
					}
				}
			}
		} else if (requestCode >= 100) {
			getLoginGuard().onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 10104) {
			setResult(RESULT_OK);
			super.finish();
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				showToast("分享成功");
			}
			// A share result finishes with RESULT_OK whatever its own result code, after a toast
			// on success.
			setResult(RESULT_OK);
			super.finish();
		} else if (requestCode == REQUEST_CODE_ADD_LOCATION) {
			if (data == null) {
				return;
			}
			// The picker returns JSON. On success the name and "lng,lat" coordinates are kept, so
			// lng 120.1 and lat 30.2 give "120.1,30.2"; a parse error is logged and the current
			// address stays.
			String info = data.getStringExtra("LOCATION_ADDRESS_INFO");
			if (StringUtils.hasText(info)) {
				LocationAddressInfoMeta meta = null;
				try {
					meta = JsonParser.parseObjectDefault(info, LocationAddressInfoMeta.class);
				} catch (Exception e) {
					AppLogger.logWarning("SubjectPostActivity", "onActivityResult REQUEST_CODE_ADD_LOCATION error ", e);
				}
				if (meta != null) {
					address = meta.getName();
					locationLbs = meta.getLng() + "," + meta.getLat();
					addressView.setText(address);
				}
			}
		}
	}

	/**
	 * Stops the locator kept by startLocation, releases any location helper and dismisses a
	 * showing link popup before the superclass teardown.
	 */
	@Override
	public void onDestroy() {
		ImagePicker.getInstance().start();
		AmapLocator currentLocator = locator;
		if (currentLocator != null) {
			currentLocator.onPause();
		}
		LocationHelper helper = this.locationHelper;
		if (helper != null) {
			helper.destroy();
			this.locationHelper = null;
		}
		PopupWindow window = linkPopup;
		if (window != null && window.isShowing()) {
			linkPopup.dismiss();
			linkPopup = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(SubjectPostActivity.class.getName());
		super.onResume();
		// When the share target for the posted article reports status "1", it is removed from the
		// list and the screen closes with RESULT_OK.
		TougaoActionMessage.Data data = actionData;
		if (data != null && shareList != null && StringUtils.hasText(data.getArticleId())) {
			ShareTarget target = shareList.getTarget(actionData.getArticleId());
			if (target != null && StringUtils.nullSafeEquals(target.getStatus(), "1")) {
				shareList.removeTarget(actionData.getArticleId());
				setResult(RESULT_OK);
				super.finish();
			}
		}
		// The flag is cleared before the retry, so one resume causes at most one retry; the retry
		// runs only once the user is no longer anonymous.
		if (needLogin) {
			needLogin = false;
			if (zhiyueModel != null && zhiyueModel.getUser() != null && !zhiyueModel.getUser().isAnonymous()) {
				proceedIfValid();
			}
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Writes the trimmed text, the image list as JSON, the address, subject title and id, a small
	 * draft JSON with the entry code and anonymity mark, the modifiable flag and the share type. A
	 * JsonFormaterException skips every write after the failing serialisation; the images are
	 * serialised before any put, so a failure there skips all of them.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			TougaoDraft saved = new TougaoDraft();
			String content = contentEdit.getText().toString().trim();
			String savedAddress = address;
			String images = JsonWriter.toJson(uploadController.getImages());
			if (StringUtils.hasText(content)) {
				outState.putString(BOUNDLE_SUBJECT_CONTENT, content);
				saved.setPostText(content);
			}
			// Entry code chosen the same way as in buildDraftFromInput.
			if (StringUtils.hasText(entryType)) {
				saved.setEntry(entryType);
			} else if (modifiable) {
				saved.setEntry("20001");
			} else {
				saved.setEntry("20003");
			}
			if (StringUtils.hasText(images)) {
				outState.putString(BOUNDLE_SUBJECT_IMGS, images);
			}
			if (StringUtils.hasText(savedAddress)) {
				outState.putString(BOUNDLE_SUBJECT_ADDRESS, savedAddress);
			}
			if (StringUtils.hasText(subjectTitle)) {
				outState.putString(BOUNDLE_SUBJECT, subjectTitle);
			}
			if (StringUtils.hasText(subjectId)) {
				outState.putString(BOUNDLE_SUBJECT_ID, subjectId);
			}
			if (anonymitySwitch.getState() == 4) {
				saved.setIsAnonymity("1");
			}
			outState.putString(BOUNDLE_SUBJECT_DRAFT, JsonWriter.toJson(saved));
			outState.putBoolean(BOUNDLE_SUBJECT_MODIFIABLE, modifiable);
			outState.putInt(BOUNDLE_SUBJECT_SHARE_TYPE, shareType);
		} catch (JsonFormaterException e) {
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			String clipboardText = new ClipboardHelper(getActivity()).getText();
			// Each new URL on the clipboard is recorded in preferences; the same URL is not
			// written twice in a row.
			if (StringUtils.isUrl(clipboardText) && !StringUtils.nullSafeEquals(clipboardText, userPrefs.getLinkUrlCopy())) {
				userPrefs.setLinkUrlCopy(clipboardText);
			}
		}
		// The clipboard popup is offered once per instance and never on vote pages.
		if (hasFocus && !clipboardChecked && StringUtils.isBlank(voteUrl)) {
			clipboardChecked = true;
			popClipboardUrl();
		}
	}

	/**
	 * From here on, the lifecycle and key overrides only wrap the superclass calls with
	 * instrumentation hooks.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, SubjectPostActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(SubjectPostActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(SubjectPostActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(SubjectPostActivity.class.getName());
		super.onStop();
	}
}

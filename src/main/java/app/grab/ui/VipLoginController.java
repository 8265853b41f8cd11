/*
 * Drives a login screen: setup2 reads intent extras, hides social-login entries when asked, and
 * builds a PhoneLoginView for phone login plus a SnsLoginController for social sign-in. Successful
 * paths end in loadVendorsAndFinish or onLoginSuccess, and vendor loading may first open a
 * profile-supplement screen whose result returns through onActivityResult under
 * regSupplyRequestCode. onLoginSuccess saves last-login data, notifies loginSuccessListener (by
 * default setting RESULT_OK and finishing the activity) and posts a LoginEvent. A WeChat code
 * picked up in trackPageView goes through a bind call and, when needBindState is 0, a one-key
 * phone-bind screen before reaching the same finish path. Request codes are static, so a
 * constructor given a base changes them for every instance.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.VoVendor;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.vip.VipCodeLoginRegestUserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipPassWordLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipSnsLoginBindPhoneVerifyActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tencent.tauth.Tencent;

import app.article.creator.SlidingMenuHelper;
import app.article.creator.SubscribePopupController;
import app.config.NetworkRefresher;
import app.event.LoginEvent;
import app.nav.pages.NavPages;
import app.task.LoginBaseTask;
import app.task.LoginTask;
import app.task.UserActionLogger;
import app.task.VendorLoader;
import app.task.WxBindTasks;
import app.util.AppLogger;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.ViewUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import app.prefs.PrefsUtil;

import io.rong.eventbus.EventBus;

public class VipLoginController extends SubscribePopupController {

	/**
	 * Null until initViews runs inside setup2; loadVendorsAndFinish and the WeChat bind callbacks
	 * use it without a null check.
	 */
	public ProgressBar progressBar;

	/**
	 * Read by onRefresh3 to choose the activity result 1 or 2.
	 */
	public boolean loginSucceeded = false;

	/**
	 * Static and shared by all instances; the four-argument constructor overwrites it along with
	 * the derived auth codes below.
	 */
	public static int authRequestBase = 0;

	/**
	 * These initializers run once with base 0, giving 1 to 5; a constructor with base 200 turns
	 * them into 201, 202, 203, 204 and 205.
	 */
	public static int sinaRequestCode = authRequestBase + 1;
	public static int tencentRequestCode = authRequestBase + 2;
	public static int renrenRequestCode = authRequestBase + 3;
	public static int authRequestEnd = authRequestBase + 4;
	public static int authRequestLimit = authRequestBase + 5;

	/**
	 * Fixed codes that do not follow the base; because onActivityResult tests the auth range
	 * first, a base whose base+1 to base+4 overlaps 100 to 104 would send those results to the
	 * auth branch.
	 */
	public static int phoneBindRequestCode = 100;
	public static int passwordLoginRequestCode = 101;
	public static int snsBindPhoneRequestCode = 102;
	public static int regSupplyRequestCode = 103;

	public static int loginRequestCode = 104;


	public ZhiyueApplication app;


	/**
	 * 普通容器
	 */
	public VipLoginController(Activity activity) {
		// Passes a null view and leaves requestBase at 0 and the static auth codes unchanged.
		super(activity, null);
	}

	public PhoneLoginView phoneLoginController; // 普通登录容器引用
	public SnsLoginController snsLoginController; // 第三方登录容器引用
	public ViewGroup snsLoginContainer; // 第三方登录容器布局
	public String unionId;  // 第三方登入携带的参数
	public String fromSource; // 来自那个界面的参数


	/**
	 * activity容器
	 */
	public VipLoginController(Activity activity, View view, int base) {
		this(activity, view, base, null);
	}

	public VipLoginController(Activity activity, View view, int base, Fragment fragment) {
		// Recomputes every static auth code from base; with base 0 the codes stay 1 to 5.
		super(activity, view);
		this.requestBase = base;
		authRequestBase = base;
		sinaRequestCode = base + 1;
		tencentRequestCode = base + 2;
		renrenRequestCode = base + 3;
		authRequestEnd = base + 4;
		authRequestLimit = base + 5;
	}

	public String entry;
	public String entryId;

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	/**
	 * 配置参数和初始化View
	 */
	@Override
	public boolean setup2(Bundle savedInstanceState, Object container) {
		super.setup2(savedInstanceState, container);
		// The sliding menu is built only when the controller reports itself visible.
		if (isVisible2()) {
			new SlidingMenuHelper(getActivity()).createMenu(0);
		}
		app = ZhiyueApplication.getInstance();
		// 获取一些参数
		String lastPhone = ViewUtils.removeSpaces(app.getUserPrefs().getLastLoginPhone());
		String phone = getActivity().getIntent().getStringExtra("PHONE");
		String openId = getActivity().getIntent().getStringExtra("OPENID");
		String provider = getActivity().getIntent().getStringExtra("PROVIDER");
		unionId = getActivity().getIntent().getStringExtra("unionId");
		// Defaults to true, so a caller that sends no HAS_SNS extra keeps the social login row.
		hasSns = getActivity().getIntent().getBooleanExtra("HAS_SNS", true);
		fromSource = getActivity().getIntent().getStringExtra("FROM");
		// 设置view
		boolean isHideSns = !hasSns && !"articleDetail".equals(fromSource);
		if(isHideSns) {
			// 没有第三方登入入口的情况
			getActivity().findViewById(R.id.ll_lpil_sns_login).setVisibility(View.GONE);
			View view = activity.findViewById(R.id.ll_lpil_password_login);
			if(view != null) {
				view.setVisibility(View.GONE);
			}
			View headerLin = activity.findViewById(R.id.lin_header);
			if(headerLin != null) {
				headerLin.setVisibility(View.GONE);
			}
			getActivity().findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
		} else {
			// Reached only when HAS_SNS is false and FROM is "articleDetail": the social row is
			// hidden but the header and password entries stay.
			if(!isHideSns && !hasSns) {
				getActivity().findViewById(R.id.ll_lpil_sns_login).setVisibility(View.GONE);
			}
		}
		// sns类型
		snsType = getActivity().getIntent().getIntExtra("SNS_TYPE", 0);
		// 头部
		initViews();
		// 初始化第三方登入容器
		initSnsContainer();
		// 登入参数
		String mobile = PhoneUtils.getPhoneNumber(activity); // 手机号
		entry = activity.getIntent().getStringExtra("ENTRY"); // 从谁那进的
		entryId = activity.getIntent().getStringExtra("ENTRYID"); // 入口Id
		// 设置登入参数
		if (!StringUtils.hasText(phone)) {
			if (!StringUtils.hasText(lastPhone)) {
				if (StringUtils.hasText(mobile)) {
					phone = mobile;
				} else {
					phone = null;
				}
			} else {
				phone = lastPhone;
			}
		}
		String openIdResult = "";
		// The social identifiers reach the phone view only on the no-social path; otherwise empty
		// strings are passed even when the extras are set.
		if (!hasSns && StringUtils.hasText(openId)) {
			openIdResult = openId;
		}
		String providerResult = "";
		if (!hasSns && StringUtils.hasText(provider)) {
			providerResult = provider;
		}
		String unionIdResult = "";
		if (!hasSns && StringUtils.hasText(unionId)) {
			unionIdResult = unionId;
		}
		setupPhoneLogin(phone, openIdResult, providerResult, unionIdResult, isHideSns);
		// Makes hasData report true from here on.
		resultReady = true;
		return true;
	}

	@Override
	public void initContent() {
		// phoneLoginController exists only after setupPhoneLogin, so this is skipped before
		// setup2.
		if (phoneLoginController != null) {
			phoneLoginController.release();
		}
	}

	public int requestBase = 0;

	/**
	 * Set from the SNS_TYPE extra in setup2 and checked in setupPhoneLogin.
	 */
	public int snsType = 0;// 根据类型初始化控件
	public boolean hasSns = true;
	/**
	 * Set at the end of setup2 and returned by hasData.
	 */
	public boolean resultReady = false;

	/**
	 * Default listener: records the user id with NBSAppAgent, then sets RESULT_OK and finishes the
	 * host activity when one exists. setLoginSuccessListener replaces it.
	 */
	public LoginSuccessListener loginSuccessListener = new LoginSuccessListener() {
		@Override
		public void onSuccess() {
			NBSAppAgent.setUserIdentifier(ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
			if (getActivityForFinishT(VipLoginController.this) != null) {
				getActivityForResult(VipLoginController.this).setResult(Activity.RESULT_OK);
				getActivityToFinish(VipLoginController.this).finish();
			}
		}
	};

	public boolean phoneLoginEnabled = true;

	public String logTag = "VipLoginActivityController";

	/**
	 * Clears views left by an earlier call so the container holds one set of social buttons; the
	 * third-party controller is rebuilt each time.
	 */
	public void initPasswordController() {
		if (snsLoginContainer != null && snsLoginContainer.getChildCount() > 0) {
			snsLoginContainer.removeAllViews();
		}
		// The last argument tells the item views whether a phone-login listener was set when this
		// runs.
		SnsLoginController.SnsItemViews params = new SnsLoginController.SnsItemViews(getActivity(),
				snsLoginContainer, app.getZhiyueModel(),
				(LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE),
				controllerCallback != null);
		snsLoginController = new SnsLoginController(getActivity(), params, progressBar, sinaRequestCode,
				tencentRequestCode, renrenRequestCode, () -> {
					loadVendorsAndFinish();
				}, authRequestEnd, snsBindPhoneRequestCode);
		// Both listeners are read at this moment, so setControllerCallback and setPasswordCallback
		// must be called before setup2 to take effect.
		snsLoginController.setPhoneListener(controllerCallback);
		snsLoginController.setSelectListener(passwordCallback);
	}

	public PhoneLoginView.LoginClickListener phoneLoginCallback;
	public SnsLoginController.SnsSelectListener passwordCallback;
	public SnsLoginController.PhoneLoginListener controllerCallback;

	public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
		this.loginSuccessListener = loginSuccessListener;
	}

	/**
	 * Used only when setupPhoneLogin builds the phone view, so it must be set before setup2.
	 */
	public void setPhoneLoginCallback(PhoneLoginView.LoginClickListener callback) {
		this.phoneLoginCallback = callback;
	}

	public void setPasswordCallback(SnsLoginController.SnsSelectListener snsSelectListener) {
		this.passwordCallback = snsSelectListener;
	}

	public void setControllerCallback(SnsLoginController.PhoneLoginListener phoneLoginListener) {
		this.controllerCallback = phoneLoginListener;
	}

	/**
	 * 初始化微信，QQ，登录框
	 */
	public final void setupPhoneLogin(String phone, String openId, String provider, String unionId, boolean phoneBindPage) {
		// Expects a ViewGroup with id ll_avcl_root in the layout; phoneBindPage receives isHideSns
		// from setup2.
		phoneLoginController = new PhoneLoginView(getActivity(), (ViewGroup) findView(R.id.ll_avcl_root), entry,
				entryId, phoneBindPage, openId, provider, unionId);
		phoneLoginController.setPhoneText(phone);
		phoneLoginController.setClickListener(phoneLoginCallback);
		// 普通登录成功，如果需要补充资料，则先补充资料
		phoneLoginController.setSuccessListener(new PhoneLoginView.LoginSuccessListener() {
			@Override
			public void onSuccess() {
				// completeLogin below runs only when the supplement screen was not launched. A
				// later RESULT_OK from that screen calls onLoginSuccess.
				User user = getApp(VipLoginController.this).getZhiyueModel().getUser();
				if (user != null) {
					// Users who must supplement their profile are sent to that screen first; phone
					// login is disabled and the supplement type is 1 when unionId is set, else 0.
					if (user.isRegSuppleInfo()) {
						setPhoneLoginEnabled(VipLoginController.this,false);
						VipCodeLoginRegestUserInfoActivity.startForResultWithType(getActivityForVipLogin(VipLoginController.this), user, regSupplyRequestCode, !TextUtils.isEmpty(unionId) ? 1 : 0);
						return;
					}
				}

				completeLogin(VipLoginController.this);
			}
		});
		initPasswordController();
		if (snsType > 0) {
			// 处理用户直接进入第三方登入页面
			StatisticalUtil
					.commit(TraceActionCommiterBuilder.buildRegProcess(TraceActionCommiterBuilder.RegProcessType.CONNREG));
			if (snsType == 1) {
				// QQ
				snsLoginController.loginWithQq();
				// The action is recorded as successful as soon as the login call returns, not when
				// authorisation finishes.
				StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(
						TraceActionCommiterBuilder.RegActionType.QQ, "0",
						TraceActionCommiterBuilder.RESULT_SUCCESS));
			} else if (snsType == 2) {
				// 微信
				snsLoginController.loginWithWeixin();
				StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(
						TraceActionCommiterBuilder.RegActionType.WECHAT, "0",
						TraceActionCommiterBuilder.RESULT_SUCCESS));
			}
		}
	}

	public final void onLoginSuccess() {
		// Stores 1 when no unionId came with the intent and 2 otherwise.
		PrefsUtil.put("LAST_LOGIN", TextUtils.isEmpty(unionId) ? 1 : 2);
		app.onUserLogin();
		app.getUserPrefs().setLastLoginAvatar(app.getZhiyueModel().getUserAvatar());
		// Assumes the model holds a user at this point; a null user would throw before the
		// listener runs.
		app.getUserPrefs().setLastLoginPhone(app.getZhiyueModel().getUser().getPhone());

		NBSAppAgent.setUserIdentifier(ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
		NetworkRefresher.submitRefresh();
		loginSucceeded = true;
		// With the default listener the activity finishes here, so the event post, the clip
		// cleanup and the toast run after finish has been requested.
		if (loginSuccessListener != null) {
			loginSuccessListener.onSuccess();
		}

		EventBus.getDefault().post(new LoginEvent());
		UserActionLogger.clearRepeatFilter();
		ZhiyueApplication.getInstance().getZhiyueModel().cleanCommitClips();
		ZhiyueApplication.getInstance().postEvent("commitClips", null);
		showMessage("登录成功");
	}

	public void onReady() {

	}

	@Override
	public void onRefresh3() {
		if (getActivity() != null) {
			// Reports 1 after a recorded success and 2 otherwise, distinct from
			// Activity.RESULT_OK.
			getActivity().setResult(loginSucceeded ? 1 : 2);
		}
	}

	@Override
	public boolean hasData() {
		return resultReady;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows progress and fetches vendor data remotely; the outcome decides between the supplement
	 * screen and saving the QQ session.
	 */
	public void loadVendorsAndFinish() {
		progressBar.setVisibility(View.VISIBLE);
		VendorLoader vendorLoader = new VendorLoader(app.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.REMOTE,
				app.isNeedRefresh(), app.isAllowLocal());
		vendorLoader.setCallback(new VendorLoader.VendorCallback() {
					@Override
					public void onLoaded(Vendors vendors) {
						try {
							getProgressBar(VipLoginController.this).setVisibility(View.GONE);
							// A missing vendor result or user is handled like a user that needs
							// supplementing, and the supplement screen then gets a null user.
							if (vendors == null || vendors.getUser() == null || vendors.getUser().isRegSuppleInfo()) {
								setPhoneLoginEnabled(VipLoginController.this, false);
								VipCodeLoginRegestUserInfoActivity.startForResultWithType(getActivityForUserInfo(VipLoginController.this), vendors != null ? vendors.getUser() : null, regSupplyRequestCode, !TextUtils.isEmpty(getUnionId(VipLoginController.this)) ? 1 : 0);
							} else {
								// 保存QQ认证信息
								QqShareHelper sharedHelper = getApp(VipLoginController.this).getQqShareHelper();

								if (sharedHelper != null) {
									sharedHelper.saveSession(getActivityForSupply(VipLoginController.this));
								}
							}
							// Runs in both branches, so onLoginSuccess is called even after the
							// supplement screen was started.
							completeLogin(VipLoginController.this);
						} catch (Exception e) {
						}
					}
				});
		vendorLoader.execute();
	}

	public final void initSnsContainer() {
		// Must run before initPasswordController, which builds the social item views into this
		// container.
		snsLoginContainer = (ViewGroup) findView(R.id.ll_lpil_sns_login_root);
	}

	public LoginSuccessListener getLoginSuccessListener() {
		return loginSuccessListener;
	}

	/**
	 * Requires the header views to exist; findView results are used without null checks except for
	 * the password row.
	 */
	public final void initViews() {
		progressBar = (ProgressBar) findView(R.id.header_progress);
		TextView title = (TextView) findView(R.id.header_title);
		TextView headerRightView = (TextView) findView(R.id.btn_header_right_0);

		title.setText(getString2(R.string.login));
		headerRightView.setText(getString2(R.string.password_log_in));

		// Both this header button and the password row open password login with loginRequestCode;
		// its result is handled in the loginRequestCode branch of onActivityResult.
		headerRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VipPassWordLoginActivity.startWithEntry(getActivityForPhone(VipLoginController.this), hasSns, loginRequestCode,
						TraceActionCommiterBuilder.buildLoginProcess("", TraceActionCommiterBuilder.LoginProcess.PASSWORD,
								getEntry(VipLoginController.this), getEntryId(VipLoginController.this), null,
								String.valueOf(loginRequestCode)));
			}
		});
		RelativeLayout passwordLogin = activity.findViewById(R.id.ll_lpil_password_login);
		if (passwordLogin != null) {
			activity.findViewById(R.id.ll_lpil_password_login).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VipPassWordLoginActivity.startWithEntry(getActivityForPwd(VipLoginController.this), hasSns, loginRequestCode,
							TraceActionCommiterBuilder.buildLoginProcess("", TraceActionCommiterBuilder.LoginProcess.PASSWORD,
									getEntry(VipLoginController.this), getEntryId(VipLoginController.this), null,
									String.valueOf(loginRequestCode)));
				}
			});
		}
		// A non-zero base means the controller was built with a base, and the back button is then
		// hidden.
		if (requestBase != 0) {
			findView(R.id.btn_header_left).setVisibility(View.GONE);
		}
	}

	@Override
	public void trackPageView(Object param, boolean isViewPageSelected) {
		ZhiyueModel model = app.getZhiyueModel();
		// A stored WeChat code is cleared before use, so a later trackPageView does not bind with
		// the same code twice.
		String weiXinToken = model.getUserManager().getWeiXinToken();
		if (StringUtils.hasText(weiXinToken)) {
			model.getUserManager().setWeiXinToken("");
			loginWithWeixin(weiXinToken);
		}
		if (param != null && param instanceof NavPages.PendingNav) {
			int type = ((NavPages.PendingNav) param).type;
		}
	}

	/**
	 * 第三方sdk请求
	 *
	 * @param requestCode 请求码
	 * @param resultCode  返回码
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with this request code are handed to the Tencent SDK; handling then continues
		// with the checks below.
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		}
		// Exclusive on both ends: with base 0 the codes 1 to 4 match, and 5 does not.
		if (requestCode > authRequestBase && requestCode < authRequestLimit) {
			String snsRsType = TraceActionCommiterBuilder.RESULT_FAIL;
			if (resultCode == Activity.RESULT_OK) {
				loadVendorsAndFinish();
				snsRsType = TraceActionCommiterBuilder.RESULT_SUCCESS;
			} else if (resultCode == 10) {
				new DuplicateAuthHelper(getActivity()).promptDuplicateLogin();
			} else if (resultCode == 11) {
				VipSnsLoginBindPhoneVerifyActivity.startForResult(getActivity(),
						data.getStringExtra("TARGET_ID"),
						snsBindPhoneRequestCode);
			}
			// Statistics are committed for the sina code, the tencent code and authRequestEnd; the
			// renren code falls in the range but matches none of these.
			if (sinaRequestCode == requestCode) {
				StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES,
						Vender.SINA_WEIBO_TAG, snsRsType));
			} else if (tencentRequestCode == requestCode) {
				StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES,
						Vender.TENGXUN_WEIBO_TAG, snsRsType));
			} else if (authRequestEnd == requestCode) {
				StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES,
						Vender.RENREN_TAG, snsRsType));
			}
		} else if (requestCode == phoneBindRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				loadVendorsAndFinish();
			}
		} else if (requestCode == passwordLoginRequestCode) {
			// Password login here reports success as 1, not RESULT_OK, and takes the full
			// onLoginSuccess path.
			if (resultCode == 1) {
				onLoginSuccess();
			}
		} else if (requestCode == snsBindPhoneRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				loadVendorsAndFinish();
			}
		} else if (requestCode == regSupplyRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// 保存QQ认证信息
				onLoginSuccess();
				QqShareHelper sharedHelper = app.getQqShareHelper();
				if (sharedHelper != null) {
					sharedHelper.saveSession(getActivity());
				}
			} else {
				// Any other result, including back, returns the user to phone entry.
				phoneLoginController.showPhoneInputPage();
			}
		} else if (requestCode == loginRequestCode) {
			// Unlike the password branch above, only the flag and listener run here; last-login
			// data and LoginEvent are not saved or posted.
			if (resultCode == 1) {
				loginSucceeded = true;
				if (loginSuccessListener != null) {
					loginSuccessListener.onSuccess();
				}
			}
		}
	}

	public boolean isPhoneLoginEnabled() {
		return phoneLoginEnabled;
	}

	/**
	 * Starts WeChat login through snsLoginController, which exists only after setup2 has run.
	 */
	public void submitPhoneLogin() {
		snsLoginController.loginWithWeixin();
	}

	public interface LoginSuccessListener {
		void onSuccess();
	}

	/**
	 * Does nothing when the vendor list or the WeChat key, token or secret is missing; the sign
	 * passed to the bind call comes from StringUtils.rotateLeft over secret and token.
	 */
	public final void loginWithWeixin(String code) {
		ZhiyueModel model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
		Vendors vendors = model.getVendors();
		if (vendors != null) {
			VoVendor weixinVendor = vendors.getVendor(Vender.WEIXIN_TAG);
			if (weixinVendor != null && weixinVendor.getKey() != null
					&& StringUtils.hasText(weixinVendor.getKey().getToken())
					&& StringUtils.hasText(weixinVendor.getKey().getSecret())) {
				String token = weixinVendor.getKey().getToken();
				String secret = weixinVendor.getKey().getSecret();
				String sign = StringUtils.rotateLeft(secret, token);
				new WxBindTasks(model).wxBind(Vender.WEIXIN_TAG, token, sign, code,
						new WxBindTasks.WxBindCallback() {

							@Override
							public void onResult(Exception e, BindUser bindUser) {
								getProgressBar(VipLoginController.this).setVisibility(View.GONE);

								if (e != null || bindUser == null) {
									showMessageRes(VipLoginController.this, R.string.login_fail);
									StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(
											TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.WEIXIN_TAG,
											TraceActionCommiterBuilder.RESULT_FAIL));
								} else {
									// Missing bind parameters fall back to an empty openId,
									// provider 0 and an empty unionId.
									final BindUser.BindParamsVoBean bindParamsVo = bindUser.getBindParamsVo();
									String openId = "";
									int provider = 0;
									if (bindParamsVo != null && !TextUtils.isEmpty(bindParamsVo.getOpenId())) {
										openId = bindParamsVo.getOpenId();
									}
									if (bindParamsVo != null) {
										provider = bindParamsVo.getProvider();

									}
									// This local shadows the unionId field; the WeChat bind value,
									// not the intent extra, goes to the bind screens below.
									final String unionId = bindParamsVo != null
											&& !TextUtils.isEmpty(bindParamsVo.getUnionId())
											? bindParamsVo.getUnionId()
											: "";
									// State 0 leads to the one-key phone bind screen; any other
									// state counts as success and goes straight to vendor loading.
									if (bindUser.getNeedBindState() == 0) {
										int isUxABTest = 0;
										if (ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1) {
											isUxABTest = 1;
										}
										final String finalOpenId = openId;
										final int finalProvider = provider;
										OneKeyBinder.openLoginActivity(getActivityForBind(VipLoginController.this), 0,
												false,
												isUxABTest == 0 ? R.layout.shanyan_bind_background
														: R.layout.shanyan_bind_background_ux,
												"本机号一键绑定", true, openId,String.valueOf(provider),unionId,
												new OneKeyBinder.LoginCallback() {
													@Override
													public void onSucceed(String token) {
														// An empty token from the one-key screen is ignored
														// and leaves that screen open.
														if (StringUtils.hasText(token)) {
															if (bindUser.getBindParamsVo() != null) {
																LoginTask loginTask = new LoginTask(
																		ZhiyueApplication.getInstance(), token, finalOpenId,
																		String.valueOf(finalProvider), unionId, "1");
																loginTask.setCallback(
																		new LoginBaseTask.LoginCallback() {
																			@Override
																			public void onResult(AppStartup result,
																					Exception ex) {
																				if (ex != null) {
																					AppLogger.logWarning(
																							getLogTag(VipLoginController.this),
																							"ShanYan  VipLogin error ",
																							ex);
																				}
																				if (result != null
																						&& result.getResult() == 0) {
																					OneKeyLoginManager.getInstance().setLoadingVisibility(false);
																					OneKeyLoginManager.getInstance().finishAuthActivity();
																					loadVendorsAndFinish();

																				} else if (result != null
																						&& result.getResult() != 0
																						&& !TextUtils.isEmpty(result.getMessage())) {
																					OneKeyLoginManager.getInstance().setLoadingVisibility(false);
																					showMessage(VipLoginController.this,
																							"" + result.getMessage());
																					OneKeyLoginManager.getInstance().finishAuthActivity();
																					VipLoginActivity.startForResult(
																							getActivityForVipLogin(VipLoginController.this),
																							2);
																					if (getActivityForFinishZ(VipLoginController.this) != null) {
																						getActivityForFinishA(VipLoginController.this)
																								.finish();
																					}
																				} else {
																					// Reached when the result is null or non-zero
																					// without a message, shown as a fixed bind-failure
																					// text.
																					OneKeyLoginManager.getInstance().setLoadingVisibility(false);
																					showErrorMessage(VipLoginController.this,
																							"绑定失败");
																					OneKeyLoginManager.getInstance().finishAuthActivity();
																					VipLoginActivity.startForResult(
																							getContextActivity(VipLoginController.this),
																							2);
																					if (getContextActivityD(VipLoginController.this) != null) {
																						getContextActivityF(VipLoginController.this)
																								.finish();
																					}
																				}
																			}
																		});
																loginTask.execute();
															} else {
																// Reached when bind parameters vanished after the
																// first check; openId is then "" and provider 0,
																// passed as "0".
																VipLoginActivity.startForResult(getActivityForPassword(VipLoginController.this), 0, false,
																		finalOpenId,
																		String.valueOf(finalProvider),
																		unionId);
															}
														}

													}

													@Override
													public void onFailed(int error, String msg,
																		 boolean isCancel) {
														AppLogger.logInfo(getLogTag(VipLoginController.this),"ShanYan  onFailed error " + msg);
														// For error 1011 only the host activity is finished
														// and no fallback login screen is opened.
														if (error == 1011) {
															if (getActivityForShanYan(VipLoginController.this) != null) {
																getActivityForShanYanFinish(VipLoginController.this).finish();
															}
														} else {
															// Other errors always reopen VipLoginActivity with
															// the bind parameters, after finishing the host only
															// when the user cancelled.
															if (isCancel) {
																if (getActivityForFinishK(VipLoginController.this) != null) {
																	getActivityForFinishM(VipLoginController.this).finish();
																}
															}
															VipLoginActivity.startForResult(
																	getActivityForVipLogin2(VipLoginController.this),
																	0,
																	false,
																	finalOpenId,
																	String.valueOf(finalProvider),
																	unionId);
														}
													}
												});
									} else {
										StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(
												TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.WEIXIN_TAG,
												TraceActionCommiterBuilder.RESULT_SUCCESS));
										loadVendorsAndFinish();
									}
								}
							}

							@Override
							public void onBegin() {
								getProgressBar(VipLoginController.this).setVisibility(View.VISIBLE);
							}

						});
			}
		}
	}

	/**
	 * These static helpers let the anonymous callbacks above reach this controller's fields and
	 * activity through an explicit instance argument.
	 */
	public static void completeLogin(VipLoginController viperLoginController) {
		viperLoginController.onLoginSuccess();
	}

	public static Activity getContextActivityF(VipLoginController viperLoginController) {
		return  viperLoginController.activity;
	}

	public static Activity getContextActivityD(VipLoginController viperLoginController) {
		return  viperLoginController.activity;
	}

	public static Activity getContextActivity(VipLoginController viperLoginController) {
		return  viperLoginController.activity;
	}

	public static void showErrorMessage(VipLoginController viperLoginController, String message) {
		viperLoginController.showMessage(message);
	}

	public static Activity getActivityForFinishA(VipLoginController viperLoginController) {
		return  viperLoginController.getActivity();
	}

	public static Activity getActivityForFinishZ(VipLoginController viperLoginController) {
		return  viperLoginController.getActivity();
	}

	public static Activity getActivityForFinishM(VipLoginController viperLoginController) {
		return  viperLoginController.getActivity();
	}

	public static Activity getActivityForFinishK(VipLoginController viperLoginController) {
		return  viperLoginController.getActivity();
	}

	public static Activity getActivityForShanYanFinish(VipLoginController viperLoginController) {
		return  viperLoginController.getActivity();
	}

	public static Activity getActivityForShanYan(VipLoginController viperLoginController) {
		return  viperLoginController.getActivity();
	}

	public static Activity getActivityForPassword(VipLoginController viperLoginController) {
		return viperLoginController.getActivity();
	}

	public static Activity getActivityForVipLogin2(VipLoginController viperLoginController) {
		return viperLoginController.getActivity();
	}

	public static Activity getActivityForVipLogin(VipLoginController viperLoginController) {
		return viperLoginController.getActivity();
	}

	public static void showMessage(VipLoginController viperLoginController, String message) {
		viperLoginController.showMessage(message);
	}

	public static String getLogTag(VipLoginController viperLoginController) {
		return viperLoginController.logTag;
	}

	public static Activity getActivityForBind(VipLoginController viperLoginController) {
		return viperLoginController.getActivity();
	}

	/**
	 * Shows a toast from a string resource id rather than a text message.
	 */
	public static void showMessageRes(VipLoginController viperLoginController, int loginFail) {
		viperLoginController.showToast(loginFail);
	}

	/**
	 * Returns the field set from the intent extra, not the WeChat bind value.
	 */
	public static String getUnionId(VipLoginController viperLoginController) {
		return viperLoginController.unionId;
	}

	public static Activity getActivityForSupply(VipLoginController viperLoginController) {
		return viperLoginController.getActivity();
	}

	/**
	 * Null until initViews has run.
	 */
	public static ProgressBar getProgressBar(VipLoginController viperLoginController) {
		return viperLoginController.progressBar;
	}

	/**
	 * Assigns the flag and returns the value just assigned.
	 */
	public static boolean setPhoneLoginEnabled(VipLoginController viperLoginController, boolean phoneLoginEnabled) {
		return viperLoginController.phoneLoginEnabled = phoneLoginEnabled;
	}

	public static Activity getActivityForUserInfo(VipLoginController viperLoginController) {
		return viperLoginController.getActivity();
	}

	/**
	 * Null until setup2 has run.
	 */
	public static ZhiyueApplication getApp(VipLoginController viperLoginController) {
		return viperLoginController.app;
	}

	public static Activity getActivityForFinishT(VipLoginController viperLoginController) {
		return viperLoginController.getActivity();
	}

	public static Activity getActivityForResult(VipLoginController viperLoginController) {
		return viperLoginController.getActivity();
	}

	public static Activity getActivityToFinish(VipLoginController viperLoginController) {
		return viperLoginController.getActivity(); }

	/**
	 * Null when the ENTRY extra was absent or before setup2 has run.
	 */
	public static String getEntry(VipLoginController viperLoginController) {
		return viperLoginController.entry; }

	public static String getEntryId(VipLoginController viperLoginController) {
		return viperLoginController.entryId; }

	public static Activity getActivityForPwd(VipLoginController viperLoginController) {
		return viperLoginController.getActivity(); }

	public static Activity getActivityForPhone(VipLoginController viperLoginController) {
		return viperLoginController.getActivity(); }
}

/*
 * Wires the login screen's vendor buttons and phone button to their login flows. SnsItemViews
 * inflates one item for each vendor the model lists and lays them out in a row, and the controller
 * constructor then attaches click handlers to whichever of those views exist. Taps on the QQ_TAG
 * and WEIXIN_TAG items require the agreement checkbox and start SDK logins, other vendors open a
 * web auth page, and the phone item calls the phone listener. The QQ flow binds the SDK token on
 * the server and may go through a one-key phone bind and a second login task before it reports
 * success to successListener.
 */
package app.grab.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.VoVendor;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;

import app.api.request.ApiUrls;
import app.userhome.WebPageLauncher;
import app.quicklogin.QuickLoginManager;
import app.task.LoginBaseTask;
import app.task.LoginTask;
import app.task.WxBindTasks;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util2.PackageUtils;

import java.util.ArrayList;

public class SnsLoginController {
   /**
    * Taken from the application object; when it is null, loginWithQq does nothing at all.
    */
   public final QqShareHelper authHelper;
   /**
    * Optional view made visible when the QQ SDK reports login success; it may be null.
    */
   public final View phoneLoginView;
   public final Activity activity;
   /**
    * Log tag read through getTag from the nested callbacks in loginWithQq.
    */
   public String tag = "SnsLoginViewContrller";
   /**
    * Receives 0 just before a QQ_TAG login starts and 1 before a WEIXIN_TAG login; it is set after
    * construction through setSelectListener.
    */
   public SnsLoginController.SnsSelectListener selectListener;
   /**
    * Read at tap time rather than bind time, so it can be set or replaced after construction and
    * still take effect.
    */
   public SnsLoginController.PhoneLoginListener phoneListener;
   /**
    * Told when the QQ flow ends in a login, either directly after binding or after the one-key
    * bind and the login task.
    */
   public final LoginSuccessListener successListener;

   /**
    * Same as the full constructor with no phone listener; one can still be set later through
    * setPhoneListener.
    */
   public SnsLoginController(Activity activity, SnsLoginController.SnsItemViews snsViews, View phoneLoginView, int sinaSource, int tencentSource, int qqSource, LoginSuccessListener successListener, int renrenSource, int snsWrapperId) {
      this(activity, snsViews, phoneLoginView, sinaSource, tencentSource, qqSource, successListener, renrenSource, snsWrapperId, (SnsLoginController.PhoneLoginListener)null);
   }

   /**
    * Each source value becomes the request code for that vendor's web auth page, so the activity's
    * result handling can tell which vendor returned.
    */
   public SnsLoginController(Activity activity, SnsLoginController.SnsItemViews snsViews, View phoneLoginView, int sinaSource, int tencentSource, int qqSource, LoginSuccessListener successListener, int renrenSource, int snsWrapperId, SnsLoginController.PhoneLoginListener phoneListener) {
      this.activity = activity;
      ZhiyueApplication app = (ZhiyueApplication)activity.getApplication();
      this.authHelper = app.getQqShareHelper();
      this.phoneLoginView = phoneLoginView;
      this.successListener = successListener;
      // The QQ item is shown (0, VISIBLE) only when the application has a QQ app id, otherwise it
      // is gone (8); its click handler is bound either way.
      if(snsViews.qqView != null) {
         snsViews.qqView.setVisibility(StringUtils.hasText(app.getQqAppId())?0:8);
      }

      // bindVendorClick skips null views, so vendors missing from the model get no handler.
      this.bindVendorClick(snsViews.qqView, Vender.QQ_TAG, "使用QQ登录", qqSource, Vender.needCookie(Vender.QQ_TAG));
      this.bindVendorClick(snsViews.sinaView, Vender.SINA_WEIBO_TAG, "使用新浪微博登录", sinaSource, Vender.needCookie(Vender.SINA_WEIBO_TAG));
      this.bindVendorClick(snsViews.tencentView, Vender.TENGXUN_WEIBO_TAG, "使用腾讯微博登录", tencentSource, Vender.needCookie(Vender.TENGXUN_WEIBO_TAG));
      this.bindVendorClick(snsViews.renrenView, Vender.RENREN_TAG, "使用人人账户登录", renrenSource, Vender.needCookie(Vender.RENREN_TAG));
      // The request code and cookie flag are passed as 0 and false because the WEIXIN_TAG branch
      // of the click handler uses neither.
      this.bindVendorClick(snsViews.weixinView, Vender.WEIXIN_TAG, "使用微信账户登录", 0, false);
      this.bindPhoneClick(snsViews.phoneView);
   }

   /**
    * The vendor tag, title, request code and cookie flag are captured by the listener; the tag
    * picks one of three paths when the item is tapped.
    */
   public final void bindVendorClick(View vendorView, final String vendor, final String title, final int requestCode, final boolean needCookie) {
      if(vendorView != null) {
         vendorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               // Every tap is counted as a connect-registration step, even one that stops at the
               // agreement check.
               StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegProcess(TraceActionCommiterBuilder.RegProcessType.CONNREG));
               if(Vender.QQ_TAG.equals(vendor)) {
                  // The agreement checkbox is looked up in the activity at tap time; if the layout
                  // has none, the check is skipped and login goes ahead.
                  CheckBox cbSelect = (CheckBox)activity.findViewById(R.id.cb_lpil_select);
                  if(cbSelect != null && !cbSelect.isChecked()) {
                     ToastUtils2.showCenteredText(activity, "请勾选并同意《用户协议》《隐私政策》后再进行登录注册");
                     return;
                  }

                  if(SnsLoginController.this.selectListener != null) {
                     SnsLoginController.this.selectListener.onClick(0);
                  }

                  // The success action is recorded as soon as the SDK login is started, before its
                  // outcome is known; outcomes are recorded through the AUTHRES entries in
                  // loginWithQq.
                  SnsLoginController.this.loginWithQq();
                  StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.QQ, "0", TraceActionCommiterBuilder.RESULT_SUCCESS));
               } else if(Vender.WEIXIN_TAG.equals(vendor)) {
                  CheckBox cbSelect = (CheckBox)activity.findViewById(R.id.cb_lpil_select);
                  if(cbSelect != null && !cbSelect.isChecked()) {
                     ToastUtils2.showCenteredText(activity, "请勾选并同意《用户协议》《隐私政策》后再进行登录注册");
                     return;
                  }

                  if(SnsLoginController.this.selectListener != null) {
                     SnsLoginController.this.selectListener.onClick(1);
                  }

                  SnsLoginController.this.loginWithWeixin();
                  StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.WECHAT, "0", TraceActionCommiterBuilder.RESULT_SUCCESS));
               } else {
                  // Any other vendor opens a web page at that vendor's connect URL, built with the
                  // application's app id for both id arguments, and the page's result comes back
                  // to the activity under requestCode.
                  ZhiyueApplication app = (ZhiyueApplication)activity.getApplication();
                  String authUrl = ApiUrls.authConnectUrl(vendor, app.getAppId(), app.getAppId());
                  WebPageLauncher.open(activity, title, authUrl, requestCode, needCookie);
                  // Only the three web vendors have a statistics record; an unknown tag opens the
                  // page without one.
                  if(StringUtils.nullSafeEquals(Vender.SINA_WEIBO_TAG, vendor)) {
                     StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.WEIBO, "0", TraceActionCommiterBuilder.RESULT_SUCCESS));
                  } else if(StringUtils.nullSafeEquals(Vender.TENGXUN_WEIBO_TAG, vendor)) {
                     StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.TWEIBO, "0", TraceActionCommiterBuilder.RESULT_SUCCESS));
                  } else if(StringUtils.nullSafeEquals(Vender.RENREN_TAG, vendor)) {
                     StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.RENREN, "0", TraceActionCommiterBuilder.RESULT_SUCCESS));
                  }
               }

            }
         });
      }

   }

   public void setSelectListener(SnsLoginController.SnsSelectListener selectListener) {
      this.selectListener = selectListener;
   }

   /**
    * Binds nothing when there is no phone item, which SnsItemViews creates only for
    * needPhoneNumber in the ux test group.
    */
   public final void bindPhoneClick(View phoneView) {
      if(phoneView != null) {
         phoneView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               if(SnsLoginController.this.phoneListener != null) {
                  SnsLoginController.this.phoneListener.onPhoneLogin();
               }

            }
         });
      }

   }

   public void setPhoneListener(SnsLoginController.PhoneLoginListener phoneListener) {
      this.phoneListener = phoneListener;
   }

   /**
    * Starts the QQ SDK login when the QQ app package is installed, otherwise shows a toast. The
    * SDK token is bound on the server through WxBindTasks.userBind, and the returned need-bind
    * state decides between finishing at once and first binding a phone number.
    */
   public void loginWithQq() {
      if(this.authHelper != null) {
         if(!PackageUtils.helper.isInstalled(this.activity, "com.tencent.mobileqq")) {
            ToastUtils2.showResource(this.activity, R.string.login_qq_not_install);
         } else {
            this.authHelper.login(this.activity, new QqShareHelper.QqAuthCallback() {
               // A failure is only recorded, with the SDK's message; the user sees nothing from
               // this callback.
               public void onFailure(UiError error, String msg) {
                  StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.QQ_TAG, msg));
               }

               public void onLoginSuccess() {
                  if(SnsLoginController.this.phoneLoginView != null) {
                     SnsLoginController.this.phoneLoginView.setVisibility(View.VISIBLE);
                  }

               }

               // The server bind gets the vendor tag, provider, token, open id and the expiry as a
               // decimal string, e.g. 7776000 becomes "7776000".
               public void onTokenReceived(String openId, String token, long oauthExpire, String oauthProvider) {
                  ZhiyueModel model = ((ZhiyueApplication)SnsLoginController.this.activity.getApplication()).getZhiyueModel();
                  WxBindTasks task = new WxBindTasks(model);
                  task.userBind(Vender.QQ_TAG, oauthProvider, token, openId, "" + oauthExpire, new WxBindTasks.WxBindCallback() {
                     public void onBegin() {
                     }

                     public void onResult(final Exception error, final BindUser bindUser) {
                        // Bind params may be null; then the open id and union id fall back to
                        // empty strings and the provider to 0, and those are the values the later
                        // bind and login screens receive.
                        if(error == null && bindUser != null) {
                           BindUser.BindParamsVoBean params = bindUser.getBindParamsVo();
                           String openId = "";
                           if (params != null && !TextUtils.isEmpty(params.getOpenId())) {
                              openId = params.getOpenId();
                           }
                           final String openIdParams = openId;
                           int p = 0;
                           if (params != null) {
                              p = params.getProvider();
                           }
                           final int provider = p;
                           String unionId = "";
                           if (params != null && !TextUtils.isEmpty(params.getUnionId())) {
                              unionId = params.getUnionId();
                           }
                           final String unionIdParams = unionId;
                           // A need-bind state of 0 opens the one-key phone bind page with the ux
                           // or default background; any other state counts as a finished login.
                           if (bindUser != null && bindUser.getNeedBindState() == 0) {
                              boolean isUxTest = ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1;
                              // openId here is the value from the bind params, which shadows the
                              // SDK open id of the outer callback.
                              OneKeyBinder.openLoginActivity(SnsLoginController.this.activity, 0, false, isUxTest
                                      ? R.layout.shanyan_bind_background_ux:R.layout.shanyan_bind_background, "本机号一键绑定", true, openId, String.valueOf(p), unionId, new OneKeyBinder.LoginCallback() {
                                 public void onSucceed(String token) {
                                    // An empty token from the bind page does nothing, leaving the
                                    // user on the current screen.
                                    if(StringUtils.hasText(token)) {
                                       if(bindUser != null && bindUser.getBindParamsVo() != null) {
                                          // The login task trades the one-key token plus the bind
                                          // params for a session; the last argument is passed as
                                          // "1".
                                          LoginTask mLoginTask = new LoginTask(ZhiyueApplication.getInstance(), token, openIdParams, String.valueOf(provider), unionIdParams, "1");
                                          mLoginTask.setCallback(new LoginBaseTask.LoginCallback() {
                                             public void onResult(AppStartup data, Exception e) {
                                                if(e != null) {
                                                   AppLogger.logWarning(SnsLoginController.getTag(SnsLoginController.this), "ShanYan  VipLogin error ", e);
                                                }

                                                // Result 0 closes the quick-login page and reports
                                                // success. Any other result, or no data, also closes
                                                // it, shows the server message or a generic
                                                // bind-failure text, opens the VIP login screen with
                                                // code 2 and finishes this activity.
                                                if(data != null && data.getResult() == 0) {
                                                   QuickLoginManager.getInstance().setLoadingVisible(false);
                                                   QuickLoginManager.getInstance().finishAuthPage();
                                                   if(SnsLoginController.this.successListener != null) {
                                                      SnsLoginController.this.successListener.onSuccess();
                                                   }
                                                } else if(data != null && data.getResult() != 0 && !TextUtils.isEmpty(data.getMessage())) {
                                                   QuickLoginManager.getInstance().setLoadingVisible(false);
                                                   ToastUtils2.showCenteredText(SnsLoginController.this.activity, "" + data.getMessage());
                                                   QuickLoginManager.getInstance().finishAuthPage();
                                                   VipLoginActivity.startForResult(SnsLoginController.this.activity, 2);
                                                   if(SnsLoginController.this.activity != null) {
                                                      SnsLoginController.this.activity.finish();
                                                   }
                                                } else {
                                                   QuickLoginManager.getInstance().setLoadingVisible(false);
                                                   ToastUtils2.showCenteredText(SnsLoginController.this.activity, "绑定失败");
                                                   QuickLoginManager.getInstance().finishAuthPage();
                                                   VipLoginActivity.startForResult(SnsLoginController.this.activity, 2);
                                                   if(SnsLoginController.this.activity != null) {
                                                      SnsLoginController.this.activity.finish();
                                                   }
                                                }

                                             }
                                          });
                                          mLoginTask.execute(new Void[0]);
                                       } else {
                                          // Without bind params no login task runs; the user goes
                                          // to the VIP login screen with the ids collected so far.
                                          VipLoginActivity.startForResult(SnsLoginController.this.activity, 0, false, openIdParams, String.valueOf(provider), unionIdParams);
                                       }
                                    }

                                 }

                                 // On any failure the VIP login screen opens with the same ids;
                                 // when success is true the current activity is finished first.
                                 public void onFailed(int code, String failMsg, boolean success) {
                                    if(success && SnsLoginController.this.activity != null) {
                                       SnsLoginController.this.activity.finish();
                                    }

                                    VipLoginActivity.startForResult(SnsLoginController.this.activity, 0, false, openIdParams, String.valueOf(provider), unionIdParams);
                                 }
                              });
                           } else {
                              // Already bound: record the success and report it with no further
                              // screens.
                              StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.QQ_TAG, TraceActionCommiterBuilder.RESULT_SUCCESS));
                              if(SnsLoginController.this.successListener != null) {
                                 SnsLoginController.this.successListener.onSuccess();
                              }
                           }
                        } else {
                           // A failed bind request and a null result both end here with the
                           // generic failure toast.
                           ToastUtils2.showResource(SnsLoginController.this.activity, R.string.login_fail);
                           StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.QQ_TAG, TraceActionCommiterBuilder.RESULT_FAIL));
                        }

                     }
                  });
               }

               public void onCancel() {
                  StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.QQ_TAG, TraceActionCommiterBuilder.RESULT_CANCEL));
               }
            });
         }
      }
   }

   /**
    * Starts the WXAPI SDK login, using the token of the WEIXIN_TAG vendor key as the app id. If
    * the vendors, the vendor, its key or the token is missing, it returns without any message.
    */
   public void loginWithWeixin() {
      ZhiyueApplication app = (ZhiyueApplication)this.activity.getApplication();
      Vendors vendors = app.getZhiyueModel().getVendors();
      if(vendors != null) {
         VoVendor vendor = vendors.getVendor(Vender.WEIXIN_TAG);
         if(vendor != null && vendor.getKey() != null && StringUtils.hasText(vendor.getKey().getToken())) {
            String weixinAppId = vendor.getKey().getToken();
            IWXAPI api = WXAPIFactory.createWXAPI(this.activity, weixinAppId, true);
            // The app is registered with the SDK before the install check and the auth request.
            api.registerApp(weixinAppId);
            if(!api.isWXAppInstalled()) {
               ToastUtils2.showResource(this.activity, R.string.login_weixin_not_install);
            } else {
               // The request asks for the snsapi_userinfo scope; the SDK delivers its response
               // outside this class, so nothing here waits for it.
               SendAuth.Req req = new SendAuth.Req();
               req.scope = "snsapi_userinfo";
               req.state = "wxdemo";
               api.sendReq(req);
            }
         }

      }
   }

   /**
    * Static accessor the nested callbacks use to reach the instance log tag.
    */
   public static String getTag(SnsLoginController controller) {
      return controller.tag;
   }

   /**
    * Adds a zero-width view with weight 1 and wrap-content height. In a horizontal LinearLayout
    * every such spacer takes an equal share of the free width, which spreads the items evenly. It
    * is returned so the caller can resize it later.
    */
   public static View addSpacer(Activity activity, ViewGroup snsWrapper) {
      View space = new View(activity);
      android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(0, -2);
      lp.weight = 1.0F;
      space.setLayoutParams(lp);
      snsWrapper.addView(space);
      return space;
   }

   /**
    * Creates and lays out the item views for one login row. A field stays null for each vendor the
    * model does not list, and the controller skips binding on null.
    */
   public static class SnsItemViews {
      public View sinaView = null;
      public View tencentView = null;
      public View qqView = null;
      public View renrenView = null;
      public View weixinView = null;
      public View phoneView = null;

      public SnsItemViews(Activity activity, ViewGroup snsWrapper, ZhiyueModel mZhiyueModel, LayoutInflater inflater, boolean needPhoneNumber) {
         // With no wrapper or no vendor list, every field stays null and nothing is added.
         ArrayList list = mZhiyueModel.getVendors();
         if(snsWrapper != null) {
            if(list != null) {
               int num = 0;
               View last = null;

               for(int k = 0; k < list.size(); ++k) {
                  // If a vendor id appears twice, the later inflation replaces the earlier view,
                  // so each field holds at most one view.
                  Vender v = (Vender)list.get(k);
                  String id = v.getId();
                  if(StringUtils.nullSafeEquals(id, Vender.SINA_WEIBO_TAG)) {
                     this.sinaView = inflater.inflate(R.layout.login_sns_item, null);
                     ImageView imageView = (ImageView)this.sinaView.findViewById(R.id.image_sns_login);
                     imageView.setImageResource(R.drawable.icon_sns_sina);
                  } else if(StringUtils.nullSafeEquals(id, Vender.TENGXUN_WEIBO_TAG)) {
                     this.tencentView = inflater.inflate(R.layout.login_sns_item, null);
                     ImageView imageView = (ImageView)this.tencentView.findViewById(R.id.image_sns_login);
                     imageView.setImageResource(R.drawable.icon_sns_tenxunweibo);
                  } else if(StringUtils.nullSafeEquals(id, Vender.QQ_TAG)) {
                     // isUxAbtest() == 1 selects the ux layout and icon for the QQ and WEIXIN
                     // items only; the other vendors always use the default layout.
                     if(mZhiyueModel.isUxAbtest() == 1) {
                        this.qqView = inflater.inflate(R.layout.login_sns_item_ux, null);
                        ImageView imageView = (ImageView)this.qqView.findViewById(R.id.image_sns_login);
                        imageView.setImageResource(R.drawable.icon_sns_qq_ux);
                     } else {
                        this.qqView = inflater.inflate(R.layout.login_sns_item, null);
                        ImageView imageView = (ImageView)this.qqView.findViewById(R.id.image_sns_login);
                        imageView.setImageResource(R.drawable.icon_sns_qq);
                     }
                  } else if(StringUtils.nullSafeEquals(id, Vender.RENREN_TAG)) {
                     this.renrenView = inflater.inflate(R.layout.login_sns_item, null);
                     ImageView imageView = (ImageView)this.renrenView.findViewById(R.id.image_sns_login);
                     imageView.setImageResource(R.drawable.icon_sns_renren);
                  } else if(StringUtils.nullSafeEquals(id, Vender.WEIXIN_TAG)) {
                     if(mZhiyueModel.isUxAbtest() == 1) {
                        this.weixinView = inflater.inflate(R.layout.login_sns_item_ux, null);
                        ImageView imageView = (ImageView)this.weixinView.findViewById(R.id.image_sns_login);
                        imageView.setImageResource(R.drawable.icon_sns_weixin_ux);
                     } else {
                        this.weixinView = inflater.inflate(R.layout.login_sns_item, null);
                        ImageView imageView = (ImageView)this.weixinView.findViewById(R.id.image_sns_login);
                        imageView.setImageResource(R.drawable.icon_sns_weixin);
                     }
                  }
               }

               // The phone item exists only when it was requested and the model is in the ux
               // group.
               if(needPhoneNumber && mZhiyueModel.isUxAbtest() == 1) {
                  this.phoneView = inflater.inflate(R.layout.login_sns_item_ux, null);
                  ImageView imageView = (ImageView)this.phoneView.findViewById(R.id.image_sns_login);
                  imageView.setImageResource(R.drawable.icon_sns_phone);
               }

               // the phone item always comes first, without a spacer before it
               if(this.phoneView != null) {
                  snsWrapper.addView(this.phoneView);
                  num = 1;
               }

               // The WEIXIN item is added only when there is no phone item, so a phone item hides
               // it even if the model lists it.
               if(this.phoneView == null && this.weixinView != null) {
                  if(num > 0) {
                     last = SnsLoginController.addSpacer(activity, snsWrapper);
                  }

                  snsWrapper.addView(this.weixinView);
                  ++num;
               }

               // Items are added in a fixed order whatever the list order: phone or WEIXIN, then
               // sina, QQ, renren, tencent; each item after the first gets a spacer before it.
               if(this.sinaView != null) {
                  if(num > 0) {
                     last = SnsLoginController.addSpacer(activity, snsWrapper);
                  }

                  snsWrapper.addView(this.sinaView);
                  ++num;
               }

               if(this.qqView != null) {
                  if(num > 0) {
                     last = SnsLoginController.addSpacer(activity, snsWrapper);
                  }

                  snsWrapper.addView(this.qqView);
                  ++num;
               }

               if(this.renrenView != null) {
                  if(num > 0) {
                     last = SnsLoginController.addSpacer(activity, snsWrapper);
                  }

                  snsWrapper.addView(this.renrenView);
                  ++num;
               }

               if(this.tencentView != null) {
                  if(num > 0) {
                     last = SnsLoginController.addSpacer(activity, snsWrapper);
                  }

                  snsWrapper.addView(this.tencentView);
                  ++num;
               }

               // with exactly two items, use a fixed-width gap instead of a stretching spacer
               if(num == 2 && last != null) {
                  // Two items means exactly one spacer, so last is that spacer; a density of 3.0
                  // gives 180 px. With three or more items all spacers keep stretching.
                  LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)last.getLayoutParams();
                  lp.width = (int)(ZhiyueApplication.getInstance().getDisplayMetrics().density * 60.0F);
                  lp.weight = 0.0F;
               }

            }
         }
      }
   }

   /**
    * index is 0 for QQ_TAG and 1 for WEIXIN_TAG, as passed by the click handler.
    */
   public interface SnsSelectListener {
      void onClick(int index);
   }

   public interface PhoneLoginListener {
      void onPhoneLogin();
   }

   public interface LoginSuccessListener {
      void onSuccess();
   }
}

/*
 * Collects a nickname, a gender and an optional avatar from a newly registered user, saves them
 * through a profile update task, and returns RESULT_OK to the caller once the success dialog
 * closes. onCreate chooses one of two layouts from model.isUxAbtest(). With value 1 the screen
 * uses tappable gender panels and an optional WeChat sync link; with any other value it uses a
 * radio group and a header bar. Avatars can come from the User passed in the intent, from a photo
 * that is picked, cropped and uploaded, or from a WeChat authorization that is exchanged for
 * profile data. Each source appends an ImageDraftImpl, and only the newest one is sent on save.
 * isFormComplete reads the same inputs that saveProfile later reads, and each nickname edit or
 * gender change reruns it to enable or grey out the commit button.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.UpdateUserResult;
import com.dormevio.zhiyue.android.api.model.meta.VoVendor;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.user.BaseInfo;
import com.dormevio.zhiyue.android.model.meta.user.MutualNamsClazz;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.DialogWithBgActivity;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.event.WxAuthEvent;
import app.filter.ImageLoader2;
import app.image.upload.ImagePicker2;
import app.image.upload.PhotoPickerDialog;
import app.grab.ui.SigninGetDialog;
import app.task.ImageUploadTask;
import app.task.ImageUploadTask2;
import app.ui.widget.AreaSwitchDialog;
import app.ui.widget.DialogHelper;
import app.ui.widget.ProgressDialog2;
import app.util.AppLogger;
import app.util.FileUtils2;
import app.util.ImageCropUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import app.tracking.EventReporter;
import app.tracking.SessionStore;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.session.AppHolder;
import app.util2.PackageUtils;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册资料填写界面
 */

@NBSInstrumented
public class VipCodeLoginRegestUserInfoActivity extends FrameActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Avatar candidates in the order they arrived. saveProfile sends only the path of the last
     * entry, so the newest source wins: the intent's avatar, then a WeChat avatar URL or an
     * uploaded image URL added later.
     */
    public List<ImageDraftImpl> imageDrafts = new ArrayList<ImageDraftImpl>(0);
    public ZhiyueModel model;
    public ZhiyueApplication application;
    //资料是否已经更改
    public boolean avatarChanged = false;
    public ImagePicker2 imagePicker;
    public ProgressDialog2 progressHelper;
    public User user;
    /**
     * Overwritten by isFormComplete and saveProfile. The update task reads this field at query
     * time, not the edit text, so a name chosen in the dialog is what gets sent.
     */
    public String nickname;
    public String avatarPath = null;
    /**
     * Holds "1", "2", or null when no gender is chosen. It is sent as is to userUpdate and is also
     * the single value in the statistics event list.
     */
    public String gender;
    /**
     * Last keyboard state seen by the global layout listener. It lets the scroll and the avatar
     * hiding run only when the state changes, not on every layout pass.
     */
    public boolean keyboardShown = false;
    /**
     * Stays -1 until a gender panel is tapped, then becomes 1 or 2. It is read only when
     * isUxAbtest() is 1; the radio layout checks the buttons instead.
     */
    public int genderType = -1;
    /**
     * Holds the name-choice dialog while it is open. Both of its callbacks reset the field to
     * null, and saveProfile will not open a second dialog while this one is showing.
     */
    public Dialog loadingDialog;
    /**
     * Read from the "isWxLogin" extra with default 0. Only the value 0 allows the WeChat sync link
     * to appear.
     */
    public int wxLoginType;
    public String pageName = "LOGIN_INFORMATION";
    public ImageView avatarImage;
    public RadioButton boyRadio;
    public RadioButton girlRadio;
    public EditText nicknameEdit;
    public Button commitButton;
    public RelativeLayout manLayout;
    public ImageView manImage;
    public TextView manText;
    public RelativeLayout womanLayout;
    public ImageView womanImage;
    public TextView womanText;
    public TextView wechatSyncText;
    public View rootLayout;
    public View avatarLayout;
    public View midLine;
    /**
     * Written inside the WeChat query and read in its bind callback. "1" selects the male panel;
     * any other value selects the female panel.
     */
    public String sex;

    /**
     * 更新提交按钮的状态
     */
    public final void updateCommitButton(boolean enabled) {
        commitButton.setEnabled(enabled);
        // The background is swapped together with the enabled flag so that a disabled button also
        // looks disabled. Every caller passes isFormComplete().
        commitButton.setBackgroundResource(enabled ? R.drawable.bg_5a968f_solid_radius_30 : R.drawable.bg_d8_solid_radius_30);
    }

    /**
     * 性别和昵称是否都已填写
     */
    public final boolean isFormComplete() {
        //记录昵称
        nickname = nicknameEdit.getText().toString().trim();
        // Returns before touching gender, so a blank nickname leaves gender holding whatever value
        // it had before.
        if (StringUtils.isBlank(nickname)) {
            return false;
        } else {
            //记录性别
            if (model.isUxAbtest() == 1) {
                if (genderType == 1) {
                    gender = "1";
                } else if (genderType == 2) {
                    gender = "2";
                } else {
                    gender = null;
                }
            } else {
                if (boyRadio.isChecked()) {
                    gender = "1";
                } else if (girlRadio.isChecked()) {
                    gender = "2";
                } else {
                    gender = null;
                }
            }
            if (StringUtils.isBlank(gender)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 选择男性
     */
    public final void selectMale() {
        // Tapping the panel that is already selected does nothing, so the reminder screen is not
        // relaunched and the button state is not rechecked.
        if (genderType != 1) {
            genderType = 1;
            // midLine is hidden as soon as either panel is selected and is never shown again by
            // this class.
            midLine.setVisibility(View.GONE);
            manLayout.setBackgroundResource(R.drawable.shape_ddeeec_no_right_stroke);
            womanLayout.setBackgroundResource(R.drawable.shape_e6e6e6_no_left_stroke);
            manImage.setBackgroundResource(R.drawable.icon_man_select);
            womanImage.setBackgroundResource(R.drawable.icon_woman_normal);
            manText.setTextColor(getResources().getColor(R.color.color_5A968F));
            womanText.setTextColor(getResources().getColor(R.color.color_555555));
            updateCommitButton(isFormComplete());
            // The "genderRemind" screen opens on each real change of gender. That includes the
            // change made by the WeChat bind callback, not only a user tap.
            DialogWithBgActivity.startWithType(getActivity(), "genderRemind");
        }
    }

    /**
     * 选择女性
     */
    public final void selectFemale() {
        // Mirror of selectMale. The female highlight color is a literal value, while the other
        // colors come from resources.
        if (genderType != 2) {
            genderType = 2;
            midLine.setVisibility(View.GONE);
            womanLayout.setBackgroundResource(R.drawable.shape_ffeee9_no_left_stroke);
            manLayout.setBackgroundResource(R.drawable.shape_e6e6e6_no_right_stroke);
            womanImage.setBackgroundResource(R.drawable.icon_woman_select);
            manImage.setBackgroundResource(R.drawable.icon_man_normal);
            womanText.setTextColor(Color.parseColor("#D9714B"));
            manText.setTextColor(getResources().getColor(R.color.color_555555));
            updateCommitButton(isFormComplete());
            DialogWithBgActivity.startWithType(getActivity(), "genderRemind");
        }
    }

    /**
     * 微信同步,获取用户头像和昵称
     *
     * @param code
     */
    public final void loginWithWechatCode(final String code) {
        Vendors vendors = model.getVendors();
        // If the WEIXIN vendor entry, its token or its secret is missing, the method returns
        // without any feedback and the authorization code is dropped.
        if (vendors != null) {
            VoVendor vendor = vendors.getVendor(Vender.WEIXIN_TAG);
            if (vendor != null && vendor.getKey() != null && StringUtils.hasText(vendor.getKey().getToken()) && StringUtils.hasText(vendor.getKey().getSecret())) {
                final String token = vendor.getKey().getToken();
                // The stored secret is passed through StringUtils.rotateLeft with the token before
                // it is used in the token request. The stored form itself is not sent.
                final String secret = StringUtils.rotateLeft(vendor.getKey().getSecret(), token);

                // query produces the result map and setCallback's handle consumes it. Between
                // them, result.data is the only handoff of data; sex travels separately through
                // the activity field.
                new ImageUploadTask2<HashMap<String, String>>() {

                    @Override
                    public void query(ImageUploadTask2<HashMap<String, String>>.ImageUploadResult result)
                            throws Exception {
                        // If the token request or parsing fails, the error is only printed and
                        // result.data stays unset. Other exceptions propagate to the task.
                        try {
                            // Exchanges the authorization code for an access token using grant
                            // type "authorization_code". A null token, or one without
                            // access_token, leaves result.data unset, which handle treats as
                            // nothing to do.
                            WxAccessToken wxToken = model.getUserManager().getWxAccessToken(
                                    token, secret, code, "authorization_code");
                            if (wxToken != null
                                    && StringUtils.hasText(wxToken.getAccess_token())) {
                                WxUserInfo info = model.getUserManager().getWxUserInfo(
                                        wxToken.getAccess_token(), wxToken.getOpenid());
                                // These keys are what bindThirdAccount receives. The avatar and
                                // name values are read again from the same map after the bind
                                // succeeds.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("provider", "16");
                                map.put("openId", wxToken.getOpenid());
                                map.put("unionId", wxToken.getUnionid());
                                map.put("name", info.getNickname());
                                map.put("avatar", info.getHeadimgurl());
                                // Stored on the activity rather than in the map, so the bind
                                // callback reads it from the field.
                                sex = info.getSex();
                                result.data = map;
                            }
                        } catch (HttpException | DataParserException e) {
                            e.printStackTrace();
                        }
                    }
                }.setCallback(
                        new QueryTask.QueryCallback<HashMap<String, String>>() {

                            @Override
                            public void handle(Exception ex, final HashMap<String,
                                    String> map, int id) {
                                // A failed or empty query ends here without a toast or any change
                                // to the form.
                                if (ex != null || map == null) {
                                    return;
                                }

                                // The WeChat avatar, nickname and gender are applied to the form
                                // only after the account bind reports success.
                                model.bindThirdAccount(this, map, new ResponseCallback<BaseInfo>() {
                                    @Override
                                    public void onResponse(HttpResponse hr) throws IOException {
                                        super.onResponse(hr);
                                        if (!hr.isSuccess()) {
                                            return;
                                        }
                                        // Appending the avatar URL as a draft makes it the last
                                        // entry, so saveProfile sends it unless a later upload
                                        // replaces it.
                                        ImageDraftImpl imageDraftImpl = new ImageDraftImpl(map.get("avatar"), true);
                                        imageDrafts.add(imageDraftImpl);
                                        ImageLoader2.getInstance().displayImageResized(
                                                map.get("avatar"), avatarImage, 90, 90);
                                        nicknameEdit.setText(map.get("name"));
                                        if (sex.equals("1")) {
                                            selectMale();
                                        } else {
                                            selectFemale();
                                        }
                                        updateCommitButton(isFormComplete());
                                        // Dismissed only on a successful bind. The failure paths
                                        // above return without calling dismiss.
                                        progressHelper.dismiss();
                                    }

                                    @Override
                                    public Class parserResultBean() {
                                        return BaseInfo.class;
                                    }
                                });
                            }

                            @Override
                            public void onBegin() {
                            }
                        }).execute();

            }
        }
    }

    /**
     * 初始化标题栏
     */
    public final void initHeader() {
        // Called only for the non-UX layout, which has these header views.
        findViewById(R.id.header_title).setVisibility(View.GONE);
        findViewById(R.id.btn_header_right_0).setVisibility(
                View.GONE);
        // The "need_return" extra defaults to true. launch always writes the needReturn it is
        // given, and both starters pass true.
        if (getIntent().getBooleanExtra("need_return", true)) {
            findViewById(R.id.btn_header_left).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_header_left).setVisibility(View.GONE);
        }
    }

    @Override
    public void btnActionHeaderLeft(final View v) {
        // Asks before leaving the page. OK calls finish without setResult, so the caller receives
        // RESULT_CANCELED; the cancel button leaves the page as it is.
        DialogHelper.showToggleDialog(this, getLayoutInflater(),
                getString(R.string.cancel_regest_alert), null,
                getString(R.string.btn_ok), getString(R.string.btn_cancel), true,
                new DialogHelper.ClickListener() {

                    @Override
                    public void onClick(View dialog) {
                        NBSActionInstrumentation.onClickEventEnter(dialog, this);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, null
        );
    }

    /**
     * 填充用户信息
     */
    public final void fillUserInfo() {
        // Without a User in the intent, the form stays empty, no draft is added and avatarChanged
        // stays false.
        if (user != null) {
            ImageDraftImpl draft = new ImageDraftImpl();
            draft.setPath(user.getAvatar());
            imageDrafts.add(draft);
            avatarChanged = true;

            // Converts 135dp to pixels with rounding. At density 3.0: 135 × 3.0 + 0.5 = 405.5,
            // which becomes 405 px.
            int dp135 = (int) (application.getDisplayMetrics().density * 135.0F + 0.5);
            ImageLoader2.getInstance().displayImageWithDefault(avatarImage, user.getAvatar(), dp135, dp135,
                    null, ImageLoader2.getIosAvatarPlaceholder());

            // initView already sets this name. Setting it again here happens after the TextWatcher
            // exists, so it also refreshes the commit button.
            nicknameEdit.setText(user.getName());
        }
    }

    /**
     * 修改用户资料信息
     *
     * @param forceNickname
     */
    public final void saveProfile(final String forceNickname) {
        // A non-blank forceNickname comes from the name-choice dialog and overrides the edit text.
        // The commit button passes "", so the edit text is used in that case.
        if (StringUtils.hasText(forceNickname)) {
            nickname = forceNickname;
        } else {
            nickname = nicknameEdit.getText().toString().trim();
        }
        // Both validation failures toast and return before the progress dialog or any network
        // call.
        if (StringUtils.isBlank(nickname)) {
            showToast("还没有写昵称");
            return;
        }

        // Same gender mapping as isFormComplete, so the saved value matches what enabled the
        // button.
        if (model.isUxAbtest() == 1) {
            if (genderType == 1) {
                gender = "1";
            } else if (genderType == 2) {
                gender = "2";
            } else {
                gender = null;
            }
        } else {
            if (boyRadio.isChecked()) {
                gender = "1";
            } else if (girlRadio.isChecked()) {
                gender = "2";
            } else {
                gender = null;
            }
        }
        if (StringUtils.isBlank(gender)) {
            showToast("还没有选性别");
            return;
        }

        // Only the newest draft's path is sent. With no drafts, avatarPath is null, and the update
        // is sent without an avatar path.
        if (imageDrafts != null && imageDrafts.size() > 0) {
            avatarPath = imageDrafts.get(imageDrafts.size() - 1).getPath();
        } else {
            avatarPath = null;
        }
        // Shown before the task starts. handle dismisses it on the error path and again at the end
        // of its other paths.
        progressHelper.toggleProgress("正在登录");

        new ImageUploadTask2<UpdateUserResult>() {

            @Override
            public void query(ImageUploadTask2<UpdateUserResult>.ImageUploadResult result)
                    throws Exception {
                // Reads the nickname, avatarPath and gender fields at query time, which is why
                // they are assigned above rather than passed in.
                result.data = application.getZhiyueModel().userUpdate(nickname, avatarPath, gender, null);
            }
        }.setCallback(new QueryTask.QueryCallback<UpdateUserResult>() {

            @Override
            public void onBegin() {
                // header_progress exists only in the non-UX layout, so the spinner is skipped for
                // value 1. The same check hides it again in handle.
                if (model.isUxAbtest() != 1) {
                    findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void handle(Exception ex, UpdateUserResult value, int id) {
                if (model.isUxAbtest() != 1) {
                    findViewById(R.id.header_progress).setVisibility(View.GONE);
                }
                // Every statistics commit below carries the chosen gender as its value list.
                List<String> eventVals = new ArrayList<String>();
                eventVals.add(gender);
                // A failure here means an exception with no value. It commits the ERROR result and
                // returns before the result-code handling.
                if (ex != null && value == null) {
                    progressHelper.dismiss();
                    showToast("资料保存失败");
                    StatisticalUtil.commit(TraceActionCommiterBuilder.createRegActionWithValues(
                            TraceActionCommiterBuilder.RegActionType.SETUSERPROFILE, eventVals,
                            TraceActionCommiterBuilder.ERROR));
                    return;
                }
                // Result 0: the user's nick status is set to 0 and a dialog is shown. RESULT_OK is
                // set and the page finishes only when that dialog is dismissed.
                if (value.getResult() == 0) {
                    if (application.getZhiyueModel().getUser() != null) {
                        application.getZhiyueModel().getUser().setNickStatus(0);
                    }

                    SigninGetDialog signinDialog = new SigninGetDialog(getActivity(),
                            new SigninGetDialog.SigninGetCallback() {
                                @Override
                                public void onDismiss() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                    // A non-zero score is shown as a bonus string, for example score 5 gives "+5".
                    // A score of 0 passes null, so no bonus text is given.
                    if (value.getScore() != 0) {
                        signinDialog.show("资料保存成功！", "+" + value.getScore());
                    } else {
                        signinDialog.show("资料保存成功！", null);
                    }
                } else if (value.getResult() == 78) {
                    ZhiyueApplication.getInstance().getZhiyueModel().availableName(this, nickname, new ResponseCallback() {
                        @Override
                        public void onResponse(HttpResponse hr) throws IOException {
                            super.onResponse(hr);
                            if (hr.isSuccess()) {
                                MutualNamsClazz body = (MutualNamsClazz) hr.getData();
                                if (body.getCode() == 0) {
                                    if (body.getData() != null && body.getData().getNames() != null) {
                                        if (body.getData().getNames().size() > 0) {
                                            // Allows only one name-choice dialog at a time. A
                                            // repeated result while it is showing is ignored.
                                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                                return;
                                            }
                                            if (loadingDialog == null) {
                                                loadingDialog = AreaSwitchDialog.show(getActivity(),
                                                        body.getData().getNames(),
                                                        new AreaSwitchDialog.AreaSelectCallback() {

                                                            @Override
                                                            public void onSelect(String province) {
                                                                // The chosen name goes straight into a new save as
                                                                // forceNickname. The edit text keeps the name the
                                                                // user typed.
                                                                saveProfile(province);
                                                                loadingDialog = null;
                                                            }

                                                            @Override
                                                            public void close() {
                                                                // Closing without a choice returns focus to the
                                                                // nickname field so the user can type a new name by
                                                                // hand.
                                                                loadingDialog = null;
                                                                if (nicknameEdit != null) {
                                                                    nicknameEdit.setFocusable(true);
                                                                    nicknameEdit.setFocusableInTouchMode(true);
                                                                    // 请求获得焦点
                                                                    nicknameEdit.requestFocus();
                                                                    nicknameEdit.findFocus();
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public Class parserResultBean() {
                            return MutualNamsClazz.class;
                        }
                    });
                } else {
                    // Any other result code shows the server's message when there is one,
                    // otherwise the generic failure text.
                    if (StringUtils.isBlank(value.getMessage())) {
                        showToast("资料保存失败");
                    } else {
                        showToast(value.getMessage());
                    }
                }
                // The result code is committed as a string, for example 78 becomes "78". The
                // failure branch above already committed and returned, so it does not reach this
                // point.
                progressHelper.dismiss();
                StatisticalUtil.commit(TraceActionCommiterBuilder.createRegActionWithValues(
                        TraceActionCommiterBuilder.RegActionType.SETUSERPROFILE, eventVals,
                        value.getResult() + ""));
            }

        }).execute();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        // Must run after setContentView, because every id is resolved against the chosen layout.
        // The UX-only views stay null in the other layout.
        avatarImage = findViewById(R.id.iv_veui_avatar);
        RadioGroup genderRadios = findViewById(R.id.rg_veui_gender);
        LinearLayout genderLayout = findViewById(R.id.lin_veui_gender);
        boyRadio = findViewById(R.id.rb_veui_gender_boy);
        girlRadio = findViewById(R.id.rb_veui_gender_girl);
        nicknameEdit = findViewById(R.id.et_veui_nickname);
        commitButton = findViewById(R.id.btn_aclru_commit);
        rootLayout = findViewById(R.id.ll_aclru_root);
        avatarLayout = findViewById(R.id.rl_veui_avatar);
        avatarImage.setOnClickListener(this);
        if (model.isUxAbtest() == 1) {
            //性别
            manLayout = findViewById(R.id.rela_man);
            manImage = findViewById(R.id.img_man);
            manText = findViewById(R.id.text_man);
            womanLayout = findViewById(R.id.rela_woman);
            womanImage = findViewById(R.id.img_woman);
            womanText = findViewById(R.id.text_woman);
            wechatSyncText = findViewById(R.id.tv_synchronous_wechat);
            midLine = findViewById(R.id.mid_line);
            // The sync link shows only for wxLoginType 0 with the WeChat package installed.
            // Otherwise INVISIBLE hides it but keeps its space in the layout.
            if (wxLoginType == 0 && PackageUtils.helper.isInstalled(AppHolder.application, "com.tencent.mm")) {
                wechatSyncText.setVisibility(View.VISIBLE);
                logWidgetEvent("SHQ_R_1628077260458", "VIEW_WIDGET", "synchronous_wechat");
                wechatSyncText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        logWidgetEvent("SHQ_R_1628077771565", "CLICK_WIDGET", "synchronous_wechat");
                        // The app id comes from the application. The API is registered with it
                        // before the installed check and the request are sent.
                        String currentWeixinAppId = ((ZhiyueApplication) getApplication()).getWxAppId();
                        IWXAPI api = WXAPIFactory.createWXAPI(VipCodeLoginRegestUserInfoActivity.this, currentWeixinAppId, true);
                        api.registerApp(currentWeixinAppId);
                        //check if install weixin client
                        if (!api.isWXAppInstalled()) {
                            ToastUtils2.showResource(VipCodeLoginRegestUserInfoActivity.this, R.string.login_weixin_not_install);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Requests user-info scope. The reply arrives later as a WxAuthEvent,
                        // which onEventMainThread passes to loginWithWechatCode.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "openWXAuth";
                        req.transaction = "openWXAuth";
                        api.sendReq(req);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                wechatSyncText.setVisibility(View.INVISIBLE);
            }
            manLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    selectMale();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            womanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    selectFemale();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // In the radio layout, gender changes are routed to onCheckedChanged. The panels and
            // genderType are not used there.
            genderRadios.setOnCheckedChangeListener(this);
        }
        commitButton.setOnClickListener(this);

        if (user != null) {
            // Set before the TextWatcher is added, so it does not refresh the commit button;
            // fillUserInfo later sets the same name with the watcher in place.
            nicknameEdit.setText(user.getName());
        }
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every nickname change rechecks the whole form, including gender, and updates the
                // button.
                updateCommitButton(isFormComplete());
            }
        });

        // 只保留字母和数字
        InputFilter textFilter = new InputFilter.LengthFilter(20) {
            public boolean isAllowedChar(char c) {
                return Character.isLetterOrDigit(c);
            }

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the inserted range keeping only letters and digits, and records whether
                // anything was dropped. For example, typing "ab_c" yields "abc" with changed set
                // to true.
                StringBuilder filteredStringBuilder = new StringBuilder(end
                        - start);
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (isAllowedChar(currentChar)) {
                        filteredStringBuilder.append(currentChar);
                    } else {
                        changed = true;
                    }
                }

                // When nothing was removed, LengthFilter(20) decides alone. It returns null to
                // accept the input as is, or a shortened prefix so the field stays at 20
                // characters.
                if (!changed) {
                    return super.filter(source, start, end, dest, dstart, dend);
                } else {
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(
                                filteredStringBuilder);
                        // Copies the source spans onto the filtered text before the length limit
                        // is applied. For example, with 18 characters already present, pasting
                        // "ab-cd" becomes "abcd", then "ab".
                        TextUtils.copySpansFrom((Spanned) source, start,
                                filteredStringBuilder.length(), null, sp, 0);
                        CharSequence limitedSp = super.filter(sp, 0, sp.length(), dest, dstart, dend);
                        // LengthFilter returns null when the text fits. In that case the filtered
                        // text is returned, so the removed characters still stay out.
                        return limitedSp != null ? limitedSp : sp;
                    } else {
                        CharSequence limited = super.filter(filteredStringBuilder, 0,
                                filteredStringBuilder.length(), dest, dstart, dend);
                        return limited != null ? limited : filteredStringBuilder;
                    }
                }
            }
        };

        nicknameEdit.setFilters(new InputFilter[]{textFilter});

        // A touch on the root area hides the soft keyboard. Returning false lets child views still
        // receive the event.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewUtils.setSoftInputHidden(v,
                            getApplicationContext(), true);
                }
                return false;
            }

        });

        // Scroll distance for when the keyboard is open: 120dp truncated to pixels. At density
        // 2.75 this is 330 px.
        final int fuckYouTrickerAdjust = (int) (application.getDisplayMetrics().density * 120.0F);

        final View rootView = getWindow().getDecorView();
        // 软键盘弹出时上移布局并隐藏头像
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        // Despite its name, heightDiff is the height of the visible window frame.
                        // A ratio below 0.8 of the decor view height counts as keyboard open, for
                        // example 1000 / 2000 = 0.5.
                        int heightDiff = r.bottom - r.top;
                        if (heightDiff / (double) rootView.getHeight() < 0.8) {
                            if (keyboardShown == false) {
                                // Scrolls the content up and hides the avatar block only on the
                                // change to open. The else branch reverses both only on the change
                                // to closed.
                                keyboardShown = true;
                                rootLayout
                                        .scrollTo(0, fuckYouTrickerAdjust);
                                avatarLayout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (keyboardShown == true) {
                                keyboardShown = false;
                                rootLayout.scrollTo(0, 0);
                                avatarLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        // The page-view event is logged each time initView runs, that is once per onCreate.
        logWidgetEvent("SHQ_R_1628076681967", "VIEW_WIDGET", "complete_registration");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any exception in result handling is caught and logged as a warning instead of reaching
        // the caller.
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Codes 1 and 2 are the ones given to ImagePicker2 in onClick. If no picker was
            // created on this instance, the result is ignored.
            if (requestCode == 1 || requestCode == 2) {
                if (imagePicker == null) {
                    return;
                }
                final List<ImageDraftImpl> drafts = imagePicker.onActivityResult(requestCode, resultCode, intent);
                if (drafts != null) {
                    for (ImageDraftImpl draft : drafts) {
                        if (draft != null) {
                            // Each picked image is cropped into the same cache file, 405 by 405 at
                            // a 1:1 aspect ratio, using request code 3, which the branch below
                            // handles.
                            String fileName = "crop-tmp-avatar";
                            String filePath = ZhiyueApplication.getInstance().getDeviceInfo().getImageCacheDir().getAbsolutePath() + File.separator + fileName;
                            ImageCropUtils.startCrop(this, new File(draft.getPath()), new File(filePath), 405, 405, 1, 1, 3);
                            avatarChanged = true;
                            // A picked image logs RESULT_SUCCESS and a null entry logs
                            // RESULT_FAIL, both before any upload happens.
                            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.SETUSERPROFILE, "", TraceActionCommiterBuilder.RESULT_SUCCESS));
                        } else {
                            showToast("选择图片失败");
                            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.SETUSERPROFILE, "", TraceActionCommiterBuilder.RESULT_FAIL));
                        }
                    }
                }
            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                if (intent != null) {
                    String filePath = ZhiyueApplication.getInstance().getDeviceInfo().getImageCacheDir().getAbsolutePath() + File.separator + "crop-tmp-avatar";
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
                    try {
                        // The temporary crop file is removed right after decoding. A delete
                        // failure is only printed and does not stop the upload.
                        FileUtils2.forceDelete(new File(filePath));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (bitmap != null) {
                        ImageUploadTask task = new ImageUploadTask(
                                application.getZhiyueModel(), bitmap, application
                                .getDeviceInfo().getImageCacheDir());
                        task.setListener(new ImageUploadTask.ImageUploadListener2() {

                            @Override
                            public void onResult(Bitmap bitmap, String remoteUrl,
                                                 String error, Exception ex) {
                                // Upload outcomes: an exception shows an error toast, a non-empty
                                // error string shows its text, and otherwise the bitmap is
                                // displayed and its remote URL is added as the newest draft.
                                if (ex != null) {
                                    ToastUtils2.showError(
                                            getActivity(), ex);
                                } else {
                                    if (StringUtils.hasText(error)) {
                                        showToast("上传图片失败：" + error);
                                    } else {
                                        ((ImageView) findViewById(R.id.iv_veui_avatar)).setImageBitmap(bitmap);
                                        ImageDraftImpl draft = new ImageDraftImpl(remoteUrl, true);
                                        imageDrafts.add(draft);
                                        showToast("上传图片成功");
                                        avatarChanged = true;
                                    }

                                }
                            }
                        });
                        task.execute();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("VipCodeLoginRegestUserInfoActivity", "onActivityResult error ", e);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both labels are reset first, so only the checked button ends up highlighted.
        boyRadio.setTextColor(Color.parseColor("#434343"));
        girlRadio.setTextColor(Color.parseColor("#434343"));
        if (boyRadio.isChecked()) {
            boyRadio.setTextColor(Color.parseColor("#FFFFFF"));
            // The default avatar for the gender is drawn only when no avatar source exists yet.
            if (!avatarChanged) {
                avatarImage.setImageResource(R.drawable.default_avatar_man);
            }
        } else if (girlRadio.isChecked()) {
            girlRadio.setTextColor(Color.parseColor("#FFFFFF"));
            if (!avatarChanged) {
                avatarImage.setImageResource(R.drawable.default_avatar_feman);
            }
        } else {
            // With neither button checked, no alert is shown and the commit button is not
            // rechecked.
            return;
        }

        // The gender alert appears on each change of selection. Its single button only closes the
        // dialog.
        DialogHelper.showTextDialog(getActivity(), getLayoutInflater(),
                getString(R.string.gender_alert), null, getString(R.string.btn_ok), false, true,
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View dialog) {
                        NBSActionInstrumentation.onClickEventEnter(dialog, this);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        updateCommitButton(isFormComplete());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_veui_avatar) {
            // A new picker is created on each avatar tap with request codes 1 and 2, which
            // onActivityResult matches. The dialog also receives the current drafts.
            imagePicker = new ImagePicker2(getActivity(),
                    application.getDeviceInfo(), 1, 2);
            PhotoPickerDialog dialog = new PhotoPickerDialog(getActivity(),
                    imagePicker);
            dialog.showSimpleDialog(false, 1, imageDrafts);

        } else if (id == R.id.btn_aclru_commit) {          //完成资料填写
            logWidgetEvent("SHQ_R_1628077188571", "CLICK_WIDGET", "complete_registration");
            // An empty forceNickname makes saveProfile read the nickname from the edit text.
            saveProfile("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passes isWxLogin 0, which lets the WeChat sync link show when WeChat is installed.
     */
    public static void startForResult(final Activity context, final User user,
                                      final int requestCode) {
        launch(context, user, true, requestCode, 0);
    }

    public static void startForResultWithType(final Activity context,
                                              final User user, final int requestCode, final int isWxLogin) {
        launch(context, user, true, requestCode, isWxLogin);
    }

    /**
     * Every extra written here is read back in onCreate or initHeader under the same key.
     */
    public static void launch(final Activity context, final User user,
                              final boolean needReturn, final int requestCode, final int isWxLogin) {
        final Intent intent = new Intent(context, VipCodeLoginRegestUserInfoActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("need_return", needReturn);
        intent.putExtra("need_return", needReturn);
        intent.putExtra("isWxLogin", isWxLogin);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(VipCodeLoginRegestUserInfoActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The check avoids registering twice. onDestroy unregisters, so each created instance
        // receives events only while it is alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        application = ZhiyueApplication.getInstance();
        model = application.getZhiyueModel();
        // The layout must be set before initHeader and initView, because both look up views in it.
        // initHeader is needed only for the layout that has a header.
        if (model.isUxAbtest() == 1) {
            setContentView(R.layout.activity_code_login_regest_userinfo_ux);
        } else {
            setContentView(R.layout.activity_code_login_regest_userinfo);
            initHeader();
        }
        // user and wxLoginType are read before initView, which uses both, and fillUserInfo runs
        // last because it needs avatarImage and nicknameEdit.
        user = (User) getIntent().getSerializableExtra("user");
        wxLoginType = getIntent().getIntExtra("isWxLogin", 0);
        progressHelper = new ProgressDialog2(this);
        initView();
        fillUserInfo();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the session id that logWidgetEvent sends as from_id.
        SessionStore.setSessionId("");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered.
     * It receives every posted type and filters by type itself.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object args) {
        if (!(args instanceof WxAuthEvent)) {
            return;
        }
        WxAuthEvent authEvent = (WxAuthEvent) args;
        // Only a zero error code continues to the token exchange. Other codes are ignored without
        // feedback.
        if (authEvent.getErrCode() == 0) {
            loginWithWechatCode(authEvent.getCode());
        }
    }

    /**
     * 日志上报
     *
     * @param eventObject 事件Id
     * @param eventAction 事件类型
     * @param type        控件名称
     */
    public final void logWidgetEvent(String eventObject, String eventAction, String type) {
        try {
            // Builds the event with the page name and the current session id as from_id. The extra
            // part holds widget_info with an empty widget_id, the given name and the type
            // "BUTTON". A JSON error is only printed and the event is not sent.
            JSONObject object = new JSONObject();
            //page
            object.putOpt("page", pageName);
            //from_id
            object.putOpt("from_id", SessionStore.getSessionId());

            JSONObject extra_info = new JSONObject();
            JSONObject clean_info = new JSONObject();
            clean_info.putOpt("widget_id", "");
            clean_info.putOpt("widget_name", type);
            clean_info.putOpt("widget_type", "BUTTON");
            extra_info.put("widget_info", clean_info);
            EventReporter.reportAction(eventObject, eventAction, object, extra_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Performance-monitoring hook; key handling itself is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, VipCodeLoginRegestUserInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // Lifecycle hooks report start, stop, restart and resume to the monitoring agent around
        // each super call, without changing the activity's own behavior.
        NBSApplicationStateMonitor.getInstance().activityStarted(VipCodeLoginRegestUserInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VipCodeLoginRegestUserInfoActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VipCodeLoginRegestUserInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VipCodeLoginRegestUserInfoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}

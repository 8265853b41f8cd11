/*
 * Shows a number-confirmation dialog for placing a privacy-routed phone call, with a second panel
 * for entering a different number to call from. Call details arrive through the arguments bundle
 * from newInstance or through setParams, and onCreate copies them into fields. A call runs the
 * request through a QueryTask, whose callback restores the button, dismisses the dialog, and then
 * either dials the number the service returned or shows a toast. The primary call button also
 * builds a fresh set of event beans, serializes them with Gson and hands the JSON to
 * UserActionLogger.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CallByPrivacyBean;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.google.gson.Gson;
import com.guanquan.R;
import com.tencent.open.utils.Global;

import com.dormevio.zhiyue.android.utils.LogUtil;
import app.util.ViewUtils;
import app.util.StringUtils;
import app.task.QueryTask;
import app.task.UserActionLogger;

/**
 * 拨打电话对话框
 */
public class CallDialog extends DialogFragment {
    /**
     * Tag passed to LogUtil when the call request or its result handling throws.
     */
    public String logTag = "CallDialog";
    /**
     * 拨打电话
     */
    public TextView cancelCallText, cancelCallTv, callText, callTv;
    /**
     * 电话号码
     */
    public TextView telNumText;
    public EditText telEdit;
    /**
     * 换个号码打
     */
    public LinearLayout changeTelLayout;
    /**
     * 本机号码 拨打
     */
    public LinearLayout callContainer;
    /**
     * 输入电话号码呼叫
     */
    public RelativeLayout inputTelLayout,callButtonLayout,callButtonLayout2;
    /**
     * 显示呼叫中和加载数据
     */
    public ProgressBar loadingBar,loadingBar2;
    /**
     * 关闭回调
     */
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Sent with the call request, and reset to "" after a failed request or after a successful
     * dial.
     */
    public String type = "";

    /**
     * Holds the dash-grouped form of the last number saved by saveLastPhone. It is also compared
     * with the next number so an equal value skips the preferences write.
     */
    public StringBuffer formatted = new StringBuffer();
    public char separator = '-';

    /**
     * Read by saveLastPhone as cumulative targets: 3+0=3, 3+4+1=8, 8+4+2=14. A dash is appended
     * whenever the formatted length reaches one of these.
     */
    public int[] groupSizes = new int[]{3, 4, 4};

    /**
     * Number actually sent in the last request, either pendingPhone when set or phoneNum with its
     * spaces and dashes removed.
     */
    public String callPhone;
    //待拨打
    public String pendingPhone;
    /**
     * Number shown in the dialog and used when no number was typed in the change-number panel. It
     * is cleared after a failed request or a successful dial.
     */
    public String phoneNum;
    public String receivePhone;
    /**
     * These ids feed only reportCall, except itemId, which is also sent with the call request.
     */
    public String bType;
    public String ce;
    public String serviceId;
    public String clipId;
    public String itemId;
    public String userId;
    //神策
    public EiDataBean dataBean;
    /**
     * The data, source and st beans are rebuilt by resetData on each report and nested into
     * eventBean before serialization.
     */
    public EventInfoBean eventBean;
    public EiSourceBean sourceBean;
    public EiSTBean stBean;
    public ZhiyueModel model;
    public CallDialog() {
    }

    /**
     * Stores every value in the fragment arguments, so onCreate can restore them when the
     * framework recreates the fragment from its bundle.
     */
    public static CallDialog newInstance(String phone, String receivePhone, String type, String bType, String ce, String serviceId, String clipId, String itemId,String userId) {
        Bundle args = new Bundle();
        args.putString("phoneNum", phone);
        args.putString("receivePhone", receivePhone);
        args.putString("type", type);
        args.putString("bType", bType);
        args.putString("ce", ce);
        args.putString("serviceId", serviceId);
        args.putString("clipId", clipId);
        args.putString("itemId", itemId);
        args.putString("userId", userId);
        CallDialog fragment = new CallDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the fields directly. Because onCreate reads arguments only when phoneNum is empty,
     * values set here take precedence over the bundle.
     */
    public void setParams(String phone, String receivePhone, String type, String bType, String ce, String serviceId, String clipId, String itemId,String userId) {
        this.phoneNum = phone;
        this.receivePhone = receivePhone;
        this.type = type;
        this.bType = bType;
        this.ce = ce;
        this.serviceId = serviceId;
        this.clipId = clipId;
        this.itemId = itemId;
        this.userId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        // A non-empty phoneNum means setParams already ran, so the bundle is skipped entirely,
        // even for fields setParams left null.
        if (TextUtils.isEmpty(phoneNum)) {
            Bundle args = getArguments();
            if (args != null) {
                phoneNum = args.getString("phoneNum");
                receivePhone = args.getString("receivePhone");
                type = args.getString("type");
                bType = args.getString("bType");
                ce = args.getString("ce");
                serviceId = args.getString("serviceId");
                clipId = args.getString("clipId");
                itemId = args.getString("itemId");
                userId = args.getString("userId");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.layout_call_dialog, container, false);
        // Clears the default dialog window background so only the inflated layout's own background
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    /**
     * 消失时触发的接口回调
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards the dismissal after the fragment's own handling, including the dismiss() issued
        // when a call finishes.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and the window calls
        // below would then fail.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Whenever the system bars' visibility changes, for example when the user swipes them in,
        // the immersive full-screen flags are applied again so the bars hide.
        getDialog().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelCallText = (TextView) view.findViewById(R.id.text_cancel_call);
        cancelCallTv = (TextView) view.findViewById(R.id.tv_cancel_call);
        callText = (TextView) view.findViewById(R.id.text_call);
        callTv = (TextView) view.findViewById(R.id.tv_call);
        telNumText = (TextView) view.findViewById(R.id.text_tel_num);
        changeTelLayout = (LinearLayout) view.findViewById(R.id.lin_change_tel_num);
        callContainer = (LinearLayout) view.findViewById(R.id.lin_call);
        inputTelLayout = (RelativeLayout) view.findViewById(R.id.rela_input_tel);
        telEdit = (EditText) view.findViewById(R.id.edit_tel);
        changeTelLayout = (LinearLayout) view.findViewById(R.id.lin_change_tel_num);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading);
        loadingBar2 = (ProgressBar) view.findViewById(R.id.loading2);
        callButtonLayout = (RelativeLayout) view.findViewById(R.id.rela_call);
        callButtonLayout2 = (RelativeLayout) view.findViewById(R.id.rela_call2);
        // Initial state: the confirm panel with the displayed number is visible and the input
        // panel is hidden.
        callTv.setVisibility(View.VISIBLE);
        inputTelLayout.setVisibility(View.GONE);
        telNumText.setText(phoneNum);
        cancelCallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Only this path reports the call event. Calls placed from the change-number panel do not
        // call reportCall.
        callButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call(callText, loadingBar);
                reportCall();
            }
        });
        changeTelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callContainer.setVisibility(View.GONE);
                inputTelLayout.setVisibility(View.VISIBLE);
                // These listeners are attached only after the user switches to the input panel, so
                // its buttons do nothing until then.
                cancelCallTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                callButtonLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tel = telEdit.getText().toString();
                        // Removes spaces and dashes from the typed number. Storing it in
                        // pendingPhone makes call() dial it instead of phoneNum.
                        tel = tel.replaceAll(" ", "");
                        pendingPhone = tel.replaceAll("-", "");
                        call(callTv, loadingBar2);
                    }
                });
            }
        });
    }

    /**
     * Shared by both panels. callView and loadingView are the button text and spinner of whichever
     * panel started the call, swapped in onBegin and swapped back in handle.
     */
    private void call(final TextView callView, final ProgressBar loadingView) {
        new QueryTask<CallByPrivacyBean>() {
            @Override
            public void query(QueryTask<CallByPrivacyBean>.Result param) throws Exception {
                // Only the first replacement is a regex. Both remove every space and every dash,
                // so "123-4567 8901" becomes "12345678901".
                String dialedPhone = phoneNum.replaceAll(" ", "").replace("-", "");
                String receiverPhone = receivePhone.replaceAll(" ", "").replaceAll("-", "");
                callPhone = "";
                // A non-empty pendingPhone from the input panel wins. Otherwise the displayed
                // number is used.
                if (!TextUtils.isEmpty(pendingPhone)) {
                    callPhone = pendingPhone;
                } else {
                    callPhone = dialedPhone;
                }
                param.result = model.getCallByPrivacy(
                        callPhone,
                        receiverPhone,
                        type,
                        itemId
                );
                // Runs only after getCallByPrivacy returns without throwing, so a failed request
                // does not update the saved number.
                saveLastPhone(callPhone);
            }
        }.setCallback(new QueryTask.QueryCallback<CallByPrivacyBean>() {
            @Override
            public void onBegin() {
                callView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void handle(Exception e, CallByPrivacyBean callByPrivacyBean, int resId) {
                try {
                    callView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    // The dialog closes on every outcome before the result is inspected. Toasts
                    // therefore use the activity, guarded against a finishing or destroyed one.
                    dismiss();
                    // A null result covers both a thrown exception and an empty response. The
                    // pending state is cleared and a generic failure toast is shown.
                    if (callByPrivacyBean == null) {
                        pendingPhone = "";
                        phoneNum = "";
                        type = "";
                        if (e != null) {
                            LogUtil.log(logTag, "call  error ", e);
                        }
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            Toast.makeText(getActivity(), "呼叫失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // Code 0 means success. The returned data is the number handed to the dialer
                    // as a "tel:" URI, not the number that was entered.
                    if (callByPrivacyBean.getCode() == 0) {
                        String callNum = callByPrivacyBean.getData();
                        ViewUtils.dialPhone(getActivity(), "tel:" + callNum);
                        pendingPhone = "";
                        phoneNum = "";
                        type = "";
                    } else {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        // Prefixing with "" turns a null message into the text "null" instead of
                        // throwing.
                        Toast.makeText(getActivity(), "" + callByPrivacyBean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception err) {
                    // Catches failures from the view updates, dismiss, or dialing, so they are
                    // logged rather than propagated out of the callback.
                    LogUtil.log(logTag, "call  error ", err);
                }
            }
        }).execute();
    }

    /**
     * 保存上次拨打的号码
     *
     * @param lastPhoneNum
     */
    public final void saveLastPhone(String lastPhoneNum) {
        // TextUtils.equals compares the characters of the string and the buffer, so an unchanged
        // value skips both formatting and the preferences write.
        if (!TextUtils.equals(lastPhoneNum, formatted)) {
            formatted = new StringBuffer();
            //逐个拿出字符
            int length = lastPhoneNum.length();
            for (int i = 0; i < length; i++) {
                char current = lastPhoneNum.charAt(i);
                // Existing dashes are dropped, but the group check below still runs for that
                // character. Input "12345678901" becomes "123-4567-8901": the dash after "123"
                // makes length 4, the dash after "4567" makes length 9, and 14 is never reached.
                if (current != separator) {
                    //将不是分隔符的其他字符，进一步判断处理
                    formatted.append(current);
                }

                // 判断是否需要加入分隔符
                int indexSum = 0;
                // indexSum restarts at 0 for each character, and the break stops at the first
                // matching target, so at most one dash is added per character.
                for (int j = 0; j < groupSizes.length; j++) {
                    indexSum += groupSizes[j] + j;
                    if (formatted.length() == indexSum) {
                        formatted.append(separator);
                        break;
                    }
                }
            }
            // Uses the Tencent SDK's Global helper for the context. A null preferences object
            // skips saving silently.
            SharedPreferences mPhonePreferences = Global.getSharedPreferences("telPhone", Context.MODE_PRIVATE);
            if (mPhonePreferences != null) {
                SharedPreferences.Editor editor = mPhonePreferences.edit();
                editor.putString("lastPhoneNum", formatted.toString());
                // commit() writes synchronously on the thread running the query step.
                editor.commit();
            }
        }
    }

    /***
     * 神策热线报数
     */
    public final void reportCall() {
        // Fresh beans are created before each report, so values from an earlier report cannot leak
        // into this one.
        resetData();
        // bType and ce are always set, using "" when blank. The data fields below are set only
        // when non-blank.
        if (StringUtils.isNotBlank(bType)) {
            sourceBean.setbType(bType);
        } else {
            sourceBean.setbType("");
        }
        if (StringUtils.isNotBlank(ce)) {
            sourceBean.setCe(ce);
        } else {
            sourceBean.setCe("");
        }
        if (StringUtils.isNotBlank(serviceId)) {
            dataBean.setServiceId(serviceId);
        }
        if (StringUtils.isNotBlank(clipId)) {
            dataBean.setClipId(clipId);
        }
        if (StringUtils.isNotBlank(userId)){
            dataBean.setUserId(userId);
        }
        if (StringUtils.isNotBlank(itemId)) {
            dataBean.setItemId(itemId);
        }
        if (StringUtils.isNotBlank(receivePhone)) {
            // Strips spaces and dashes the same way as the call request, so "123 4567-8901" is
            // reported as "12345678901".
            String receiverPhone = receivePhone.replaceAll(" ", "").replace("-", "");
            dataBean.setT(receiverPhone);
        }
        //st
        stBean.setClick("2");
        eventBean.setD(dataBean);
        eventBean.setS(sourceBean);
        eventBean.setSt(stBean);
        Gson gson = new Gson();
        String log = gson.toJson(eventBean);
        // The whole event tree is serialized with Gson, so the JSON contains whatever fields the
        // beans hold.
        new UserActionLogger().commitOriginLog("10007", log);
    }

    /**
     * 每次上报数据的时候,都新建对象
     */
    public final void resetData() {
        // The null assignments are immediately replaced by new instances. Any reference held
        // elsewhere to an old bean is left untouched.
        dataBean = null;
        dataBean = new EiDataBean();
        sourceBean = null;
        sourceBean = new EiSourceBean();
        eventBean = null;
        eventBean = new EventInfoBean();
        stBean = null;
        stBean = new EiSTBean();
    }
}

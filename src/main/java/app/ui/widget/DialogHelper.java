/*
 * Builds and shows the app's modal dialogs through static helpers. Each helper inflates a layout
 * into a Dialog, fills in its texts, and wires click handlers that run the caller's optional
 * callback and dismiss the dialog. Most helpers then resize the window after show() to screen
 * width by screen height minus the status bar. Many public entry points are thin wrappers that fix
 * some arguments and delegate to showStyledDialog, showNewStyleDialog, showImageDialog,
 * showEditInputDialog or ShareDialogs. Dialogs described by a ConfirmBvo share
 * doConfirmButtonAction for button behaviour and setTemplateTextColor for placeholder filling. No
 * state is kept between calls, and the Dialog-returning builders other than createNoticeDialog
 * return the dialog unshown.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ConfirmBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.CreationResumeActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.share.ShareItem;
import app.share.ShareToSNSAction;
import app.filter.ImageLoader2;
import app.image.cache.ImageWorker;
import app.util.ActivityUtil;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.LinkJumper;
import app.task.UserActionLogger;
import app.grab.ui.ShareFriendDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局统一dialog
 * <p>
 * 使用依据：
 * <p>
 * 创建一个基础的dialog，请参照资源文件夹目录 layout/dialog_cutt_new_style* 来自己定制
 */

public class DialogHelper {

    /**
     * 显示图片Dialog
     *
     * @param context
     */
    public static void showOnlyImageDialog(Context context, Drawable drawable) {
        // Building, showing and sizing all happen inside one try block, so any failure is logged
        // under the "CuttDialog" tag instead of reaching the caller. The caller gets no signal
        // when the dialog did not appear.
        try {
            final Dialog dialog = new Dialog(context, R.style.normal_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_only_img_style, null);
            ImageView viewById = (ImageView) view.findViewById(R.id.iv_bg);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // A null drawable leaves whatever image the layout itself declares.
            if (drawable != null) {
                viewById.setImageDrawable(drawable);
            }

            // lay_preview is the backdrop around the content. Tapping either the image or the
            // backdrop closes the dialog, and neither tap runs a callback.
            view.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            dialog.setContentView(view);
            dialog.show();

            // The height subtracts the hosting activity's status bar from the screen height. For
            // example, a 2340 px screen with an 80 px status bar gives a 2260 px tall window at
            // full screen width. The same formula recurs in most dialogs below.
            dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));

        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "createOnlyImgDialog error : ", e);
        }
    }

    /**
     * Two-button warning dialog. Cancel calls dismissListener.onDismiss() and confirm calls
     * clickListener.onClick(v), each before dismissing, and both listeners may be null.
     * dismissListener is not registered on the Dialog itself, so closing by an outside tap or the
     * back key notifies no one.
     */
    public static void showCancelWarnDialog(Activity context, ClickListener clickListener, DismissListener dismissListener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.normal_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_post_article_cancel_warn, null);
            Button cancel = (Button) view.findViewById(R.id.bt_cancel);
            Button confirm = (Button) view.findViewById(R.id.bt_confirm);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (dismissListener != null) dismissListener.onDismiss();
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (clickListener != null) clickListener.onClick(v);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.setContentView(view);
            // Outside taps close the dialog silently, without running either callback.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(context)));
        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "createJobsConfirmDialog  error  ", e);
        }

    }

    /**
     * Link entry dialog. The field is pre-filled when text has content, a clear button empties it,
     * and confirm passes the field's current text to confirmListener.onConfirm before dismissing.
     * Cancel notifies dismissListener. As in the warning dialogs, an outside tap closes it with no
     * callback. Any exception is logged, not thrown.
     */
    public static void showLinkInputDialog(Activity context, String text, ConfirmListener confirmListener, DismissListener dismissListener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.normal_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_post_article_link, null);
            AutoHideSoftInputEditView dpalEvLink = (AutoHideSoftInputEditView) view.findViewById(R.id.dpal_ev_link);
            TextView btEmpty = (TextView) view.findViewById(R.id.bt_empty);
            TextView cancel = (TextView) view.findViewById(R.id.bt_tv_cancel);
            TextView confirm = (TextView) view.findViewById(R.id.bt_tv_confirm);
            // The clear button's initial colour uses the same two-colour rule as the watcher
            // below, so the starting state matches what typing the same text would produce.
            if (StringUtils.hasText(text)) {
                dpalEvLink.setText(text);
                btEmpty.setTextColor(Color.parseColor("#333333"));
            } else {
                btEmpty.setTextColor(Color.parseColor("#999999"));
            }
            dpalEvLink.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This runs after every edit, including the programmatic setText("") from the
                    // clear button. Clearing therefore also switches the button to its empty-state
                    // colour.
                    if (StringUtils.hasText(dpalEvLink.getText().toString())) {
                        btEmpty.setTextColor(Color.parseColor("#333333"));
                    } else {
                        btEmpty.setTextColor(Color.parseColor("#999999"));
                    }
                }
            });
            btEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dpalEvLink.setText("");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (dismissListener != null) dismissListener.onDismiss();
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The text is read at tap time, so it includes the user's edits. It is passed
                    // untrimmed, so surrounding spaces reach the listener.
                    if (confirmListener != null)
                        confirmListener.onConfirm(v, dpalEvLink.getText().toString());
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(context)));
        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "createJobsConfirmDialog  error  ", e);
        }

    }

    /**
     * Same flow as showCancelWarnDialog with a different layout. Cancel notifies dismissListener,
     * confirm notifies clickListener, and each then dismisses. Outside taps close it without a
     * callback, and exceptions are logged.
     */
    public static void showLinkWarnDialog(Activity context, ClickListener clickListener, DismissListener dismissListener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.normal_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_post_article_link_warn, null);
            Button cancel = (Button) view.findViewById(R.id.bt_cancel);
            Button confirm = (Button) view.findViewById(R.id.bt_confirm);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (dismissListener != null) dismissListener.onDismiss();
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (clickListener != null) clickListener.onClick(v);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(context)));
        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "createJobsConfirmDialog  error  ", e);
        }

    }

    /**
     * 发表提示框
     *
     * @param context
     * @param inflater
     * @param title
     * @param messgae
     * @param delete         确认按钮Text
     * @param cancel         取消按钮Text
     * @param interceptBack  是否拦截返回键
     * @param deleteListenr  点确认时回调函数
     * @param cancelListener 点"取消"时回调函数
     */
    public static void showPostTipDialog(Context context, LayoutInflater inflater, String title, String messgae,
                                         final String delete, String cancel, boolean interceptBack, ClickListener deleteListenr, ClickListener cancelListener) {
        // Unlike the try-wrapped dialogs above, an exception raised while building this one
        // reaches the caller.
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);

        View popupwindowView = inflater.inflate(R.layout.dialog_cutt_post_tipe, null);

        TextView text = (TextView) popupwindowView.findViewById(R.id.text);
        text.setText(messgae);
        TextView mDelete = (TextView) popupwindowView.findViewById(R.id.title);
        mDelete.setText(title);
        TextView mCancel = (TextView) popupwindowView.findViewById(R.id.text_confirm);

        mCancel.setText(delete);
        // An empty or null cancel label leaves the layout's own text on the cancel button.
        if (StringUtils.hasText(cancel)) {
            TextView mCancelText = (TextView) popupwindowView.findViewById(R.id.text_cancel);
            mCancelText.setText(cancel);
        }

        popupwindowView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            // Cancel dismisses first and then runs the optional cancelListener. The callback
            // therefore runs while the dialog is already closing.
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                if (cancelListener != null)
                    cancelListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        popupwindowView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            // Confirm calls deleteListenr without a null check, so callers must supply it. The
            // dialog is dismissed only after the callback returns.
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                deleteListenr.onClick(v);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(popupwindowView);
        dialog.setCanceledOnTouchOutside(true);
        // With interceptBack true, the back key's down event is consumed. The dialog's default
        // back handling never starts, so the back key cannot close it.
        if (interceptBack) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN);
                }
            });
        }
        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * 通用分享底部弹出框
     *
     * @param application
     * @param context
     * @param inflater
     * @param shareTitle   弹框标题
     * @param shareContent 分享描述
     * @param reference    附加描述
     * @param wxShareTitle 微信分享标题
     * @param friendTo     分享给好友的对象
     * @param shareData    分享链接
     * @param shareIcon    分享缩略图
     */
    public static void showShareDialog(ZhiyueApplication application, Context context, LayoutInflater inflater, String shareTitle, final String shareContent, final String reference,
                                       final String wxShareTitle, String friendTo, final String shareData, final Bitmap shareIcon) {
        // This dialog uses the common_dialog style and asks its window to fill the parent before
        // the content is set. It is not resized after show().
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.getWindow().setLayout(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        View view = inflater.inflate(R.layout.dialog_cutt_share, null);
        TextView title_share = (TextView) view.findViewById(R.id.title_share_text);
        title_share.setText(shareTitle);
        // 初始化微信分享
        final IWXAPI api = WXAPIFactory.createWXAPI(context, application.getWxAppId(), true);

        // 给微信好友分享

        view.findViewById(R.id.lay_share_wx).setOnClickListener(new View.OnClickListener() {
            // WeChat chat share. It writes this button's action id into the application's
            // statistics object and reports it. It then builds a webpage message for shareData,
            // titled wxShareTitle, whose description is shareContent followed by reference when
            // reference has text.
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The report call reads serialNum, entranceId, goodId and actionId back from the
                // same statistics object. The id must be assigned first, otherwise the previous
                // action's id would be reported.
                ZhiyueApplication.getInstance().getDataStatistic().actionId = "21";
                StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance().getDataStatistic().serialNum, ZhiyueApplication.getInstance().getDataStatistic().entranceId, ZhiyueApplication.getInstance().getDataStatistic().goodId, ZhiyueApplication.getInstance().getDataStatistic().actionId);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareData;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = wxShareTitle;
                if (StringUtils.hasText(reference)) {
                    msg.description = shareContent + reference;
                } else {
                    msg.description = shareContent;
                }

                // ImageWorker converts the shared shareIcon bitmap to JPEG bytes for the
                // thumbnail. All three WeChat handlers reuse the same bitmap.
                msg.thumbData = ImageWorker.toJpegBytes(shareIcon, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction string is the current time in milliseconds. It tags this request
                // so a response from the WeChat SDK can be matched to it.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // sendReq returns false when the request could not be handed to WeChat. The user
                // then sees a long toast, and the sheet closes either way.
                if (!api.sendReq(req)) {
                    ToastUtils2.showLong(context, context.getString(R.string.text_notice_share_wx));
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 分享朋友圈

        view.findViewById(R.id.lay_share_wxzone).setOnClickListener(new View.OnClickListener() {
            // Timeline share splits the text differently from the chat share. The title joins
            // shareContent and wxShareTitle and is cut to a 512-byte budget. The description is
            // cut to 1024 bytes.
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ZhiyueApplication.getInstance().getDataStatistic().actionId = "22";
                StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance().getDataStatistic().serialNum, ZhiyueApplication.getInstance().getDataStatistic().entranceId, ZhiyueApplication.getInstance().getDataStatistic().goodId, ZhiyueApplication.getInstance().getDataStatistic().actionId);
                WXWebpageObject webpage = new WXWebpageObject();

                webpage.webpageUrl = shareData;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                if (StringUtils.hasText(shareContent)) {
                    // For example, shareContent "A" and wxShareTitle "B" give the title "AB". An
                    // empty shareContent gives just the truncated wxShareTitle.
                    msg.title = truncateText(shareContent + wxShareTitle, 512);
                } else {
                    msg.title = truncateText(wxShareTitle, 512);
                }

                if (StringUtils.hasText(reference)) {
                    msg.description = truncateText(shareContent + reference, 1024);
                } else {
                    // truncateText turns a null into an empty string, so a missing shareContent
                    // becomes an empty description rather than null.
                    msg.description = truncateText(shareContent, 1024);
                }
                msg.thumbData = ImageWorker.toJpegBytes(shareIcon, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (!api.sendReq(req)) {
                    ToastUtils2.showLong(context, context.getString(R.string.text_notice_share_wx));
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 分享给好友

        view.findViewById(R.id.lay_share_friend).setOnClickListener(new View.OnClickListener() {
            // Friend share passes friendTo, the WeChat title and the link to a new
            // ShareFriendDialog, then closes this sheet right away.
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ZhiyueApplication.getInstance().getDataStatistic().actionId = "23";
                StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance().getDataStatistic().serialNum, ZhiyueApplication.getInstance().getDataStatistic().entranceId, ZhiyueApplication.getInstance().getDataStatistic().goodId, ZhiyueApplication.getInstance().getDataStatistic().actionId);
                ShareFriendDialog shareFriendDialog = new ShareFriendDialog(context);
                shareFriendDialog.show(application, friendTo, wxShareTitle, shareData);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 取消

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // When the context is an Activity, the backdrop's minimum size is set to the display size.
        // The backdrop then covers the screen even though this dialog skips the post-show resize.
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            ((LinearLayout) view.findViewById(R.id.lay_preview)).setMinimumHeight(display.getHeight());
            ((LinearLayout) view.findViewById(R.id.lay_preview)).setMinimumWidth(display.getWidth());
        }

        dialog.setContentView(view);
        // Outside taps do not close this sheet. The cancel button, a share action or the
        // un-intercepted back key close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 通用分享底部弹出框
     *
     * @param application
     * @param context
     * @param inflater
     * @param numColumnSize 每行显示个数
     */
    public static void showShareListDialog(ZhiyueApplication application, Context context, LayoutInflater inflater, List<ShareItem> shareItems,
                                           ShareInfo shareInfo, int numColumnSize) {

        // Forwards to ShareDialogs.showShareGridWithEvent with no result or back listener, the
        // mask off, no labels and 1 in the banner slot.
        ShareDialogs.showShareGridWithEvent(application, context, inflater, shareItems, shareInfo, numColumnSize, null, null, 1, false, null, null);
    }

    /**
     * 通用分享底部弹出框
     *
     * @param application
     * @param context
     * @param inflater
     * @param numColumnSize        每行显示个数
     * @param actionResultListener 分享事件监听器
     */
    public static void showShareListWithOptions(ZhiyueApplication application, Context context, LayoutInflater inflater, List<ShareItem> shareItems,
                                                ShareInfo shareInfo, int numColumnSize, ShareToSNSAction.ActionResultListener actionResultListener,
                                                ShareToSNSAction.BackDialogListener backDialogListener, int bannerType, boolean showMask,
                                                CharSequence title, String bDisLabel, String bDisSectionPos) {

        // The only wrapper that goes through ShareDialogs.showShareGrid. That call also receives
        // the title along with both listeners, the mask flag and both labels.
        ShareDialogs.showShareGrid(application, context, inflater, shareItems, shareInfo, numColumnSize,
                actionResultListener, backDialogListener, 1, showMask, title, bDisLabel, bDisSectionPos);
    }

    /**
     * 通用分享底部弹出框
     *
     * @param application
     * @param context
     * @param inflater
     * @param numColumnSize 每行显示个数
     */
    public static void showShareListWithSequence(ZhiyueApplication application, Context context, LayoutInflater inflater, List<ShareItem> shareItems,
                                                 ShareInfo shareInfo, int numColumnSize, ShareToSNSAction.ActionResultListener actionResultListener,
                                                 ShareToSNSAction.BackDialogListener backDialogListener, int bannerType, boolean showMask,
                                                 String bDisLabel, String bDisSectionPos) {

        // Forwards both listeners, the mask flag and both labels to showShareGridWithEvent, with 1
        // in the banner slot.
        ShareDialogs.showShareGridWithEvent(application, context, inflater, shareItems, shareInfo, numColumnSize,
                actionResultListener, backDialogListener, 1, showMask, bDisLabel, bDisSectionPos);
    }

    /**
     * 通用分享底部弹出框
     *
     * @param application
     * @param context
     * @param inflater
     * @param numColumnSize      每行显示个数
     * @param backDialogListener 分享后弹框的监听器
     */
    public static void showShareListWithFooter(ZhiyueApplication application, Context context, LayoutInflater inflater, List<ShareItem> shareItems,
                                               ShareInfo shareInfo, int numColumnSize, ShareToSNSAction.BackDialogListener backDialogListener) {

        // Forwards only the back-dialog listener. The result listener is null, the mask is off and
        // there are no labels.
        ShareDialogs.showShareGridWithEvent(application, context, inflater, shareItems, shareInfo, numColumnSize, null, backDialogListener, 1, false, null, null);
    }

    /**
     * 通用分享底部弹出框
     *
     * @param application
     * @param context
     * @param inflater
     * @param numColumnSize        每行显示个数
     * @param actionResultListener 分享事件监听器
     */
    public static void showShareListWithTitle(ZhiyueApplication application, Context context, LayoutInflater inflater, List<ShareItem> shareItems,
                                              ShareInfo shareInfo, int numColumnSize, String bDisLabel, ShareToSNSAction.ActionResultListener actionResultListener) {

        // Forwards the result listener and bDisLabel. The back listener is null and the mask is
        // off.
        ShareDialogs.showShareGridWithEvent(application, context, inflater, shareItems, shareInfo, numColumnSize, actionResultListener, null, 1, false, null, bDisLabel);
    }

    /**
     * 通用分享底部弹出框
     *
     * @param application
     * @param context
     * @param inflater
     * @param numColumnSize        每行显示个数
     * @param actionResultListener 分享事件监听器
     */
    public static void showShareListWithMask(ZhiyueApplication application, Context context, LayoutInflater inflater, List<ShareItem> shareItems,
                                             ShareInfo shareInfo, int numColumnSize, String bDisSectionPos, boolean showMask, String bDisLabel,
                                             ShareToSNSAction.ActionResultListener actionResultListener) {

        // Forwards the result listener, the mask flag, bDisLabel and bDisSectionPos. The back
        // listener is null.
        ShareDialogs.showShareGridWithEvent(application, context, inflater, shareItems, shareInfo, numColumnSize, actionResultListener, null, 1, showMask, bDisLabel, bDisSectionPos);
    }


    /**
     * 新通用提示框
     *
     * @param context
     * @param title    弹出框标题文本
     * @param content  弹出框提示文本
     * @param isLeftAl 弹出框提示文本对齐 是否左对齐
     */

    public static void showNewStyleTipDialog(Context context, String title, String content, boolean isLeftAl) {
        // Information-only dialog with no callback. The close icon and the backdrop both simply
        // dismiss it.
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_new_style_8, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_dcns2_close);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dcns2_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dcns2_content);
        tvTitle.setText(title);
        // A blank content hides the content view entirely. Otherwise left alignment is applied
        // only when isLeftAl is true, and the layout's own gravity is kept when it is false.
        if (StringUtils.isBlank(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
            if (isLeftAl) {
                tvContent.setGravity(Gravity.LEFT);
            }
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setContentView(view);
        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * 新的通用dialog
     *
     * @param context
     * @param inflater
     * @param title
     * @param content
     * @param rightStr
     * @param leftStr
     * @param bCancel
     * @param rightClickListener
     * @param LeftClickListener
     * @param bBack
     */
    public static void showNewStyleDialog(Context context, LayoutInflater inflater, String title, String content, String rightStr,
                                          String leftStr, boolean bCancel, ClickListener rightClickListener,
                                          ClickListener LeftClickListener, boolean bBack) {

        // The window is set to fill the parent before the content is added, and this dialog is not
        // resized after show().
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        View view = inflater.inflate(R.layout.dialog_cutt_new_style, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dcns_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dcns_content);

        ViewGroup vTwo = (ViewGroup) view.findViewById(R.id.ll_dcns_two_btn);
        ViewGroup vSingle = (ViewGroup) view.findViewById(R.id.ll_dcns_single_btn);

        TextView tvTwoLeft = (TextView) view.findViewById(R.id.tv_dcns_two_btn_left);
        TextView tvTwoRight = (TextView) view.findViewById(R.id.tv_dcns_two_btn_right);
        TextView tvSingle = (TextView) view.findViewById(R.id.tv_dcns_single_btn);

        if (StringUtils.hasText(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvContent.setText(content);

        // A non-empty leftStr selects the two-button row with leftStr and rightStr. Otherwise only
        // the single button, labelled rightStr, is visible. Listeners are attached to all three
        // buttons regardless, but only the visible row can be tapped.
        if (StringUtils.hasText(leftStr)) {
            vTwo.setVisibility(View.VISIBLE);
            vSingle.setVisibility(View.GONE);

            tvTwoLeft.setText(leftStr);
            tvTwoRight.setText(rightStr);
        } else {
            vSingle.setVisibility(View.VISIBLE);
            vTwo.setVisibility(View.GONE);

            tvSingle.setText(rightStr);
        }

        tvTwoLeft.setOnClickListener(new View.OnClickListener() {

            // The left button dismisses before calling the optional LeftClickListener.
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                if (LeftClickListener != null)
                    LeftClickListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvTwoRight.setOnClickListener(new View.OnClickListener() {

            // The right and single buttons call rightClickListener without a null check, so it
            // must not be null. The callback runs before the dismiss.
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                rightClickListener.onClick(v);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvSingle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                rightClickListener.onClick(v);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The backdrop closes the dialog only when there is no left listener and bCancel
                // is true. A dialog with a left callback therefore ignores backdrop taps.
                if (LeftClickListener == null && bCancel) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            ((LinearLayout) view.findViewById(R.id.lay_preview)).setMinimumHeight(display.getHeight());
            ((LinearLayout) view.findViewById(R.id.lay_preview)).setMinimumWidth(display.getWidth());
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(bCancel);

        // With bBack true, the back key's down event is consumed, so back no longer closes the
        // dialog.
        if (bBack) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN);
                }
            });
        }
        dialog.show();
    }

    /**
     * Forwards to showNewStyleDialog with the right button labelled by the btn_ok string, outside
     * taps enabled and back not intercepted. leftStr decides whether a second button appears.
     */
    public static void showSimpleDialog(Context context, String title, String content, String leftStr,
                                        ClickListener rightClickListener, ClickListener leftClickListener) {
        showNewStyleDialog(context, LayoutInflater.from(context), title, content, context.getString(R.string.btn_ok), leftStr, true, rightClickListener, leftClickListener, false);
    }


    /**
     * 通用图片dialog
     *
     * @param context
     */
    public static void showMessageDialog(Context context, String message, ClickListener onClickListener) {
        // Uses the image-only variant of showImageDialog (isDesc false) with bCancel false and no
        // cancel listener. Backdrop taps do nothing; tapping the image runs onClickListener and
        // closes the dialog, and the close icon also closes it.
        showImageDialog(context, null, null, message, false, "", "", false, onClickListener, null, false);
    }

    /**
     * 通用图片dialog
     *
     * @param context
     */
    public static void showConfirmDialog(Context context, String title, String message, String imageUrl, String leftStr, ClickListener rightClickListener, ClickListener leftClickListener) {
        // Shows the described variant with a title, a message and an image URL, the right button
        // labelled by btn_ok, and leftStr choosing between one and two buttons. With bCancel
        // false, outside taps do not close it, and back is not intercepted.
        showImageDialog(context, title, message, imageUrl, true, context.getString(R.string.btn_ok), leftStr, false, rightClickListener, leftClickListener, false);
    }


    /**
     * 通用图片dialog
     *
     * @param context
     */
    public static void showImageDialog(Context context, String title, String content, String imgPath, boolean isDesc, String rightStr,
                                       String leftStr, boolean bCancel, ClickListener confirmListener,
                                       ClickListener cancelListener, boolean bBack) {

        // With isDesc false, the description block is hidden and no button listeners are set.
        // Only the image, the close icon and the backdrop then react.
        // Tapping the image counts as confirm.
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_new_style_2, null);


        ImageView iv = (ImageView) view.findViewById(R.id.iv_dcns2_close);
        ImageView ivImg = (ImageView) view.findViewById(R.id.iv_dcns2);
        LinearLayout flDec = (LinearLayout) view.findViewById(R.id.fl_dcns2_desc);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dcns2_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dcns2_content);

        ViewGroup vTwo = (ViewGroup) view.findViewById(R.id.ll_dcns2_two_btn);
        ViewGroup vSingle = (ViewGroup) view.findViewById(R.id.ll_dcns2_single_btn);

        TextView tvTwoLeft = (TextView) view.findViewById(R.id.tv_dcns2_two_btn_left);
        TextView tvTwoRight = (TextView) view.findViewById(R.id.tv_dcns2_two_btn_right);
        TextView tvSingle = (TextView) view.findViewById(R.id.tv_dcns2_single_btn);
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (confirmListener != null) confirmListener.onClick(v);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (isDesc) {
            flDec.setVisibility(View.VISIBLE);
            // With a title, the content is limited to two lines; without one, to three. In every
            // branch the image is requested at a fixed 251 × 174 dp size converted to pixels.
            if (StringUtils.hasText(title)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
                tvContent.setMaxLines(2);
                ImageLoader2.getInstance().displayImageFixedSize(ivImg, imgPath, DensityUtils.dp2px(context, 251), DensityUtils.dp2px(context, 174));
            } else {
                tvTitle.setVisibility(View.GONE);
                tvContent.setMaxLines(3);
                ImageLoader2.getInstance().displayImageFixedSize(ivImg, imgPath, DensityUtils.dp2px(context, 251), DensityUtils.dp2px(context, 174));
            }
            tvContent.setText(content);
            // A non-empty leftStr shows the two-button row. Otherwise the single button, labelled
            // rightStr, is shown.
            if (StringUtils.hasText(leftStr)) {
                vTwo.setVisibility(View.VISIBLE);
                vSingle.setVisibility(View.GONE);

                tvTwoLeft.setText(leftStr);
                tvTwoRight.setText(rightStr);
            } else {
                vSingle.setVisibility(View.VISIBLE);
                vTwo.setVisibility(View.GONE);

                tvSingle.setText(rightStr);
            }

            tvTwoLeft.setOnClickListener(new View.OnClickListener() {

                // The left button is the cancel path: it dismisses before running cancelListener.
                // The confirm buttons instead run confirmListener first and dismiss afterwards.
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    if (cancelListener != null) cancelListener.onClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tvTwoRight.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (confirmListener != null) confirmListener.onClick(v);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tvSingle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (confirmListener != null) confirmListener.onClick(v);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            flDec.setVisibility(View.GONE);
            ImageLoader2.getInstance().displayImageFixedSize(ivImg, imgPath, DensityUtils.dp2px(context, 251), DensityUtils.dp2px(context, 174));
        }


        // The close icon also reports through cancelListener, so a cancel callback fires both for
        // the left button and for the close icon.
        iv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                if (cancelListener != null) cancelListener.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When a cancelListener exists, backdrop taps are ignored. With no cancelListener,
                // they dismiss only if bCancel is true.
                if (cancelListener == null && bCancel) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(bCancel);

        if (bBack) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN);
                }
            });
        }
        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * @param context     上下文对象
     * @param hint        输入框提示内容
     * @param text        输入框默认内容
     * @param listener    确认回调
     * @param cancelClick 取消回调
     */
    public static void showEditInputSimple(Context context, String hint, String text, ConfirmListener listener, ClickListener cancelClick) {
        // Uses the btn_cancel and btn_ok strings for the two buttons, allows outside taps and
        // leaves back un-intercepted.
        showEditInputDialog(context, hint, text, context.getString(R.string.btn_cancel), context.getString(R.string.btn_ok), true, listener, cancelClick, false);
    }

    /**
     * 新样式输入框
     */
    public static void showEditInputDialog(Context context, String hint, String text, String left, String right, boolean isTouch, ConfirmListener listener, ClickListener cancelClick, boolean back) {
        // Input dialog. The left button dismisses and then runs the optional cancelClick. The
        // right button passes the trimmed input to listener and then dismisses. The window is
        // resized after show() like the others.
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_new_style_input, null);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_dcnsi_two_btn_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_dcnsi_two_btn_right);
        EditText editInput = (EditText) view.findViewById(R.id.et_dcnsi_input);

        tvLeft.setText(left);
        tvRight.setText(right);

        // Hint and text are applied only when they have content, so empty values keep the layout's
        // own hint and text.
        if (StringUtils.hasText(hint)) {
            editInput.setHint(hint);
        }
        if (StringUtils.hasText(text)) {
            editInput.setText(text);
        }

        tvLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The confirmed value is trimmed, so "  abc " arrives as "abc" and whitespace-only
                // input arrives as "". listener is called without a null check and must be
                // supplied.
                String input = editInput.getText().toString().trim();
                listener.onConfirm(v, input);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Backdrop taps close the dialog only when there is no cancelClick and isTouch is
                // true. With a cancel callback present, backdrop taps are ignored.
                if (cancelClick == null && isTouch) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isTouch);

        if (back) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN);
                }
            });
        }
        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * 电话弹窗
     *
     * @param context
     * @param agency
     * @param mobile
     */
    public static Dialog showTelephoneDialog(Context context, String agency, String mobile, TelephoneListener listener) {
        // Builds the dialog but does not show it; the caller must call show() on the returned
        // Dialog. agency labels the view that triggers onMobileClick, and mobile labels the view
        // that triggers onTelephoneClick. Each tap runs the optional listener and then dismisses.
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        View dialogView = View.inflate(context, R.layout.dialog_cutt_style_telephone, null);
        TextView btnPhone = (TextView) dialogView.findViewById(R.id.tv_dcst_telephone);
        TextView btnMobile = (TextView) dialogView.findViewById(R.id.tv_dcst_mobile_phone);
        btnMobile.setText(agency);
        btnPhone.setText(mobile);

        btnMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onMobileClick();
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onTelephoneClick();
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * Delegates to showStyledDialog with the content capped at 8 lines and made scrollable. right
     * labels the confirm button, which runs leftClick. left labels the cancel button, which
     * dismisses and then runs rightClick. Outside taps are off, and isBack blocks the back key.
     */
    public static void showMultiLineDialog(Context context, LayoutInflater inflater, String title, String content, String right
            , String left, boolean isBack, ClickListener leftClick, ClickListener rightClick) {
        showStyledDialog(context, inflater, title, content, 8, right, false, 0, left, false, leftClick, rightClick, false, isBack);
    }


    /**
     * 预制弹出框
     * <p>
     * 提示企业去填企业信息
     *
     * @param context
     */
    public static void showCorporateFillDialog(Activity context, String jobId, int enter) {
        // Goes through showToggleDialog with back not intercepted and outside taps off. The cancel
        // listener does nothing, but because it is non-null, backdrop taps never dismiss the
        // dialog. Only the two buttons or back close it.
        showToggleDialog(
                context,
                LayoutInflater.from(context),
                "提示",
                "填写您的商家信息即可与求职者沟通，帮您快速招到人",
                "立即填写",
                "取消",
                false,
                new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Opens the corporate edit screen for the current user's id, passing the
                        // fixed request code shown.
                        CorporateHomeEditActivity.startWithUserId(
                                context,
                                10086,
                                ZhiyueApplication.getInstance().getZhiyueModel().getUserId()
                        );
                        // Records the click with fixed module, element, position, view and click
                        // types plus the jobId. The source label in this dialog is always "clip".
                        new UserActionLogger().commitClickLog(
                                UserActionLogger.ModuleType.NEWJOB,
                                "",
                                UserActionLogger.ElementType2.TOAST,
                                UserActionLogger.PositionType.FILL_RESUME,
                                jobId,
                                UserActionLogger.ViewType.PERFECT_CORP,
                                UserActionLogger.ClickType.BT,
                                "clip"
                        );
                        NBSActionInstrumentation.onClickEventExit();
                    }
                },
                new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        );
    }

    /**
     * 预制弹出框
     * <p>
     * 提示求职者去填简历
     *
     * @param context
     */
    public static void showResumeFillDialog(Activity context, String jobId, int enter) {
        // The user object is fetched once when the dialog is built. Its resume URL is read from
        // that same object when confirm is tapped.
        final User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        showToggleDialog(
                context,
                LayoutInflater.from(context),
                "填写简历",
                "填写您的个人简历即可立即与招聘方沟通，帮助您提高入职成功率",
                "立即填写",
                "取消",
                false,
                new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // With a non-empty resume URL, the link is opened through LinkJumper as a
                        // "url" link. Otherwise the resume creation screen is launched for a
                        // result.
                        if (user != null && user.getResumeUrl() != null && !TextUtils.isEmpty(user.getResumeUrl())) {
                            LinkJumper.jump(context, new LinkBvo("url", user.getResumeUrl()));
                        } else {
                            CreationResumeActivity.launchForResult(context, 10096);
                        }
                        // The source label comes from enter: 1 gives "articleDetail", 2 gives
                        // "clip", 3 gives "corporateHome", and anything else gives an empty
                        // string. For example, enter 2 logs "clip".
                        new UserActionLogger().commitClickLog(
                                UserActionLogger.ModuleType.NEWJOB,
                                "",
                                UserActionLogger.ElementType2.TOAST,
                                UserActionLogger.PositionType.FILL_RESUME,
                                jobId,
                                UserActionLogger.ViewType.PERFECT_RESUME,
                                UserActionLogger.ClickType.BT,
                                (enter == 1) ? "articleDetail" :
                                        (enter == 2) ? "clip" :
                                                (enter == 3) ? "corporateHome" :
                                                        ""
                        );
                        NBSActionInstrumentation.onClickEventExit();
                    }
                },
                new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        );
    }

    /**
     * Confirm runs the caller's click when one is given. With null, it falls back to launching the
     * resume creation screen for a result. A blank tip makes showStyledDialog pick the layout
     * without the text block.
     */
    public static void showResumeCompleteDialog(Activity context, String tip, final ClickListener click) {
        showToggleDialog(
                context,
                LayoutInflater.from(context),
                "完善简历",
                tip,
                "去完善",
                "取消",
                false,
                new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (click != null) {
                            click.onClick(v);
                        } else {
                            CreationResumeActivity.launchForResult(context, 10096);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                },
                new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        );
    }

    /**
     * 关注或者评论成功后显示的弹窗
     *
     * @param context
     * @param type             1:关注  2:评论成功
     * @param points           经验值 0:无经验值奖励 非0:经验值奖励数
     * @param clickListener    点击整个弹框的事件
     * @param dismissListener  弹窗消失的回调
     */
    public static void showNotificationDialog(Context context, int type, int points, final ClickListener clickListener, final DismissListener dismissListener) {
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View view = null;
        // Only types 1 and 2 inflate a layout. Any other type leaves view null, and the method
        // returns below without showing anything.
        switch (type) {
            case 1:     // 关注成功
            case 2:     // 评论成功
                view = View.inflate(context, R.layout.dialog_cutt_notification, null);
                break;
            default:
                break;
        }

        if (null == view) {
            return;
        }
        // The close icon only dismisses. The dismiss listener registered further down still
        // reports it.
        view.findViewById(R.id.iv_dcsoc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            view.findViewById(R.id.lay_preview).setMinimumHeight(display.getHeight());
            view.findViewById(R.id.lay_preview).setMinimumWidth(display.getWidth());
        }

        // The texts depend on type. For type 2, a positive points value is appended: points 5
        // gives 评论成功，获得5点经验, while 0 or a negative value gives just 评论成功.
        TextView behaviorResult = (TextView) view.findViewById(R.id.text_behavior_result);
        TextView remind = (TextView) view.findViewById(R.id.text_remind);
        switch (type) {
            case 1:     // 关注成功
                behaviorResult.setText("关注成功");
                remind.setText("开启通知，关注有更新");
                break;
            case 2:     // 评论成功
                if (points > 0) {
                    behaviorResult.setText("评论成功，获得" + points + "点经验");
                } else {
                    behaviorResult.setText("评论成功");
                }
                remind.setText("开启通知，有人回评");
                break;
            default:
                break;
        }

        // The subject reacts to the first touch event it receives, which is the finger-down, not
        // to a completed click. The callback runs and the dialog dismisses right then, and
        // returning true consumes the gesture.
        view.findViewById(R.id.rl_subject).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                dialog.dismiss();
                return true;
            }
        });

        dialog.setContentView(view);
        // The dialog is not cancelable, so the back key does not close it. The close icon and the
        // subject touch are its exits.
        dialog.setCancelable(false);
        // The dismiss callback is registered on the Dialog itself, so it fires for every way the
        // dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * 订阅成功后显示的弹窗
     *
     * @param context
     * @param name            订阅对象
     * @param dismissListener 弹窗消失的回调
     */
    public static void showSubscribeSuccessDialog(Context context, String name, final DismissListener dismissListener) {
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View view = null;
        view = View.inflate(context, R.layout.dialog_subscribe_success, null);

        if (null == view) {
            return;
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            view.findViewById(R.id.lay_preview).setMinimumHeight(display.getHeight());
            view.findViewById(R.id.lay_preview).setMinimumWidth(display.getWidth());
        }

        TextView remind = (TextView) view.findViewById(R.id.text_subscribe_result);
        // For example, name "Daily" yields 已成功订阅-Daily.
        remind.setText("已成功订阅-" + name);

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        });

        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one. After 3000 ms the dialog closes automatically unless the host activity is already
        // destroyed. If the user closed it earlier, the second dismiss has no effect.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtil.getActivity(context);
                // When ActivityUtil finds no activity for the context, the check is skipped and
                // the dismiss still runs.
                if (activity != null && activity.isDestroyed()) return;
                dialog.dismiss();
            }
        }, 3000);
        dialog.isShowing();
        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * Callback for dialog dismissal. Here it is invoked either by a cancel button or from the
     * Dialog's own dismiss listener, depending on the method.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Button callback that receives the tapped view. Most callers here run it before or after
     * dismissing, as noted per method.
     */
    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * Confirm callback that receives the tapped view and the entered text. showEditInputDialog
     * passes the text trimmed; showLinkInputDialog passes it untrimmed.
     */
    public interface ConfirmListener {
        void onConfirm(View v, String input);
    }

    /**
     * 只有取消按钮的弹窗
     *
     * @param context
     * @param inflater
     * @param title
     * @param content
     * @param right
     * @param isBack           是否拦截返回键
     * @param touchOutside     点击外侧是否关闭
     * @param ltrClickListener
     */
    public static void showTextDialog(Context context, LayoutInflater inflater, String title, String content, String right
            , boolean isBack, boolean touchOutside, ClickListener ltrClickListener) {
        // Only the left (cancel) button remains: noRight hides the confirm button, right labels
        // the cancel button, and ltrClickListener runs after it dismisses. Because that listener
        // is present, backdrop taps never close it. touchOutside only sets the window's own
        // outside-touch cancel.
        showStyledDialog(context, inflater, title, content, 0, "", false, 0, right, touchOutside, null, ltrClickListener, true, isBack);
    }

    public static void showConfirmBvoDialog(Activity context, final ConfirmBvo bvo) {
        // A null bvo shows nothing. The bvo's ok and cancel buttons must be present, because their
        // texts are read unconditionally and this method has no try block.
        if (bvo == null) return;
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_style, null);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.title);
        mTitle.setText(bvo.getTitle());


        // Without a values map, the template is shown as plain text with any {{key}} placeholders
        // left as written. With a map, setTemplateTextColor fills the placeholders and colours
        // them.
        if (bvo.getValues() == null) {
            TextView text = (TextView) dialogView.findViewById(R.id.text);
            text.setText(bvo.getTemplate());
        } else {
            setTemplateTextColor(context, bvo, (TextView) dialogView.findViewById(R.id.text));
        }

        TextView mDeleteText = (TextView) dialogView.findViewById(R.id.text_delete);
        mDeleteText.setText(bvo.getOk().getText());

        // Both buttons delegate to showConfirmButtonAction with no URL parameters. That action
        // dismisses for every action value, and "back" also finishes the activity.
        dialogView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showConfirmButtonAction(context, dialog, bvo.getOk(), null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView mCancelText = (TextView) dialogView.findViewById(R.id.text_cancel);
        mCancelText.setText(bvo.getCancel().getText());
        mCancelText.setTextColor(Color.parseColor("#999999"));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showConfirmButtonAction(context, dialog, bvo.getCancel(), null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(dialogView);
        // Neither outside taps nor back close this dialog, so the buttons defined by the bvo are
        // its only exits.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(context)));
    }

    public static void showJobsInviteDialog(Activity context, final ConfirmBvo bvo, List<JobBvo> list) {
        if (bvo == null) return;
        // Everything runs inside a try block, so a bvo without ok or cancel buttons, or a failing
        // adapter, is logged instead of crashing.
        try {
            final Dialog dialog = new Dialog(context, R.style.normal_dialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_style_jobs, null);
            TextView mTitle = (TextView) dialogView.findViewById(R.id.title);
            TextView template = (TextView) dialogView.findViewById(R.id.text);
            ListView listView = (ListView) dialogView.findViewById(R.id.list);
            TextView cancel = (TextView) dialogView.findViewById(R.id.text_cancel);
            TextView confirm = (TextView) dialogView.findViewById(R.id.text_affirm);

            // An empty title hides the title view.
            if (StringUtils.hasText(bvo.getTitle())) {
                mTitle.setText(bvo.getTitle());
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.GONE);
            }

            // A blank template hides its view. Otherwise the template is shown plain, or filled
            // and coloured when values are present.
            if (StringUtils.hasText(bvo.getTemplate())) {
                template.setVisibility(View.VISIBLE);
                if (bvo.getValues() == null) {
                    template.setText(bvo.getTemplate());
                } else {
                    setTemplateTextColor(context, bvo, template);
                }
            } else {
                template.setVisibility(View.GONE);
            }
            // JobsAdapter holds the list and the user's selection. The confirm handler reads the
            // selection through getSelectedJobId().
            final JobsAdapter adapter = new JobsAdapter(context, list);
            listView.setAdapter(adapter);
            confirm.setText(bvo.getOk().getText());
            cancel.setText(bvo.getCancel().getText());

            dialogView.findViewById(R.id.affirm).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (adapter == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // A selected id of zero or below counts as no selection. A centered toast asks
                    // the user to choose, and the dialog stays open. The instrumentation exit is
                    // called before each early return to keep the enter/exit calls paired.
                    if (adapter.getSelectedJobId() <= 0) {
                        ToastUtils2.showCenteredText(context, "请选择邀请职位");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Map<String, String> urlParams = null;
                    // For a "url" button, the jobId is appended as a query parameter. "…/invite"
                    // becomes "…/invite?jobId=42" and "…/invite?a=1" becomes
                    // "…/invite?a=1&jobId=42". The new URL is written back into the bvo's ok
                    // button, which doConfirmButtonAction then reads.
                    if ("url".equals(bvo.getOk().getType()) && StringUtils.hasText(bvo.getOk().getUrl())) {
                        String url;
                        if (bvo.getOk().getUrl().contains("?")) {
                            //有问号
                            url = bvo.getOk().getUrl() + "&jobId=" + adapter.getSelectedJobId();
                        } else {
                            url = bvo.getOk().getUrl() + "?jobId=" + adapter.getSelectedJobId();
                        }
                        AppLogger.logVerbose("CuttDialog", "OnClickListener  url: " + url);
                        bvo.getOk().setUrl(url);
                    } else if ("api".equals(bvo.getOk().getType()) && StringUtils.hasText(bvo.getOk().getApi())) {
                        urlParams = new HashMap<String, String>();
                        urlParams.put("jobId", "" + adapter.getSelectedJobId());
                        AppLogger.logVerbose("CuttDialog", "OnClickListener  jobId: " + adapter.getSelectedJobId());
                    }
                    showConfirmButtonAction(context, dialog, bvo.getOk(), urlParams);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Cancel passes an empty map rather than null. For an "api" cancel button, the
                    // request then carries no job parameter.
                    showConfirmButtonAction(context, dialog, bvo.getCancel(), new HashMap<String, String>());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(context)));
        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "createJobsConfirmDialog  error  ", e);
        }
    }

    /**
     * 单按钮提示弹窗，标题、内容、按钮文字为空时保持布局默认
     */
    public static void showJsApiDialog(Context context, String title, String content, String buttonText, ClickListener clickListener) {
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View view = View.inflate(context, R.layout.dialog_jsappi, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // setCancelable(false) runs after setCanceledOnTouchOutside(true) and leaves the dialog
        // non-cancelable, so the back key does not close it. The close icon and the button are its
        // exits.
        dialog.setCancelable(false);
        dialog.show();
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (StringUtils.hasText(title)) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }
        // Visibility is decided separately from the text: a blank title or blank content hides its
        // view.
        view.findViewById(R.id.tv_title).setVisibility(StringUtils.hasText(title) ? View.VISIBLE : View.GONE);
        if (StringUtils.hasText(content)) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        }
        view.findViewById(R.id.tv_content).setVisibility(StringUtils.hasText(content) ? View.VISIBLE : View.GONE);
        if (StringUtils.hasText(buttonText)) {
            ((TextView) view.findViewById(R.id.tv_btn)).setText(buttonText);
        }
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * Alias of truncateByBytes. maxLength is a byte budget, not a character count.
     */
    public static String truncateText(String text, int maxLength) {
        return truncateByBytes(text, maxLength);
    }

    /**
     * Returns "" for null. When the encoded length reaches maxByteSize, the text is cut to
     * maxByteSize / 3 characters (never more than length − 1) and checked again recursively.
     * getBytes() uses the platform default charset, UTF-8 on Android, where Chinese characters
     * take three bytes each.
     */
    public static String truncateByBytes(String text, int maxByteSize) {
        if (text == null) {
            return "";
        }
        byte[] bs = text.getBytes();
        // For example, 300 Chinese characters with a 512-byte budget encode to 900 bytes, are cut
        // to 170 characters (510 bytes) and then pass. A 600-character ASCII string is also cut to
        // 170 characters. The >= test means a string of exactly maxByteSize bytes is cut too.
        if (bs.length >= maxByteSize) {
            // 对于中文，这样做只是个大概数
            text = truncateByBytes(text.substring(0, Math.min(maxByteSize / 3, text.length() - 1)),
                    maxByteSize);
        }
        return text;
    }


    /**
     * confirmDialog 按钮事件
     *
     * @param context
     * @param dialog
     * @param button
     */
    public static void showConfirmButtonAction(final Activity context, final Dialog dialog, ConfirmBvo.ConfirmButton button, Map urlParams) {
        // Passes the raw Map through to doConfirmButtonAction as Map<String, String>, which is an
        // unchecked conversion. Callers in this class pass null, a map of strings or an empty map.
        doConfirmButtonAction(context, dialog, button, urlParams);
    }

    public static void doConfirmButtonAction(final Activity context, final Dialog dialog, ConfirmBvo.ConfirmButton button, Map<String, String> urlParams) {
        try {
            // The button type decides the side effect. "url" opens button.getUrl() through
            // LinkJumper. "api" posts urlParams to button.getApi(). A blank or other type adds
            // nothing before the action step below.
            if (StringUtils.hasText(button.getType())) {
                if ("url".equals(button.getType())) {
                    LinkJumper.jump(context, new LinkBvo("url", button.getUrl()));
                } else if ("api".equals(button.getType())) {
                    AppLogger.logVerbose("CuttDialog", "apiConfirmDialogBtnAction doPostApi  :  " + button.getApi());
                    // doPostApi answers through the callback, and the dismiss below runs without
                    // waiting for it. The response is therefore handled after the dialog has
                    // closed, using the activity as context. The callback declares WelvivoResult
                    // as the bean to parse into.
                    ZhiyueApplication.getInstance().getZhiyueModel().doPostApi(context, button.getApi(), urlParams, new ResponseCallback<WelvivoResult>() {
                        @Override
                        public void onResponse(HttpResponse res) throws IOException {
                            super.onResponse(res);
                            try {
                                WelvivoResult result = (WelvivoResult) res.getData();

                                // A response without parsed data is ignored.
                                if (result == null) return;

                                // A jsapi link in the result takes priority and is opened as a url
                                // link. Otherwise, a non-zero result with a message is shown as a
                                // centered toast. A zero result without jsapi shows nothing.
                                if (StringUtils.hasText(result.getJsapi())) {
                                    LinkJumper.jump(context, new LinkBvo("url", result.getJsapi()));
                                } else if (result.getResult() != 0 && StringUtils.hasText(result.getMessage())) {
                                    ToastUtils2.showCenteredText(context, result.getMessage());
                                }
                            } catch (Exception e) {
                                AppLogger.logWarning("CuttDialog", "apiConfirmDialogBtnAction doPostApi  error  ", e);
                            }

                        }

                        @Override
                        public Class parserResultBean() {
                            return WelvivoResult.class;
                        }
                    });
                }
            }

            // Every action value dismisses the dialog. "back" also finishes the activity after
            // dismissing; "close" or any other value only dismisses.
            if ("close".equals(button.getAction())) {
                dialog.dismiss();
            } else if ("back".equals(button.getAction())) {
                dialog.dismiss();
                context.finish();
            } else {
                dialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "apiConfirmDialogBtnAction  error  ", e);
        }
    }

    public static void setTemplateTextColor(final Activity context, final ConfirmBvo bvo, final TextView textView) {
        try {
            // Replaces each {{key}} in the template with its value from the bvo's values map and
            // colours it. For example, "Hi {{name}}, pay {{amt}}" with name → "Tom" and amt → "5"
            // becomes "Hi Tom, pay 5", with spans over [3, 6) and [12, 13).
            String newTemplate = bvo.getTemplate();

            AppLogger.logVerbose("CuttDialog", "apiConfirmDialogTemplateSetColor newTemplate : " + newTemplate);
            Map<String, ConfirmBvo.ValuesMapValue> values = bvo.getValues();

            List<ConfirmBvo.ValuesMapValue> colorList = new ArrayList();
            // Each pass handles the leftmost placeholder. Spans already recorded stay valid,
            // because later replacements only change text to their right.
            while (newTemplate.indexOf("{{") >= 0) {
                int startIndex = newTemplate.indexOf("{{");
                // endIndex is the first "}}" anywhere in the string. If it is missing or comes
                // before startIndex, substring throws, and the catch below leaves the TextView as
                // it was.
                int endIndex = newTemplate.indexOf("}}");
                String startKey = newTemplate.substring(startIndex, endIndex + 2);
                String key = startKey.substring(2, startKey.length() - 2);
                ConfirmBvo.ValuesMapValue vv = values.get(key);
                // A key with no entry or a null value is removed from the text and gets no span.
                if (vv == null || vv.getValue() == null) {
                    newTemplate = newTemplate.replace(startKey, "");
                    AppLogger.logVerbose("CuttDialog", "apiConfirmDialogTemplateSetColor vv == null ");
                } else {
                    // String.replace substitutes every occurrence of this placeholder, but only
                    // this first position is recorded for colouring. The span runs from startIndex
                    // for the length of the value.
                    newTemplate = newTemplate.replace(startKey, vv.getValue());
                    AppLogger.logVerbose("CuttDialog", "colorList.add  Color: " + values.get(key).getColor() + "   Value : " + values.get(key).getValue() + "   startIndex ："
                            + startIndex + "    end : " + (values.get(key).getValue().length() + startIndex));
                    colorList.add(new ConfirmBvo.ValuesMapValue(values.get(key).getColor(), values.get(key).getValue(), startIndex, values.get(key).getValue().length() + startIndex));
                }
            }


            SpannableStringBuilder builder = new SpannableStringBuilder(newTemplate);

            for (ConfirmBvo.ValuesMapValue valuesMapValue : colorList) {
                // Each colour string is parsed with Color.parseColor. An unparsable colour throws,
                // and through the catch the styled text is never set.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(valuesMapValue.getColor())), valuesMapValue.getStart(), valuesMapValue.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(builder);


        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "apiConfirmDialogBtnAction  error  ", e);
        }
    }

    /**
     * Two buttons: confirmText labels the right button, and the left keeps its layout text.
     * Outside taps are off and back is not intercepted. With no cancelListener, backdrop taps
     * still do nothing, because touchOutside is false.
     */
    public static void showTwoButtonDialog(Context context, LayoutInflater inflater, String title, String content, String confirmText,
                                           ClickListener confirmListener, ClickListener cancelListener) {
        showStyledDialog(context, inflater, title, content, 0, confirmText, false, 0, "", false, confirmListener, cancelListener, false, false);
    }

    /**
     * backAllowed is passed as isBack, so true consumes the back key and keeps the dialog open.
     * cancelText labels the left button, and outside taps are off.
     */
    public static void showToggleDialog(Context context, LayoutInflater inflater, String title, String content, String confirmText,
                                        String cancelText, boolean backAllowed, ClickListener confirmListener, ClickListener cancelListener) {
        showStyledDialog(context, inflater, title, content, 0, confirmText, false, 0, cancelText, false, confirmListener, cancelListener, false, backAllowed);
    }

    /**
     * Only a confirm callback is set, so with touchOutside true the backdrop also dismisses the
     * dialog. The left button keeps its layout text.
     */
    public static void showOneButtonDialog(Context context, LayoutInflater inflater, String title, String content, String confirmText,
                                           boolean touchOutside, ClickListener confirmListener) {
        showStyledDialog(context, inflater, title, content, 0, confirmText, false, 0, "", touchOutside, confirmListener, null, false, false);
    }

    /**
     * Like showToggleDialog with outside taps configurable and back never intercepted. A non-null
     * cancelListener stops backdrop taps from dismissing.
     */
    public static void showDialogWithExtra(Context context, LayoutInflater inflater, String title, String content, String confirmText,
                                           boolean touchOutside, ClickListener confirmListener, ClickListener cancelListener, String cancelText) {
        showStyledDialog(context, inflater, title, content, 0, confirmText, false, 0, cancelText, touchOutside, confirmListener, cancelListener, false, false);
    }

    public static void showUpgradeDialog(final Activity context, final ClickListener clickListener) {
        try {
            // Returns early when the activity is destroyed or finishing, so no dialog is attached
            // to an activity that is going away.
            if (context.isDestroyed() || context.isFinishing()) return;

            final Dialog dialog = new Dialog(context, R.style.normal_dialog);
            View view = View.inflate(context, R.layout.dialog_corporate_upgrade, null);
            Button mUpgrade = (Button) view.findViewById(R.id.bt_upgrade);
            mUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (clickListener != null) clickListener.onClick(v);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            // Cancelable is switched off last, leaving the dialog non-cancelable. Only the upgrade
            // button and the close icon close it.
            dialog.setCancelable(false);
            dialog.show();

            // The close icon only dismisses. Its listener is attached after show(), on the same
            // view that is already displayed.
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(context)));
        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "createCorporateUpgradeDialog error ", e);
        }
    }

    /**
     * @param context     上下文对象
     * @param inflater    LayoutInflater 对象
     * @param title       弹出框标题文本
     * @param content     弹出框提示文本
     * @param deleteClick 确认回调
     */
    public static void showDeleteDialog(Context context, LayoutInflater inflater, String title, String content,
                                        ClickListener deleteClick) {
        // Uses the btn_delete string as the confirm label.
        showDeleteDialogWithText(context, inflater, title, content, context.getString(R.string.btn_delete), deleteClick);
    }

    public static void showDeleteDialogWithText(Context context, LayoutInflater inflater, String title, String content,
                                                String deleteText, ClickListener deleteClick) {
        // Delete variant. The confirm text is recoloured with a fixed RGB value and outside taps
        // are allowed. With no cancel listener, the backdrop also dismisses.
        showStyledDialog(context, inflater, title, content, 0, deleteText, true, Color.rgb(0xE7, 0x4C, 0x3C), "", true, deleteClick, null, false, false);
    }

    public static void showDeleteDialogWithButtons(Context context, LayoutInflater inflater, String title, String content,
                                                   String deleteText, String cancelText, ClickListener deleteClick) {
        // Same as showDeleteDialogWithText, but with a custom label for the left button.
        showStyledDialog(context, inflater, title, content, 0, deleteText, true, Color.rgb(0xE7, 0x4C, 0x3C), cancelText, true, deleteClick, null, false, false);
    }

    /**
     * 通用两按钮弹窗，提示文本为空时使用无内容布局
     *
     * @param context
     * @param inflater
     * @param title
     * @param tip
     * @param rightStr
     * @param leftStr
     * @param confirmClick
     * @param cancelClick
     */
    public static void showStyledDialog(final Context context, LayoutInflater inflater, String title, String tip, int lineCount,
                                        String rightStr, boolean isDeleteText, int textColor, String leftStr, boolean touchOutside, ClickListener confirmClick,
                                        ClickListener cancelClick, boolean noRight, boolean isBack) {

        // Shared builder for most text dialogs. The view with id cancel is the left button, which
        // dismisses and then runs cancelClick. The view with id delete is the right button, which
        // runs confirmClick and then dismisses.
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);

        View dialogView = null;

        // A blank tip selects the other layout, and no text is set. Otherwise the tip is shown,
        // and a non-zero lineCount caps it at that many lines and makes it scroll. For example,
        // lineCount 8 shows eight lines and scrolls the rest.
        if (StringUtils.isBlank(tip)) {
            dialogView = inflater.inflate(R.layout.dialog_cutt_style_notitle, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_cutt_style, null);
            TextView text = (TextView) dialogView.findViewById(R.id.text);
            text.setText(tip);
            if (lineCount != 0) {
                text.setMaxLines(lineCount);
                text.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        // The title is set even when null or empty, so it replaces the layout's default.
        TextView mTitle = (TextView) dialogView.findViewById(R.id.title);
        mTitle.setText(title);

        TextView mRight = (TextView) dialogView.findViewById(R.id.text_delete);
        mRight.setText(rightStr);

        // An empty leftStr keeps the layout's own label on the left button.
        if (StringUtils.hasText(leftStr)) {
            TextView mLeft = (TextView) dialogView.findViewById(R.id.text_cancel);
            mLeft.setText(leftStr);
        }

        // isDeleteText recolours the right-button text with textColor. When it is false, textColor
        // is ignored.
        if (isDeleteText) {
            TextView mDelete = (TextView) dialogView.findViewById(R.id.text_delete);
            mDelete.setTextColor(textColor);
        }

        // 点击左边按钮
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 关闭弹出框
                dialog.dismiss();
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // With noRight, the right button is hidden and confirmClick is never used, so it may be
        // null. Otherwise confirmClick is called without a null check.
        if (noRight) {
            dialogView.findViewById(R.id.delete).setVisibility(View.GONE);
        } else {
            // 点击右边按钮
            dialogView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 右边按钮点击事件
                    confirmClick.onClick(v);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // 点击弹出框外侧

        dialogView.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With a cancel callback present, backdrop taps are ignored. Without one, they
                // dismiss only when touchOutside is true.
                if (cancelClick == null && touchOutside) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setContentView(dialogView);

        dialog.setCanceledOnTouchOutside(touchOutside);

        // isBack true consumes the back key's down event, so back cannot close the dialog.
        if (isBack) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN);
                }
            });
        }

        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * 分享成功提示框
     *
     * @param context
     */
    public static void showShareSuccessDialog(Context context, String buttonText, String experiencePointsTxt, String fractionTxt) {
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        // The window is set to fill the parent before the content is inflated, and it is also
        // resized after show() at the end.
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        View dialogView = null;
        dialogView = View.inflate(context, R.layout.dialog_cutt_style_0_close, null);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView mDeleteText = (TextView) dialogView.findViewById(R.id.text_cancel);
        mDeleteText.setText(buttonText);
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 跳转到登录页面
                VipLoginActivity.start(context);
                // The button first opens the VIP login screen and then dismisses.
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // 关闭按钮事件

        dialogView.findViewById(R.id.iv_dcsoc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        String text = null;
        // For example, experiencePointsTxt "10" with an empty fractionTxt gives text "10经验".
        if (StringUtils.hasText(experiencePointsTxt)) {
            text = experiencePointsTxt + "经验";
        }
        if (StringUtils.hasText(fractionTxt)) {
            text = " " + fractionTxt + "积分";
        }

        // If text is still blank, the method returns before show(), so nothing appears.
        if (StringUtils.isBlank(text)) return;

        StringBuffer words = new StringBuffer().append("分享成功,获得").append(text).append("奖励\n").append("赶快登录领取吧");
        SpannableString styledText = new SpannableString(words.toString());
        // The highlight starts at 7, the length of the fixed prefix 分享成功,获得, and covers
        // text.length() characters. With "10经验" it spans indices 7 to 11.
        styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_k0__district)), 7, 7 + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(styledText);
        // 点击弹出框外侧

        dialogView.findViewById(R.id.lay_preview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the backdrop dismisses the dialog immediately, and the touch is
                // consumed.
                dialog.dismiss();
                return true;
            }
        });

        dialog.setContentView(dialogView);

        dialog.setCanceledOnTouchOutside(true);

        // Unlike the blocking key listeners elsewhere, this one closes the dialog on the back
        // key's down event and consumes it. Other keys fall through to default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * 首页我的券提示框
     *
     * @param context
     */
    public static void showHomeTicketTipDialog(Context context, ClickListener clickListener, final DismissListener dismissListener) {
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View view = null;
        view = View.inflate(context, R.layout.dialog_cutt_home_my_ticket_tip, null);

        // Tapping the image only runs the callback. The dialog stays open until the backdrop is
        // tapped or it is canceled.
        view.findViewById(R.id.iv_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            view.findViewById(R.id.lay_preview).setMinimumHeight(display.getHeight());
            view.findViewById(R.id.lay_preview).setMinimumWidth(display.getWidth());
        }
        view.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setContentView(view);
        // Cancelable, so the back key closes it. The dismiss listener below fires for that path as
        // well as for backdrop taps.
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    public static void showSimpleShareDialogSimple(ZhiyueApplication application, Context context, LayoutInflater inflater, List<ShareItem> shareItems, ShareInfo shareInfo, int numColumnSize) {
        // Forwards to ShareDialogs.showShareList with no listeners, the mask off, no labels and 1
        // in the banner slot.
        ShareDialogs.showShareList(application, context, inflater, shareItems, shareInfo, numColumnSize, null, null, 1, false, null, null);
    }

    /**
     * 加载框（点击loading外侧不隐藏)
     *
     * @param context
     * @return
     */
    public static Dialog createProgressDialog(Context context) {
        // Returns the dialog unshown; the caller decides when to call show() and dismiss().
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        ProgressBar progressBar = new ProgressBar(context);
        // Context.getDrawable exists only from API 21, so older devices keep the default spinner
        // drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateDrawable(context.getDrawable(R.drawable.jz_loading));
        }

        RelativeLayout relativeLParams = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The spinner is a 45 dp square centred in a RelativeLayout that serves as the whole
        // content view.
        params.width = DensityUtils.dp2px(context, 45);
        params.height = DensityUtils.dp2px(context, 45);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLParams.addView(progressBar, params);

        dialog.setContentView(relativeLParams);
        // Outside taps are ignored. The back key is not intercepted.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 加载框
     */
    public static Dialog createLoadingDialog(Context context, LayoutInflater inflater, int id) {
        // id is a string resource id, and TextView.setText(int) resolves it. The dialog is
        // returned unshown and cannot be closed by outside taps.
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        View dialogView = inflater.inflate(R.layout.dialog_cutt_style_loading, null);
        ((TextView) dialogView.findViewById(R.id.text_loading)).setText(id);
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            dialogView.findViewById(R.id.lay_preview).setMinimumHeight(display.getHeight());
            dialogView.findViewById(R.id.lay_preview).setMinimumWidth(display.getWidth());
        }

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 加载框(带有可点击的取消按钮)
     */
    public static Dialog createLoadingDialogWithCancel(Context context, LayoutInflater inflater, int id,
                                                       View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        View dialogView = inflater.inflate(R.layout.dialog_cutt_style_loading, null);
        ((TextView) dialogView.findViewById(R.id.text_loading)).setText(id);

        // The caller's listener is attached as is. Nothing here dismisses the dialog, so the
        // listener must do that if the dialog should close.
        dialogView.findViewById(R.id.btn_cancel_square).setOnClickListener(listener);


        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            dialogView.findViewById(R.id.lay_preview).setMinimumHeight(display.getHeight());
            dialogView.findViewById(R.id.lay_preview).setMinimumWidth(display.getWidth());
        }

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 提示框（可设定dismiss listener）
     *
     * @param context
     * @param message
     * @param listener
     * @return
     */
    public static Dialog createNoticeDialog(Activity context, String message, final DialogInterface.OnDismissListener listener) {
        // Shows the dialog before returning it. Returns null if building or showing throws, so
        // callers must check for null.
        final Dialog dialog;
        try {
            dialog = new Dialog(context, R.style.dialog3);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_notice, null);
            TextView contentTextView = (TextView) view.findViewById(R.id.tv_notice);
            contentTextView.setText(message);
            // The wrapper forwards the dismissal to the caller's listener only when one was given.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    if (null != listener) {
                        listener.onDismiss(dialogInterface);
                    }
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            AppLogger.logWarning("CuttDialog", "createJobsConfirmDialog  error  ", e);
        }
        return null;
    }

    /**
     * 开启通知的提醒弹窗
     */
    public static void showNotificationSwitchDialog(Context context, final ClickListener clickListener, final DismissListener dismissListener, int switchType) {
        // Same structure as showNotificationDialog: a close icon, a subject that reacts to the
        // first touch, not cancelable, and dismissListener registered on the Dialog so it fires
        // for both exits.
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        View view = View.inflate(context, R.layout.dialog_cutt_notification_switch, null);
        view.findViewById(R.id.iv_dcsoc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            view.findViewById(R.id.lay_preview).setMinimumHeight(display.getHeight());
            view.findViewById(R.id.lay_preview).setMinimumWidth(display.getWidth());
        }

        // As in showNotificationDialog, the callback and the dismiss run on the finger-down, and
        // the touch is consumed.
        view.findViewById(R.id.rl_subject).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
                return true;
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(DensityUtils.screenWidth, (DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context))));
    }

    /**
     * Callbacks for the two views of showTelephoneDialog. Each view calls only its own method, and
     * the dialog dismisses after the call.
     */
    public interface TelephoneListener {
        void onMobileClick();

        void onTelephoneClick();
    }

}

/*
 * Builds the share sheets as full-window dialogs, either as a list or as a four-column grid of
 * ShareItem channels. Each builder creates a ShareToSNSAction, passing shareFromAccount only when
 * it has text. The adapter closes the sheet when a share completes, and the cancel button and the
 * backdrop also close it. The grid builders pick their layout by the AB-test flag. showShareGrid
 * also tells JZVideoPlayerCustom whether a sheet is open. showShareGridWithEvent attaches the
 * static pendingEvent to the action and clears it when that sheet closes.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerCustom;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.share.ShareItem;
import app.share.ShareToSNSAction;
import app.userhome.WebPageLauncher;
import app.util.ActivityUtil;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.List;

public class ShareDialogs {
    /**
     * Static and shared across calls. It is read only by showShareGridWithEvent, which hands it to
     * the share action and nulls it on dismiss, so one value applies to one sheet.
     */
    public static EventInfoBean pendingEvent;

    public static void showShareList(ZhiyueApplication application, Context context, LayoutInflater layoutInflater, List<ShareItem> shareChannles, ShareInfo shareInfo, int pageId,
                                     final ShareToSNSAction.ActionResultListener listener, ShareToSNSAction.BackDialogListener backDialogListener, int shareType, boolean showUx, String shareSourceName,
                                     String shareFromAccount) {
        // The window is sized to match the parent before any content is set, so the backdrop can
        // fill the screen.
        final Dialog sheet = new Dialog(context, R.style.normal_dialog);
        //给dialog设置宽度
        sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View outer = layoutInflater.inflate(R.layout.dialog_cutt_share_sns_list, null);
        ListView listView = (ListView) outer.findViewById(R.id.share_list);
        ShareToSNSAction shareAction;
        // A blank or missing account is passed as null, so the action sees only one form of "no
        // account".
        if (StringUtils.hasText(shareFromAccount)) {
            shareAction = new ShareToSNSAction(context, application, shareInfo, pageId, listener, backDialogListener, shareType, shareFromAccount);
        } else {
            shareAction = new ShareToSNSAction(context, application, shareInfo, pageId, listener, backDialogListener, shareType, null);
        }
        shareAction.setupListAdapter(listView, shareChannles, new ShareToSNSAction.ShareCompleteListener() {
            @Override
            public void onComplete() {
                sheet.dismiss();
            }
        });
        Button btn = (Button) outer.findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                sheet.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // lay_preview is the backdrop behind the panel; tapping it closes the sheet like the
        // cancel button.
        outer.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                sheet.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The backdrop's minimum size is the display size only when the context is an Activity;
        // otherwise the layout's own sizing applies.
        if (context instanceof Activity) {
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            outer.findViewById(R.id.lay_preview).setMinimumHeight(d.getHeight());
            outer.findViewById(R.id.lay_preview).setMinimumWidth(d.getWidth());
        }
        sheet.setContentView(outer);
        //设置点击外面可以取消
        sheet.setCanceledOnTouchOutside(true);
        sheet.show();
    }

    /**
     * Everything runs inside a try, so any failure is logged and swallowed. The caller gets no
     * error, and the sheet may not appear.
     */
    public static void showShareGrid(ZhiyueApplication application, Context context, LayoutInflater layoutInflater, List<ShareItem> shareChannles, ShareInfo shareInfo, int pageId,
                                     final ShareToSNSAction.ActionResultListener listener, ShareToSNSAction.BackDialogListener backDialogListener, int shareType, boolean showUx, CharSequence textContent, String shareUrl,
                                     String shareFromAccount) {
        try {
            int abtest = ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest();
            boolean uxAbtest;
            if (abtest == 1) {//AB测试组
                uxAbtest = true;
            } else {
                uxAbtest = false;
            }
            //显示底部操作菜单
            int horzSpc = DensityUtils.dp2px(context, 0);
            int vertSpc = DensityUtils.dp2px(context, 16.0F);
            int width = DensityUtils.dp2px(context, 100.0F);
            final Dialog sheet = new Dialog(context, R.style.normal_dialog);
            View outer;
            if (uxAbtest) {
                outer = layoutInflater.inflate(R.layout.ux_dialog_cutt_share_sns, null);
            } else {
                outer = layoutInflater.inflate(R.layout.dialog_cutt_share_sns, null);
            }

            GridView gridView = (GridView) outer.findViewById(R.id.share_grid);
            // Four columns with 16dp between rows. Horizontal spacing is computed as 0dp.
            gridView.setNumColumns(4);
            gridView.setVerticalSpacing(vertSpc);

            ShareToSNSAction shareAction;
            if (StringUtils.hasText(shareFromAccount)) {
                shareAction = new ShareToSNSAction(context, application, shareInfo, pageId, listener, backDialogListener, shareType, shareFromAccount);
            } else {
                shareAction = new ShareToSNSAction(context, application, shareInfo, pageId, listener, backDialogListener, shareType, null);
            }

            shareAction.setupGridAdapter(gridView, shareChannles, new ShareToSNSAction.ShareCompleteListener() {
                @Override
                public void onComplete() {
                    // A completed share must also clear the player's share flag, since it was set
                    // true after show().
                    JZVideoPlayerCustom.setShareDialogStatus(false);
                    sheet.dismiss();
                }
            });
            Button btn = (Button) outer.findViewById(R.id.btn_cancel);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Tells the video player the share sheet is gone; it is set true right after
                    // show(). Every way of closing the sheet sets it back to false.
                    JZVideoPlayerCustom.setShareDialogStatus(false);
                    sheet.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            outer.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    JZVideoPlayerCustom.setShareDialogStatus(false);
                    sheet.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The notice row appears only when showUx is set and shareUrl has text. Its text is
            // replaced only when textContent is non-empty; otherwise the layout's default text
            // stays.
            if (showUx && StringUtils.hasText(shareUrl)) {
                if (!TextUtils.isEmpty(textContent)) {
                    if (uxAbtest) {
                        // In the AB group the notice is capped at the screen width minus 110dp.
                        // For example, a 360px screen at density 1 gives 250px.
                        int w = DensityUtils.getScreenWidth(context, false) - DensityUtils.dp2px(context, 110.0F);
                        TextView textView = ((TextView) outer.findViewById(R.id.text_share_noitce));
                        textView.setMaxWidth(w);
                    }

                    ((TextView) outer.findViewById(R.id.text_share_noitce)).setText(textContent);
                }
                outer.findViewById(R.id.lay_share_noice).setVisibility(View.VISIBLE);
                outer.findViewById(R.id.text_share_noitce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The URL is checked again at click time before the in-app browser opens
                        // it.
                        if (StringUtils.hasText(shareUrl)) {
                            SimpleBorwser.startBrowser(context, context.getString(R.string.article_share_title_h5), shareUrl);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            sheet.setContentView(outer);
            //设置点击外面可以取消
            sheet.setCanceledOnTouchOutside(true);
            // Back presses and outside touches go through cancel, so this clears the player flag
            // for the paths that skip both buttons.
            sheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    JZVideoPlayerCustom.setShareDialogStatus(false);
                }
            });
            sheet.show();
            // The flag is set only after show() succeeds, so a failure earlier in the try leaves
            // it untouched.
            JZVideoPlayerCustom.setShareDialogStatus(true);

            // The size is set after show(): full screen width, and screen height minus the status
            // bar, using the sizes cached in DensityUtils. For example, a 1920px height with a
            // 72px status bar gives 1848px.
            int statusBarHeight = ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context));
            sheet.getWindow().setLayout(DensityUtils.screenWidth, DensityUtils.screenHeight - statusBarHeight);
        } catch (Exception e) {
            AppLogger.logWarning("CuttShareDialog", "createShareToSNSDialog error ", e);
        }

    }

    /**
     * Same grid sheet as showShareGrid but without the try block, the video-player flag or custom
     * notice text. It adds pendingEvent to the action and opens the notice link through
     * WebPageLauncher instead.
     */
    public static void showShareGridWithEvent(ZhiyueApplication application, Context context, LayoutInflater layoutInflater, List<ShareItem> shareChannles, ShareInfo shareInfo, int pageId,
                                              final ShareToSNSAction.ActionResultListener listener, ShareToSNSAction.BackDialogListener backDialogListener, int shareType, boolean showUx, String shareUrl,
                                              String shareFromAccount) {
        int abtest = ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest();
        boolean uxAbtest;
        if (abtest == 1) {//AB测试组
            uxAbtest = true;
        } else {
            uxAbtest = false;
        }
        //显示底部操作菜单
        int horzSpc = DensityUtils.dp2px(context, 0);
        int vertSpc = DensityUtils.dp2px(context, 16.0F);
        int width = DensityUtils.dp2px(context, 100.0F);
        final Dialog sheet = new Dialog(context, R.style.normal_dialog);
        View outer;
        if (uxAbtest) {
            outer = layoutInflater.inflate(R.layout.ux_dialog_cutt_share_sns, null);
        } else {
            outer = layoutInflater.inflate(R.layout.dialog_cutt_share_sns, null);
        }

        GridView gridView = (GridView) outer.findViewById(R.id.share_grid);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(vertSpc);

        ShareToSNSAction shareAction;
        if (StringUtils.hasText(shareFromAccount)) {
            shareAction = new ShareToSNSAction(context, application, shareInfo, pageId, listener, backDialogListener, shareType, shareFromAccount);
        } else {
            shareAction = new ShareToSNSAction(context, application, shareInfo, pageId, listener, backDialogListener, shareType, null);
        }

        // The event is attached before the adapter is set up, so every channel in the grid is
        // built with it.
        if (pendingEvent != null) {
            shareAction.setEventInfo(pendingEvent);
        }
        shareAction.setupGridAdapter(gridView, shareChannles, new ShareToSNSAction.ShareCompleteListener() {
            @Override
            public void onComplete() {
                sheet.dismiss();
            }
        });
        Button btn = (Button) outer.findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                sheet.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        outer.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                sheet.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Dismiss fires for every way the sheet closes, including cancel, so pendingEvent never
        // outlives this sheet.
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (pendingEvent != null) {
                    pendingEvent = null;
                }
            }
        });
        if (showUx && StringUtils.hasText(shareUrl)) {
            outer.findViewById(R.id.lay_share_noice).setVisibility(View.VISIBLE);
            outer.findViewById(R.id.text_share_noitce).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (StringUtils.hasText(shareUrl)) {
                        WebPageLauncher.openWebPage(context, shareUrl, context.getString(R.string.article_share_title_h5), false);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        sheet.setContentView(outer);
        //设置点击外面可以取消
        sheet.setCanceledOnTouchOutside(true);
        sheet.show();
        // As in showShareGrid, the window gets its final size only after show(): screen width by
        // screen height minus the status bar.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(ActivityUtil.getActivity(context));
        sheet.getWindow().setLayout(DensityUtils.screenWidth, DensityUtils.screenHeight - statusBarHeight);
    }
}

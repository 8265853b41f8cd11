/*
 * Builds each prompt on a platform AlertDialog through showDialog. showDialog hooks the buttons up
 * only once the dialog is showing, and does so through bind, which closes the dialog before
 * running the caller's listener. The public overloads differ only in texts, in cancelability and
 * in which callbacks they pass. The share dialog instead puts a four-column GridView in the dialog
 * and lets ShareAction fill it and report when a share is done.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.share.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;

import java.util.List;

import app.share.ShareItem;

/**
 * Small question dialogs (confirm or cancel), the prompts to turn on notifications and job pushes,
 * and the share grid.
 */
public class ConfirmPopup {

    /** A button of the dialog was tapped; the view is that button. */
    public interface ConfirmDialogListener {
        void onClick(View view);
    }

    /**
     * Runs when the notification prompt closes, by any route.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Returns the dialog it has already shown, so callers can add listeners such as a dismiss
     * listener. Both buttons are created with null listeners; bind later replaces their click
     * handling.
     */
    private static AlertDialog showDialog(Context context, CharSequence title, CharSequence message,
                                          CharSequence okText, final ConfirmDialogListener onOk,
                                          CharSequence cancelText, final ConfirmDialogListener onCancel,
                                          boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, null);
        final AlertDialog dialog = builder.create();
        // getButton can return null until the dialog has built its views, which happens on show;
        // binding in onShow makes sure both buttons exist.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE), onOk);
                bind(dialog, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), onCancel);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A null button is skipped. A click always closes the dialog first, then calls the listener if
     * there is one, so a null listener simply closes it.
     */
    private static void bind(final Dialog dialog, Button button, final ConfirmDialogListener listener) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** Asks title/message with OK and Cancel; OK calls callback.onConfirm(). */
    public static void show(Activity activity, LayoutInflater inflater, String title, String message,
                            final ConfirmPopupCallback callback) {
        // Only OK reports back; Cancel is passed no listener, so it just closes the dialog.
        showDialog(activity, title, message, activity.getString(R.string.btn_ok), new ConfirmDialogListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        }, activity.getString(R.string.btn_cancel), null, true);
    }

    public static void showConfirm(Context context, LayoutInflater inflater, String title, String message,
                                   ConfirmDialogListener onConfirm) {
        // The caller's listener gets the OK button's view; Cancel closes without a callback.
        showDialog(context, title, message, context.getString(R.string.btn_ok), onConfirm,
                context.getString(R.string.btn_cancel), null, true);
    }

    /** Asks title/info with the given button texts; cancelable lets Back close it without an answer. */
    public static void show(Activity activity, LayoutInflater inflater, String title, String info, String okText,
                            String cancelText, boolean cancelable, ConfirmDialogListener onConfirm,
                            ConfirmDialogListener onCancel) {
        // With cancelable false, Back does not close the dialog, so only the two buttons do.
        showDialog(activity, title, info, okText, onConfirm, cancelText, onCancel, cancelable);
    }

    /**
     * Offers to turn on notifications. type 1 is the prompt after following someone; style is
     * kept for the callers (one look only). onDismiss runs whenever the prompt closes.
     */
    public static void show(Context context, int type, int style, ConfirmDialogListener onOpen,
                            final DismissListener onDismiss) {
        // A type of 1 picks the follow message; any other value gets the general notification
        // message.
        AlertDialog dialog = showDialog(context, context.getString(R.string.confirm_popup_notify_title),
                context.getString(type == 1 ? R.string.confirm_popup_notify_follow : R.string.confirm_popup_notify_message),
                context.getString(R.string.confirm_popup_notify_open), onOpen,
                context.getString(R.string.btn_cancel), null, true);
        // Set after the dialog is shown, and fires on every close: after either button (bind
        // dismisses), Back, or a tap outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismiss != null) {
                    onDismiss.onDismiss();
                }
            }
        });
    }

    /** Offers to turn on job pushes; type is kept for the callers (one prompt only). */
    public static void show(Activity activity, ConfirmDialogListener onOpen, ConfirmDialogListener onCancel, int type) {
        // Not cancelable, so the user must answer Open (onOpen) or Cancel (onCancel).
        showDialog(activity, activity.getString(R.string.confirm_popup_job_push_title),
                activity.getString(R.string.confirm_popup_job_push_message),
                activity.getString(R.string.confirm_popup_notify_open), onOpen,
                activity.getString(R.string.btn_cancel), onCancel, false);
    }

    /**
     * Shows the share grid of items for shareInfo; tapping an item shares through ShareAction
     * (platform, callbacks, WeChat scene and Weibo text as ShareAction takes them) and closes the
     * grid. withTitle shows title above the grid.
     */
    public static void showShareDialog(ZhiyueApplication app, Context context, LayoutInflater inflater,
                                       List<ShareItem> items, ShareInfo shareInfo, int platform,
                                       ShareAction.ActionCallback actionCallback,
                                       ShareAction.BackDialogListener backListener, int shareScene,
                                       boolean withTitle, String title, String weiboShareText) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        // Uses the caller's title only when withTitle is set; otherwise the default share title.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(withTitle ? title : context.getString(R.string.confirm_popup_share_title))
                .setView(grid)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        ShareAction action = new ShareAction(context, app, shareInfo, platform, actionCallback, backListener,
                shareScene, weiboShareText);
        // ShareAction fills the grid with items and calls onComplete when a tap has been handled,
        // which closes the grid.
        action.bindGridView(grid, items, new ShareAction.OnCompleteListener() {
            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Passes every argument unchanged to showShareDialog.
     */
    public static void showShare(ZhiyueApplication app, Context context, LayoutInflater inflater,
                                 List<ShareItem> items, ShareInfo shareInfo, int platform,
                                 ShareAction.ActionCallback actionCallback,
                                 ShareAction.BackDialogListener backListener, int shareScene,
                                 boolean withTitle, String title, String weiboShareText) {
        showShareDialog(app, context, inflater, items, shareInfo, platform, actionCallback, backListener,
                shareScene, withTitle, title, weiboShareText);
    }
}

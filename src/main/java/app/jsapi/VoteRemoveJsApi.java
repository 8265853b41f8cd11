/*
 * Handles the voteRemove script call by showing a bottom-anchored dialog with two buttons. Tapping
 * the update button sends an empty callback to the page and closes the dialog, while cancel or a
 * touch outside just closes it. The dialog is kept in a field so the click listeners can reach it
 * through getDialog.
 */
package app.jsapi;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.guanquan.R;

import app.util.AppLogger;

/**
 * 打开修改/不修改投票对话框
 */

public class VoteRemoveJsApi extends JsApi {

    public static int typeCode = 0;
    public Activity activity;
    public WebView webView;
    public Dialog dialog;

    public VoteRemoveJsApi(Activity activity, WebView webView) {
        super("voteRemove", typeCode);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {

        showDialog();
    }


    private void showDialog() {
        AppLogger.logVerbose("ActionSheetJsApi--->actions:", "进入dialog方法");
        // The field is overwritten on each call, and both listeners read it when clicked rather
        // than when created.
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        LayoutInflater inflate = LayoutInflater.from(activity);
        View view = inflate.inflate(R.layout.dialog_vote_update, null);
        final TextView voteUpdate = (TextView)view.findViewById(R.id.tv_vote_update);
        final TextView cancel = (TextView)view.findViewById(R.id.tv_cancel);
        //设置背景图片
        voteUpdate.setBackgroundResource(R.drawable.btn_vote_update);
        cancel.setBackgroundResource(R.drawable.btn_vote_cancle);
        //修改投票
        voteUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the page before dismissing; the cancel button sends nothing.
                callBackToJs(webView, "");

                getDialog(VoteRemoveJsApi.this).dismiss();
            }
        });
        //不修改按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(VoteRemoveJsApi.this).dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y offsets the dialog 20 pixels up from the bottom edge.
        lp.y = 20;//设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * Static accessor the anonymous listeners use to read the dialog field at click time.
     */
    public static Dialog getDialog(VoteRemoveJsApi x){

        return x.dialog;
    }

}

/*
 * Shows a bottom-anchored action sheet for a web page. doJsApi takes the "actions" parameter,
 * parses it with Gson into an Actions model and passes it to showActionSheet, which inflates a
 * dialog with one action button and one cancel button. The action button either calls a function
 * in the page's JavaScript or opens a link, and the cancel button only dismisses. The dialog field
 * holds the sheet shown most recently and is replaced on every showActionSheet call; the click
 * listeners reach it through getDialog.
 */
package app.jsapi;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.vote.Actions;
import com.google.gson.Gson;
import com.guanquan.R;

import java.util.Map;
import java.util.regex.Pattern;

import app.comment.LinkJumper;
import app.util.AppLogger;

/**
 * Description: activity与js交互类
 */
public class ActionSheetJsApi extends JsApi {

    /**
     * Passed to the JsApi constructor as this API's version; because it is static, changing it
     * affects every instance created afterwards.
     */
    public static int version = 0;

    /**
     * Accepts only a JavaScript identifier or a dotted path of identifiers, such as "page.onPick".
     * Text with parentheses, quotes or spaces fails, so only a bare name can reach the javascript:
     * URL built in the click listener.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    public Activity activity;
    public WebView webView;
    public Dialog dialog;


    public ActionSheetJsApi(Activity activity, WebView webView) {
        super("actionSheet", version);
        this.activity = activity;
        this.webView = webView;
    }

    public static Dialog getDialog(ActionSheetJsApi api) {
        return api.dialog;
    }

    @Override
    public void doJsApi() {
        Map<String, String> map = getParams();
        AppLogger.logVerbose("ActionSheetJsApi---map:", "" + map);
        String actionsJson = map.get("actions");
        AppLogger.logVerbose("ActionSheetJsApi-->s:", "" + actionsJson);
        // The raw array text is wrapped in an object with a single-quoted key, which Gson's
        // lenient string parsing accepts, so the array binds to the actions list of Actions. A
        // missing parameter gives "{'actions':null}".
        Actions actions = new Gson().fromJson("{'actions':" + actionsJson + "}", Actions.class);
        AppLogger.logVerbose("ActionSheetJsApi--->actions:", "" + actions);
        // The toast appears only when Gson returns no object at all. An empty or null list still
        // reaches showActionSheet, which leaves the action button with its layout text and no
        // click listener.
        if (actions != null) {
            AppLogger.logVerbose("ActionSheetJsApi--->actions:", "不为空");
            showActionSheet(actions);
        } else {
            Toast.makeText(activity, "pers为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to getOtherApiParams; doJsApi looks up the "actions" key in the map it returns.
     */
    public Map<String, String> getParams() {
        return getOtherApiParams();
    }

    public final void showActionSheet(final Actions actions) {
        AppLogger.logVerbose("ActionSheetJsApi--->actions:", "进入dialog方法");
        // A new Dialog is created on each call and stored in the field, so getDialog in the
        // listeners dismisses the most recent sheet.
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_vote_update, null);
        //初始化控件
        TextView tv_updata = (TextView) inflate.findViewById(R.id.tv_vote_update);
        TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancel);
        tv_updata.setBackgroundResource(R.drawable.btn_vote_update);
        tv_cancle.setBackgroundResource(R.drawable.btn_vote_cancle);

        // Every pass writes to the same single button, so a later non-null entry overwrites the
        // text and listener of an earlier one. For actions [A, B], the button shows B's text and
        // runs B.
        if (actions != null && actions.getActions() != null && actions.getActions().size() > 0) {
            for (int i = 0; i < actions.getActions().size(); i++) {
                if (actions.getActions().get(i) != null) {
                    tv_updata.setText(TextUtils.isEmpty(actions.getActions().get(i).getText()) ? "" : actions.getActions().get(i).getText());
                    // Copied into a final local so the anonymous listener captures the index of
                    // this pass.
                    final int index = i;
                    tv_updata.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type 1 checks the callback name against CALLBACK_NAME, calls that
                            // page function with no arguments, and then dismisses the sheet. Type
                            // 2 treats the callback string as a URL for LinkJumper and leaves the
                            // sheet open. Other types do nothing.
                            if (actions.getActions().get(index).getType() == 1) {
                                String callbackName = actions.getActions().get(index).getCallback();
                                if (callbackName != null && CALLBACK_NAME.matcher(callbackName).matches()) {
                                    webView.loadUrl("javascript:" + callbackName + "()");
                                } else {
                                    AppLogger.logInfo("ActionSheetJsApi", "invalid callback name: " + callbackName);
                                }
                                getDialog(ActionSheetJsApi.this).dismiss();
                            } else if (actions.getActions().get(index).getType() == 2) {
                                LinkJumper.jump(activity, new LinkBvo("url", actions.getActions().get(index).getCallback()));
                            }
                        }
                    });

                }
            }
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击取消，对话框消失
                getDialog(ActionSheetJsApi.this).dismiss();
            }
        });

        //将布局设置给Dialog
        dialog.setContentView(inflate);
        // Touching outside the sheet closes it, in addition to the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is the offset in pixels up from the bottom edge of the screen.
        lp.y = 20;//设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}

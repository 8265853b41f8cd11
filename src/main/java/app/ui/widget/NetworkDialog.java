/*
 * Shows a dialog asking the user to check whether this app may connect to the network. The dialog
 * has a cancel button and a button that opens the system wireless settings. The AB-test flag on
 * the app model picks both the dialog style and the layout. Outside taps do not close it.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.open.utils.Global;

import app.util.AppLogger;

public class NetworkDialog extends Dialog {
    public NetworkDialog(final Context context) {
        // isUxAbtest() == 1 selects network_dialog2 here. initView reads the same flag to pick the
        // matching dialog_transparent_ux layout.
        super(context, ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1 ? R.style.network_dialog2 : R.style.network_dialog);
        initView(context);
    }

    public final void initView(final Context context) {
        int resId;
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1) {//AB测试组
            resId = R.layout.dialog_transparent_ux;
        } else {
            resId = R.layout.dialog_transparent;
        }
        View view = View.inflate(context, resId, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);// 点击外部，对话框不消失
        // Sticky immersive mode hides the system bars while the dialog's window is shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        String appName = getAppName();
        ((TextView) view.findViewById(R.id.tv_dt_desc)).setText("请检查是否允许" + appName + "连接网络");
        view.findViewById(R.id.bt_dt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Opens the wireless settings through the context given to the constructor, then closes
        // the dialog.
        view.findViewById(R.id.bt_dt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                context.startActivity(intent);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Looks up the label of the package named by Global.getPackageName(). Any exception from the
     * lookup or the String cast is logged, and the fixed generic name at the end is returned
     * instead.
     */
    public String getAppName() {
        try {
            PackageManager pm = null;
            ApplicationInfo ai = null;
            try {
                pm = getContext().getPackageManager();
                ai = pm.getApplicationInfo(Global.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // getApplicationLabel returns a CharSequence. If it is not a String, the cast throws
            // and the outer catch handles it.
            return (String) pm.getApplicationLabel(ai);
        } catch (Exception e) {
            AppLogger.logWarning("NetWorkDialog", "getApplicationName  error ", e);
        }
        return "当前应用";
    }
}

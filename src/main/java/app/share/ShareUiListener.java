/*
 * QQ result listener that only shows toasts: the success text on completion, the failure text on
 * error, and nothing on cancel. ShareDialog forwards each QQ outcome to it when its uiListener
 * field holds one.
 */
package app.share;

import android.content.Context;

import com.guanquan.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.util.ToastUtils2;

public class ShareUiListener implements IUiListener {
    public Context context;

    public ShareUiListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils2.showCenteredText(context,
                context.getString(R.string.text_share_succeed));
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils2.showCenteredText(context,
                context.getString(R.string.text_share_fail));
    }
}

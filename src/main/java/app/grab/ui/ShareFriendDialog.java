/*
 * Shows a dialog with a coupon code and a sentence built from the app name, goods name and remark.
 * Its button copies a longer sentence, prefixed with the code, to the clipboard. The context must
 * be an Activity, since both the dialog and the inflated view cast it.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StyledDialog;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class ShareFriendDialog {
	private final Context context;
	private final StyledDialog dialog;

	public ShareFriendDialog(Context context) {
		this.context = context;
		dialog = new StyledDialog((Activity) context,
				R.style.signin_dialog);
	}

	public void show(final ZhiyueApplication zhiyueapplication, String code, String goodsName, String remark) {
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View dialogContent = View.inflate((Activity)context, R.layout.dialog_share_friend, null);
		TextView text_code = (TextView) dialogContent.findViewById(R.id.text_code);
		text_code.setText(code);

		String dec = "用这个优惠码在#" + zhiyueapplication.getAppName() + "#中下单#" + goodsName + "#可以获得减免。" + remark;
		// Unlike the displayed text, the copied text starts with the code itself, so a pasted
		// message stands on its own.
		final String copyText="我的优惠码是#"+code+"#。用这个优惠码在#"+ zhiyueapplication.getAppName() +"#中下单#"+goodsName+"#,还可以获得减免。"+remark;
		TextView text_dec = (TextView) dialogContent.findViewById(R.id.text_dec);
		text_dec.setText(dec);

		TextView btn_copy = (TextView) dialogContent.findViewById(R.id.btn_copy);
		btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(copyText);
				// The clipboard is read back, and the success toast appears only if it holds
				// exactly copyText; the dialog is dismissed either way.
				if(StringUtils.nullSafeEquals(cmb.getText().toString(), copyText)) {
					ToastUtils2.showCenteredText(context, "复制成功");
				}
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		dialog.setContentView(dialogContent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}

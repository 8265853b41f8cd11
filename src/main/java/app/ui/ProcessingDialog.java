/*
 * Horizontal progress dialog from 0 to 100 that the back button can cancel but an outside touch
 * cannot. cancel and dismiss reset the progress to 0, so reuse starts empty.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;

public class ProcessingDialog extends ProgressDialog {

	public ProcessingDialog(Context context) {
		super(context);
		this.setMessage("处理中...");
		this.setMax(100);
		this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	@Override
	public void cancel() {
		super.cancel();
		this.setProgress(0);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		this.setProgress(0);
	}

}

/*
 * Dialog subclass whose protected constructor only passes the context on to Dialog.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
	protected BaseDialog(Context context) {
		super(context);
	}
}

/*
 * Builds a full-screen dialog that shows a title above one tappable row per entry of a
 * CharSequence array. Tapping a row passes the dialog and that row's index to the click listener;
 * it does not dismiss the dialog. Tapping the background calls the optional cancel listener and
 * then dismisses. The dialog is returned without being shown.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 选择
 */
public class ListDialogs {

	/**
	 * A shorthand that passes no cancel listener; the caller must call show() on the result.
	 */
	public static Dialog showListDialog(final Context context, final LayoutInflater inflater, final String title,
										final CharSequence[] list,
										final DialogInterface.OnClickListener clickListener) {
		return createListDialog(context, inflater, title, list, clickListener, null);
	}

	public static Dialog createListDialog(final Context context, final LayoutInflater inflater, final String title,
										  final CharSequence[] list,
										  final DialogInterface.OnClickListener clickListener, final DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(context, R.style.normal_dialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View view = inflater.inflate(R.layout.dialog_cutt_style_list, null);
		((TextView) view.findViewById(butterknife.R.id.title)).setText(title);
		// With a null list, the dialog is returned before setContentView, so it has no title, no
		// rows, no background handler and no cancel listener attached.
		if (list == null)
			return dialog;

		for (int i = 0; i < list.length; i++) {
			View rowView = inflater.inflate(R.layout.dialog_cutt_style_list_item, null);
			TextView textView = (TextView) rowView.findViewById(R.id.action_name);
			textView.setText(list[i]);
			// A final copy of the loop index is kept for each row's handler; for example, the
			// third row reports 2.
			final int index = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// clickListener must be non-null whenever rows exist, since each tap calls it
					// directly. Dismissing is left to that listener.
					clickListener.onClick(dialog, index);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			((LinearLayout) view.findViewById(R.id.names_list)).addView(rowView);
		}
		view.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The cancel listener is called directly here because dismiss() alone does not
				// trigger onCancel.
				if (cancelListener != null)
					cancelListener.onCancel(dialog);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		if (context instanceof Activity) {
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			((LinearLayout) view.findViewById(R.id.lay_preview)).setMinimumHeight(display.getHeight());
			((LinearLayout) view.findViewById(R.id.lay_preview)).setMinimumWidth(display.getWidth());
		}

		dialog.setContentView(view);
		// Touching outside cancels the dialog, which runs the listener registered just below.
		dialog.setCanceledOnTouchOutside(true);

		if (cancelListener != null)
			dialog.setOnCancelListener(cancelListener);

		return dialog;
	}
}

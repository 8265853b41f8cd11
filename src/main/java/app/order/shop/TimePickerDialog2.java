/*
 * Shows a full-screen dialog with a 24-hour TimePicker preset from an "HH:mm"-style string. On OK
 * it passes the zero-padded choice, formatted by a string resource, to the listener before
 * dismissing. Cancel and taps on the root layout dismiss without calling the listener.
 */
package app.order.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.ToastUtils2;

public class TimePickerDialog2 {

	public static void show(final Context context, LayoutInflater inflater, String defVal, final TimeSelectedListener listener) {

		final Dialog dialog = new Dialog(context, R.style.common_dialog);
		// MATCH_PARENT for width and height.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		final View contentView = inflater.inflate(R.layout.dialog_time_picker, null);
		((TimePicker) contentView.findViewById(R.id.time_picker))
				.setIs24HourView(true);
		
		// For "9:05" the picker gets hour 9 and minute 5; a string without a colon or with
		// non-numbers throws inside the try, shows a toast and leaves the picker at its default
		// time.
		String[] initTime = defVal.split(":");
		try {
			Integer hour = Integer.parseInt(initTime[0]);
			Integer minute = Integer.parseInt(initTime[1]);

			((TimePicker) contentView.findViewById(R.id.time_picker))
					.setCurrentHour(hour);
			((TimePicker) contentView.findViewById(R.id.time_picker))
					.setCurrentMinute(minute);
		} catch (Exception e) {
			ToastUtils2.showResource(context, R.string.dialog_time_picker_init_fail);
		}
		
		contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Integer hour = ((TimePicker) contentView.findViewById(R.id.time_picker)).getCurrentHour();
				Integer minute = ((TimePicker) contentView.findViewById(R.id.time_picker)).getCurrentMinute();

				String hourS = hour.toString();
				// Pads single digits, so 7 becomes "07" while 12 stays as is.
				if (hourS.length() == 1) {
					hourS = "0" + hourS;
				}
				
				String minuteS = minute.toString();
				if (minuteS.length() == 1) {
					minuteS = "0" + minuteS;
				}

				// The format resource receives the hour first and the minute second.
				String selected = String.format(
						context.getString(R.string.dialog_time_picker_format),
						hourS, minuteS);
				listener.onTimeSelected(selected);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Taps that reach the root layout dismiss too, while setCanceledOnTouchOutside(false)
		// below stops cancelling by touches outside the dialog window.
		contentView.findViewById(R.id.lay_time_picker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// The root layout is stretched to the display size and the window to the display width, so
		// the dialog and its dismissing background cover the screen; the context must be an
		// Activity for the cast.
		Window window = dialog.getWindow();
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();
		((LinearLayout) contentView.findViewById(R.id.lay_time_picker)).setMinimumHeight(display.getHeight());
		((LinearLayout) contentView.findViewById(R.id.lay_time_picker)).setMinimumWidth(display.getWidth());
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = display.getWidth();
		window.setAttributes(layoutParams);
		dialog.show();
	}

	public interface TimeSelectedListener {
		public void onTimeSelected(String time);
	}
}

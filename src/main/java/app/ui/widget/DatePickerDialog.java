/*
 * A month and day picker shown in a full-screen dialog with two cyclic wheels. show() builds a new
 * dialog through createDialog(), which inflates the layout and hands it to initViews() to
 * configure the wheels and buttons. The wheel callbacks rebuild the day wheel's range whenever the
 * month changes, using the shared scrolling flag and selectedMonth. The confirm button reports the
 * chosen month and day, both 1-based, to the registered OnDateSetListener and then closes the
 * dialog.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import kankan.wheel.widget.WheelView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@NBSInstrumented
public class DatePickerDialog implements OnWheelChangedListener, OnWheelScrollListener, View.OnClickListener { 
	
	/**
	 * Null until show() or createDialog() runs, which is why dismissDialog() checks for null
	 * first.
	 */
	public Dialog dialog;
	public Context context;
	public OnDateSetListener listener;
	public WheelView dayWheel;
	public WheelView monthWheel;
	/**
	 * Set between onScrollingStarted and onScrollingFinished; onChanged skips day-count rebuilds
	 * while it is true.
	 */
	public boolean scrolling;
	/**
	 * Holds the 1-based month, one more than the month wheel's 0-based item index.
	 */
	public int selectedMonth =1;

	public DatePickerDialog(Context context) {
		this.context = context;
	}

	
	public void dismissDialog(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	/**
	 * intMonth and intDay are 1-based, while wheel items are 0-based, so the current items are set
	 * one lower.
	 */
	public final void initViews(View view, final int intMonth,final int intDay) {
		monthWheel = (WheelView) view.findViewById(R.id.wheel_month);
		dayWheel = (WheelView) view.findViewById(R.id.wheel_day);
		RelativeLayout cancelRelativeLayout=(RelativeLayout)view.findViewById(R.id.cancel);
		RelativeLayout mRelativeLayout=(RelativeLayout)view.findViewById(R.id.delete);
		TextView mOkTextView=(TextView) view.findViewById(R.id.text_delete);
		// The view with id delete acts as the confirm button; its label is replaced with the
		// confirm text here.
		mOkTextView.setText("确定");

		configureWheel(monthWheel);
		configureWheel(dayWheel);

		monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1,
				12));
		//获得1-12月分
		dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1,
				31));
		// Only change listeners are registered here, so onChanged is the callback these wheels are
		// wired to in this method.
		monthWheel.addChangingListener(this);
		dayWheel.addChangingListener(this);
		monthWheel.setVisibleItems(5);
		dayWheel.setVisibleItems(5);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
		// For example, intMonth 12 selects item 11, the last entry of the 1–12 adapter.
		monthWheel.setCurrentItem(intMonth-1);
		dayWheel.setCurrentItem(intDay-1);
		cancelRelativeLayout.setOnClickListener(this);
		mRelativeLayout.setOnClickListener(this);
	}

	
	/**
	 * Each call creates a new Dialog and overwrites the dialog field; any earlier dialog is not
	 * dismissed here.
	 */
	public final void createDialog(int intMonth,int day){
		dialog =  new Dialog(context, R.style.normal_dialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_style_datapicker,null);
		initViews(view, intMonth,day);
		dialog.setContentView(view);
		// When the context is an Activity, the root layout is stretched to the display size so its
		// content fills the full-screen window.
		if (context instanceof Activity) {
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			((LinearLayout) view.findViewById(R.id.lay_preview))
					.setMinimumHeight(display.getHeight());
			((LinearLayout) view.findViewById(R.id.lay_preview))
					.setMinimumWidth(display.getWidth());
		}
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		this.listener = listener;
	}

	public interface OnDateSetListener {
		public void onDateSet(int month, int day);
	}

	public final void configureWheel(WheelView wheelView) {
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		// The three colours are opaque, roughly half-transparent and fully transparent white,
		// giving the fading edge above and below the selection.
		wheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
	}

	public void show(int intMonth,int intDay) {
		createDialog(intMonth, intDay);
		dialog.show();
	}

	// Updates day wheel. Sets max days according to selected month
	public final void updateDayCount( int month) {
		switch (month) {
		case 2:
			dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 29));
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 30));
			break;
		default:
			dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 31));
		}
		// The maximum is read back from the adapter that was just set, so the clamp matches
		// whichever branch ran.
		int maxDays = dayWheel.getViewAdapter().getItemsCount();
		if (dayWheel.getCurrentItem() >= maxDays) {
			dayWheel.setCurrentItem(maxDays - 1);
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) { 
		scrolling = true;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Cancel only dismisses. Confirm converts both indexes back to 1-based values; for
		// example, items 0 and 14 report January 15.
		switch (v.getId()) {
		case R.id.cancel:
			dismissDialog();
			break;
		case R.id.delete:
			if (listener != null)
				listener.onDateSet(monthWheel.getCurrentItem() + 1,
						dayWheel.getCurrentItem() + 1);
			dismissDialog();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		scrolling = false;
		// When a month scroll ends, the day range is rebuilt once for the final month.
		if (wheel == monthWheel) {
			selectedMonth = monthWheel.getCurrentItem() + 1;
			updateDayCount(selectedMonth);
		}else if (wheel == dayWheel) {
			dayWheel.getCurrentItem();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == monthWheel) {
			// While the scrolling flag is set, the day count is not rebuilt on every change.
			// onScrollingFinished(WheelView) clears the flag and rebuilds it once for the final month.
			if (!scrolling) {
				// When not scrolling, every month change rebuilds the day adapter right away.
				selectedMonth = monthWheel.getCurrentItem() + 1;
				updateDayCount( selectedMonth);

			}
		}else if (wheel == dayWheel) {
			if (!scrolling) {
				dayWheel.getCurrentItem();
			}
		}
	}
}

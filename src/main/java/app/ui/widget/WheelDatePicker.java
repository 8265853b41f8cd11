/*
 * Shows a dialog with year, month and day wheels for picking a date between a hundred years back
 * and today. Changes on the year or month wheel rebuild the adapters below them. In the current
 * year, months stop at the current month. Days follow the month length and leap years, and in the
 * current month they stop at today. Updates wait while a wheel scrolls and run once scrolling
 * finishes. Confirming passes the three shown texts to the listener and closes the dialog. The
 * wheels and dialog exist only after showDialog or show has run.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@NBSInstrumented
public class WheelDatePicker implements OnWheelChangedListener, OnWheelScrollListener, View.OnClickListener {
    public WheelView dayWheel;
    public WheelView monthWheel;
    public WheelView yearWheel;

    // True if scrolling
    public boolean scrolling = false;

    public DateSelectListener listener;

    /**
     * Today's date at construction time, with the month shifted to 1–12 so it matches the month
     * wheel's text.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;

    public Dialog dialog;
    public Context context;

    public WheelDatePicker(Context context) {
        this.context = context;

        Calendar calendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Selected item indices; yearIndex 100 is the last item of the year adapter, which runs from
     * the current year minus 100 to the current year.
     */
    public int monthIndex = 0;
    public int yearIndex = 100;

    /**
     * Months are held as text so they compare directly with wheel item text; any month in neither
     * list is treated as February.
     */
    public String[] longMonthArray = new String[]{"1", "3", "5", "7", "8", "10",
            "12"};
    public String[] shortMonthArray = new String[]{"4", "6", "9", "11"};

    public final List<String> longMonths = Arrays.asList(longMonthArray);
    public final List<String> shortMonths = Arrays.asList(shortMonthArray);

    // Calculates maximum number of days in a month, taking in account
    // leap years etc.
    public final void updateDays(int forTime) {
        // Reads the month text at index forTime and the year text at yearIndex, so yearIndex must
        // already reflect the year wheel.
        String month = (String) ((NumericWheelAdapter) monthWheel.getViewAdapter()).getItemText(forTime);
        String year = (String) ((NumericWheelAdapter) yearWheel.getViewAdapter()).getItemText(yearIndex);

        // In the current year and month, days run only up to today and the wheel stops wrapping;
        // for example, on the 10th a selected 25th (index 24) becomes 24 % 10 = 4, the 5th.
        if (year.equals("" + currentYear) && month.equals("" + currentMonth)) {
            dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, currentDay));
            dayWheel.setCyclic(false);
            if (dayWheel.getCurrentItem() >= dayWheel.getViewAdapter().getItemsCount()) {
                dayWheel.setCurrentItem(dayWheel.getCurrentItem()
                        % dayWheel.getViewAdapter().getItemsCount());
            }
        } else {
            dayWheel.setCyclic(true);

            if (longMonths.contains(month)) {
                dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 31));
            } else if (shortMonths.contains(month)) {
                dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 30));
            } else {
                // February gets 29 days in a year divisible by 400, or by 4 but not by 100, and 28
                // otherwise.
                int year_num = Integer
                        .parseInt((String) ((NumericWheelAdapter) yearWheel.getViewAdapter())
                                .getItemText(yearIndex));
                if (((year_num % 4 == 0) && (year_num % 100 != 0))
                        || (year_num % 400 == 0)) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 29));
                } else {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 28));
                }
            }

            // An item index past the new adapter is wrapped with % getItemsCount() instead of being left out
            // of range.
            if (dayWheel.getCurrentItem() >= dayWheel.getViewAdapter().getItemsCount()) {
                dayWheel.setCurrentItem(dayWheel.getCurrentItem()
                        % dayWheel.getViewAdapter().getItemsCount());
            }
        }
    }

    /**
     * Caps the month wheel at the current month when the chosen year is the current one and lets
     * it wrap otherwise; December (index 11) with 5 months available becomes 11 % 5 = 1, February.
     */
    public final void updateMonths(int yearIndex) {
        String year = (String) ((NumericWheelAdapter) yearWheel.getViewAdapter()).getItemText(yearIndex);
        if (Integer.parseInt(year) == currentYear) {
            monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, currentMonth));
            monthWheel.setCyclic(false);
        } else {
            monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
            monthWheel.setCyclic(true);
        }

        if (monthWheel.getCurrentItem() >= monthWheel.getViewAdapter().getItemsCount()) {
            monthWheel.setCurrentItem(monthWheel.getCurrentItem()
                    % monthWheel.getViewAdapter().getItemsCount());
        }
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Mid-scroll changes are ignored here; onScrollingFinished repeats the same updates once
        // the wheel settles.
        if (wheel == monthWheel) {
            if (!scrolling) {
                monthIndex = wheel.getCurrentItem();
                updateDays(monthIndex);
            }
        } else if (wheel == dayWheel) {
            if (!scrolling) {
                wheel.getCurrentItem();
            }
        } else if (wheel == yearWheel) {
            if (!scrolling) {
                yearIndex = wheel.getCurrentItem();
                updateMonths(yearIndex);
                // Months are rebuilt before days because updateDays reads the month adapter that
                // updateMonths may have just replaced.
                updateDays(monthIndex);
            }
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // One flag shared by all three wheels, suppressing onChanged updates while any wheel is
        // moving.
        scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        scrolling = false;
        if (wheel == monthWheel) {

            monthIndex = wheel.getCurrentItem();
            updateDays(monthIndex);
        } else if (wheel == dayWheel) {
            wheel.getCurrentItem();
        } else if (wheel == yearWheel) {
            yearIndex = wheel.getCurrentItem();
            updateMonths(yearIndex);
            updateDays(monthIndex);
        }
    }

    /**
     * Finds the wheels and buttons in the inflated view, loads full ranges into every wheel,
     * attaches this object as change listener and selects the given date; mon and day are 1-based.
     */
    public final void initWheels(View dlg, int year, int mon, int day) {
        yearWheel = (WheelView) dlg.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) dlg.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) dlg.findViewById(R.id.wheel_day);

        RelativeLayout cancel = (RelativeLayout) dlg.findViewById(R.id.cancel);
        RelativeLayout delete = (RelativeLayout) dlg.findViewById(R.id.delete);
        TextView tv = (TextView) dlg.findViewById(R.id.text_delete);
        tv.setText("确定");
        yearWheel.setVisibility(View.VISIBLE);

        styleWheel(yearWheel);
        styleWheel(monthWheel);
        styleWheel(dayWheel);

        Calendar calendar = Calendar.getInstance();

        int curYear = calendar.get(Calendar.YEAR);

        // Years from the requested year up to now, used to find that year's index on the year
        // wheel.
        int daltaYear = curYear - year;

        yearWheel.setViewAdapter(new NumericWheelAdapter(context, curYear - 100, curYear));
        monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
        dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 31));

        // Listeners are attached before the setCurrentItem calls below, so any change notification
        // those calls raise reaches onChanged.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);

        int visibleItemCount = 5;

        yearWheel.setVisibleItems(visibleItemCount);
        monthWheel.setVisibleItems(visibleItemCount);
        dayWheel.setVisibleItems(visibleItemCount);

        yearWheel.setCyclic(false);
        // Only the year wheel stops at its ends, so the hundred-year range never wraps.
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);

        monthIndex = mon - 1;
        // Index 100 - daltaYear places the year on the wheel; a year 30 back gets index 70, and
        // years outside the range, including future ones, select the current year.
        yearWheel.setCurrentItem(daltaYear >= 0 && daltaYear <= 100 ? 100 - daltaYear : 100);
        monthWheel.setCurrentItem(mon - 1);
        dayWheel.setCurrentItem(day - 1);

        cancel.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    public final void styleWheel(WheelView wheel) {
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        // Shadow gradient from opaque white through half-transparent to fully transparent white,
        // in ARGB.
        wheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    }

    public interface DateSelectListener {
        public void onDateSet(String year, String month, String day);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The delete button acts as confirm: it reads the text of each wheel's current item and hands
     * it to the listener, if one is set, before closing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.delete) {
            if (listener != null) {
                String year = (String) ((NumericWheelAdapter) yearWheel.getViewAdapter()).getItemText(yearWheel.getCurrentItem());
                String month = (String) ((NumericWheelAdapter) monthWheel.getViewAdapter()).getItemText(monthWheel.getCurrentItem());
                String day = (String) ((NumericWheelAdapter) dayWheel.getViewAdapter()).getItemText(dayWheel.getCurrentItem());
                listener.onDateSet(year, month, day);
            }
            dismiss();
        }
    }

    /**
     * Creates the full-window dialog and wires its wheels without showing it; dismiss and onClick
     * rely on the dialog field set here.
     */
    public final void showDialog(int year, int month, int day) {
        dialog = new Dialog(context, R.style.normal_dialog);
        //设置dialog尺寸 与屏幕同宽同高  黑层顶满全屏
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_style_datapicker, null);
        initWheels(content, year, month, day);
        dialog.setContentView(content);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            ((LinearLayout) content.findViewById(R.id.lay_preview)).setMinimumHeight(display.getHeight());
            ((LinearLayout) content.findViewById(R.id.lay_preview)).setMinimumWidth(display.getWidth());

        }
    }

    /**
     * Each call builds a fresh dialog and fresh wheels, replacing the ones from any earlier call.
     */
    public void show(int year, int month, int day) {
        showDialog(year, month, day);
        dialog.show();
    }

}

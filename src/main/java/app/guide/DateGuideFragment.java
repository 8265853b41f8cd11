/*
 * Collects a birthday month and day from two cyclic number wheels on a guide page. initWheels
 * builds a month wheel of 1 to 12 and a day wheel of 1 to 31 and registers this fragment for their
 * change events. When the month changes, updateDayCount swaps the day range to fit that month and
 * pulls the day back if it is now past the end. onChanged acts only while the scrolling flag is
 * false, and onScrollingFinished clears the flag and applies the month itself. getMonth and getDay
 * turn zero-based wheel positions into calendar numbers.
 */
package app.guide;

import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.guanquan.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;

/**
 * 生日设置fragment
 */
public class DateGuideFragment extends GuideFragment
        implements DatePicker.OnDateChangedListener, OnWheelChangedListener, OnWheelScrollListener {
    public WheelView wheelMonth;
    public WheelView wheelDay;
    public DatePicker datePicker;
    /** 是否正在滚动 */
    public boolean scrolling = false;
    /**
     * Last month applied to the day range, as a 1-based month number.
     */
    public int month = 1;

    @Override
    public void addContent(FrameLayout fl, TextView tv) {
        super.addContent(fl, tv);
        tv.setText("生日的当天会有特殊惊喜哦");
        View v = View.inflate(getActivity(), R.layout.content_fragment_date, null);
        initWheels(v);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        fl.addView(v, lp);
    }

    public int getMonth() {
        // The month adapter starts at 1, so item 0 is January and adding 1 gives the month number.
        return wheelMonth.getCurrentItem() + 1;
    }

    public int getDay() {
        return wheelDay.getCurrentItem() + 1;
    }

    public final void initWheels(View v) {
        wheelMonth = (WheelView) v.findViewById(R.id.wheel_month);
        wheelDay = (WheelView) v.findViewById(R.id.wheel_day);
        styleWheel(wheelMonth);
        styleWheel(wheelDay);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getActivity(), 1, 12);
        // The day range stays 1 to 31 until a month is applied through updateDayCount.
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getActivity(), 1, 31);
        wheelMonth.setViewAdapter(monthAdapter);
        wheelDay.setViewAdapter(dayAdapter);
        wheelMonth.addChangingListener(this);
        wheelDay.addChangingListener(this);
        wheelMonth.setVisibleItems(5);
        wheelDay.setVisibleItems(5);
        // Cyclic wheels wrap, so scrolling past 12 comes back to 1.
        wheelMonth.setCyclic(true);
        wheelDay.setCyclic(true);
    }

    public final void styleWheel(WheelView wheel) {
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
    }

    // Wheel changed listener
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheelMonth) {
            if (!scrolling) {
                // Only month changes reshape the day wheel, since the day range depends on the
                // month alone.
                month = wheel.getCurrentItem() + 1;
                updateDayCount(month);
            }
        } else if (wheel == wheelDay) {
            if (!scrolling) {
                wheel.getCurrentItem();
            }
        }
    }

    // Date picker listener
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    // Wheel scrolled listener
    @Override
    public void onScrollingStarted(WheelView wheel) {
        scrolling = true;
    }

    /**
     * Wheel scrolled listener
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        scrolling = false;
        if (wheel == wheelMonth) {
            month = wheel.getCurrentItem() + 1;
            updateDayCount(month);
        } else if (wheel == wheelDay) {
            wheel.getCurrentItem();
        }
    }

    /**
     * Updates day count depending on month
     *
     * @param month month
     */
    public final void updateDayCount(int month) {
        switch (month) {
            case 2:
                // February always allows 29 days because no year is chosen here.
                wheelDay.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 29));
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                wheelDay.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 30));
                break;

            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
            default:
                wheelDay.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 31));
                break;
        }
        // Example: day 31 (item 30) with the month moved to April gives a 30-item adapter, so
        // maxDayItem is 29 and the wheel moves to day 30.
        int maxDayItem = wheelDay.getViewAdapter().getItemsCount() - 1;
        if (wheelDay.getCurrentItem() > maxDayItem) {
            wheelDay.setCurrentItem(maxDayItem);
        }
    }
}

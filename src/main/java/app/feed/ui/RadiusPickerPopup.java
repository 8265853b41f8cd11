/*
 * Shows a bottom popup with a wheel of service-radius choices and reports the chosen entry to a
 * RadiusSelectListener. show builds a new PopupWindow from the layout each time and dims the host
 * activity window. It calls initViews, which wires the two buttons and fills the wheel through
 * loadRadiusItems. The OK button passes the record under the wheel's current position to the
 * listener, and both buttons close the popup, whose dismiss listener restores the window's alpha.
 * The context must be an Activity throughout.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.task.ServiceAccountTasks;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

@NBSInstrumented
public class RadiusPickerPopup implements View.OnClickListener {
    public final ZhiyueApplication app;

    public Context context;
    public PopupWindow popup;
    public RadiusSelectListener listener;

    public View anchorView;
    public ArrayList<IdNameMeta> radiusItems;
    public WheelView wheelView;

    public interface RadiusSelectListener {
        void onRadiusSelected(IdNameMeta meta);
    }

    /**
     * The context is cast to Activity here, so any other Context throws ClassCastException. No
     * views are built until show.
     */
    public RadiusPickerPopup(Context context, View anchorView) {
        this.context = context;
        this.app = (ZhiyueApplication) (((Activity) context).getApplication());
        this.anchorView = anchorView;
        new ServiceAccountTasks(this.app);
    }

    /**
     * Must run on the freshly inflated popup view, since every view is found inside parent. The
     * two button ids must match those checked in onClick.
     */
    public final void initViews(View parent) {
        TextView cancelBtn = (TextView) parent.findViewById(R.id.btn_cancel);
        TextView okBtn = (TextView) parent.findViewById(R.id.btn_ok);

        this.wheelView = (WheelView) parent.findViewById(R.id.wheel_radius);
        this.applyWheelStyle(this.wheelView);

        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        this.wheelView.setViewAdapter(new RadiusWheelAdapter(this.context, new ArrayList<>()));
        this.loadRadiusItems();
        this.wheelView.setVisibleItems(5);
    }

    /**
     * Builds the list anew on each call: the eleven distances, then a no-limit entry, for twelve
     * items. Each id is Float.toString of the distance, such as 4.0, and each name adds a space
     * and the kilometre string.
     */
    public final void loadRadiusItems() {
        this.radiusItems = new ArrayList<>();

        // Steps of 0.5 km below 3 km, 1 km below 5 km, then 5 km, up to 20 km
        float radius = 0;
        float step = 0;
        // With these steps the loop stops at the radius >= 20 check after 11 passes, never by reaching
        // i == 20. The values are 0.5, 1.0 … 3.0, then 4.0, 5.0, then 10.0, 15.0, 20.0.
        for (int i = 0; i < 20; i++) {
            if (radius < 3) {
                step = 0.5F;
            } else if (radius < 5) {
                step = 1;
            } else {
                step = 5;
            }
            radius += step;
            this.radiusItems.add(new IdNameMeta(Float.toString(radius), Float.toString(radius) + " " + this.context.getString(R.string.kilometre)));
            if (radius >= 20) {
                break;
            }
        }

        this.radiusItems.add(new IdNameMeta(Float.toString(ProductMeta.SERVICE_RADIUS_NO_LIMIT),
                this.context.getString(R.string.service_no_limit)));

        this.wheelView.setViewAdapter(new RadiusWheelAdapter(this.context, this.radiusItems));
        // Twelve items divided by two puts the wheel on index 6, the 4.0 km entry.
        this.wheelView.setCurrentItem(this.radiusItems.size() / 2);
    }

    public void setListener(RadiusSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The three shadow colours are all white, stepping from opaque to fully transparent.
     */
    public final void applyWheelStyle(WheelView wheel) {
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    }

    /**
     * Each call inflates a fresh view and creates a new PopupWindow that replaces the popup field,
     * so onClick always dismisses the latest one. The last constructor argument makes the popup
     * focusable.
     */
    public void show() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pop_radius_wheel, null);
        this.popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.initViews(view);
        this.popup.setTouchable(true);
        this.popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.popup.setAnimationStyle(R.style.popupwindow_animation2);
        ((Activity) this.context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = ((Activity) this.context).getWindow().getAttributes();
        // An alpha of 0.7 makes the whole activity window partly transparent while the popup is
        // open; the dismiss listener sets it back to 1.
        lp.alpha = 0.7f;
        ((Activity) this.context).getWindow().setAttributes(lp);
        this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) RadiusPickerPopup.this.context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) RadiusPickerPopup.this.context).getWindow().setAttributes(lp);
            }
        });
        // Shown at the bottom of the anchor's window, horizontally centered, with no offset.
        this.popup.showAtLocation(this.anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public class RadiusWheelAdapter extends AbstractWheelTextAdapter {

        public ArrayList<IdNameMeta> radiusItems;

        public RadiusWheelAdapter(Context context, ArrayList<IdNameMeta> items) {
            super(context, R.layout.layout_wheel_text, 0);
            this.radiusItems = items;
            this.setItemTextResource(R.id.tv_wheel_name);
        }

        /**
         * Returns null for an index outside the list or for a null entry, instead of throwing.
         */
        @Override
        public CharSequence getItemText(int index) {
            if (this.radiusItems != null && index >= 0 && index < this.radiusItems.size()) {
                IdNameMeta charSequence = this.radiusItems.get(index);
                if (charSequence != null) {
                    return charSequence.getName();
                }
            }
            return null;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return this.radiusItems == null ? 0 : this.radiusItems.size();
        }
    }

    /**
     * Relies on show having run, since popup, wheelView and radiusItems are set there; ids other
     * than the two buttons do nothing. On OK the listener gets the entry under the wheel, and the
     * popup closes either way.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            this.popup.dismiss();
        } else if (id == R.id.btn_ok) {
            if (this.listener != null) {
                this.listener.onRadiusSelected(this.radiusItems.get(this.wheelView.getCurrentItem()));
            }
            this.popup.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
